/*
 * A full-screen, focusable popup for the no-coin case, with a three-page pager, a circle
 * indicator, a close button and a VIP button. The constructor does all the work: it inflates the
 * layout, wires the adapter and the indicator, sizes the window and attaches the click handlers.
 * The VIP button opens BrowserActivity at UrlConfig's vipUrl and then dismisses the popup. Both
 * buttons ignore taps that TimeUtil.isFastClick flags.
 */
package com.garrora.melrinia.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.viewpager.widget.PagerAdapter;
import com.daldaza.widget.viewpager.CustomViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.daldaza.widget.viewpager.CirclePageIndicator;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.BrowserActivity;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.HashMap;

public class NoCoinPopupWindow extends PopupWindow {
    private View rootView;
    private ImageView closeButton, vipButton;
    private CustomViewPager viewPager;
    private CirclePageIndicator indicator;

    public NoCoinPopupWindow(final Activity activity) {
        super(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.view_nocoin_window_layout,null);
        closeButton = (ImageView) rootView.findViewById(R.id.no_coin_close);
        viewPager = (CustomViewPager) rootView.findViewById(R.id.no_coin_viewpager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.no_coin_indicator);
        vipButton = (ImageView) rootView.findViewById(R.id.no_coin_make_vip);
        viewPager.setAdapter(new NoCoinPagerAdapter(activity));
        indicator.setViewPager(viewPager);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A background drawable, here transparent, is what lets a focusable PopupWindow handle
        // outside touches and the back key on older platform versions.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    intent.putExtra("BROWSER_URL_INFO", new UrlConfig().vipUrl);
                    activity.startActivity(intent);
                    dismiss();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TimeUtil.isFastClick()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Builds the three pages lazily and caches each inflated view by position until the pager
     * destroys it.
     */
    private static class NoCoinPagerAdapter extends PagerAdapter {

        private Context context;
        private HashMap<Integer, View> itemViews;

        public NoCoinPagerAdapter(Context context) {
            this.context = context;
            itemViews = new HashMap<>();
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the layouts chosen in instantiateItem.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the cache entry along with the view means a page scrolled back into range
            // is inflated afresh.
            itemViews.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // A cached view is returned without addView because it is still attached from its
            // first instantiation; a view is cached only after being added.
            if (itemViews.containsKey(position)) {
                view = itemViews.get(position);
            } else {
                // Position 0 uses the post layout, 2 uses the postxs layout, and 1 falls through
                // to the login layout.
                int layoutId = R.layout.view_nocoin_login_layout;
                if (position == 0) {
                    layoutId = R.layout.view_nocoin_post_layout;
                } else if (position == 2) {
                    layoutId = R.layout.view_nocoin_postxs_layout;
                }
                // Inflating against the container without attaching keeps its layout params;
                // addView below does the attaching.
                view = LayoutInflater.from(context).inflate(layoutId, container, false);
                itemViews.put(position, view);
                container.addView(view);
            }
            return view;
        }

    }
}
