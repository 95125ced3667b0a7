/*
 * Extends an expandable list so that a header view, drawn over the top of the list, shows the
 * group of the first visible row and stays pinned while that group scrolls. The list registers
 * itself as its own scroll and group-click listener. On each scroll and layout it maps the first
 * visible flat position to a group and child and asks the adapter for a header state: 0 hides the
 * header, 1 pins it at the top, and 2 lets the next group push it up. updateHeaderView moves and
 * fades the header to match that state, and dispatchDraw paints it over the rows. A tap that
 * starts and ends inside the header expands or collapses that group; setAdapter needs an adapter
 * that also implements the nested interface.
 */
package com.daldaza.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 自定义的ExpandableListView，支持悬浮group header
 * 
 */
public class PHeaderExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

	/**
	 * 当前随着滚动增加alpha（透明度）的headerView
	 */
	private View headerView;
	/**
	 * Measured size of the header, refreshed in onMeasure; it also serves as the touch hit area,
	 * because the header is laid out from the list's top-left corner.
	 */
	private int headerWidth;
	private int headerHeight;
	/**
	 * head view是否显示在屏幕中
	 */
	private boolean headerVisible;
	/**
	 * 上次布局时header的状态
	 */
	private int headerState = -1;

	/**
	 * Header的适配器
	 */
	private IphoneTreeHeaderAdapter headerAdapter;

	public PHeaderExpandableListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		// Every constructor registers the list as its own scroll and group-click listener.
		super(context, attrs, defStyleAttr);
		initListeners();
	}

	public PHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public PHeaderExpandableListView(Context context) {
		super(context);
		initListeners();
	}

	/**
	 * 绑定一个头布局
	 * 
	 * @param header
	 */
	public void setHeaderView(View header) {
		this.headerView = header;
		// Fill-width, wrap-height params let measureChild in onMeasure size the header against the
		// list's width.
		headerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		if (headerView != null) {
			// Edge fades are drawn after dispatchDraw, so a zero length keeps the top fade from
			// covering the pinned header.
			setFadingEdgeLength(0);
		}
		// Triggers onMeasure and onLayout, which size and place the new header.
		requestLayout();
	}

	private void initListeners() {
		// Goes straight to super, because the override below stores any other listener aside
		// instead of installing it.
		super.setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/**
	 * A caller's scroll listener hears every scroll too; the list keeps its own, which moves the
	 * pinned header.
	 */
	private OnScrollListener externalScrollListener;

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		if (l == this) {
			super.setOnScrollListener(l);
		} else {
			// Only stored; onScroll and onScrollStateChanged forward to it after the header work,
			// so a caller can't displace the list's own listener.
			externalScrollListener = l;
		}
	}

	private float downX;
	private float downY;

	private void toggleHeaderGroup() {
		// The group of the first visible row is the group the header shows; its state flips in
		// both the list and the adapter, using the adapter's convention of 1 for expanded and 0
		// for collapsed.
		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		if (headerAdapter.getHeadViewClickStatus(groupPos) == 1) {
			this.collapseGroup(groupPos);
			headerAdapter.onHeadViewClick(groupPos, 0);
		} else {
			this.expandGroup(groupPos);
			headerAdapter.onHeadViewClick(groupPos, 1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While no header is shown, every touch goes to the list unchanged.
		if (headerVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				// A down inside the header is consumed so the row beneath doesn't start a press.
				// For example, with a 480x60 header, a down at (100,40) is consumed and a down at
				// (100,75) passes to the list.
				if (!(downX <= headerWidth && downY <= headerHeight)) {
					return super.onTouchEvent(ev);
				}
				return true;
			case MotionEvent.ACTION_UP:
				float upX = ev.getX();
				float upY = ev.getY();
				float disX = Math.abs(upX - downX);
				float disY = Math.abs(upY - downY);
				// A tap counts only if the up also lands inside the header and the movement on
				// each axis stays within the header's size. For example, a down at (100,40) and an
				// up at (300,50) give dx 200 and dy 10, so the group toggles.
				if (!(upX <= headerWidth && upY <= headerHeight
						&& disX <= headerWidth && disY <= headerHeight)) {
					return super.onTouchEvent(ev);
				}
				if (headerView != null) {
					toggleHeaderGroup();
				}
				return true;
			}
		}
		// Other actions, such as moves while the header is shown, go to the list.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must also implement IphoneTreeHeaderAdapter, or this cast throws ClassCastException.
		headerAdapter = (IphoneTreeHeaderAdapter) adapter;
	}

	/*
	 * group 点击回调
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// Expansion follows the status the adapter stores, not the list's own expanded state.
		// Returning true stops the list's default toggle from also running; a status other than 0
		// or 1 changes nothing but still consumes the click.
		if (headerAdapter.getHeadViewClickStatus(groupPosition) == 0) {
			headerAdapter.onHeadViewClick(groupPosition, 1);
			parent.expandGroup(groupPosition);
		} else if (headerAdapter.getHeadViewClickStatus(groupPosition) == 1) {
			headerAdapter.onHeadViewClick(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}

		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is not a child of the list, so it is measured by hand with the list's own
			// specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPos = ExpandableListView.getPackedPositionChild(flatPos);
		int state = headerAdapter.getTreeHeaderState(groupPos, childPos);

		if (headerView != null && headerAdapter != null) {
			// Places the header at the top only when the state differs from the last layout;
			// updateHeaderView then adjusts it for the current scroll offset.
			if (state != headerState) {
				headerState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}

		}

		updateHeaderView(groupPos, childPos);

	}

	public void updateHeaderView(int groupPosition, int childPosition) {
		if (headerView == null) {
			return;
		}
		if (headerAdapter == null) {
			return;
		}
		// Casting back is valid because setAdapter stored this same adapter object.
		if (((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
			return;
		}

		int state = headerAdapter.getTreeHeaderState(groupPosition,
				childPosition);
		switch (state) {
		// 不显示header
		case 0:
			headerVisible = false;
			break;

		// header完全显示
		case 1:
			headerAdapter.configureTreeHeader(headerView, groupPosition,
					childPosition, 0xff);
			// Re-laid out only if an earlier push in state 2 moved it.
			if (headerView.getTop() != 0) {
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
			headerVisible = true;
			break;

		// header被下一组向上推
		case 2:
			View firstView = getChildAt(0);
			// In state 2 this is the last row of the current group, just above the next group's
			// row.
			int bottom = firstView.getBottom();

			int itemHeight = headerView.getHeight();
			int y;
			int alpha;
			// With itemHeight 60 and bottom 45: y = -15 and alpha = 255*45/60 = 191, so the header
			// slides up 15 px and partly fades. With bottom at 60 or more, it stays at the top and
			// fully opaque.
			if (bottom < itemHeight) {
				y = (bottom - itemHeight);
				alpha = 0xff * (itemHeight + y) / itemHeight;
			} else {
				y = 0;
				alpha = 0xff;
			}
			headerAdapter.configureTreeHeader(headerView, groupPosition,
					childPosition, alpha);
			// Layout changes only when the offset changes, rather than on every scroll frame.
			if (headerView.getTop() != y) {
				headerView.layout(0, y, headerWidth, headerHeight + y);
			}
			headerVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is not a child, so it is drawn by hand after the rows, which puts it on
			// top.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// firstVisibleItem is a flat position; the packed result gives a child of -1 when that row
		// is a group row.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
		updateHeaderView(groupPosition, childPosition);
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll-state changes don't affect the header and are only forwarded.
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/********************************************
	 * IphoneTreeHeaderAdapter
	 *******************************************/
	public interface IphoneTreeHeaderAdapter {

		/**
		 * Returns 0 to hide the header, 1 to pin it at the top, or 2 when the next group pushes it
		 * up, for the first visible group and child (the child is -1 on a group row).
		 */
		int getTreeHeaderState(int groupPosition, int childPosition);

		/**
		 * alpha ranges from 0 to 255, where 0xff is fully opaque.
		 */
		void configureTreeHeader(View header, int groupPosition,
				int childPosition, int alpha);

		/**
		 * 返回的view组的状态
		 * 
		 * @return 当前点击的view的group 0.收起 1.展开
		 */
		int getHeadViewClickStatus(int groupPosition);

		/**
		 * @param groupPosition
		 * @param status
		 *            0.收起 1.展开
		 */
		void onHeadViewClick(int groupPosition, int status);

	}
};
