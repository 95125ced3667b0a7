/*
 * Adds a swipe-left action panel to each row of a wrapped list adapter. getView wraps every row
 * from the decorated adapter inside a ScrollerViewGroup that also holds top, cancel-top and delete
 * labels, and shows the action layout only for followed, non-vip ForumModel rows. The touch
 * listener installed by setAbsListView detects a horizontal left swipe on one row and remembers
 * that row's ScrollerViewGroup and header-adjusted index. It then drags that row on each move, and
 * closes it on a tap on the same row or a touch on another row. The label click handlers close the
 * panel stored by the touch listener, so they depend on a swipe having set it first.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldaza.widget.listview.adapter.BaseAdapterDecorator;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ForumModel;
import com.garrora.melrinia.ui.view.ScrollerViewGroup;

public class MyForumDragShowDeleteAdapter extends BaseAdapterDecorator {
	private Context mContext;
	
	/**
	 * Each callback receives the position getView was called with, not the header-adjusted
	 * deleteIndex.
	 */
	public interface OnDragItemClickListener{
		public void onTopClick(int index);
		public void onCancleTopClick(int index);
		public void onDeleteClick(int index);
	}
	
	/**
	 * Finger x at the previous event; the next move scrolls the open row by the difference from
	 * this value.
	 */
	private float mLastionMotionX = 0;
	
	private AbsListView mListView;
	
	private OnDragItemClickListener onItemClickListener;
	
	private ScrollerViewGroup scrollerViewGroup;
	
	/**
	 * True while a row's panel is being dragged or left open; the touch branches and the label
	 * clicks read or clear it.
	 */
	private boolean isShowDeleteNow = false;
	/**
	 * Set by a down on the row that is already open and cleared when a later move gets a positive
	 * value from scrollByClamped; if it is still set at the up, that up closes the row, so a plain
	 * tap closes it.
	 */
	private boolean isDismiss = false;
	/**
	 * Header-adjusted position of the open row, compared with the row under each new down.
	 */
	private int deleteIndex = -1;

	public MyForumDragShowDeleteAdapter(Context context,		
			BaseAdapter adapter,OnDragItemClickListener listener) {
		super(adapter);
		mContext = context;
		onItemClickListener = listener;		
	}
	
	@Override
	public void setAbsListView(AbsListView view)
	{
		super.setAbsListView(view);
		// setViewsListener dereferences mListView, so the view must be stored before it is called.
		mListView = view;
		setViewsListener();
	}

	
	private void setViewsListener(){		
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			// The down and current coordinates live in the listener object, so they persist across
			// the events of one gesture.
			float downX;
			float downY;
			
			float upX;
			float upY;
			
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				final float x = ev.getX();
				
				switch(ev.getAction()){				
				case MotionEvent.ACTION_UP:
						
					if(isDismiss){
						// Returning true consumes the up, so the closing tap does not also reach
						// the ListView as an item click.
						scrollerViewGroup.resetScroll();
						
						isShowDeleteNow = false;
						v.getParent().requestDisallowInterceptTouchEvent(false);
						
						isDismiss = false;
						
						return true;
					}
					
					if(isShowDeleteNow){
						// A current index of 0 is taken to mean the panel has scrolled fully back,
						// so the row counts as closed; any other value keeps the parent blocked
						// from intercepting and the panel open.
						final int scrollX = scrollerViewGroup.getCurrentIndex();
						if(scrollX == 0){
							v.getParent().requestDisallowInterceptTouchEvent(false);
							isShowDeleteNow = false;
							
							return true;
						}else{
							v.getParent().requestDisallowInterceptTouchEvent(true);
							
							return true;
						}
					}
					
				break;
				
				case MotionEvent.ACTION_MOVE:
				{
					// 如果已经拖动出菜单	
					if(isShowDeleteNow){
						v.getParent().requestDisallowInterceptTouchEvent(true);
						
						// Moving left gives a positive delta: last x 200 and current x 190 give
						// 10.
						int deltaX = (int)(mLastionMotionX - x);
						int dealtX = scrollerViewGroup.scrollByClamped(deltaX);
						// Only a positive return value cancels the pending dismiss started by a
						// down on this row.
						if(dealtX > 0 && isDismiss){
							isDismiss = false;
						}
						
						mLastionMotionX = x;
						
						return true;
					}
					
					// While no row is open, each move is measured against the down point rather
					// than the previous move.
					upX = ev.getX();
					upY = ev.getY();
					
					// 向右滑动时不处理
					if(downX < upX){
						break;
					}					
					
					final int downIndex = ((ListView)v).pointToPosition((int)downX, (int)downY);
					// pointToPosition returns -1 off any row, and -1 is always below the header
					// count, so such a swipe takes the header branch and returns false.
					final int upIndex = ((ListView)v).pointToPosition((int)upX, (int)upY);
					
					// 判断是点击到本列表的相同的子项，是向左滑动
					if(downIndex == upIndex 
							&& Math.abs(downX - upX) > 30
							&& Math.abs(downX - upX) - Math.abs(downY - upY) > 0){
						// 条目在header或footer内
						if(downIndex < ((ListView)v).getHeaderViewsCount() 
								|| downIndex >= ((ListView)v).getAdapter().getCount() - ((ListView)v).getFooterViewsCount()){
							// Header and footer rows never open; returning false leaves the move
							// to the ListView.
							return false;
						}
						
						// getChildAt takes an index among the visible children: position 7 with
						// first visible position 5 is child 2.
						final int curIndex = upIndex - ((ListView)v).getFirstVisiblePosition();
						scrollerViewGroup = (ScrollerViewGroup)((ListView)v).getChildAt(curIndex).
								findViewById(R.id.myforum_dragdelete_item_layout_scrollerviewgroup); 
						deleteIndex = downIndex - ((ListView)v).getHeaderViewsCount();
						isShowDeleteNow = true;
						
						// 禁止listview的父view拦截onTouch
						v.getParent().requestDisallowInterceptTouchEvent(true);
						
						// Consuming the move keeps the ListView from scrolling while the row
						// starts to drag.
						return true;						
					}
					
					mLastionMotionX = x;
				}	
					
				break;

				case MotionEvent.ACTION_DOWN:
						
					downX = ev.getX();
					downY = ev.getY();
					
					// Seeds the move delta so the first drag of an open row starts from the down
					// point.
					mLastionMotionX = downX;
					
					// 如果菜单页面存活
					if(isShowDeleteNow){
						// Header-adjusted in the same way as deleteIndex so the two can be
						// compared.
						final int downIndex = ((ListView)v).pointToPosition((int)downX, (int)downY) - ((ListView)v).getHeaderViewsCount();
						if(deleteIndex != downIndex){
							// A down on another row, or off every row, closes the open panel and
							// lets the down continue to the list.
							scrollerViewGroup.resetScroll();
							
							isShowDeleteNow = false;
							
							// 让listview的父view把onTouch拦截下来
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}else{
							isDismiss = true;
							v.getParent().requestDisallowInterceptTouchEvent(true);
							
							return true;
						}
					}
						
							
				break;
				}	
				
				// Events not consumed above fall through to the ListView's own handling.
				return false;
			}
		});
	}
	
	
	@Override
	public View getView(final int postionTmep, View convertView, ViewGroup parent) {		
		
		final View convertViewTmp;
		
		
		
		// A fresh row: inflate the wrapper and put the decorated adapter's view at index 0 of the
		// ScrollerViewGroup, before the layout's own children.
		if(convertView == null){
			convertViewTmp = LayoutInflater.from(mContext).inflate(R.layout.myforum_dragdelete_item_layout, null);
		
			ScrollerViewGroup mScrollerViewGroup = 
					(ScrollerViewGroup)convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_scrollerviewgroup);		
			
			TextView cancleTopTip = (TextView)convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext);
			cancleTopTip.getPaint().setFakeBoldText(true);
			
			TextView topTip = (TextView)convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_toptext);
			topTip.getPaint().setFakeBoldText(true);
			
			TextView deleteTip = (TextView)convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_deletetext);
			deleteTip.getPaint().setFakeBoldText(true);
			
			// Passes a null convertView because the new wrapper has no inner row to recycle yet.
			View sonView = super.getView(postionTmep, null, parent);			
			sonView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mScrollerViewGroup.addView(sonView, 0);			
			
			mScrollerViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}else{
			convertViewTmp = convertView;
		
			ScrollerViewGroup mScrollerViewGroup = 
					(ScrollerViewGroup)convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_scrollerviewgroup);
			
			// A recycled wrapper: its inner row at index 0 is detached and handed to the decorated
			// adapter as convertView, and whatever that adapter returns is put back at index 0.
			View spareView = mScrollerViewGroup.getChildAt(0);			
			mScrollerViewGroup.removeViewAt(0);
			View sonView = super.getView(postionTmep, spareView, parent);			
			mScrollerViewGroup.addView(sonView, 0);
		}		
		
		// Hidden first so a recycled wrapper does not keep the panel of a previous row; only
		// ForumModel rows with follow_state "1" and vip other than "1" show it again.
		convertViewTmp.findViewById(R.id.myforum_dragdelete_operate_layout).setVisibility(View.GONE);
		
		if(getItem(postionTmep) instanceof ForumModel){
			final ForumModel model = (ForumModel)getItem(postionTmep);
			
			if(model != null){
				if("1".equals(model.follow_state)){					 
					 if(!("1".equals(model.vip))){
						convertViewTmp.findViewById(R.id.myforum_dragdelete_operate_layout).setVisibility(View.VISIBLE);
					 
						 // A rank above 1 offers cancel-top and a rank of 1 or below offers top,
						 // so exactly one of the two labels is visible.
						 if(model.rank > 1){
							 convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext).setVisibility(View.VISIBLE);
							 convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_toptext).setVisibility(View.GONE);
						 }
						 
						 if(model.rank <= 1){
							 convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext).setVisibility(View.GONE);
							 convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_toptext).setVisibility(View.VISIBLE);
						 }					 
					}				
				}
			}	
		}
		
		// Without a listener the labels get no click handlers at all.
		if(onItemClickListener != null){
			final View.OnClickListener deleteClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes the panel recorded by the touch listener's last swipe, then reports
					// this row's adapter position.
					scrollerViewGroup.resetScroll();
					isShowDeleteNow = false;
					onItemClickListener.onDeleteClick(postionTmep);					
				}
			};
			
			convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_deletetext).setOnClickListener(deleteClickListener);
			
			final View.OnClickListener topClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					scrollerViewGroup.resetScroll();
					isShowDeleteNow = false;
					onItemClickListener.onTopClick(postionTmep);					
				}
			};
			
			convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_toptext).setOnClickListener(topClickListener);
			
			final View.OnClickListener canceltopClickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					scrollerViewGroup.resetScroll();
					isShowDeleteNow = false;
					onItemClickListener.onCancleTopClick(postionTmep);					
				}
			};
			
			convertViewTmp.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext).setOnClickListener(canceltopClickListener);			
		}
		
		
		return convertViewTmp;
	}

}
