/*
 * Splits one expression list into fixed-size pages shown in a pager with a dot indicator, each
 * page being a grid with mColumNums columns. Each page copies its slice of the list into its own
 * grid adapter. A tap on a cell passes that slice's item to the listener set through
 * setOnChatExprListener, if there is one. The list, page size and column count are fixed at
 * construction.
 */
package com.daldaza.expression;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kywidgetlib.gridview.CustomGridView;
import com.daldaza.R;
import com.daldaza.widget.viewpager.CirclePageIndicator;
import com.daldaza.widget.viewpager.NestedViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 表情的ViewPager 其中是通过GridView来显示每一页的表情
 */
public class ChatExprView extends FrameLayout {

    private Context mContext;
    private NestedViewPager mViewPager;
    private CirclePageIndicator mIndicator;

    private ArrayList<ChatExprItemModel> mExprList; // 表情数据
    private int mExprNumInPage; // 每一页的表情个数
    private int mColumNums; // 每页的列数

    private ChatExprListener mChatExprListener; // 表情点击监听

    public ChatExprView(Context context, ArrayList<ChatExprItemModel> exprList, int numinPage, int columnNums) {
        super(context);
        mContext = context;
        mExprList = exprList;
        mExprNumInPage = numinPage;
        mColumNums = columnNums;
        init();
    }

    // 初始化界面组件
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_exprview, this);
        mViewPager = (NestedViewPager) findViewById(R.id.chat_expr_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.chat_expr_indicator);

        mViewPager.setAdapter(new ChatExprAdapter());
        mIndicator.setViewPager(mViewPager);
    }

    /**
     * The listener is read only when a cell is tapped, so it can be set or changed after the pages
     * exist.
     */
    public void setOnChatExprListener(ChatExprListener listener) {
        mChatExprListener = listener;
    }

    // 由于采用GridView形式展现每一页表情 故需通过ViewPager显示多页
    private class ChatExprAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count rounds up: 50 items at 24 per page gives ceil(2.08) = 3 pages, and an
            // empty list gives 0 pages.
            return (int) Math.ceil(mExprList.size() / (1.0f * mExprNumInPage));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 获取位于当前position下要显示的数据
            final ArrayList<ChatExprItemModel> tempData = new ArrayList<ChatExprItemModel>();
            // Example with 50 items at 24 per page: position 0 takes indices 0 to 23, position 1
            // takes 24 to 47, and the last position, 2, takes 48 and 49 because endPos is clamped
            // to the list size.
            int currentPageCount = position + 1;
            int endPos = mExprNumInPage * currentPageCount;
            if (currentPageCount == getCount()) { // 最后一页取完
                endPos = mExprList.size();
            }
            // Copying the slice keeps each grid's positions local, so cell 0 on page 2 maps to
            // list index 48.
            tempData.addAll(mExprList.subList(position * mExprNumInPage, endPos));
            View exprGridView = LayoutInflater.from(mContext).inflate(R.layout.view_chat_exprgrid, null);
            CustomGridView gridView = (CustomGridView) exprGridView.findViewById(R.id.chat_expr_gridview);
            gridView.setHaveScrollbar(false);
            gridView.setNumColumns(mColumNums);
            ChatExprGridAdapter adapter = new ChatExprGridAdapter(mContext, tempData);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mChatExprListener != null) {
                        mChatExprListener.onExprItemClick(tempData.get(position));
                    }
                    // Tracking runs whether or not a listener is set.
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            container.addView(exprGridView);

            return exprGridView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}
