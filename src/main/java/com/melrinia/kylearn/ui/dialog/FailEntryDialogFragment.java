/*
 * Shows a centred dialog that the back key and outside touches cannot close, and gives the user
 * two ways out. The feedback button closes this dialog and opens FeedbackDialogFragment with flag
 * 1, so closing that dialog also finishes the activity. The other button clears isStudayRoom on
 * the UpdateTimerLoadHelper singleton and finishes the host activity straight away. The lifecycle
 * overrides only call their super method and report the event to FragmentTrackHelper.
 */
package com.melrinia.kylearn.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper;
import com.daldaza.BaseApplication;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class FailEntryDialogFragment extends DialogFragment {

    private TextView tvFeedback, tvWell;
    private Activity context;

    public FailEntryDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setStyle only takes effect before the dialog is built, and calling it in onCreate meets
        // that.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentdialog_fail_entry, container, false);
        // Requires the fragment to be shown as a dialog, since getDialog() and its window are used
        // here without null checks.
        Window win = getDialog().getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 点击边缘无效
        getDialog().setCancelable(false);// 防止用户按返回键关闭此页面
        getDialog().setCanceledOnTouchOutside(false);// 防止触摸屏幕
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;// 中间位置
        // The dialog is 80% of the screen width, so a 1080 px wide display gives (int)(1080 *
        // 0.80) = 864 px.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.80);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        // The activity is kept here so the click handler can still finish it after this dialog has
        // been dismissed.
        context = getActivity();
        initViewData(view);
        return view;
    }

    private void initViewData(View mRootView) {
        tvFeedback = (TextView) mRootView.findViewById(R.id.tvFeedback);
        tvWell = (TextView) mRootView.findViewById(R.id.tvWell);
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This dialog is dismissed before the feedback dialog is shown, so only one
                // blocking dialog is on screen at a time.
                FailEntryDialogFragment.this.dismiss();
                // Flag 1 makes the feedback dialog non-cancelable, and its own dismissal then
                // finishes the activity.
                FeedbackDialogFragment feedbackDialogFragment = new FeedbackDialogFragment(1);
                if (!feedbackDialogFragment.isResumed()) {
                    feedbackDialogFragment.show(getFragmentManager(), "FeedbackDialogFragment");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvWell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FailEntryDialogFragment.this.dismiss();
                // The study-room flag is cleared before the activity finishes, so the shared
                // helper no longer reports the room as active.
                UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).isStudayRoom = false;
                context.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each override calls super first and then reports to the analytics helper, so page views
        // are tracked for this dialog.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
