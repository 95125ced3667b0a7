/*
 * Opens the screen for a news item. Items targeting SUBJECT go to SubjectActivity with their id
 * under "SUBJECT_ID"; every other target goes to NewsDetailActivity with the id under its EXTRA_ID
 * key.
 */
package com.garrora.melrinia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garrora.melrinia.bean.NewsInfo;
import com.garrora.melrinia.ui.activity.news.NewsDetailActivity;
import com.garrora.melrinia.ui.activity.news.SubjectActivity;

public class NewsNavigator {

	public void openNews(Context ctx, NewsInfo newsInfo) {
		Intent intent = null;
		NewsInfo.NewsTargetEnum turnTarget = newsInfo.getTurnTarget();
		// A null target is treated as NEWSINFO, so the enum switch never sees null, which would
		// throw NullPointerException.
		if (null == turnTarget)
			turnTarget = NewsInfo.NewsTargetEnum.NEWSINFO;

		switch (turnTarget) {
		case SUBJECT:
			intent = new Intent(ctx, SubjectActivity.class);
			intent.putExtra("SUBJECT_ID", newsInfo.id);
			ctx.startActivity(intent);
			break;

		case NEWSINFO:
		default:
			intent = new Intent();
			intent.setClass(ctx, NewsDetailActivity.class);
			Bundle b = new Bundle();
			b.putString(NewsDetailActivity.EXTRA_ID, newsInfo.id);
			intent.putExtras(b);
			ctx.startActivity(intent);

			break;
		}
	}
}
