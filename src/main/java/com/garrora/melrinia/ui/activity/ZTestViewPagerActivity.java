/*
 * Test screen with a five-page outer ViewPager. Each outer page holds its own NestedViewPager of
 * five clickable text pages. initViews looks up the outer pager and initData attaches the outer
 * adapter to it, so initData relies on running after initViews. Both adapters return each page's
 * view as its key, so isViewFromObject compares by identity and destroyItem casts the key back to
 * a View to remove it.
 */
package com.garrora.melrinia.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldaza.base.NewBaseActivity;
import com.daldaza.widget.ToastHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.NestedViewPager;

public class ZTestViewPagerActivity extends NewBaseActivity {

    private ViewPager viewPager;

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_viewpager_test;
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findView(R.id.viewpager_test_viewpager);
    }

    @Override
    protected void initData() {
        // Uses the field set in initViews; it would throw NullPointerException if that lookup
        // returned null.
        viewPager.setAdapter(new NestedPagerAdapter());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds each outer page from a freshly inflated layout, so every page gets a separate child
     * pager and adapter.
     */
    class NestedPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // With a null root, the layout's own root layout params are dropped, and addView below
            // supplies the container's defaults.
            View nested =  LayoutInflater.from(ZTestViewPagerActivity.this).inflate(R.layout.view_test_pager,null);
            NestedViewPager childViewPager = (NestedViewPager) nested.findViewById(R.id.viewpager_test_childpager) ;
            childViewPager.setAdapter(new TextPagerAdapter());
            container.addView(nested);
            return nested;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class TextPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 5;
        }

        /**
         * position is final so each page's listener keeps its own index; page 2 toasts "click
         * position:2".
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            TextView textView = new TextView(ZTestViewPagerActivity.this);
            textView.setText("this is positon:" + position);

            // MATCH_PARENT in both directions makes the text view fill the whole child page.
            container.addView(textView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastHelper.show("click position:" + position, 1000);
                }
            });
            return textView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
