/*
 * Shows a centered confirm dialog with a title, a message and one or two buttons, and reports
 * button taps through CallBack. The text setters can be called before or after show. Each one
 * stores its value in a field and, once onCreate has bound the views, also writes the value
 * straight to the view. onCreate copies any stored non-empty text into the views. Neither button
 * dismisses the dialog here, so the caller's CallBack decides what happens after a tap.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 通用 dialog
 */

public class CommonDialog extends Dialog {
    private TextView mTitle, mContent, mCancel, mOk;

    private String mStr;//描述内容文字
    private String mTitleStr;//描述标题文字
    private String mCancalStr;//取消文字
    private String mOkStr;//确定文字

    /**
     * Read only in onCreate, so it is set through the two-argument constructor; true hides the
     * cancel button and false shows it.
     */
    private boolean mIsSingle = false; //是否单个按钮

    public CommonDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }


    public CommonDialog(Context context, boolean isSingle) {
        super(context, R.style.Bangxue_CommonDialog);
        mIsSingle = isSingle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangxue_dialog_common);
        getWindow().setGravity(Gravity.CENTER);

        mTitle = findViewById(R.id.tv_dialog_title);
        mContent = findViewById(R.id.tv_dialog_content);
        mCancel = findViewById(R.id.tv_dialog_cancel);
        mOk = findViewById(R.id.tv_dialog_ok);

        // Content given before onCreate was kept in mStr because mContent was still null at that
        // point.
        if (!TextUtils.isEmpty(mStr))
            setContentStr(mStr);

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the dialog be shown without a callback; the tap is then only
                // tracked.
                if (null != mCallBack)
                    mCallBack.cancal();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mCallBack)
                    mCallBack.ok();
                
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (mIsSingle)
            mCancel.setVisibility(View.GONE);
        else
            mCancel.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(mCancalStr))
            mCancel.setText(mCancalStr);

        if (!TextUtils.isEmpty(mOkStr))
            mOk.setText(mOkStr);

        // Null or empty stored texts leave the layout's default title and button labels in place.
        if (!TextUtils.isEmpty(mTitleStr))
            mTitle.setText(mTitleStr);
    }

    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Unlike the other setters, mStr is written only while the view is missing, so after creation
     * the text goes to the view alone.
     */
    public void setContentStr(String str) {
        if (null != mContent)
            mContent.setText(str);
        else
            mStr = str;
    }

    public void setCancelText(String str) {
        mCancalStr = str;
        if (null != mCancel)
            mCancel.setText(str);
    }

    public void setOkText(String str) {
        mOkStr = str;
        if (null != mOk)
            mOk.setText(str);
    }

    public void setTitleText(String str) {
        mTitleStr = str;
        if (null != mTitle)
            mTitle.setText(str);
    }

    public interface CallBack {
        public void cancal();//取消

        public void ok();//确认
    }
}
