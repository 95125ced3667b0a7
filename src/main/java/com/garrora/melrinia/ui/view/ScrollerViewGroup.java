/*
 * A FrameLayout that lays its visible children out side by side and scrolls across them
 * horizontally. onLayout places each child at the container's full height and records the total
 * content width. scrollByClamped moves within that width immediately, while getCurrentIndex and
 * resetScroll start Scroller animations that computeScroll plays out frame by frame. childCount
 * and contentWidth are set only in onLayout, so they stay 0 until the first layout.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollerViewGroup extends FrameLayout {
private int currentIndex=0;
private static String TAG="ScrollerViewGroup";
	private Scroller scroller = null;
	private Context context;
	private int childCount = 0;
	/**
	 * 内容宽度
	 */
	private int contentWidth = 0;
	
	public ScrollerViewGroup(Context context) {
		super(context);
		this.context = context;
		this.initScroller();
	}
	
	public ScrollerViewGroup(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		this.initScroller();
	}

	@Override
	public void computeScroll() {
		// 判断Scroller是否执行完毕：
		if (scroller.computeScrollOffset()) {
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// 通知View重绘-invalidate()->onDraw()->computeScroll()
			postInvalidate();
		}

	}
	
	public int getCurrentIndex(){
		int off = 0;
		int i = 0;
		// cW is the x position of the viewport's right edge in content coordinates.
		int cW = getScrollX() + getWidth();
		for (i = 0; i < childCount; i++) {
			off += getChildAt(i).getWidth();
			if (off == cW)
				break;
			if (off > cW) {
				// This picks the child whose right edge is nearest the viewport's right edge. For
				// example, with 100 px children, a 100 px viewport and scrollX 130, cW is 230: the
				// third child ends at 300, and 300 - 50 = 250 > 230, so index 1 is chosen.
				if (off - getChildAt(i).getWidth() / 2 > cW) {
					i--;
				}
				break;
			}
		}
		// 没有找到对应的子视图时回到第一个
		if (i == childCount) {
			i = 0;
		}
		scrollToChild(i);
		return i;
	}

	private void scrollToChild(int index) {
		currentIndex=index;
		if (currentIndex > getChildCount() - 1) {
			currentIndex = getChildCount() - 1;
		}
		// mDx lines up the chosen child's right edge with the viewport's right edge, as in 200 -
		// 100 - 130 = -30 for the example above. The duration is 2 ms per pixel, so that move
		// takes 60 ms.
		int mDx = getChildOffset(currentIndex) - getWidth() -getScrollX();
		scroller.startScroll(getScrollX(), 0, mDx, 0, Math.abs(mDx) * 2);
		invalidate();
	}

	private int getChildOffset(int index) {
		int all = 0;
		for (int i = 0; i <= index; i++) {
			all += getChildAt(i).getWidth();
		}
		return all;
	}
	
	private void initScroller() {
		scroller = new Scroller(context);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		childCount = this.getChildCount();  
		int nLeft = 0;  
        int nTop = 0;  
        int nRight;
        int nBottom;
        
        for (int i = 0; i < childCount; i++) {
        	View child = this.getChildAt(i);
        	if (child.getVisibility() != GONE) {
            	nRight = nLeft + child.getMeasuredWidth();
            	// Each child takes the container's height, not its own measured height.
            	nBottom = nTop + this.getHeight();
            	child.layout(nLeft, nTop, nRight, nBottom);
            	nLeft += child.getMeasuredWidth();
        	}
        }
        
        this.contentWidth = nLeft;
	}
	
	public void resetScroll() {
		// Animates back to the origin over 500 ms.
		scroller.startScroll(getScrollX(), getScrollY(), -getScrollX(), -getScrollY(), 500);
		invalidate();
	}
	
	public int scrollByClamped(int x) {
		int currentX = getScrollX();
		// x is trimmed so that scrollX stays between 0 and contentWidth minus the view width. For
		// example, with scrollX 20, x = -50 becomes -20. The return value is the distance actually
		// scrolled.
		if (currentX + x < 0 && x < 0) {//the most left
			x = -currentX;
		} else if (currentX + this.getWidth() + x > contentWidth && x > 0) {//the most right
			x = contentWidth - currentX - this.getWidth();
		}
		this.scrollBy(x, 0);
		return x;
	}
}
