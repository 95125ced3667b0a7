/*
 * Wraps another BaseAdapter so every row it returns sits inside a ScrollerViewGroup next to a
 * delete button, and watches touches on the list so that a leftward swipe on one row scrolls that
 * row to reveal its button. The touch listener and the delete click share four fields:
 * isShowDeleteNow, isDismiss, deleteIndex and scrollerViewGroup, which is the group of the row
 * last swiped open. setAbsListView must run before swipes work, because it installs the listener.
 * A tapped delete button reports its row position to OnItemDeleteClickListener.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.daldaza.widget.listview.wrapper.ListAdapterWrapper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.ScrollerViewGroup;

public class DragShowDeleteAdapter extends ListAdapterWrapper {
	private Context mContext;
	
	private AbsListView mListView;
	
	/**
	 * Receives the row position on a delete click; while it is null, clicks on the button do
	 * nothing.
	 */
	private OnItemDeleteClickListener deleteListener;
	/**
	 * True while a row is being swiped or held open; isDismiss marks a press on the open row that
	 * should close it on release, unless a drag scrolls it first.
	 */
	private boolean isShowDeleteNow = false;
	private boolean isDismiss = false;
	
	/**
	 * Position of the open row with header rows subtracted, compared against the row under each
	 * new press.
	 */
	private int deleteIndex = -1;
	
	private ScrollerViewGroup scrollerViewGroup;
	
	public DragShowDeleteAdapter(Context context,BaseAdapter adapterTemp,OnItemDeleteClickListener listener) {
		super(adapterTemp);
		mContext = context;
		deleteListener = listener;
	}
	
	@Override
	public void setAbsListView(AbsListView absListView){
		super.setAbsListView(absListView);
		mListView = absListView;
		setViewsListener();
	}
	
	/**
	 * Last x used to turn each move into a scroll offset, shared by the down and move cases.
	 */
	private float mLastionMotionX = 0.f;
	
	private void setViewsListener(){
		mListView.setOnTouchListener(new View.OnTouchListener() {
			
			float dx = 0.f;
			float dy = 0.f;
			float ux = 0.f;
			float uy = 0.f;
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				float x = event.getX();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					dx = event.getX();
					dy = event.getY();
					mLastionMotionX = dx;
					// A press on another row closes the open one and returns false so the list
					// handles the touch; a press on the open row is consumed and may turn into a
					// close on release.
					if (isShowDeleteNow) {
						int index = ((ListView)view).pointToPosition((int)dx, (int)dy) - ((ListView)view).getHeaderViewsCount();
						if (deleteIndex != index) {
							scrollerViewGroup.resetScroll();
							isShowDeleteNow = false;
							view.getParent().requestDisallowInterceptTouchEvent(false);
						}else {
							isDismiss = true;
							view.getParent().requestDisallowInterceptTouchEvent(true);
							return true;
						}
						
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (isShowDeleteNow) {
						view.getParent().requestDisallowInterceptTouchEvent(true);
						// Positive when the finger moves left: a last x of 200 and a current x of
						// 180 give an offset of 20.
						int offset = (int)(mLastionMotionX - x);
						int result = scrollerViewGroup.scrollByClamped(offset);
						// A positive result from scrollByClamped clears isDismiss, so a drag on
						// the open row no longer closes it on release.
						if (result > 0 && isDismiss) {
							isDismiss = false;
						}
						
						mLastionMotionX = x;
						
						
						return true;
					}
					ux = event.getX();
					uy = event.getY();
					// Moving right never starts a swipe.
					if(dx < ux) {
						break;
					}
					int downIndex = ((ListView)view).pointToPosition((int)dx, (int)dy);
					int upIndex = ((ListView)view).pointToPosition((int)ux, (int)uy);
					// A swipe starts only when the press and the current point hit the same row
					// and the horizontal travel is over 30 pixels and larger than the vertical
					// travel: a press at (300, 50) now at (260, 60) gives 40 > 30 and 40 - 10 > 0.
					if (downIndex == upIndex && (Math.abs(dx - ux) > 30) && (Math.abs(dx - ux) - Math.abs(dy - uy) > 0) ) {
						// Header and footer rows never open, judged by the counts the ListView's
						// adapter reports.
						if (downIndex < ((ListView)view).getHeaderViewsCount() || downIndex >= ((ListView)view).getAdapter().getCount() - ((ListView)view).getFooterViewsCount()) {
							break;
						}
						// getChildAt indexes only the visible children, so the position is shifted
						// by the first visible position.
						int upMove = upIndex - ((ListView)view).getFirstVisiblePosition();
						View itemTemp = ((ListView)view).getChildAt(upMove);
						scrollerViewGroup = (ScrollerViewGroup)itemTemp.findViewById(R.id.listview_dragdelete_item_layout_scrollerviewgroup);
						
						deleteIndex = downIndex - ((ListView)view).getHeaderViewsCount();
						isShowDeleteNow = true;
						// Keeps the parent from intercepting while the row scrolls.
						view.getParent().requestDisallowInterceptTouchEvent(true);
						return true;
					}
					mLastionMotionX = x;
					break;
				case MotionEvent.ACTION_UP:
					if (isDismiss) {
						scrollerViewGroup.resetScroll();
						isShowDeleteNow = false;
						view.getParent().requestDisallowInterceptTouchEvent(false);
						isDismiss = false;
						return true;
					}
					if (isShowDeleteNow) {
						// When getCurrentIndex reports 0 the row counts as closed and the parent
						// may intercept again; otherwise it stays open with the parent blocked.
						if (scrollerViewGroup.getCurrentIndex() == 0) {
							view.getParent().requestDisallowInterceptTouchEvent(false);
							isShowDeleteNow = false;
							
							return true;
						}else {
							view.getParent().requestDisallowInterceptTouchEvent(true);
							return true;
						}
						
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}
	
	@Override
	public View getView(final int postionTmep, View convertView, ViewGroup viewGroup) {
		// A new row nests the wrapped adapter's view at index 0 of the ScrollerViewGroup, full
		// width and its own height.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_dragdelete_item_layout,null);
			ScrollerViewGroup groupTemp = (ScrollerViewGroup)convertView.findViewById(R.id.listview_dragdelete_item_layout_scrollerviewgroup);
			View newView = super.getView(postionTmep, null, viewGroup);
			android.view.ViewGroup.LayoutParams params = new  android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			newView.setLayoutParams(params);
			groupTemp.addView(newView, 0);
			// Descendants of the group cannot take focus.
			groupTemp.setDescendantFocusability(ScrollerViewGroup.FOCUS_BLOCK_DESCENDANTS);
		}else {
			ScrollerViewGroup groupTemp = (ScrollerViewGroup)convertView.findViewById(R.id.listview_dragdelete_item_layout_scrollerviewgroup);
			// On reuse, the nested child at index 0 goes back to the wrapped adapter as its
			// convertView and is replaced by whatever view it returns.
			View oldView = groupTemp.getChildAt(0);
			groupTemp.removeViewAt(0);
			groupTemp.addView(super.getView(postionTmep, oldView, viewGroup),0);
		}
		Button deleteButton = (Button)convertView.findViewById(R.id.listview_dragdelete_item_layout_deletebutton);
		// A new listener on each bind captures this bind's position for the callback.
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					// Resets the row held in scrollerViewGroup, the one last swiped open, before
					// reporting the delete.
					scrollerViewGroup.resetScroll();
					isShowDeleteNow = false;
					deleteListener.onDeleteClick(postionTmep);
				}
			}
		});
		return convertView;
	}
	
	public interface OnItemDeleteClickListener{
		public void onDeleteClick(int position);
	}
}
