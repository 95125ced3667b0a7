/*
 * A ListView that draws the current section's header over the top of the list. It registers itself
 * as the underlying scroll listener and forwards to any listener a caller sets. On each scroll it
 * maps the first visible row to a section, and it fetches and measures that section's header view
 * whenever the section or header type changes. It also works out a negative offset when the next
 * header row comes closer to the top than the pinned header's height. dispatchDraw then draws the
 * pinned header after the rows, shifted by that offset. An adapter that does not implement the
 * interface leaves the pinned header off.
 */
package com.daldaza.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of sections (a PinnedSectionedHeaderAdapter) that keeps the header of the section
 * at the top pinned over the list; the next section's header pushes it up as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    private PinnedSectionedHeaderAdapter mAdapter;
    private OnScrollListener mOnScrollListener;
    private View mCurrentHeader;
    /**
     * Starts at -1 so the first scroll always fetches a header.
     */
    private int mCurrentHeaderViewType = -1;
    /**
     * 0, or the negative number of pixels the pinned header is pushed up by the next section's
     * header.
     */
    private float mHeaderOffset;
    private int mCurrentSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls super directly, because the overridden setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the header so none from the old adapter is drawn or reused.
        mCurrentHeader = null;
        mCurrentSection = -1;
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Subtracting the ListView's own header views turns list positions into adapter positions;
        // a negative value means such a view is at the top, so nothing is pinned.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0f;
            invalidate();
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        int viewType = mAdapter.getSectionHeaderViewType(section);
        if (section != mCurrentSection || viewType != mCurrentHeaderViewType || mCurrentHeader == null) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section,
                    mCurrentHeaderViewType == viewType ? mCurrentHeader : null, this);
            measureHeader(mCurrentHeader);
            mCurrentSection = section;
            mCurrentHeaderViewType = viewType;
        }
        mHeaderOffset = 0f;
        // Starts at 1 because row 0 is the one under the pinned header. For example, a 60 px
        // pinned header with the next header row's top at 40 gives an offset of -20.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position < mAdapter.getCount() && mAdapter.isSectionHeader(position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
                    mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
                }
                // Only the first header row below the top can push the pinned one.
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void measureHeader(View header) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // A positive layout height is used exactly; otherwise the header takes its natural height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(widthSpec, heightSpec);
        // Laid out at 0,0 because the header is never added as a child and is drawn straight onto
        // the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader == null) {
            return;
        }
        int save = canvas.save();
        // Moves the header in by the left padding and up by the push offset.
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        // Clipping to the header's height keeps anything drawn past its bounds off the rows.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(save);
    }
}
