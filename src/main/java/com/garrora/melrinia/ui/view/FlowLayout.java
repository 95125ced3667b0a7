/*
 * Arranges children left to right and starts a new row whenever the next child, margins included,
 * would overflow the width inside the padding. onMeasure walks the visible children once to find
 * the widest row and the sum of row heights, which it uses for non-exact sizes. onLayout repeats
 * the same wrapping to fill lineViews, lineHeights and lineWidths, then places each row at the
 * offset chosen by gravity. Both passes cast child params to MarginLayoutParams, which the
 * generateLayoutParams overrides provide, and GONE children take no space in either pass.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garrora.melrinia.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
	/**
	 * 保存所有的View，按行存放
	 */
    protected List<List<View>> lineViews = new ArrayList<List<View>>();
    /**
     * 每行高度
     */
    protected List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * 每行宽度
     */
    protected List<Integer> lineWidths = new ArrayList<Integer>();
    /**
     * 每一行的View
     */
    private List<View> currentLine = new ArrayList<View>();
    /**
     * 对齐方式：-1 左对齐，0 居中，1 右对齐
     */
    private int gravity;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Alignment comes from index 2 of the TagFlowLayout styleable; when the attribute is unset
        // it falls back to -1, which onLayout treats as left alignment.
        gravity = a.getInt(2, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The modes matter only at the end: EXACTLY keeps the given size, and any other mode
        // reports content size plus padding, e.g. a widest row of 240 with padding 10 on each side
        // gives 260.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content
        int width = 0;
        int height = 0;

        // lineWidth and lineHeight describe the open row; width holds the widest finished row and
        // height the sum of finished row heights.
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // A GONE last child would skip the final-row step below, so the open row is folded
                // into width and height here.
                if (i == cCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 换行
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // Wrap example: with 300 available and children 120, 120 and 100 wide, rows go
                // 120, 240, then 240 + 100 = 340 > 300 opens a row of 100, so width ends at 240.
                // If the first child alone overflows, lineHeight is still 0, so no empty row
                // height is added.
                width = Math.max(width, lineWidth);// 取最大的
                lineWidth = childWidth; // 重新开启新行，开始记录
                // 叠加当前高度，
                height += lineHeight;
                // 开启记录下一行的高度
                lineHeight = childHeight;
            } else {// 不换行
                lineWidth += childWidth;// 叠加行宽
                lineHeight = Math.max(lineHeight, childHeight);// 得到当前行最大的高度
            }
            // 如果是最后一个，则将当前记录的最大宽度和当前lineWidth做比较
            if (i == cCount - 1) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }
        // wrap_content
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width + getPaddingLeft() + getPaddingRight(), (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    /**
     * Rebuilds the row lists from scratch on every pass, so stale rows from an earlier layout are
     * dropped first.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清空数据
        lineViews.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();
        /**
         * 获得当前ViewGroup的宽度
         */
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // 如果已经是gone的情况
            if (child.getVisibility() == View.GONE)
                continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                // Same wrap rule as onMeasure but against getWidth(); the finished row is stored
                // and a fresh list begun. A first visible child that already overflows stores an
                // empty row of width 0 and height 0, which places nothing and moves top by 0.
                lineHeights.add(lineHeight);// 记录行的最大高度
                lineViews.add(currentLine); // 记录对应的行的所有的View
                lineWidths.add(lineWidth); // 记录对应的行宽
                lineWidth = 0;// 重置行宽
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;// 重置行高
                currentLine = new ArrayList<View>();// 重置对应的集合
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            currentLine.add(child);
        }
        // 处理最后一行
        lineHeights.add(lineHeight);
        // Together with the add above, stores the last open row, which the loop never closes; with
        // no visible children this is a single empty row.
        lineWidths.add(lineWidth);
        lineViews.add(currentLine);

        // 设置子View的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lineViews.size();
        for (int i = 0; i < lineNum; i++) {
            // 每一行的所有的views
            currentLine = lineViews.get(i);
            // 当前行的最大高度
            lineHeight = lineHeights.get(i);
            // 当前行的宽度
            int currentWidth = lineWidths.get(i);

            // Row start: -1 uses the left padding, 0 centres within the whole width, 1 aligns to
            // the right padding. With width 320, padding 10 each side and a row 240 wide, left
            // becomes 10, 10 + 40 = 50, or 320 - 10 - 240 = 70.
            switch (this.gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    left = getPaddingLeft() + (width - currentWidth) / 2;
                    break;
                case 1:
                    left = width - getPaddingRight() - currentWidth;
                    break;
            }

            // 遍历所有的View
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);

                // Advances by the child's full margin box so the next child starts after this
                // one's right margin.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            top += lineHeight;
        }
    }

    /**
     * XML children get MarginLayoutParams so the casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Params supplied from code are wrapped into MarginLayoutParams for the same reason.
     */
    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }
}
