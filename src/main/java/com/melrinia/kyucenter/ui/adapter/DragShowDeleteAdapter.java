/*
 * Wraps another BaseAdapter so that each of its rows sits inside a ScrollerViewGroup that can be
 * dragged left to reveal a delete button. getView builds or refreshes that wrapper around the
 * inner adapter's row. setAbsListView installs a touch listener that tracks one open row at a time
 * through isShowDeleteNow, deleteIndex, isDismiss and the scrollerViewGroup field. Pressing the
 * revealed button closes the row and passes its position to OnItemDeleteClickListener. Swipes work
 * only after setAbsListView is called, and the list must be a ListView because the touch code
 * casts to it.
 */
package com.melrinia.kyucenter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melrinia.kyucenter.R;
import com.daldaza.widget.ScrollerViewGroup;
import com.daldaza.widget.listview.adapter.BaseAdapterDecorator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 封装多一层BaseAdapter,用于为现有ListView的BaseAdapter提供拖动显示删除按钮的
 */
public class DragShowDeleteAdapter extends BaseAdapterDecorator {

	private AbsListView mListView;
	
	/**
	 * True while a row's delete button is revealed or being dragged. That row is the one held in
	 * scrollerViewGroup and deleteIndex.
	 */
	private boolean isShowDeleteNow = false;
	/**
	 * Wrapper of the currently open row, taken from the list's children when a swipe opens it.
	 */
	private ScrollerViewGroup scrollerViewGroup;

	private Context mContext;
	private OnItemDeleteClickListener deleteListener;

	/**
	 * Set when a touch begins on the row that is already open. If no drag clears it, ACTION_UP
	 * closes that row.
	 */
	private boolean isDismiss = false;

	/**
	 * Adapter position of the open row, with header views already subtracted; it stays -1 until
	 * the first swipe.
	 */
	private int deleteIndex = -1;
	
	public DragShowDeleteAdapter(Context context, BaseAdapter pBaseAdapter, OnItemDeleteClickListener pDeleteListener) {
		super(pBaseAdapter);

		mContext = context;
		
		deleteListener = pDeleteListener;
	}

	/**
	 * X of the previous event. deltaX is computed as last minus current, so dragging left gives a
	 * positive value.
	 */
	private float mLastionMotionX = 0;

	@Override
	public void setAbsListView(AbsListView listView) {
		
		super.setAbsListView(listView);

		mListView = listView;

		// Installs the touch listener only once the list is known.
		setViewsListener();
	}

	private void setViewsListener() {
		mListView.setOnTouchListener(new View.OnTouchListener() {
			/** 
	         * 最初的起点坐标 
	         */  
	        float dx, dy;  
	        /** 
	         * 移动到的坐标 
	         */  
	        float ux, uy;  
	  
			@SuppressWarnings({ "deprecation" })
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				float x = event.getX();
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dx = event.getX();
					dy = event.getY();
					
					mLastionMotionX = dx;
					
					if (isShowDeleteNow) {
						// pointToPosition counts header views, so they are subtracted before
						// comparing with deleteIndex. A point outside every row gives a negative
						// result, which never matches.
						int index = ((ListView) v).pointToPosition((int)dx, (int)dy) - ((ListView) v).getHeaderViewsCount();
						// 如果当前点的位置是有显示删除按钮的，则不收回，相反则收回
						if (deleteIndex == index) {
							isDismiss = true;
							// Asking the parent not to intercept keeps the following move and up
							// events on this list.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							return true;
						} else {
							// A touch on any other row closes the open row and lets the list
							// handle the touch normally.
							scrollerViewGroup.scrollToStart();// 收回
							isShowDeleteNow = false;
							v.getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					int deltaX;
					
					if (isShowDeleteNow) {
						// While a row is open, each move scrolls it by the horizontal distance
						// since the last event; moving from x=300 to x=280 gives deltaX=20.
						deltaX = (int) (mLastionMotionX - x);
						
						v.getParent().requestDisallowInterceptTouchEvent(true);
						
						// 注意在横向滚动的大小大于0时（可以用scrollBy方法返回值来判断）
						// 但则认为取消收回删除按钮操作，相反则认为收回删除按钮操作
						int scrollBy = scrollerViewGroup.scrollByInOut(deltaX);
						
						// A positive scroll means the user is dragging the open row, so the close
						// queued at ACTION_DOWN is cancelled.
						if (scrollBy > 0 && isDismiss) {
							isDismiss = false;
						}
						
						mLastionMotionX = x;
						return true;
					} else {
	                    //获move移动到的x,y坐标，即当前点击的位置  
	                    ux = event.getX();  
	                    uy = event.getY();  
	                      
	                    // Only leftward drags can open a row; a move to the right is left to the
	                    // list.
	                    if (dx < ux) {
	                    	break;
	                    }
	                    
	                    // Holds the first visible adapter position as named, used below to turn an
	                    // adapter position into a child index.
	                    int visibleItemCount = ((ListView) v).getFirstVisiblePosition();
	                      
	                    //获取Action_DOWN的时候是item在整个ListView中的哪一行（得到的数值出现负数）  
	                    int downPositon = ((ListView) v).pointToPosition((int)dx, (int)dy);
	            
	                    //获取Action_MOVE的时候是item在整个ListView中的哪一行  
	                    int movePosition = ((ListView) v).pointToPosition((int)ux, (int)uy);
	    
	                    //如果Action_DOWN和Action_MOVE在同一行的话(注意:每一行item都是一个linearLayout的时候就这样判断,如果每一行item都是多个item组成）  
	                      
	                    if (downPositon == movePosition && Math.abs(dx - ux) > 30 && Math.abs(dx - ux) - Math.abs(dy - uy) > 0) {
	                    	// 排除Header和Footer
	                    	if (downPositon < ((ListView) v).getHeaderViewsCount() || downPositon >= ((ListView) v).getAdapter().getCount() - ((ListView) v).getFooterViewsCount())
	                    		break;

	                    	// Reached only when all four hold: the press and the move land on the
	                    	// same row, the horizontal travel exceeds 30 px, it exceeds the
	                    	// vertical travel, and the row is not a header or footer. For example,
	                    	// dx=400, ux=360, dy=100, uy=110 passes, since 40 > 30 and 40 > 10.
	                    	// deltaX is reused as a child index: adapter position 7 with first
	                    	// visible 5 gives child 2.
	                    	deltaX = movePosition - visibleItemCount;   

	                    	scrollerViewGroup = (ScrollerViewGroup) ((ListView) v).getChildAt(deltaX).findViewById(R.id.listview_dragdelete_item_layout_scrollerviewgroup);
	                    	// Subtracts header views so deleteIndex matches the wrapped adapter's
	                    	// positions; with one header, list position 3 becomes 2.
	                    	deleteIndex = downPositon - ((ListView) v).getHeaderViewsCount();
	                    	
	                    	// 滑动了，所以打上标记
	                    	isShowDeleteNow = true;

	                    	v.getParent().requestDisallowInterceptTouchEvent(true);
	                    	return true;
	                    }
	                    
	                    mLastionMotionX = x;
					}
					break;
				case MotionEvent.ACTION_UP:
					/*
					 * 如果按下Down时是在scrollToStart，而且之前又有滑动了的，则不触发后面的onItemClick
					 * 1、滑动不完全：则显示滑动效果
					 * 2、滑动完全：则收回
					 */
					
					if(isDismiss) {
						// A tap on the open row with no drag closes it and consumes the up event,
						// so no item click fires.
						scrollerViewGroup.scrollToStart();// 收回
						isShowDeleteNow = false;
						v.getParent().requestDisallowInterceptTouchEvent(false);
						
						isDismiss = false;
						return true;
					}

					if (isShowDeleteNow) {
						// 1、滑动不完全：则显示滑动效果
						// 2、滑动完全：则收回
						// 如果完全没有滑动则收回
						if (scrollerViewGroup.snapToDestination() == 0) {
							// 如果完全滑动则才去触发后面的View点击事件
							v.getParent().requestDisallowInterceptTouchEvent(false);
							// A snap result of 0 marks the row closed and lets the parent
							// intercept again; any other result keeps the row open. Both branches
							// consume the event, so no item click follows.
							isShowDeleteNow = false;

							return true;
						} else {
							v.getParent().requestDisallowInterceptTouchEvent(true);

							return true;
						}
						
					}
					break;
				}
				
				// Events not handled above go on to the list's normal scrolling and clicking.
				return false;
			}
		});
	}

	@Override
	public View getView(final int postionTmep, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			LayoutInflater localLayoutInflater = LayoutInflater.from(mContext);
			convertView = localLayoutInflater.inflate(R.layout.listview_dragdelete_item_layout, null);

			ScrollerViewGroup scrollerViewGroup = (ScrollerViewGroup) convertView.findViewById(R.id.listview_dragdelete_item_layout_scrollerviewgroup);
			
			// 不复用convertView，重新创建Item视图
			View view = super.getView(postionTmep, null, parent);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(layoutParams);

			// Puts the inner row at index 0, which the reuse branch relies on. Blocking descendant
			// focus below keeps the inner row's children from taking focus.
			scrollerViewGroup.addView(view, 0);
			
			// 拖动Item时不允许手动点击子View
			scrollerViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		} else {
			ScrollerViewGroup scrollerViewGroup = (ScrollerViewGroup) convertView.findViewById(R.id.listview_dragdelete_item_layout_scrollerviewgroup);
			// On reuse, detaches the inner row and hands it back to the wrapped adapter as its
			// convertView. Whatever view comes back is reattached at index 0.
			View cacheView = scrollerViewGroup.getChildAt(0);
			scrollerViewGroup.removeViewAt(0);
			scrollerViewGroup.addView(super.getView(postionTmep, cacheView, parent), 0);
		}
		
		final Button deleteButton = (Button) convertView.findViewById(R.id.listview_dragdelete_item_layout_deletebutton);

		// Re-bound on every getView, so the click reports the position this row currently shows,
		// not the one it was created for.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					scrollerViewGroup.scrollToStart();
					isShowDeleteNow = false;
					deleteListener.onDeleteClick(postionTmep);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return convertView;
	}

	/**
	 * Item隐藏删除按钮的时候的点击删除按钮的监听器
	 *
	 */
	public interface OnItemDeleteClickListener {
		/**
		 * Receives the wrapped adapter's position of the row whose delete button was pressed.
		 */
		public void onDeleteClick(int position);
	}
}
