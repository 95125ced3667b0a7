/*
 * Restyles the ShareSDK authorization page for any platform. It hides the ShareSDK logo and the
 * library title bar, disables zoom and inserts a custom title bar at the top of the body's inner
 * LinearLayout. The bar is titled per platform, the library's pop-up animation is turned off, and
 * the page slides in from the right over 300 ms. Taps on the custom back controls are forwarded to
 * the hidden original back button.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.TimeUtil;

public class ShareSDKAuthorizeAdapter extends AuthorizeAdapter implements View.OnClickListener {
    
    private TextView mTitle;
    private View mTitleView;

    @Override
    public void onCreate() {
        // 隐藏ShareSDK的LOGO
        hideShareSDKLogo();

        // 取消显示原标题栏
        getTitleLayout().setVisibility(View.GONE);

        // 不支持缩放
        getWebBody().getSettings().setSupportZoom(false);

        // 创建新的标题栏
        mTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.sharesdk_login_title, null);
        mTitle = (TextView) mTitleView.findViewById(R.id.sharesdk_login_Title);

        // 设置标题栏内容
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(params);
        // The body view's first child is expected to be a LinearLayout; the new bar goes in at
        // index 0 so it sits above the existing content.
        LinearLayout llContainer = (LinearLayout) getBodyView().getChildAt(0);
        llContainer.addView(mTitleView, 0);

        // The raw platform name is the default title; each check below overwrites it with a string
        // resource for Sina Weibo, Renren or QZone, and any other platform keeps the raw name.
        mTitle.setText(getPlatformName());
        if (getPlatformName().equals(SinaWeibo.NAME)) {
            mTitle.setText(getActivity().getString(R.string.thirdpart_authorize_SINA_string));
        }
        if (getPlatformName().equals(Renren.NAME)) {
            mTitle.setText(getActivity().getString(R.string.thirdpart_authorize_RENREN_string));
        }
        if (getPlatformName().equals(QZone.NAME)) {
            mTitle.setText(getActivity().getString(R.string.thirdpart_authorize_QQ_string));
        }
        mTitleView.findViewById(R.id.sharesdk_login_leftbutton_image).setOnClickListener(this);
        mTitleView.findViewById(R.id.sharesdk_login_backlayout).setOnClickListener(this);
        // With the library's pop-up animation disabled, the slide set up below is the entry
        // animation.
        disablePopUpAnimation();

        View l = (View) getBodyView().getParent();
        // The start X of 1.0 of the view's own width, ending at 0 with Y fixed, slides the page in
        // from one full width to the right.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0,
                Animation.RELATIVE_TO_SELF,
                0);
        animation.setDuration(300);
        l.setAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        // 双击时间间隔判断
        if (TimeUtil.isFastClick())
            return;

        // Fast repeat taps are already filtered out above, and both back controls end in a click
        // on the library's own back button.
        switch (v.getId()) {
            case R.id.sharesdk_login_leftbutton_image:
            case R.id.sharesdk_login_backlayout: {
                getTitleLayout().getBtnBack().performClick();
            }
        }
    }
}
