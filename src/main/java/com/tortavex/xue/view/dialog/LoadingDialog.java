/*
 * Shows a centered loading view with an optional message. setTitle(String) overloads Dialog's
 * setTitle. Before onCreate it caches the text in mTitle, which onCreate copies into the message
 * view. After onCreate it writes to the view directly and leaves mTitle unchanged.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tortavex.xue.R;

public class LoadingDialog extends Dialog {
    private TextView mTitleView = null;
    private View mRootView;

    public LoadingDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangxue_status_loading);
        getWindow().setGravity(Gravity.CENTER);
        mTitleView = (TextView) findViewById(R.id.status_loading_message);
        mRootView = findViewById(R.id.status_loading_ll);

        // A null mTitle keeps the layout's default message.
        if (null != mTitle)
            mTitleView.setText(mTitle);
    }

    private String mTitle = null;

    public void setTitle(String title) {
        if (null != mTitleView)
            mTitleView.setText(title);
        else
            mTitle = title;
    }
}
