/*
 * Lists a poll's options under a vote-count line, one VoteItemView per option, inside a linear
 * layout. initData binds the post item and calls updateVotes without animation. When the thread
 * info's votestate is "1", each row shows its result bar, coloured in turn from a five-entry
 * palette and sized against the screen width. Otherwise each row is clickable and reports the
 * chosen option and the post to the listener set through setListener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostItemModel;
import com.garrora.melrinia.bean.PostVoteDetailModel;
import com.garrora.melrinia.iInterface.PostVoteListener;

public class VoteListItemView extends BaseDataLayout {

	/**
	 * Colour resources, cycled through by option index.
	 */
	private static int[] voteColors = new int[] {
			R.color.post_vote_item_bg1,
			R.color.post_vote_item_bg2, 
			R.color.post_vote_item_bg3,
			R.color.post_vote_item_bg4,
			R.color.post_vote_item_bg5 };
	private TextView voteNumView;
	private LinearLayout voteGroup;
	
	private PostItemModel postItem;
	
	private PostVoteListener listener;
	
	public VoteListItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	/**
	 * Returns this so the call can be chained after construction; while no listener is set, option
	 * clicks do nothing.
	 */
	public VoteListItemView setListener(PostVoteListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public void initViews() {
		 LayoutInflater.from(context).inflate(R.layout.view_post_item_vote, this);
		voteGroup = (LinearLayout) findViewById(R.id.post_item_voteradiogroup);
		voteNumView = (TextView) findViewById(R.id.post_item_votenum);
	}

	@Override
	public void initData() {
		postItem = (PostItemModel) dataProvider;
		updateVotes(false);
	}
	
	private void updateVotes(boolean isAnim) {
		voteNumView.setText(String.format(context.getString(R.string.activity_threaddetail_votenum_string), postItem.theradInfoModel.votes));

		if (postItem.voteData != null) {
			// Existing rows are removed so a rebinding does not append a second set of options;
			// when voteData is null, rows from a previous binding stay.
			voteGroup.removeAllViews();
			for (int i = 0; i < postItem.voteData.size(); i++) {
				final PostVoteDetailModel detail = postItem.voteData.get(i);
				VoteItemView view = new VoteItemView(context, detail);
				view.setClickable(true);
				
				// Already voted: show results; otherwise let the user pick an option
				if("1".equals(postItem.theradInfoModel.votestate)){
					// The index wraps around the palette, so the sixth option (i = 5) gets the
					// first colour again.
					int index = i % voteColors.length;
					view.showProgress(isAnim, voteColors[index], getTotalWidth());
				}else{
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) {
								listener.onVoteDetail(detail, postItem);
							}
						}
					});
				}
				
				voteGroup.addView(view);
			}
		}
	}
	
	/**
	 * Bar widths are measured against the full display width in pixels, not the width of this
	 * view.
	 */
	private int getTotalWidth(){
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		wm.getDefaultDisplay().getMetrics(metric); 
		int totalWidth0 = metric.widthPixels;
		return totalWidth0;
	}
}
