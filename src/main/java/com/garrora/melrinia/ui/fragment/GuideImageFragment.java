/*
 * Shows one page of a guide pager. newInstance stores a layout resource id in the arguments, and
 * setView reads it back and inflates it as the page. After the activity is created, only the page
 * whose id equals the last entry of GuideFragmentPagerAdapter.GUIDE_IMAGES wires its finish view.
 * A click on that view calls the hosting SplashActivity's guideFinish(true). If wiring that view
 * throws, guideFinish(false) is called instead.
 */
package com.garrora.melrinia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.daldaza.base.KyBaseFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.GuideFragmentPagerAdapter;
import com.garrora.melrinia.ui.activity.SplashActivity;

//引导图的每一页Fragment
public class GuideImageFragment extends KyBaseFragment implements View.OnClickListener {
    /**
     * Stays 0 until setView reads the argument; onActivityCreated compares it against the
     * adapter's last entry.
     */
    private int mLayoutsId;
    private View mGuidFinish;

    public static GuideImageFragment newInstance(int imageid) {
        GuideImageFragment f = new GuideImageFragment();
        Bundle args = new Bundle();
        // setView reads this key back and inflates the value as a layout, so it must be a layout
        // resource id.
        args.putInt("mDrawableResId", imageid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Only the final page has a finish view to find, so the other pages skip the lookup.
            if (mLayoutsId == GuideFragmentPagerAdapter.GUIDE_IMAGES[GuideFragmentPagerAdapter.GUIDE_IMAGES.length - 1]) {
                mGuidFinish = getView().findViewById(R.id.activity_splash_guidfinish);
                mGuidFinish.setOnClickListener(this);
            }
        } catch (Exception e) {
            // A missing view or a null getView() lands here and ends the guide with false.
            guideFinish(false);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() { }

    @Override
    protected void initOthers() { }

    @Override
    protected View setView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState) {
        mLayoutsId = getArguments().getInt("mDrawableResId");
        // The null root means the page's root layout params are not resolved against a parent
        // here.
        View mView = LayoutInflater.from(getContext()).inflate(mLayoutsId, null);
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_splash_guidfinish) {
            guideFinish(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void guideFinish(boolean b) {
        // The cast throws if the host is not a SplashActivity, and getActivity() is null once the
        // fragment is detached.
        SplashActivity mSplashActivity = (SplashActivity) getActivity();
        if (mSplashActivity!=null) {
            mSplashActivity.guideFinish(b);
        }
    }
}
