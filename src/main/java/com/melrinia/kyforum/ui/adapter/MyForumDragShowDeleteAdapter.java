/*
 * Wraps another list adapter so that each of its rows sits inside a horizontally scrollable
 * container that can be dragged left to reveal delete, pin and unpin actions. getView nests the
 * inner adapter's row at child 0 of the row's ScrollerViewGroup and decides which actions show.
 * The touch listener installed in setAbsListView tracks one claimed row at a time through shared
 * fields: isShowDeleteNow, deleteIndex, isDismiss, mLastionMotionX and that row's
 * scrollerViewGroup. Dragging only works after setAbsListView has been called, and the action
 * click handlers close that same shared container before notifying the OnDragItemClickListener.
 */
package com.melrinia.kyforum.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.ForumModel;
import com.daldaza.widget.ScrollerViewGroup;
import com.daldaza.widget.listview.adapter.BaseAdapterDecorator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 我的论坛向左拖动适配器
 */

public class MyForumDragShowDeleteAdapter extends BaseAdapterDecorator {

    /**
     * True from the moment a leftward drag claims a row until that row snaps closed or is tapped
     * shut; while it is true, moves scroll that row instead of the list.
     */
    private boolean isShowDeleteNow = false;
    /**
     * Set when a new touch starts on the row that is already open, so that a release without
     * scrolling closes it; a scroll with a positive result clears it.
     */
    private boolean isDismiss = false;
    /**
     * Adapter position of the claimed row, with list headers already subtracted, so it can be
     * compared with the header-adjusted position under each new touch.
     */
    private int deleteIndex = -1;
    /**
     * Last X used for scroll deltas: each move scrolls by this value minus the current X, so a
     * finger moving left gives a positive delta.
     */
    private float mLastionMotionX = 0;
    /**
     * Container of the row being dragged, taken from the visible child under the finger; the
     * action click handlers close this one, not the container of their own row.
     */
    private ScrollerViewGroup scrollerViewGroup;
    private AbsListView mListView;
    private Context mContext;
    private OnDragItemClickListener onItemClickListener;

    public MyForumDragShowDeleteAdapter(Context context, BaseAdapter adapter,OnDragItemClickListener onItemClickListener) {
        super(adapter);
        mContext = context;
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces any touch listener the list already had; the listener casts its view to ListView,
     * so the list passed here must be one.
     */
    @Override
    public void setAbsListView(AbsListView listView) {
        super.setAbsListView(listView);
        mListView = listView;
        setViewsListener();
    }

    private void setViewsListener() {
        this.mListView.setOnTouchListener(new View.OnTouchListener() {
            float dx, dy;
            float ux, uy;

            // Returns true to consume events that belong to a row drag and false otherwise, so the
            // list keeps its own scrolling and item clicks.
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float temp = event.getX();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dx = event.getX();
                        dy = event.getY();
                        mLastionMotionX = dx;
                        // A touch on another row closes the open one and lets the list handle the
                        // gesture; a touch on the open row is consumed and marked as a possible
                        // tap to dismiss.
                        if (isShowDeleteNow) {
                            // 获取位置
                            ListView lv = (ListView) view;
                            // pointToPosition counts header rows, so subtracting them makes the
                            // value comparable with deleteIndex; with one header, list position 3
                            // becomes 2.
                            int index = lv.pointToPosition((int)dx, (int)dy)-lv.getHeaderViewsCount();
                            // 处理出底部按钮的item点击事件
                            if (deleteIndex == index) {
                                isDismiss = true;
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                return true;//正常响应
                            }else {
                                scrollerViewGroup.scrollToStart();
                                isShowDeleteNow = false;
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isShowDeleteNow) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            // For example, a last X of 200 and a current X of 180 scroll the row
                            // by 20.
                            int dt = (int) (mLastionMotionX - temp);
                            int result = scrollerViewGroup.scrollByInOut(dt);
                            if (result > 0 && isDismiss) {
                                isDismiss = false;
                            }
                            mLastionMotionX = temp;
                            return true;
                        } else {
                            ux = event.getX();
                            uy = event.getY();
                            if (dx < ux) {// 向右滑动不显示删除
                                break;
                            }
                            // 获取当前位置
                            ListView lv = (ListView) view;
                            // A drag claims a row only when the start and current points hit the
                            // same list position, the horizontal travel is over 30 pixels and it
                            // exceeds the vertical travel: moving from (200,100) to (150,120)
                            // gives 50 across and 20 down, so the row is claimed.
                            int index1 = lv.pointToPosition((int) dx, (int) dy);
                            int index2 = lv.pointToPosition((int) ux, (int) uy);
                            // 当滑动的位置不在同一个item上
                            // 当滑动的距离相差不太大，说明是上下滑动
                            if (index1 != index2 || Math.abs(dx - ux) <= 30
                                    || (Math.abs(dx - ux) - Math.abs(dy - uy)) <= 0) {
                                // Keeping the last X current means the first scroll after a row is
                                // claimed is measured from the last rejected move, not from the
                                // touch-down point.
                                mLastionMotionX = temp;
                                break;
                            }
                            // 处理head和foot
                            int index = index1;
                            // index1 still includes headers, so this rejects header rows, footer
                            // rows and INVALID_POSITION (-1), which is below any header count.
                            if (index < lv.getHeaderViewsCount() || index >= (lv.getAdapter().getCount() - lv.getFooterViewsCount())) { // 点击的不是我们设置的内容，则不处理
                                break;
                            }
                            // getChildAt counts only visible children, so the list position is
                            // offset by the first visible one; position 7 with position 5 first
                            // visible is child 2.
                            int index3 = index2 - lv.getFirstVisiblePosition();
                            // 赋值给全局控件，初始化
                            scrollerViewGroup = lv.getChildAt(index3)
                                    .findViewById(R.id.myforum_dragdelete_item_layout_scrollerviewgroup);
                            deleteIndex = index - lv.getHeaderViewsCount();
                            isShowDeleteNow = true;
                            // 去除父list的touch事件
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            return true;
                        }
                    case MotionEvent.ACTION_UP:
                        // A tap on the open row that was not followed by scrolling closes it and
                        // consumes the release.
                        if (isDismiss) {
                            scrollerViewGroup.scrollToStart();
                            isShowDeleteNow = false;
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            isDismiss = false;
                            return true;
                        }
                        if (isShowDeleteNow) {// 处理左拉或者右拉回弹
                            // A result of 0 clears the drag state and lets the parent intercept
                            // again; any other result keeps the row claimed, and the next
                            // touch-down decides whether to dismiss it.
                            int result = scrollerViewGroup.snapToDestination();
                            if (result == 0) {
                                // 保证之后的事件响应
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                                isShowDeleteNow = false;
                                return true;
                            } else {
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

    /**
     * A new convertView is inflated with bold action labels and gets a fresh inner row at child 0;
     * a recycled one hands its child 0 back to the inner adapter for reuse and puts the returned
     * view in the same slot.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.myforum_dragdelete_item_layout,
                    null);
            // 针对convertView里面的内容
            ScrollerViewGroup scrollerViewGroup = (ScrollerViewGroup) convertView
                    .findViewById(R.id.myforum_dragdelete_item_layout_scrollerviewgroup);
            TextView cancleTopTextView = (TextView) convertView.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext);
            cancleTopTextView.getPaint().setFakeBoldText(true);
            TextView topTextView = (TextView) convertView.findViewById(R.id.myforum_dragdelete_item_layout_toptext);
            topTextView.getPaint().setFakeBoldText(true);
            TextView deleteTextView = (TextView) convertView.findViewById(R.id.myforum_dragdelete_item_layout_deletetext);
            deleteTextView.getPaint().setFakeBoldText(true);
            View rowLayout = super.getView(position, null, parent);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLayout.setLayoutParams(layoutParams);
            scrollerViewGroup.addView(rowLayout, 0);
            scrollerViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        } else {
            ScrollerViewGroup scrollerViewGroup = (ScrollerViewGroup) convertView
                    .findViewById(R.id.myforum_dragdelete_item_layout_scrollerviewgroup);
            View viewChild = scrollerViewGroup.getChildAt(0);
            // The child is removed before binding and added back afterwards, so the slot stays
            // right even if the inner adapter returns a different view from the one passed in.
            scrollerViewGroup.removeViewAt(0);
            viewChild = super.getView(position, viewChild, parent);
            scrollerViewGroup.addView(viewChild, 0);
        }
        // Actions stay hidden unless the item is a ForumModel whose follow_state is "1" and whose
        // vip is not "1"; in that case a rank above 1 offers unpinning and a rank of 1 or below
        // offers pinning.
        convertView.findViewById(R.id.myforum_dragdelete_operate_layout).setVisibility(View.GONE);
        if(getItem(position) instanceof ForumModel) {
            ForumModel model = (ForumModel) getItem(position);
            if (model != null) {
                if ("1".equals(model.follow_state) && !"1".equals(model.vip)){
                    convertView.findViewById(R.id.myforum_dragdelete_operate_layout).setVisibility(View.VISIBLE);
                    if (model.rank > 1 ){
                        convertView.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext).setVisibility(View.VISIBLE);
                        convertView.findViewById(R.id.myforum_dragdelete_item_layout_toptext).setVisibility(View.GONE);
                    }
                    if (model.rank <= 1){
                        convertView.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext).setVisibility(View.GONE);
                        convertView.findViewById(R.id.myforum_dragdelete_item_layout_toptext).setVisibility(View.VISIBLE);
                    }
                }
            }

        }


        // Handlers are attached on every bind so they report the current position even after
        // recycling; each one closes the row last claimed by a drag and clears isShowDeleteNow
        // before calling back.
        if (onItemClickListener != null){
            View.OnClickListener deleteClick =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollerViewGroup.scrollToStart();
                    isShowDeleteNow = false;
                    onItemClickListener.onDeleteClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            convertView.findViewById(R.id.myforum_dragdelete_item_layout_deletetext).setOnClickListener(deleteClick);
            View.OnClickListener topClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollerViewGroup.scrollToStart();
                    isShowDeleteNow = false;
                    onItemClickListener.onTopClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            convertView.findViewById(R.id.myforum_dragdelete_item_layout_toptext).setOnClickListener(topClick);
            View.OnClickListener cancleTopClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollerViewGroup.scrollToStart();
                    isShowDeleteNow = false;
                    onItemClickListener.onCancleTopClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            convertView.findViewById(R.id.myforum_dragdelete_item_layout_cancletoptext).setOnClickListener(cancleTopClick);
        }
        return convertView;
    }

    /**
     * Callbacks receive the inner adapter position bound in getView, which excludes list headers.
     */
    public interface OnDragItemClickListener {
        void onDeleteClick(int position);

        void onTopClick(int position);

        void onCancleTopClick(int position);
    }
}
