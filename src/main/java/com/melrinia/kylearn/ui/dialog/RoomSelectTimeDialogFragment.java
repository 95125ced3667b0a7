/*
 * Shows a full-screen hour-and-minute picker that fades in and out, and reports the choice to a
 * listener supplied by the caller. getInstance sets the listener directly on the instance.
 * onActivityCreated finds the two wheels, fills them with labelled entries and registers one click
 * handler for four views. The fade-in starts after the first layout pass. Background and cancel
 * taps only fade out, while the finish button first passes both wheel selections to the listener;
 * each fade-out dismisses the dialog when it ends, provided the view still exists.
 */
package com.melrinia.kylearn.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrinia.kylearn.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.assemblywheel.AssemblyWheelView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 时间选择框
 */
public class RoomSelectTimeDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Held only in a field, not in the arguments, so a fragment rebuilt by the system has no
     * listener until setRoomTimeSelectListener is called again; onClick checks for null.
     */
    private RoomTimeSelectListener mRoomTimeSelectListener;
    private AssemblyWheelView mWheelHour;//小时
    private AssemblyWheelView mWheelMin;//分钟
    /**
     * Label lists for the wheels; position i holds the label for value i.
     */
    private ArrayList<String> mHours;
    private ArrayList<String> mMins;

    public static RoomSelectTimeDialogFragment getInstance(RoomTimeSelectListener roomTimeSelectListener) {
        RoomSelectTimeDialogFragment fragment = new RoomSelectTimeDialogFragment();
        fragment.setRoomTimeSelectListener(roomTimeSelectListener);
        return fragment;
    }

    /**
     * Replaces any earlier listener; the one set last receives the next finish tap.
     */
    public void setRoomTimeSelectListener(RoomTimeSelectListener roomTimeSelectListener) {
        this.mRoomTimeSelectListener = roomTimeSelectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // From Lollipop on, the window draws behind a transparent status bar so the full-screen
        // background covers the top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//处理刘海屏
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);
        View view = inflater.inflate(R.layout.view_studyroom_select_time, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initData, which fills the wheels it finds.
        initViews();
        initData();
        setListners();
        // The listener removes itself on its first call so the fade-in starts once; it is posted
        // so it runs after that first layout pass.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        showStartAnimate();
                    }
                });
            }
        });
    }

    private void initViews() {
        mWheelHour = getView().findViewById(R.id.studyroom_selecttime_hour);
        mWheelMin = getView().findViewById(R.id.studyroom_selecttime_min);
    }

    private void initData() {
        mHours = new ArrayList<>();
        // Thirteen hour entries, from 0 to 12 inclusive.
        for (int i = 0; i <= 12; i++) {
            mHours.add(i + "时");
        }
        mWheelHour.setData(mHours);
        mMins = new ArrayList<>();
        // Sixty minute entries, from 0 to 59.
        for (int i = 0; i <= 59; i++) {
            mMins.add(i + "分");
        }
        mWheelMin.setData(mMins);

    }

    private void setListners() {
        getView().findViewById(R.id.studyroom_selecttime_bg).setOnClickListener(RoomSelectTimeDialogFragment.this);
        // The content panel uses the shared handler too; its clicks match no branch in onClick and
        // are only tracked, so tapping inside the panel leaves the picker open.
        getView().findViewById(R.id.studyroom_selecttime_contentlayout).setOnClickListener(RoomSelectTimeDialogFragment.this);
        getView().findViewById(R.id.studyroom_selecttime_cancel).setOnClickListener(RoomSelectTimeDialogFragment.this);
        getView().findViewById(R.id.studyroom_selecttime_finish).setOnClickListener(RoomSelectTimeDialogFragment.this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps and taps that arrive after removal, while still reporting them
        // to the analytics tracker.
        if (TimeUtil.isFastDoubleClick() || !RoomSelectTimeDialogFragment.this.isAdded()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.studyroom_selecttime_bg) {
            showEndAnimate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // Cancel closes the picker the same way a background tap does, without calling the
        // listener.
        if (v.getId() == R.id.studyroom_selecttime_cancel) {
            showEndAnimate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        if (v.getId() == R.id.studyroom_selecttime_finish) {
            if (mRoomTimeSelectListener != null) {
                // The listener gets the int each wheel reports as selected; the lists put value i
                // at position i, so 1 hour sits at position 1 and 30 minutes at position 30.
                mRoomTimeSelectListener.onTimeSelected(mWheelHour.getSelected(), mWheelMin.getSelected());
            }
            // The listener runs before the fade starts, while the dialog is still on screen.
            showEndAnimate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A 400 ms fade from transparent to opaque that makes the root visible as it starts.
     */
    private void showStartAnimate() {
        ObjectAnimator objectAnimator = getAlphaAnimation(getView(), 400, true);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                getView().setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    private void showEndAnimate() {
        // The reverse fade; the dismissal waits for it to end.
        ObjectAnimator objectAnimator = getAlphaAnimation(getView(), 400, false);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fade ends 400 ms later, when the dialog may already be gone or its host
                // stopped.
                if (getView() == null) {
                    return;
                }
                getView().setVisibility(View.INVISIBLE);
                // Closes the dialog even if the host has already saved its state.
                dismissAllowingStateLoss();
            }
        });
        objectAnimator.start();
    }

    /**
     * True gives alpha from 0 to 1; false gives alpha from 1 to 0.
     */
    private ObjectAnimator getAlphaAnimation(View view, long duration, boolean isStartAnim) {
        return ObjectAnimator.ofFloat(view, "alpha", new float[]{isStartAnim ? 0 : 1, isStartAnim ? 1 : 0}).setDuration(duration);
    }

    /**
     * This and the following lifecycle overrides only add analytics tracking after the base class
     * has run.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    /**
     * Callback for the finish button; it receives the two wheels' selections in hour, minute
     * order.
     */
    public interface RoomTimeSelectListener {
        void onTimeSelected(int hours, int mins);
    }
}
