/*
 * A centred, full-width dialog on a transparent window that offers to open a companion app.
 * initView picks the button and background style by product line, and the open button dismisses
 * the dialog, then launches the app by its scheme when the package is installed or sends the user
 * to its app market listing. The close icon only dismisses, and every click is reported to the
 * analytics auto-track helper.
 */
package com.dorlerio.kmf.servicegrouplibrary.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlerio.kmf.assemblylibrary.BaseApplication;
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.utils.MarketUtils;
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Objects;

/**
 * 弹框
 */
public class OpenAppDialog extends Dialog implements
        android.view.View.OnClickListener {

    ImageView im_close;
    TextView tv_open;
    RelativeLayout rlBg;
    /**
     * Set only by the one-argument constructor, which needs an Activity context; the other
     * constructors leave it null, and it is what gets passed when opening the app or the market.
     */
    Activity activity;

    public OpenAppDialog(Context context) {
        super(context);
        activity = (Activity) context;
    }

    public OpenAppDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OpenAppDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during window setup or inflation is printed and swallowed, so the dialog
        // can still show without its views wired.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            // A transparent window background with zero decor padding lets the layout's own
            // background fill the width edge to edge.
            Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.CENTER);
            Window dialogWindow = getWindow();
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            setCancelable(true);
            setContentView(R.layout.open_app_dialog);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        rlBg = (RelativeLayout) findViewById(R.id.rl_bg);
        im_close = (ImageView) findViewById(R.id.im_close);
        im_close.setOnClickListener(this);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_open.setOnClickListener(this);

        // Only product_line "melrinia-app" gets the blue style; any other value gets red.
        if(Objects.equals(ADConfigs.product_line, "melrinia-app")){
            //考研
            tv_open.setBackgroundResource(R.drawable.shape_range_18_blue);
            rlBg.setBackgroundResource(R.mipmap.ic_open_app_blue_bg);
        }else {
            tv_open.setBackgroundResource(R.drawable.shape_range_18_red);
            rlBg.setBackgroundResource(R.mipmap.ic_open_app_red_bg);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_open){
            // Both branches dismiss first, before handing off to the other app or the market.
            if(SGUtils.isInstalled(BaseApplication.getAppContext(),ADConfigs.XES_APP_PACKAGE_NAME)){
                //已经安装打开app
                dismiss();
                SGUtils.openAppByScheme(activity, ADConfigs.XES_APP_SCHEME);
            }else {
                //未安装跳转下载
                dismiss();
                MarketUtils.getTools().startMarket(activity, ADConfigs.XES_APP_PACKAGE_NAME);
            }
        }else if (v.getId() == R.id.im_close) {
            // Guards against dismissing a dialog that is no longer shown.
            if (isShowing()) {
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
