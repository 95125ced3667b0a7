/*
 * Wraps another list adapter so that each row sits inside a horizontally scrollable container with
 * a delete button, and turns a leftward swipe on the list into revealing that button. getView
 * nests the wrapped adapter's row at child 0 of the container. The touch listener installed by
 * setAbsListView picks the swiped row's container, drives its scroll, and then snaps it or closes
 * it. The two share the fields: the listener records which row is open, and the delete button's
 * click closes that row and reports the position.
 */
package com.melrinia.kyenglishword.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melrinia.kyenglishword.R;
import com.daldaza.widget.ScrollerViewGroup;
import com.daldaza.widget.listview.adapter.BaseAdapterDecorator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MyCollectionDragShowDeleteAdapter extends BaseAdapterDecorator {
    /**
     * True from the moment a swipe is recognised on a row until that row settles closed or is
     * tapped shut; while true, move events scroll the row instead of the list.
     */
    private boolean isShowDeleteNow = false;
    /**
     * Set when a down event lands on the row that is already open; a later move that scrolls the
     * row by a positive amount clears it, otherwise the up event closes the row.
     */
    private  boolean isDismiss = false;
    /**
     * Position of the open row in the wrapped adapter, that is, the list position minus the header
     * count, so it can be compared with down positions computed the same way.
     */
    private int deleteIndex = -1;
    /**
     * X of the previous event, so each move scrolls the row only by the distance moved since the
     * last one.
     */
    private float mLastionMotionX = 0;
    private Context mContext;
    private OnItemDeleteClickListener deleteListener;
    /**
     * Container of the row found by the last recognised swipe; every later scroll, snap and close
     * goes to this one instance.
     */
    private ScrollerViewGroup scrollerViewGroup;
    private AbsListView mListView;

    public interface OnItemDeleteClickListener {
        void onDeleteClick(int position);
    }

    public MyCollectionDragShowDeleteAdapter(Context context, BaseAdapter adapter, OnItemDeleteClickListener deleteListener) {
        super(adapter);
        this.mContext = context;
        this.deleteListener = deleteListener;
    }

    @Override
    public void setAbsListView(AbsListView absListView) {
        super.setAbsListView(absListView);
        mListView = absListView;
        // The listener needs the list, so it is attached only here; until setAbsListView is called
        // there is no swipe handling.
        setViewsListener();
    }

    private void setViewsListener() {
        mListView.setOnTouchListener(new View.OnTouchListener() {
            // Down and current coordinates, kept across the events of one gesture so that moves
            // are measured from the starting point.
            float dx,dy,ux,uy;
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    dx=event.getX();
                    dy=event.getY();
                    mLastionMotionX = dx;
                    if (isShowDeleteNow) {
                        ListView listView = (ListView) view;
                        // Subtracting headers gives the same numbering as deleteIndex; e.g. with
                        // one header, a tap on list row 3 yields 2.
                        int position = listView.pointToPosition((int) dx, (int) dy)-listView.getHeaderViewsCount();
                        // Touching the open row again starts a possible dismiss; consuming the
                        // event and blocking the parent keeps the list from scrolling meanwhile.
                        if (deleteIndex == position) {
                            isDismiss = true;
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        } else {
                            // A down anywhere else closes the open row and falls through, so the
                            // list still handles it as a normal touch.
                            scrollerViewGroup.scrollToStart();
                            isShowDeleteNow = false;
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (isShowDeleteNow) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        // Positive when the finger moves left; e.g. last x 200 and now 180 gives
                        // deltaX 20, scrolling the row toward the delete button.
                        final int deltaX = (int) (mLastionMotionX - x);
                        int tempScrillX = scrollerViewGroup.scrollByInOut(deltaX);
                        // Any positive scroll means the user is dragging rather than tapping, so
                        // the pending dismiss is dropped.
                        if (tempScrillX > 0&&isDismiss) {
                            isDismiss = false;
                        }
                        mLastionMotionX = x;
                        return true;
                    } else {
                        ux=event.getX();
                        uy=event.getY();
                        // The finger moved right of the down point, which is not a reveal gesture,
                        // so the list handles it.
                        if(dx<ux){
                            break;
                        }
                        ListView listView = (ListView) view;
                        int positionDown = listView.pointToPosition((int) dx, (int) dy);
                        int positionUp = listView.pointToPosition((int) ux, (int) uy);
                        //当划动时如果有垂直方向比水平大，那肯定就不是横向划动
                        if (positionDown == positionUp&&((Math.abs(dx-ux)>30)&&(Math.abs(dx-ux)-Math.abs(dy-uy)>0))) {
                            // Header and footer rows are not wrapped in a container, so swipes on
                            // them are ignored; getAdapter here counts headers and footers too.
                            if (positionDown < listView.getHeaderViewsCount() || positionDown >= listView.getAdapter().getCount() - listView.getFooterViewsCount()) {
                                return false;
                            }
                            // getChildAt indexes only the visible children, hence the offset by
                            // the first visible position.
                            int indexPerform = positionUp - listView.getFirstVisiblePosition();
                            scrollerViewGroup = (ScrollerViewGroup) listView.getChildAt(indexPerform).
                                    findViewById(R.id.collection_exampoint_drag_scrollerviewgroup);
                            deleteIndex = positionDown-listView.getHeaderViewsCount();
                            isShowDeleteNow = true;
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        } else {
                            // Keeps the reference x current so that, once a swipe is recognised,
                            // the first scroll delta starts from the latest point.
                            mLastionMotionX = x;
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                    // A tap on the open row that was never dragged closes the row, and the up is
                    // consumed so the list does not process it.
                    if (isDismiss) {
                        scrollerViewGroup.scrollToStart();
                        isShowDeleteNow = false;
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        isDismiss = false;
                        return true;
                    }
                    if (isShowDeleteNow) {
                        // The container settles on its nearest stop; 0 means it came to rest
                        // closed, which ends swipe mode, otherwise the row stays open and swipe
                        // mode continues.
                        int tempIndex = scrollerViewGroup.snapToDestination();
                        if (tempIndex == 0) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            isShowDeleteNow = false;
                            return true;
                        } else {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New row: inflate the swipe layout and put a freshly built row of the wrapped adapter at
        // child 0, matching the container's width.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.collection_exampoint_dragdelete_item_layout, null);
            ScrollerViewGroup scrollerViewGroup = convertView.findViewById(R.id.collection_exampoint_drag_scrollerviewgroup);
            View baseView = super.getView(position, null, parent);
            baseView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            scrollerViewGroup.addView(baseView, 0);
            scrollerViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//防止底层的item获得点击事件
        } else {
            // Recycled row: child 0 is the wrapped adapter's old row, handed back to it as its
            // convertView and then re-inserted at index 0 in case a different view is returned.
            ScrollerViewGroup scrollerViewGroup = convertView.findViewById(R.id.collection_exampoint_drag_scrollerviewgroup);
            View baseConvertView = scrollerViewGroup.getChildAt(0);
            scrollerViewGroup.removeViewAt(0);
            View baseView = super.getView(position, baseConvertView, parent);
            scrollerViewGroup.addView(
                    baseView,
                    0);
        }
        //监听删除点击事件
        Button deleteButton = convertView.findViewById(R.id.collection_exampoint_drag_deletebutton);
        // A new listener is set on every bind so that the captured position matches the row being
        // shown; it closes the container held in the field, the one from the last swipe, before
        // reporting the position.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    scrollerViewGroup.scrollToStart();
                    isShowDeleteNow = false;
                    deleteListener.onDeleteClick(position);
                }
                // Reports the click to the analytics auto-track helper whether or not a delete
                // listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }
}
