/*
 * A horizontal RecyclerView that snaps to pages of spanColumn items. While the user drags,
 * onScrolled adds up the horizontal distance. When scrolling goes idle, onScrollStateChanged picks
 * a page from the first visible position and the drag direction, smooth-scrolls that page's first
 * item to the left edge, and reports the page. updatePageCount recomputes the page count whenever
 * an adapter is set or setCurrentSelectPage runs.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.daldaza.log.Logger;

/**
 * @ClassName: PageRecyclerView
 * @Description: to save the best display visible item when slide
 */
public class PageRecyclerView  extends RecyclerView{
    /**
     * Set to 3 in onMeasure; it is the item threshold for deciding whether a partly scrolled page
     * advances.
     */
    private int visibleItemCount;
    /**
     * Sum of dx during the current drag; its sign gives the direction, positive toward later
     * items. It is reset after each snap.
     */
    private float slideDistance = 0;
    private int spanColumn = 7;
    private int totalPage = 0;
    private int currentPage = 0;
    private int scrollState = SCROLL_STATE_IDLE;
    private LinearLayoutManager layoutManager;
    private PageChangeListener pageChangeListener;

    public int getTotalPage() {
        return totalPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getSpanColumn() {
        return spanColumn;
    }

    public PageRecyclerView(Context context) {
        this(context,null);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context){
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        visibleItemCount = 3;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        updatePageCount();
    }

    private void updatePageCount(){
        if(getAdapter() == null){
            return;
        }
        // Rounds up; for example, 15 items over 7 columns give 3 pages, and 0 items give 0 pages.
        int page = (int) Math.ceil((double)getAdapter().getItemCount()/spanColumn);
        if(page != totalPage){
            // If the count shrinks while the last page is showing, the view moves to the new last
            // page; for example, going from 3 pages to 2 takes page 2 to page 1 and scrolls to
            // position 7.
            if(page < totalPage){
                if(currentPage==(totalPage-1)){
                    currentPage = page-1;
                    smoothScrollToPosition(spanColumn * currentPage);
                }
            }
            totalPage = page;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        Logger.debug("onScrollStateChanged--------" + state);
        switch (state) {
            case SCROLL_STATE_DRAGGING:
                scrollState = SCROLL_STATE_DRAGGING;
                break;
            case SCROLL_STATE_SETTLING:
                scrollState = SCROLL_STATE_SETTLING;
                break;
            case SCROLL_STATE_IDLE:
                scrollState = SCROLL_STATE_IDLE;
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                Logger.debug("now visible item position:" + firstVisiblePos);
                int targetPos;
                // helfPage is the offset of the first visible item within its page. A forward drag
                // advances once 3 items of the page have scrolled off; for example, first visible
                // 10 gives offset 3 and page 2. A backward drag advances only when offset + 3
                // reaches 7, so first visible 11 gives page 2 and first visible 9 stays on page 1.
                // With no drag distance, the page is simply rounded down.
                int helfPage = firstVisiblePos%spanColumn;
                currentPage = firstVisiblePos / spanColumn;
                if(slideDistance < 0){
                    int remainder = helfPage + visibleItemCount;
                    if(remainder >= spanColumn){
                        currentPage++;
                    }
                }else if(slideDistance > 0){
                    if(helfPage >= visibleItemCount){
                        currentPage++;
                    }
                }
                Logger.debug("slideDistance----:" + slideDistance);

                targetPos = currentPage * spanColumn;
                // Cleared so the next drag starts from zero; the snap's own scrolling is not
                // counted, because the state is then SETTLING.
                slideDistance = 0;
                // SNAP_TO_START aligns the target item with the left edge, so the page begins
                // flush at the start.
                LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()){
                    @Override
                    protected int getHorizontalSnapPreference() {
                        return SNAP_TO_START;
                    }
                };
                scroller.setTargetPosition(targetPos);
                layoutManager.startSmoothScroll(scroller);
                // Called on every idle, even when the page has not changed.
                if(pageChangeListener!=null){
                    pageChangeListener.onPageChanged(currentPage);
                }
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Only finger drags count, so flings, settling and programmatic scrolls don't affect the
        // direction.
        if(scrollState == SCROLL_STATE_DRAGGING){
            slideDistance += dx;
        }
        super.onScrolled(dx, dy);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    public void setCurrentSelectPage(int page){
        updatePageCount();
        // Page counts are refreshed first so that newly added items count; an out-of-range page is
        // ignored.
        if(page>=0 && page <totalPage){
            currentPage = page;
            smoothScrollToPosition(page * spanColumn);
        }
    }

    public void setPageRecyclerViewListener(PageChangeListener listener){
        pageChangeListener = listener;
    }

    public interface PageChangeListener{
        public void onPageChanged(int page);
    }
}
