/*
 * Shows a full-screen leaderboard for one study room that fades in and out and has three tabs.
 * getInstance stores the room ID and name in the fragment arguments. onActivityCreated reads them
 * through initData, builds a pager of three ranking fragments on the child fragment manager and
 * connects the tab strip to it. The fade-in starts only after the first layout pass, and both
 * exits the code offers (a background tap or a missing room ID) go through the fade-out, which
 * dismisses the dialog when it ends. A nested adapter maps each tab position to a ranking fragment
 * and a title.
 */
package com.melrinia.kylearn.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrinia.kylearn.R;
import com.melrinia.kylearn.ui.ranking.StudyRoomRankingFragment;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.widget.PagerSlidingTabStrip;
import com.daldaza.widget.viewpager.NoPageScrollViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 自习室排行榜
 */
public class RoomRankingDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by getInstance and initData.
     */
    private static String ROOM_ID = "ROOM_ID";
    private static String ROOM_NAME = "ROOM_NAME";
    private PagerSlidingTabStrip mPagerStrip;
    private NoPageScrollViewPager mViewPager;
    /**
     * Starts as an empty string, so a fragment created without arguments still fails the room-ID
     * check and closes itself.
     */
    private String mRoomID = "";
    private String mRoomName = "";
    private TextView mTitle;

    /**
     * The values go into the arguments rather than fields, so they survive when the system
     * recreates the fragment.
     */
    public static RoomRankingDialogFragment getInstance(String roomID, String roomName) {
        Bundle bundle = new Bundle();
        bundle.putString(ROOM_ID, roomID);
        bundle.putString(ROOM_NAME, roomName);
        RoomRankingDialogFragment fragment = new RoomRankingDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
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
        // content reaches the top edge.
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

        View view = inflater.inflate(R.layout.fragment_studyroom_ranking_dialog, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews finds the views that initData fills, and initData sets mRoomID
        // before the empty check below.
        initViews();
        initData();
        setListners();
        // The listener removes itself on its first call, so the fade-in runs once; it is posted so
        // it starts after that layout pass has finished.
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
        // With no room ID, the dialog shows a toast and fades itself out at once;
        // TextUtils.isEmpty also treats a null ID read from the arguments as empty.
        if (TextUtils.isEmpty(mRoomID)) {
            CustomToast.makeText("自习室ID不能为空", Toast.LENGTH_LONG);
            showEndAnimate();
        }
    }

    private void initViews() {
        mPagerStrip = getView().findViewById(R.id.kylearn_roomranking_tabstrip);
        mViewPager = getView().findViewById(R.id.kylearn_roomranking_viewpager);
        mTitle = getView().findViewById(R.id.kylearn_studyroom_rankingdialog_title);
        // Swiping between the ranking pages is switched off.
        mViewPager.setPagingEnabled(false);
    }

    private void initData() {
        Bundle bundleArgument = getArguments();
        if (bundleArgument != null) {
            mRoomID = bundleArgument.getString(ROOM_ID);
            mRoomName = bundleArgument.getString(ROOM_NAME);
        }
        // The title is the room name followed by TOP100, so a room named A gets ATOP100.
        mTitle.setText(mRoomName + "TOP100");
        // The child fragment manager owns the page fragments, which ties them to this dialog
        // rather than to the activity.
        mViewPager.setAdapter(new RoomRankPagerAdapter(getChildFragmentManager(), mRoomID));
        mPagerStrip.setViewPager(mViewPager);
    }

    private void setListners() {
        getView().findViewById(R.id.kylearn_studyroom_rankingdialog_bg).setOnClickListener(RoomRankingDialogFragment.this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps and taps that arrive after the fragment has been removed, but
        // still reports them to the analytics tracker.
        if (TimeUtil.isFastDoubleClick() || !RoomRankingDialogFragment.this.isAdded()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.kylearn_studyroom_rankingdialog_bg) {
            showEndAnimate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fades the root view from transparent to opaque over 400 ms and makes it visible as the fade
     * begins.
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
        // The reverse fade; hiding and dismissing wait until it ends, so the whole fade stays on
        // screen.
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
                // Unlike dismiss, this still closes the dialog if the host has already saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        objectAnimator.start();
    }

    /**
     * With isStartAnim true, alpha goes from 0 to 1; with false, it goes from 1 to 0, over the
     * given duration in milliseconds.
     */
    private ObjectAnimator getAlphaAnimation(View view, long duration, boolean isStartAnim) {
        return ObjectAnimator.ofFloat(view, "alpha", new float[]{isStartAnim ? 0 : 1, isStartAnim ? 1 : 0}).setDuration(duration);
    }

    /**
     * This and the lifecycle overrides after it only add analytics tracking once the base class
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
     * Serves the three leaderboard pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * page on screen is resumed and the others stop at started.
     */
    private static class RoomRankPagerAdapter extends FragmentPagerAdapter {
        private String mRoomID = "";

        public RoomRankPagerAdapter(FragmentManager fm, String roomID) {
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            mRoomID = roomID;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 passes "2", position 1 passes "1" and any other position passes "0",
            // matching the today, week and all-time titles below; the two empty strings are the
            // same for every page.
            if (position == 0) {
                return StudyRoomRankingFragment.getInstance(mRoomID, "", "", "2");
            } else if (position == 1) {
                return StudyRoomRankingFragment.getInstance(mRoomID, "", "", "1");
            } else {
                return StudyRoomRankingFragment.getInstance(mRoomID, "", "", "0");
            }
        }

        @Override
        public int getCount() {
            // Must stay in step with the three cases in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "今日排行榜";
            } else if (position == 1) {
                return "周排行榜";
            } else {
                return "总排行榜";
            }
        }
    }

}
