/*
 * Shows a centred confirm dialog with an optional title, optional content text, an optional top
 * image and two buttons that report to a ButtonListenner. Setters may be called before or after
 * the dialog is first shown. Before, they store values that onCreate applies; after, they update
 * the views directly. The layout is built in onCreate, so the view fields stay null until then.
 */
package com.tortavex.xue.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavex.xue.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class TwoButtonDialog extends Dialog {
    private TextView mTitleView = null;
    private TextView mOKView = null;
    private TextView mCancelView = null;
    private ImageView mTopImage;
    private ButtonListenner mButtonListenner = null;
    private TextView mContentView = null;

    private String mTitle = null;
    private String mContent = null;
    private String mLeftButtonText = null;
    private String mRightButtonText = null;
    private boolean mShowTopImage = true;


    public TwoButtonDialog(Context context) {
        super(context, R.style.Bangxue_CommonDialog);
    }

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bangxue_common_dialog_two_button);
        getWindow().setGravity(Gravity.CENTER);
        mTitleView = (TextView) findViewById(R.id.common_dialog_title);
        if (mTitle != null) {
            mTitleView.setText(mTitle);
        }
        mContentView = (TextView) findViewById(R.id.common_dialog_content);
        // Null or empty content hides the content view.
        if (mContent != null && !mContent.equals("")) {
            mContentView.setText(mContent);
            mContentView.setVisibility(View.VISIBLE);
        } else {
            mContentView.setVisibility(View.GONE);
        }
        mOKView = (TextView) findViewById(R.id.common_dialog_submit);
        if (mRightButtonText != null) {
            mOKView.setText(mRightButtonText);
        }
        mOKView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the listener without a null check, so initCallBack must be
                // called before the user can click either button. Neither handler dismisses the
                // dialog.
                mButtonListenner.ok();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        mCancelView = (TextView) findViewById(R.id.common_dialog_cancel);
        if (mLeftButtonText != null) {
            mCancelView.setText(mLeftButtonText);
        }
        mTopImage = (ImageView) findViewById(R.id.common_dialog_image);
        // The image defaults to visible because mShowTopImage starts true.
        mTopImage.setVisibility(mShowTopImage ? View.VISIBLE : View.GONE);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mButtonListenner.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
    }

    public void setTitle(String title) {
        // After onCreate the title goes straight to the view and mTitle is left as it was. Before
        // onCreate the text is held in mTitle for onCreate to apply.
        if (mTitleView != null) {
            mTitleView.setText(title);
        } else {
            this.mTitle = title;
        }
    }

    public void setContent(String content) {
        // Unlike the empty check in onCreate, a call made after onCreate shows the content view
        // even for an empty string.
        if (mContentView != null) {
            mContentView.setText(content);
            mContentView.setVisibility(View.VISIBLE);
            mContent = content;
        } else {
            mContent = content;
        }
    }

    public void initCallBack(ButtonListenner listenner) {
        this.mButtonListenner = listenner;
    }

    public void setLeftButtonText(String text) {
        mLeftButtonText = text;
        if (mCancelView != null) {
            mCancelView.setText(text);
        }

    }

    public void setRightButtonText(String text) {
        mRightButtonText = text;
        if (mOKView != null) {
            mOKView.setText(text);
        }
    }

    /**
     * Stores the flag for onCreate and, once the image view exists, applies it at once.
     */
    public void setTopImageVisibale(boolean visibale) {
        this.mShowTopImage = visibale;
        if (mTopImage != null) {
            mTopImage.setVisibility(visibale ? View.VISIBLE : View.GONE);
        }
    }


    public interface ButtonListenner {
        void ok();

        void cancel();
    }
}
