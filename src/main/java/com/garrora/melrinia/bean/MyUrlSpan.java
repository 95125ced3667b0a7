/*
 * Clickable text span that routes a tap to a screen. With no tag it opens the raw url in
 * BrowserActivity. With a tag, the tag's type picks the thread detail screen, the forum thread
 * list, or the browser with the tag's url. Each link is drawn in the hyperlink color with no
 * underline.
 */
package com.garrora.melrinia.bean;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.ui.activity.forum.ForumThreadListActivity;
import com.garrora.melrinia.ui.activity.forum.ThreadDetailActivity;

public class MyUrlSpan extends ClickableSpan {

	private String mUrl;
	private MyUrlSpanTag mTag;
	private Context mContext;;

	public MyUrlSpan(Context context,String url, MyUrlSpanTag tag) {
		mUrl = url;
		mTag = tag;
		mContext = context;
	}

	@Override
	public void onClick(final View textView) {
		textView.setOnClickListener(null);

		openLink();

		// 延时500ms后重新给TextView设置一个空的点击监听
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
		}, 500);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		try {
			ds.setUnderlineText(false);
			ds.setColor(mContext.getResources().getColor(
					R.color.post_info_text_hyperlink));
			// A null or empty tag text sets alpha to 0, so the span stays clickable but is not
			// seen. Without a tag the link is drawn normally.
			if (mTag != null && TextUtils.isEmpty(mTag.text))
				ds.setAlpha(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openLink() {
		if (mTag == null)
			goToWebView(mUrl);
		else {
			// Any type other than tothread or toforum, normal included, falls through to the
			// browser with mTag.url.
			if (mTag.type.equals(MyUrlSpanTag.URL_TYPE_THREAD_LINK)) {
				goToThread(mTag.ptid, mTag.pid, mTag.skip);
			} else if (mTag.type.equals(MyUrlSpanTag.URL_TYPE_BANG_MODULE)) {
				goToForum(mTag.fid, mTag.skip);
			} else {
				goToWebView(mTag.url);
			}

		}
	}

	private void goToWebView(String url) {

		try {
			Intent intent = new Intent(mContext, BrowserActivity.class);
			intent.putExtra("BROWSER_URL_INFO", url);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void goToForum(long fid, int skip) {
		try {
			Intent intent = new Intent(mContext, ForumThreadListActivity.class);
			// fid is a tag int widened to long, so the extra is stored as a long. For example, fid
			// 12 is put as 12L and must be read back as a long.
			intent.putExtra("id", fid);
			intent.putExtra("islink", true);
			intent.putExtra("skip", skip);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *
	 * @param ptid
	 *            回复的threadid
	 * @param pid
	 *            要@的回复id
	 * @param skip
	 *            跳转参数
	 */
	private void goToThread(long ptid, long pid, int skip) {
		try {
			Intent intent = new Intent(mContext, ThreadDetailActivity.class);
			intent.putExtra("id", ptid);
			intent.putExtra("pid", pid);
			intent.putExtra("islink", true);
			intent.putExtra("skip", skip);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
