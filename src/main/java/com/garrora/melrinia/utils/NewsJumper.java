/*
 * Opens the screen for a tapped news item. A SUBJECT target goes to SubjectActivity; any other
 * target, including null, goes to NewsDetailActivity with the item id.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.activity.school.SubjectActivity;

public class NewsJumper {

    public void openNewsInfo(Context context, NewsInfo newsInfo) {

        NewsInfo.NewsTargetEnum target = newsInfo.getTurnTarget();

        // A null target is treated as NEWSINFO, so it falls into the default detail-screen branch.
        NewsInfo.NewsTargetEnum targetEnum = target == null ? NewsInfo.NewsTargetEnum.NEWSINFO : target;

        switch (targetEnum) {
            default:
                Intent intent = new Intent();
                intent.setClass(context, NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // NewsDetailActivity reads the news id from EXTRA_ID.
                bundle.putString(NewsDetailActivity.EXTRA_ID, newsInfo.id);
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case SUBJECT:
                Intent subjectIntent = new Intent(context, SubjectActivity.class);
                // For SUBJECT, the news id is passed as the subject id under the "SUBJECT_ID" key.
                subjectIntent.putExtra("SUBJECT_ID", newsInfo.id);
                context.startActivity(subjectIntent);
                break;
        }
    }

}
