/*
 * Wraps another list adapter so each row can be swiped left to reveal a delete button. getView
 * places the wrapped adapter's row view first inside a ScrollerViewGroup from the row layout and
 * wires that row's delete button. setAbsListView installs a touch listener on the list that
 * detects the swipe, drags that row's scroller and collapses it again. The listener and the
 * buttons share the open row's scroller, its position and the open and dismiss flags, so
 * setAbsListView must run before any row can be swiped.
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

import com.daldaza.widget.listview.adapter.BaseAdapterDecorator;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.ScrollerViewGroup;

/**
 * 我的收藏左滑显示删除的adapter
 */
public class MyCollectionDragShowDeleteAdapter extends BaseAdapterDecorator {

    private Context mContext;
    private OnItemDeleteClickListener deleteListener;
    /**
     * Scroller of the row whose delete button is open. It is assigned only when a left swipe
     * starts, and later presses, releases and every row's delete button read it.
     */
    private ScrollerViewGroup scrollerViewGroup;
    private AbsListView mListView;
    private boolean isShowDeleteNow = false;

    /**
     * Set when a press lands on the row that is already open. A drag that then scrolls the row
     * clears it; otherwise the release collapses the row.
     */
    private boolean isDismiss = false;

    // 用于判断是否显示当前变化的item的删除。
    private int deleteIndex = -1;

    /**
     * Finger x at the previous event, so each move scrolls the row only by the distance covered
     * since the last one.
     */
    private float mLastionMotionX = 0;

    public MyCollectionDragShowDeleteAdapter(Context context, BaseAdapter mAdapter, OnItemDeleteClickListener mDeleteListener) {
        super(mAdapter);
        this.mContext = context;
        this.deleteListener = mDeleteListener;
    }

    @Override
    public void setAbsListView(AbsListView view) {
        super.setAbsListView(view);
        this.mListView = view;
        // setOnTouchListener replaces any touch listener already on the list, and swiping works
        // only once this has run.
        setViewsListener();
    }

    /**
     * 设置监听事件
     */
    private void setViewsListener() {
        mListView.setOnTouchListener(new View.OnTouchListener() {

            float dx, dy, ux, uy;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float curr_x = event.getX();
                switch (event.getAction()) {
                    // 分发按压相关事件
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getX();
                        dy = event.getY();
                        mLastionMotionX = dx;
                        if (isShowDeleteNow) {
                            //  当前在第几个点
                            int mTempPosition = ((ListView) view).pointToPosition((int) dx, (int) dy) - ((ListView) view).getHeaderViewsCount();

                            // Both positions exclude header rows. A press on any other row, or
                            // outside every row, closes the open one and is not consumed, so the
                            // list handles it as usual.
                            if (deleteIndex != mTempPosition) {
                                // 收起已显示的删除按钮
                                scrollerViewGroup.resetScroll();
                                isShowDeleteNow = false;
                                // 归还事件
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            } else {
                                // A press on the open row is consumed and kept from the parent
                                // until the release decides whether to close the row.
                                isDismiss = true;
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                return true;
                            }
                        }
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
                            // When getCurrentIndex reports 0, the row is treated as closed.
                            // Otherwise it stays open, and the release is consumed either way.
                            if (scrollerViewGroup.getCurrentIndex() == 0) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                isShowDeleteNow = false;
                                return true;
                            } else {
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                return true;
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isShowDeleteNow) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            // Leftward motion gives a positive offset: moving from x 200 to x 180
                            // gives an offset of 20, and rightward motion gives a negative one.
                            int offset = (int) (mLastionMotionX - curr_x);
                            if (scrollerViewGroup.scrollByClamped(offset) > 0 && isDismiss) {
                                isDismiss = false;
                            }
                            mLastionMotionX = curr_x;
                            return true;
                        } else {
                            ux = event.getX();
                            uy = event.getY();
                            if (dx < ux) {
                                // 向右滑动不处理
                            } else {
                                // These positions still include header rows, since they are only
                                // compared with each other and with the header and footer bounds.
                                int mTempPosition = ((ListView) view).pointToPosition((int) dx, (int) dy);
                                int mFirstPosition = ((ListView) view).pointToPosition((int) ux, (int) uy);
                                // A swipe starts only when the press and the current point are on
                                // the same row and the drag is over 30 pixels to the left and more
                                // horizontal than vertical. For example, (300, 100) to (260, 110)
                                // gives 40 across against 10 down, so a swipe starts.
                                if (mTempPosition == mFirstPosition && Math.abs(dx - ux) > 30 && Math.abs(dx - ux) - Math.abs(dy - uy) > 0) {
                                    // 排除头部和尾部的view
                                    if (mTempPosition >= ((ListView) view).getHeaderViewsCount()
                                            && mTempPosition < ((ListView) view).getAdapter().getCount() - ((ListView) view).getFooterViewsCount()) {
                                        // getChildAt counts only visible children, so the absolute
                                        // position is shifted by the first visible position.
                                        int childAtPosition = mFirstPosition - ((ListView) view).getFirstVisiblePosition();
                                        scrollerViewGroup = (ScrollerViewGroup) ((ListView) view).getChildAt(childAtPosition).findViewById(R.id.collection_exampoint_drag_scrollerviewgroup);

                                        // Stored without header rows so it matches the position
                                        // computed when the next press begins.
                                        deleteIndex = mTempPosition - ((ListView) view).getHeaderViewsCount();
                                        isShowDeleteNow = true;
                                        view.getParent().requestDisallowInterceptTouchEvent(true);
                                        return true;
                                    }
                                } else {
                                    // 未满足左滑条件，记录当前位置
                                    mLastionMotionX = event.getX();
                                }

                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public View getView(final int postionTmep, View view, ViewGroup parent) {
        if (view == null) {
            // A new row builds the wrapped adapter's view without recycling, stretches it to full
            // width and inserts it as the scroller's first child.
            view = LayoutInflater.from(mContext).inflate(R.layout.collection_exampoint_dragdelete_item_layout, null);
            // 需要删除的删除界面和删除点击事件
            ScrollerViewGroup mViewGroup = (ScrollerViewGroup) view.findViewById(R.id.collection_exampoint_drag_scrollerviewgroup);

            View mContentView = super.getView(postionTmep, null, parent);
            mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mViewGroup.addView(mContentView, 0);
            mViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            ScrollerViewGroup mViewGroup = (ScrollerViewGroup) view.findViewById(R.id.collection_exampoint_drag_scrollerviewgroup);
            // The old content at index 0 is handed back to the wrapped adapter as its view to
            // recycle, and the result is put back at index 0 so the order of the other children
            // stays the same.
            View mContentView = mViewGroup.getChildAt(0);
            mViewGroup.removeViewAt(0);
            mViewGroup.addView(super.getView(postionTmep, mContentView, parent), 0);
        }
        // 设置删除按钮的点击事件
        Button deleteBtn = (Button) view.findViewById(R.id.collection_exampoint_drag_deletebutton);
        // This is set again on every call because recycled rows change position. The captured
        // position is the wrapped adapter's, which does not count headers, and it is what the
        // listener receives.
        deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Collapses the scroller stored when the last swipe started, then clears the
                    // open flag before notifying the listener.
                    scrollerViewGroup.resetScroll();
                    isShowDeleteNow = false;
                    deleteListener.onDeleteClick(postionTmep);
                }
            }
        });
        return view;
    }


    /**
     * Receives the wrapped adapter position of the row whose delete button was clicked.
     */
    public interface OnItemDeleteClickListener {
        void onDeleteClick(int position);
    }

}
