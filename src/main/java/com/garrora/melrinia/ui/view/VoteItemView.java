/*
 * Displays one vote option as a row showing its name. Once results are shown, it also has a
 * coloured bar whose width is the option's share of all votes, plus a percentage label. initData
 * sets the option name and wraps the bar view in a WidthHolder. showProgress then either sets the
 * bar width at once or animates it from zero through that holder, so initData must have run first.
 * VoteListItemView creates these rows and calls showProgress on each.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.PostVoteDetailModel;

public class VoteItemView extends BaseDataLayout{

	private TextView btnView;
	private TextView dataView;
	private TextView backView;

	private ImageView selectedIcon;
	private PostVoteDetailModel voteDetail;
	
	private WidthHolder widthHolder;
	
	public VoteItemView(Context context, BaseDataProvider dataProvider) {
		super(context, dataProvider);
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_post_item_voteitem, this);

		backView = (TextView)findViewById(R.id.post_item_vote_itemback);
		selectedIcon =  (ImageView)findViewById(R.id.post_item_vote_selected);
		btnView = (TextView) findViewById(R.id.post_item_vote_itembtn);
		dataView = (TextView) findViewById(R.id.post_item_vote_itemdata);
	}

	@Override
	public void initData() {
		voteDetail = (PostVoteDetailModel) dataProvider;

		btnView.setText(voteDetail.name);
		
		widthHolder = new WidthHolder(backView);
	}
	
	public void showProgress(boolean isAnim ,final int color,final int totalWidth){
		btnView.setTextAppearance(context, R.style.post_item_votecontent_style);
		
		// Adding 0.0 forces floating-point division; for example, 3 of 12 votes gives 0.25.
		double votes = (0.0+voteDetail.votes)/voteDetail.allvotes;
		
		// The width is reset to zero so an animated bar starts out empty.
		backView.getLayoutParams().width = 0;
		
		// With totalWidth 1080 and a share of 0.25 the bar is 270 pixels wide; the cast drops any
		// fraction.
		final int width = (int)(totalWidth*votes + 0);
		
		if (!isAnim) {
			backView.setBackgroundColor(context.getResources().getColor(color));
			backView.getLayoutParams().width = width;
		}else{
			com.nineoldandroids.animation.ObjectAnimator animator;
			// The animator drives the "width" property through WidthHolder.setWidth, stepping from
			// 0 to the target width over 500 ms.
			animator = com.nineoldandroids.animation.ObjectAnimator.ofInt(widthHolder, "width", new int[] {0, width});
			animator.setDuration(500L);
			animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
				@Override
				public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
				}
				@Override
				public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
				}
				@Override
				public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				}
				
				@Override
				public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
					// The colour is applied only when the animation starts, so the bar is not
					// coloured before it begins to grow.
					backView.setBackgroundColor(context.getResources().getColor(color));
				}
			});
			animator.start();
		}
		
		// State "1" marks this option as selected; the icon is only ever made visible here, never
		// hidden.
		if ("1".equals(voteDetail.state)) {
			selectedIcon.setVisibility(View.VISIBLE);
		}
		
		// The percentage is truncated, not rounded: a share of 0.666 shows as 66%.
		dataView.setText((int) (votes*100) + "%");
		
		dataView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Exposes the wrapped view's layout width as a getter and setter so the animator can reach it
	 * by property name; setWidth calls requestLayout so each new width is actually laid out.
	 */
	private static class WidthHolder {
		View view;
		
		WidthHolder(View view){
			this.view = view;
		}
		
		public int getWidth() {
			return view.getLayoutParams().width;
		}
		
		public void setWidth(int width) {
			view.getLayoutParams().width = width;
			view.requestLayout();
		}
	}
}
