/*
 * Shows an icon for a post's thread type and, when the icon is tapped, opens the thread's mobile
 * page in the in-app browser. initData picks the drawable from the thread type. openThread builds
 * the page address by formatting the configured thread URL template with the post's tid, then
 * passes it to BrowserActivity as an extra.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.TimeUtil;

public class ThreadTypeItemView extends BaseDataLayout implements View.OnClickListener {

	private ImageView threadTypeImage;
	
	private PostItemModel postItem;
	
	public ThreadTypeItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initViews() {
		
		LayoutInflater.from(context).inflate(R.layout.view_post_item_threadtype, this);
		threadTypeImage = (ImageView) findViewById(R.id.post_item_threadtype_image);
		threadTypeImage.setOnClickListener(this);
	}

	@Override
	public void initData() {
		postItem = (PostItemModel) dataProvider;
		
		// The image is only ever set here, never cleared, so a thread type outside the listed
		// cases keeps whatever the layout or an earlier binding showed.
		switch (postItem.theradInfoModel.getThreadTypeEnum()) {
		case VOTE:
			threadTypeImage.setImageResource(R.drawable.melrinia_post_threadtype_vote);
			break;
		case ACTIVITY:
			threadTypeImage.setImageResource(R.drawable.melrinia_post_threadtype_activity);
			break;
		case COMMODITY:
			threadTypeImage.setImageResource(R.drawable.melrinia_post_threadtype_commodity);
			break;
		case DEBATE:
			threadTypeImage.setImageResource(R.drawable.melrinia_post_threadtype_debate);
			break;
		case REWARD:
			threadTypeImage.setImageResource(R.drawable.melrinia_post_threadtype_reward);
			break;
		case SHOP:
			threadTypeImage.setImageResource(R.drawable.melrinia_post_threadtype_shop);
			break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks for which TimeUtil.isFastClick returns true are ignored.
		if (!TimeUtil.isFastClick()) {
			openThread();
		}
	}
	
	private void openThread(){
		// The thread id fills the format placeholder of the configured URL template.
		String url = String.format(new UrlConfig().forumMobileThreadUrl, postItem.postModel.tid);
		Intent i = new Intent();
		i.setClass(context, BrowserActivity.class);
		i.putExtra("BROWSER_URL_INFO", url);
		context.startActivity(i);
	}
}
