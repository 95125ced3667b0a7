/*
 * Shows a full-screen, transparent popup with three swipeable pages, a page indicator, a button
 * that opens the member center and a close button. The constructor inflates
 * view_nocoin_window_layout, gives the pager a NoCoinPagerAdapter and hooks the indicator to the
 * pager. It then sets the window's size, focus and background. Both buttons skip fast repeat taps
 * and dismiss the window after acting.
 */
package com.melrinia.kyforum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.viewpager.CirclePageIndicator;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class NoCoinPopupWindow extends PopupWindow {

    private View mMenuView;
    private ImageView mClose;
    private CustomViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private ImageView mVipBtn;

    public NoCoinPopupWindow(final Activity context) {
        super(context);
        // Lets the window resize when the soft keyboard shows.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMenuView = inflater.inflate(R.layout.view_nocoin_window_layout, null);
        
        mClose = (ImageView) mMenuView.findViewById(R.id.no_coin_close);
        mViewPager = (CustomViewPager) mMenuView.findViewById(R.id.no_coin_viewpager);
        mIndicator = (CirclePageIndicator) mMenuView.findViewById(R.id.no_coin_indicator);
        mVipBtn = (ImageView) mMenuView.findViewById(R.id.no_coin_make_vip);
        
        mViewPager.setAdapter(new NoCoinPagerAdapter(context));
        mIndicator.setViewPager(mViewPager);
               
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key input, including Back, while it is shown.
        this.setFocusable(true);
        // A transparent drawable gives the window a background without covering the layout's own
        // look.
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        this.setBackgroundDrawable(dw);
        
        mVipBtn.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
				// Opens the member center first, then closes the popup.
				ArouterTurn.goToMemberCenter();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        
        mClose.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });        
    }
    
    /**
     * Keeps each inflated page by position until ViewPager destroys it, so a position is inflated
     * once for each time it is on screen.
     */
    private static class NoCoinPagerAdapter extends PagerAdapter {
        
        private Context mContext;
        private HashMap<Integer, View> mViewsMap;

        public NoCoinPagerAdapter(Context context){
            mContext = context;
            mViewsMap = new HashMap<Integer, View>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the cached view makes the next instantiateItem for this position inflate
            // and add a fresh one.
            mViewsMap.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int resId = R.layout.view_nocoin_post_layout;
            // A cached page is returned as it is, without being added to the container again.
            if(mViewsMap.containsKey(position)) {
                return mViewsMap.get(position);
            }
            // Positions 0, 1 and 2 map to the post, login and postxs layouts. getCount is 3, so
            // the pager never asks for a position that reaches the default branch.
            switch (position) {
                case 0:
                    resId = R.layout.view_nocoin_post_layout;
                    break;
                case 1:
                    resId = R.layout.view_nocoin_login_layout;
                    break;
                case 2:
                    resId = R.layout.view_nocoin_postxs_layout;
                    break;
                default:
                    resId = R.layout.view_nocoin_login_layout;
                    break;
            }
            // Inflated with the container for layout params but not attached, so the addView below
            // adds it exactly once.
            View v = LayoutInflater.from(mContext).inflate(resId, container, false);
            mViewsMap.put(position, v);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View v, Object key) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches each page to its key.
            return v == key;
        }

    }

}
