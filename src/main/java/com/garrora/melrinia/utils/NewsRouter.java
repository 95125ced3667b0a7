/*
 * Opens the screen for a news item by its turn target: SUBJECT goes to SubjectActivity and
 * anything else to NewsDetailActivity, each time passing the item id.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.activity.news.SubjectActivity;

public class NewsRouter {

    public void openNews(Context mContext, NewsInfo info) {
        NewsInfo.NewsTargetEnum turnTarget = info.getTurnTarget();

        // A missing target is treated as a plain news item.
        if (turnTarget == null) {
            turnTarget = NewsInfo.NewsTargetEnum.NEWSINFO;
        }

        switch (turnTarget) {
            case SUBJECT: {
                Intent intent = new Intent(mContext, SubjectActivity.class);
                // The id goes under the literal key SUBJECT_ID here, while the detail screen gets
                // it under its EXTRA_ID constant inside a Bundle.
                intent.putExtra("SUBJECT_ID",info.id);
                mContext.startActivity(intent);
            }
            break;
            case NEWSINFO:
            default:
                Intent intent = new Intent();
                intent.setClass(mContext, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(NewsDetailActivity.EXTRA_ID, info.id);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

}
