/*
 * Shows a row of icon tabs above a pager, with one page per ChatExprModel, and each page is a
 * ChatExprView built from that model's items, page size and column count. setDataList copies the
 * given models into the layout's own list and installs a fresh adapter. It then rebinds the tab
 * strip so that the tab icons come from each model's exprFlagRes. Click events reach the listener
 * that each ChatExprView receives when its page is created.
 */
package com.daldaza.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.daldaza.R;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;

import java.util.ArrayList;

/**
 * 所有表情总布局
 * 内部通过ViewPager实现表情之间的切换效果
 */
public class ChatExprLayout extends LinearLayout {

    private ArrayList<ChatExprModel> mDataList;
    private CustomViewPager mViewPager;
    private PagerSlidingTabStrip mTabStrip;

    private ChatExprListener mExprListener;

    public ChatExprLayout(Context context) {
        super(context);
        init();
    }

    public ChatExprLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_expr_layout, this);
        mViewPager = (CustomViewPager) findViewById(R.id.chat_expr_layout_viewpager);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.chat_expr_layout_pagerstrip);
        mTabStrip.setShouldExpand(false);
        mDataList = new ArrayList<>();
    }

    /**
     * 设置表情数据
     *
     * @param dataList
     */
    public void setDataList(ArrayList<ChatExprModel> dataList) {
        // A null list leaves the current pages untouched, while an empty list clears them.
        if (dataList == null) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(dataList);

        // Each call makes a new adapter, so the pager drops its old pages; the tab strip is
        // rebound after this so it reads the new page count and icons.
        mViewPager.setAdapter(new ChatExprTopAdapter());
        mTabStrip.setViewPager(mViewPager);
    }

    // 作为TabIcon加载到不同的ViewPager中
    private class ChatExprTopAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        @Override
        public int getCount() {
            if (mDataList == null) {
                return 0;
            }
            return mDataList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ChatExprModel itemChatExprModel = mDataList.get(position);
            ChatExprView exprView = new ChatExprView(getContext(), itemChatExprModel.exprList, itemChatExprModel.numsInPage, itemChatExprModel.columnNums);
            // The listener is captured when the page is built, so pages that already exist keep
            // the earlier one; call setExprListener before setDataList.
            exprView.setOnChatExprListener(mExprListener);
            container.addView(exprView);
            return exprView;
        }

        @Override
        public int getPageIconResId(int position) {
            // The tab icon for a page is the resource id in that model's exprFlagRes.
            return mDataList.get(position).exprFlagRes;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is itself the key object returned by instantiateItem.
            return view == object;
        }

    }


    /**
     * 设置用于监听ChatExprView的表情点击事件
     *
     * @param listener
     */
    public void setExprListener(ChatExprListener listener) {
        mExprListener = listener;
    }

}
