/*
 * Customizes the ShareSDK QQ web-share page. After the base setup it hides the library's title
 * bar, turns off zoom and inserts its own title bar as the first child of the body's inner
 * LinearLayout. The page then slides in from the right over 300 ms. Taps on the new bar's back
 * image or back area are passed to the hidden original back button, so the library's own back
 * handling still runs.
 */
package com.garrora.melrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.tencent.qq.QQWebShareAdapter;

import com.garrora.melrinia.R;
import com.garrora.melrinia.utils.TimeUtil;

public class ShareQQWebShareAdapter extends QQWebShareAdapter implements View.OnClickListener {

    private TextView mTitle;
    private View mTitleView;

    @Override
    public void onCreate() {
        // The base setup runs first so the title layout, web body and body view exist before they
        // are changed below.
        super.onCreate();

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
        // The body's first child must be a LinearLayout, or this cast throws.
        LinearLayout llContainer = (LinearLayout) getBodyView().getChildAt(0);
        llContainer.addView(mTitleView, 0);
        mTitle.setText(getActivity().getString(R.string.thirdpart_authorize_QQ_string));
        mTitleView.findViewById(R.id.sharesdk_login_leftbutton_image).setOnClickListener(this);
        mTitleView.findViewById(R.id.sharesdk_login_backlayout).setOnClickListener(this);

        View l = (View) getBodyView().getParent();
        // X moves from 1.0 of the view's own width to 0 while Y stays at 0, so the page starts one
        // full width to the right and slides into place.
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

        // Both ids fall through to the same action, which clicks the library's back button.
        switch (v.getId()) {
            case R.id.sharesdk_login_leftbutton_image:
            case R.id.sharesdk_login_backlayout: {
                getTitleLayout().getBtnBack().performClick();
            }
        }
    }
}
