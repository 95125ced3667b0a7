/*
 * Shows a floating post button that, when tapped, opens a FastPostPopupWindow anchored at the
 * button's window position. The popup's option callbacks check login and phone binding through
 * router services. If both pass, they open the thread-creation screen with a type argument of 1, 2
 * or 3 for the thread, vote and reward options. A new popup is built on each open, so it always
 * uses the button's current position.
 */
package com.melrinia.kyforum.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.ui.create.CreateThreadActivity;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @describe 快速发贴icon
 */

public class FastPostView extends FrameLayout implements View.OnClickListener {
    private ImageView mFastLabel;
    private FastPostPopupWindow mFastPostPopupWindow;
    /**
     * Created once in init and shared by every popup instance.
     */
    private FastPostPopupWindow.FastPostWindowListener mFastPostWindowListener;

    public FastPostView(Context context) {
        super(context);
        init();
    }

    public FastPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FastPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_fast_post_thread_view, this);
        mFastLabel = findViewById(R.id.fast_post_flag);
        mFastLabel.setOnClickListener(this);

        mFastPostWindowListener = new FastPostPopupWindow.FastPostWindowListener() {
            @Override
            public void onThreadClick() {
                // Each option returns without opening the creation screen when checkPostValid
                // fails. The popup is still dismissed by its own click handler.
                if (!checkPostValid()) {
                    return;
                }
                CreateThreadActivity.openCreateThread(getContext(), null, null, null, false, 1);
            }

            @Override
            public void onVoteClick() {
                if (!checkPostValid()) {
                    return;
                }
                CreateThreadActivity.openCreateThread(getContext(), null, null, null, false, 2);
            }

            @Override
            public void onRewardClick() {
                if (!checkPostValid()) {
                    return;
                }
                CreateThreadActivity.openCreateThread(getContext(), null, null, null, false, 3);
            }
        };
    }

    /**
     * Returns true only when the login service shows no interrupting dialog and the user-info
     * service confirms a bound phone. The context is cast to Activity, so this view must sit in an
     * Activity context or the cast throws.
     */
    private boolean checkPostValid() {
        boolean interruptLogin = ArouterTurn.getLoginService().showNoLoginDialog(
                getContext(), getContext().getString(R.string.create_post_nologin_tip_string));
        if (interruptLogin) {
            return false;
        }
        boolean interruptMobile = ArouterTurn.getUserInfoService().checkIsHaveBindPhone((Activity) getContext());
        if (!interruptMobile) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped but still tracked.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.fast_post_flag) {
            showContentView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * popupwindow是否正在显示
     */
    public boolean isContentVisiable() {
        // Returns false both before the first popup exists and after it is dismissed.
        return mFastPostPopupWindow != null && mFastPostPopupWindow.isShowing();
    }

    private void showContentView() {
        // A tap while the menu is already open does nothing.
        if (isContentVisiable()) {
            return;
        }
        // Any earlier popup that is no longer showing is dropped, so a fresh one picks up the
        // label's current location.
        if (mFastPostPopupWindow != null) {
            if (mFastPostPopupWindow.isShowing()) {
                mFastPostPopupWindow.dismiss();
            }
            mFastPostPopupWindow = null;
        }
        int location[] = new int[2];
        // The label's window coordinates become the popup's anchor point.
        mFastLabel.getLocationInWindow(location);
        mFastPostPopupWindow = new FastPostPopupWindow(getContext(), mFastPostWindowListener, location);
        // Gravity.FILL with zero offsets places the match-parent popup over the whole window that
        // contains this view.
        mFastPostPopupWindow.showAtLocation(this,
                Gravity.FILL, 0, 0);
    }
}
