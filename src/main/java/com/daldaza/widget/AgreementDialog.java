/*
 * A confirm-or-cancel dialog built from one layout, with an optional title, an optional cancel
 * button and setters for text, styles and backgrounds. Button taps go to a CommonDialogBtnListener
 * and close the dialog unless auto-dismiss was turned off. A static mDialog field tracks the
 * AgreementDialog currently showing: when another one shows, it dismisses the old one, and
 * dismissing or detaching the tracked one clears the field. The show and dismiss wrappers are
 * installed in init and again around any listener a caller sets later, so the tracking survives
 * custom listeners.
 */
package com.daldaza.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;
import androidx.core.widget.TextViewCompat;

import com.daldaza.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 单个Dialog实现，支持显示隐藏标题，所有按钮的回调监听
 */
public class AgreementDialog
        extends Dialog implements View.OnClickListener {
    //标题
    private LinearLayout mTitleLayout;//标题部分
    private TextView mTitle;//标题
    private View mTitleLine;//标题下分割线
    //中间内容
    private TextView mMessage;//内容
    //按钮
    private TextView mCancle, mCommit;//取消,确定
    private View mButtonLine;//按钮间分割线
    /**
     * Shared by every instance and kept until the tracked dialog is dismissed or detached.
     */
    private static Dialog mDialog;//避免同类型dialog出现多个

    private CommonDialogBtnListener btnListener;
    private Context mContext;
    private View rootView;
    /**
     * 是否点击按钮后隐藏当前弹窗
     */
    private boolean mIsAutoDismiss = true;//点击按钮后是否自动隐藏
    private boolean isSingleBtn;

    public AgreementDialog(Context context, boolean singleBtn, CommonDialogBtnListener
            listener,
                           boolean isAutoDismiss) {
        // Fields are assigned before init because init reads isSingleBtn.
        super(context, R.style.CommonDialogTheme);
        isSingleBtn = singleBtn;
        btnListener = listener;
        mIsAutoDismiss = isAutoDismiss;
        mContext = context;
        init();
    }

    /**
     * @param singleBtn 是否是设置成只显示一个按钮的dialog
     * @param listener    设置取消和确定按钮的监听回调
     */
    public AgreementDialog(Context context, boolean singleBtn, CommonDialogBtnListener
            listener) {
        // Buttons close the dialog after their callback.
        this(context, singleBtn, listener, true);
    }

    public void setCommonDialogBtnListener(CommonDialogBtnListener listener) {
        btnListener = listener;
    }

    private void init() {
        // Kept in rootView so setPositionAndBGRes can change its background later.
        rootView = getLayoutInflater().inflate(R.layout.dialog_details_item, null);
        setContentView(rootView);
        mTitleLayout = rootView.findViewById(R.id.tip_title_layout);
        mTitle = rootView.findViewById(R.id.tip_title);
        mTitleLine = rootView.findViewById(R.id.tip_title_line);
        mMessage = rootView.findViewById(R.id.tip_message);
        mCancle = rootView.findViewById(R.id.tip_cancle);
        mCommit = rootView.findViewById(R.id.tip_commit);
        mButtonLine = rootView.findViewById(R.id.tip_button_line);

        // Only the cancel button is hidden; the line between buttons stays unless
        // setHideButtonLine is called.
        if (isSingleBtn) {//是否是只显示一个按钮的dialog
            mCancle.setVisibility(View.GONE);
        }
        mCancle.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        // Passing null still installs the tracking wrappers when a caller never sets its own
        // listeners.
        setOnShowListener(null);
        setOnDismissListener(null);
        // The title stays hidden until one of the showTitle methods runs.
        mTitleLayout.setVisibility(View.GONE);
    }

    @Override
    public void setOnShowListener(final OnShowListener listener) {
        // The caller's listener runs first, then the tracking step.
        super.setOnShowListener(new OnShowListener() {
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow(dialog);
                }
                // Example: A is showing and B shows, so A is dismissed and mDialog ends up as B.
                if ((mDialog != null) && (mDialog != AgreementDialog.this) && (mDialog.isShowing())) {
                    mDialog.dismiss();
                }
                mDialog = AgreementDialog.this;
            }
        });
    }

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Cleared only when this is the tracked dialog, so a stale dialog closing does not
                // drop the newer one.
                if (mDialog == AgreementDialog.this) {
                    mDialog = null;
                }
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also cleared on detach, for windows removed without their dismiss callback setting the
        // field.
        if (mDialog == this) {
            mDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The button is identified by view id. Dismissal below happens even with no listener set.
        if (v.getId() == R.id.tip_cancle && btnListener != null) {
            btnListener.onCancelClick();
        }
        if (v.getId() == R.id.tip_commit && btnListener != null) {
            btnListener.onCommitClick();
        }
        if (mIsAutoDismiss) {
            dismiss();
        }
        // Each handled click is also reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showMessage(int resi) {
        mMessage.setText(resi);
    }

    public void showMessage(String msg) {
        mMessage.setText(msg);
    }

    public void showMessage(CharSequence cs) {
        mMessage.setText(cs);
    }

    public void setMessageStyle(@StyleRes int styleRes) {
        TextViewCompat.setTextAppearance(mMessage, styleRes);
    }

    public void showTitle() {
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    public void showTitle(int resi) {
        mTitle.setText(resi);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @param pStr 设置确定按钮
     * @param nStr 设置取消按钮
     */
    public void setButtonTextRes(String pStr, String nStr) {
        // String concatenation turns a null argument into the visible text "null".
        mCommit.setText("" + pStr);
        mCancle.setText("" + nStr);
    }

    /**
     * @param pStyle 设置确定按钮
     * @param nStyle 设置取消按钮
     */
    public void setButtonTextStyle(@StyleRes int pStyle, @StyleRes int nStyle) {
        TextViewCompat.setTextAppearance(mCommit, pStyle);
        TextViewCompat.setTextAppearance(mCancle, nStyle);
    }

    /**
     * 设置按钮背景样式
     *
     * @param pStyle 设置确定按钮
     * @param nStyle 设置取消按钮
     */
    public void setButtonTextBackgroundRes(@DrawableRes int pStyle, @DrawableRes int nStyle) {
        mCommit.setBackgroundResource(pStyle);
        mCancle.setBackgroundResource(nStyle);
    }

    /**
     * 设置消息提示部分可点击
     */
    public void setMessageSupportSpannableClick() {
        // Needed for clickable spans in the message to react to taps.
        mMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void showTitle(String msg) {
        mTitle.setText(msg);
        mTitleLayout.setVisibility(View.VISIBLE);
    }

    public void setTitleStyle(@StyleRes int styleRes) {
        TextViewCompat.setTextAppearance(mTitle, styleRes);
    }

    /**
     * 在显示标题时使用 ,隐藏标题下的分割线
     */
    public void setHideTitleLine() {
        mTitleLine.setVisibility(View.GONE);
    }

    /**
     * 隐藏按钮之间的分割线
     */
    public void setHideButtonLine() {
        mButtonLine.setVisibility(View.GONE);
    }

    public interface CommonDialogBtnListener {
        void onCancelClick();

        void onCommitClick();
    }

    /**
     * 位置及背景设置
     *
     * @param gravity      位置属性 :
     *                     居中 Gravity.CENTER
     *                     居下 Gravity.BOTTOM
     * @param bgResourceId 不设置传0
     */
    public void setPositionAndBGRes(int gravity, @DrawableRes int bgResourceId) {
        getWindow().setGravity(gravity);//设置显示位置
        // 0 means no background was given, so a default is chosen by gravity.
        if (bgResourceId != 0) {
            rootView.setBackgroundResource(bgResourceId);
        } else {
            if (gravity == Gravity.BOTTOM) {
                //dialog居下的背景
                rootView.setBackgroundResource(R.drawable.melrinia_common_bottom_dialog_bg);
            } else {
                //dialog正常的背景
                rootView.setBackgroundResource(R.drawable.melrinia_common_dialog_bg);
            }
        }
        //如果这个dialog是底部显示的，需要设置下宽度
        if (gravity == Gravity.BOTTOM) {
            // Bottom dialogs are widened to match the screen so their background spans it.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;//背景布局占满
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void show() {
        // Showing is skipped when there is no context or the owning activity is finishing.
        // Exceptions from super.show are swallowed, so a failed show leaves the dialog hidden
        // without an error.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity
                && ((Activity) mContext).isFinishing()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
