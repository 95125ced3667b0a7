/*
 * Binds one of the user's comments to a row: avatar, user name, the title of its article, a
 * relative time and the comment text. initData casts dataProvider to CommentInfo without a null
 * check, so a CommentInfo must be provided.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.CommentInfo;
import com.garrora.melrinia.utils.TimeUtil;

public class MyCommentItemView  extends  BaseDataLayout{

	private ImageView avatar;
	private TextView nameView;
	private TextView timeView;
	private TextView contentView;
	private TextView newsView;

	private CommentInfo comment;

	public MyCommentItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.mycomment_item_layout, this);
		avatar = (ImageView) findViewById(R.id.mycomment_itemlayout_userheader);
		nameView = (TextView) findViewById(R.id.mycomment_itemlayout_username);
		timeView = (TextView) findViewById(R.id.mycomment_itemlayout_time);
		contentView = (TextView) findViewById(R.id.mycomment_itemlayout_commentcontent);
		newsView = (TextView) findViewById(R.id.mycomment_itemlayout_newsinfo);
	}

	@Override
	public void initData() {
		comment = (CommentInfo) dataProvider;
		Glide.with(context).asBitmap().load(comment.icon)
				.centerCrop().placeholder(R.drawable.melrinia_comment_header)
				.error(R.drawable.melrinia_comment_header)
				.into(avatar);

		nameView.setText(comment.uname);
		// Cleared first so that a comment without artinfo shows empty text rather than an earlier
		// title.
		newsView.setText("");
		if (comment.artinfo != null) {
			newsView.setText(comment.artinfo.title);
		}

		long timeL = 0;
		try {
			// ctime is in seconds and is scaled to milliseconds; for example "1500" gives 1500000.
			// A value that does not parse leaves 0, which is still formatted against the current
			// time.
			timeL = Long.parseLong(comment.ctime) * 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}

		String timeString = TimeUtil.getRelativeTimeOrDate(timeL, System.currentTimeMillis());
		timeView.setText(timeString);
		contentView.setText(comment.content);
	}

}
