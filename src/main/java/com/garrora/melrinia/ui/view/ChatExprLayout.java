/*
 * Shows expression sets as swipeable pages under an icon tab strip. setDataList copies the models
 * and attaches a fresh adapter, which builds one ChatExprView page per model and passes selections
 * to the listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.CustomViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.ChatExprModel;
import com.garrora.melrinia.iInterface.ChatExprSelectListener;

import java.util.ArrayList;

public class ChatExprLayout extends LinearLayout {

    private CustomViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ArrayList<ChatExprModel> exprModels;

    private ChatExprSelectListener exprListener;

    public ChatExprLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatExprLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_expr_layout, this);

        viewPager = (CustomViewPager) findViewById(R.id.chat_expr_layout_viewpager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.chat_expr_layout_pagerstrip);
        tabStrip.setShouldExpand(false);

        exprModels = new ArrayList<ChatExprModel>();
    }

    /**
     * A null list is ignored and the current pages stay. Otherwise the models are copied, so later
     * changes to the caller's list don't reach the pager, and a new adapter plus a new tab-strip
     * binding rebuild every page.
     */
    public void setDataList(ArrayList<ChatExprModel> exprModelList) {
        if (exprModelList != null) {
            exprModels.clear();
            exprModels.addAll(exprModelList);
            viewPager.setAdapter(new ExprPagerAdapter());
            tabStrip.setViewPager(viewPager);
        }
    }

    /**
     * The listener is read when a page is created, so pages already built keep whatever listener
     * was set at that moment; set it before setDataList.
     */
    public void setExprListener(ChatExprSelectListener exprListener) {
        this.exprListener = exprListener;
    }

    private class ExprPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        @Override
        public int getCount() {
            return exprModels == null ? 0 : exprModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Builds a page from the model's expression list and its per-page and per-row counts, adds
         * it to the container, and returns the view itself as the key that isViewFromObject
         * matches.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ChatExprModel model = exprModels.get(position);

            ChatExprView exprView = new ChatExprView(
                    getContext(),
                    model.exprList,
                    model.numsInPage,
                    model.columnNums);

            exprView.setOnChatExprListener(exprListener);
            container.addView(exprView);
            return exprView;
        }

        /**
         * Supplies the tab icon for a page from the model's exprFlagRes resource id.
         */
        @Override
        public int getPageIconResId(int position) {
            return exprModels.get(position).exprFlagRes;
        }
    }
}
