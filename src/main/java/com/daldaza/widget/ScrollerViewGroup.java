/*
 * Lays its children side by side in one horizontal strip, each at its measured width and the full
 * view height, and scrolls across them as pages. onLayout records the child count and the total
 * strip width, and the snapping and clamped scrolling read both, so they rely on a layout pass
 * having run first. snapToDestination picks the page under the current right edge, and
 * snapToScreen animates through the shared Scroller until that page's right edge meets the view's
 * right edge. computeScroll then applies each animation frame. scrollByInOut moves at once
 * instead, clamped to the strip.
 */
package com.daldaza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollerViewGroup extends FrameLayout {

    private static String TAG = "ScrollerViewGroup";

    private Context mContext;
    /**
     * Index of the last page chosen by snapToScreen.
     */
    private int curScreen = 0;
    private Scroller mScroller = null;
    private int childCount = 0;

    /**
     * Sum of the widths of the children that are not GONE, set by onLayout; scrollByInOut uses it
     * as the right bound.
     */
    private int totalWidth = 0;

    public ScrollerViewGroup(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ScrollerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    public void computeScroll() {
        // 如果返回true，表示动画还没有结束
        // 因为前面startScroll，所以只有在startScroll完成 时 才会为false
        if (mScroller.computeScrollOffset()) {
            // 产生了动画效果，每次滚动一点，慢慢滚到终点
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Requests another draw, which calls computeScroll again until the Scroller reports it
            // has finished.
            postInvalidate();
        }
    }

    /**
     * 
     * @Description 滚动到目标位置
     */
    public int snapToDestination() {
        final int screenWidth = getWidth();

        int toScrollRight = getScrollX() + screenWidth;// 当前右边位置

        int whichScreen = 0;
        int sum = 0;
        // 判断toScrollRight 是在哪个子页面中
        for (int i = 0; i < childCount; i++) {
            sum += getChildAt(i).getWidth();
            if (sum == toScrollRight) {
                whichScreen = i;
                break;
            } else if (sum > toScrollRight) {
                // 如果目标位置超过子页的一半，则显示该页，否则显示上一页
                boolean moveToNext = sum - getChildAt(i).getWidth() / 2 <= toScrollRight;
                // Example with three 300px children in a 300px view: scrollX 200 gives a right
                // edge of 500, the second child ends at 600 and its midpoint 450 is at most 500,
                // so page 1 is chosen; at scrollX 100 the edge 400 falls short of 450, so page 0
                // is chosen.
                if (moveToNext) {
                    whichScreen = i;
                } else {
                    whichScreen = Math.max(i - 1, 0);
                }
                break;
            }
        }

        snapToScreen(whichScreen);

        return whichScreen;
    }

    /**
     * 
     * @Description 滚到whichScreen中
     */
    private void snapToScreen(int whichScreen) {
        curScreen = whichScreen;
        // Clamps an index past the last child to the last one.
        if (whichScreen > getChildCount() - 1) {
            curScreen = getChildCount() - 1;
        }

        // The target scrollX is the width through the chosen page minus the view width; with 300px
        // pages, snapping to page 1 from scrollX 200 gives 600 - 300 - 200 = 100.
        int scrollDx = getChildTotalWidth(curScreen) - getWidth() - getScrollX();
        // Two milliseconds per pixel, so that 100px move lasts 200ms.
        int duration = Math.abs(scrollDx) * 2;// 滚动时长随距离变化
        mScroller.startScroll(getScrollX(), 0, scrollDx, 0, duration);
        invalidate();
    }

    /**
     * 
     * @Description 计算子页从0到whichScreen总宽度
     * @param whichScreen 最后一个子页的index。take care of OutOfIndexException
     */
    private int getChildTotalWidth(int whichScreen) {
        int childTotalWidth = 0;
        // Inclusive bound: children 0 through whichScreen are all summed, so the index must be
        // below getChildCount().
        for (int i = 0; i <= whichScreen; i++) {
            childTotalWidth += getChildAt(i).getWidth();
        }
        return childTotalWidth;
    }

    /**
     * 初始化操作
     */
    private void init() {
        mScroller = new Scroller(mContext);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childCount = getChildCount();
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // GONE children take no space, so the children after them shift left to fill it.
            if (childView.getVisibility() != View.GONE) {
                int childWidth = childView.getMeasuredWidth();
                childView.layout(left, 0, left + childWidth, getHeight());
                left += childWidth;
            }
        }

        totalWidth = left;
    }

    /**
     * 
     * @Description 跳到开始页
     */
    public void scrollToStart() {
        int toScrollDx = -getScrollX(); // 开始页的scrollX是0
        int toScrollDy = -getScrollY(); // 开始页的scrollY是0
        // 这里要注意的是，startX,startY是起点，dx,dy是移动的距离，
        // 所以这里startX and startY 在上个方法传入的是getScrollX() ，而不是 0
        mScroller.startScroll(getScrollX(), getScrollY(), toScrollDx, toScrollDy, 500);
        invalidate();
    }
    
    /**
     * 
     * @Description 水平滚动scrollDx, 不超出内容的左右边界
     * @param scrollDx
     * @return 实际滚动的距离
     */
    public int scrollByInOut(int scrollDx){
        // Despite its name, this holds the horizontal scroll offset in pixels.
        int currentScreen = this.getScrollX();
        if ( (currentScreen + scrollDx) < 0 && scrollDx < 0){
            // Stops at the left edge: at scrollX 50 a request of -80 becomes -50.
            scrollDx = -currentScreen;
            this.scrollBy(scrollDx, 0);
        } else if ( (currentScreen + this.getWidth() + scrollDx) > totalWidth && scrollDx > 0){
            // Stops where the right edge meets totalWidth: with totalWidth 900, width 300 and
            // scrollX 500, a request of 200 becomes 100. Math.max keeps the step from going
            // negative when the view already reaches past the content.
            scrollDx = Math.max(totalWidth - currentScreen - this.getWidth(), 0);
            this.scrollBy(scrollDx, 0);
        } else {
            this.scrollBy(scrollDx, 0);
        }
        
        return scrollDx;
    }
}
