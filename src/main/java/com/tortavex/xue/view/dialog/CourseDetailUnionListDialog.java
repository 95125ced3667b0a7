/*
 * Shows a full-screen popup that lists related course items over a backdrop, sliding the list
 * panel up when it opens and back down when it closes. The constructor inflates the layout, binds
 * the adapter to the given list and registers a one-shot layout listener. That listener starts the
 * opening animation once sizes are known. Tapping the backdrop, the close icon or any part of the
 * root that no child handles runs the closing animation, which dismisses the window when it ends.
 * Tapping a list item opens that item's url with the tracking data appended and dismisses at once,
 * without the animation.
 */
package com.tortavex.xue.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.view.adapter.CourseHomeRecommendAdapter;
import com.tortavex.xue.view.listener.OnCourseHomeRecommendClick;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 视频详情相关商品列表
 */

public class CourseDetailUnionListDialog extends PopupWindow implements View.OnClickListener {
    private Activity mContext;
    private View mConentView;
    private ImageView mCloseView;
    private RecyclerView mListView;
    private View mBGView;
    private View mContentLayout;
    /**
     * Used by both the opening and the closing animation, in milliseconds; the slide and the fade
     * run side by side for this long.
     */
    private long mShowAnimationDuration = 300; //弹窗动画时长（上拉弹出，淡出）
    private CourseHomeRecommendAdapter mCourseHomeRecommendAdapter;
    /**
     * Shared with the adapter and read again by position on item click, so both must refer to the
     * same list.
     */
    private ArrayList<CourseHomeLessonBean> mDataList;
    /**
     * Appended, URL-encoded, to every item url opened from the list.
     */
    private String mCustomBuriedPointData;

    public CourseDetailUnionListDialog(Activity context, ArrayList<CourseHomeLessonBean> dataList, String customBuriedPointData) {
        super(context);
        mContext = context;
        mDataList = dataList;
        mCustomBuriedPointData = customBuriedPointData;
        init();
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fully transparent window background; any shading comes from mBGView and its fade.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        LayoutInflater inflater =
                (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mConentView = inflater.inflate(R.layout.view_coursedetail_goodslist_vertical, null);
        setContentView(mConentView);
        mCloseView = mConentView.findViewById(R.id.video_coursedetail_goodslist_popupwindow_close);

        mListView = mConentView.findViewById(R.id.video_coursedetail_goodslist_popupwindow_list);

        mBGView = mConentView.findViewById(R.id.video_coursedetail_goodslist_popupwindow_bgview);

        mContentLayout = mConentView.findViewById(R.id.video_coursedetail_popupwindow_contentlayout);

        // The root also closes the popup, so a tap on any area whose child does not consume it
        // starts the closing animation.
        mConentView.setOnClickListener(this);
        mCloseView.setOnClickListener(this);
        mBGView.setOnClickListener(this);

        mListView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mCourseHomeRecommendAdapter = new CourseHomeRecommendAdapter(mContext, mDataList);
        mListView.setAdapter(mCourseHomeRecommendAdapter);
        mCourseHomeRecommendAdapter.setOnCourseHomeSubClick(new OnCourseHomeRecommendClick() {
            @Override
            public void onCommendItemClick(int position, CourseHomeLessonBean lessonBean) {
                String url = mDataList.get(position).url;
                // Uri.encode escapes reserved characters so the data stays a single parameter
                // value; for example "a b&c" becomes "a%20b%26c".
                ArouterTurn.getAppService().analysisUrl(mContext, mDataList.get(position).url +
                        "&customBuriedPointData=" + Uri.encode(mCustomBuriedPointData));
                // A plain dismiss here skips the slide-down animation.
                dismiss();
            }
        });

        mConentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the opening animation starts only once, although
                // later layout passes would fire this listener again.
                mConentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Posting pushes the start past the current layout pass, because the slide
                // distance is read from getHeight and needs the layout to have run.
                mConentView.post(new Runnable() {
                    @Override
                    public void run() {
                        showStartAnimate();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // When TimeUtil.isFastDoubleClick reports true, the tap is still tracked but starts no
        // closing animation.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        showEndAnimate();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void showStartAnimate() {
        ObjectAnimator alphaAnimation = getAlphaAnimation(mBGView, mShowAnimationDuration, true);
        ObjectAnimator viewTranslateYAnimation = getViewTranslateYAnimation(mContentLayout, mShowAnimationDuration, true);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewTranslateYAnimation, alphaAnimation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The views are made visible as the animation begins, which starts at alpha 0 with
                // the panel shifted down by its own height, so nothing jumps into view.
                mContentLayout.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    private void showEndAnimate() {
        ObjectAnimator alphaAnimation = getAlphaAnimation(mBGView, mShowAnimationDuration, false);
        ObjectAnimator viewTranslateYAnimation = getViewTranslateYAnimation(mContentLayout, mShowAnimationDuration, false);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewTranslateYAnimation, alphaAnimation);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mContentLayout.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mContentLayout.setVisibility(View.INVISIBLE);
                mBGView.setVisibility(View.INVISIBLE);
                // Dismiss waits for both animators to end, so the panel has slid off and the
                // backdrop has faded before the window goes.
                dismiss();
            }
        });
        animatorSet.start();
    }


    private ObjectAnimator getAlphaAnimation(View view, long duration, boolean inAlpha) {
        // inAlpha true fades from 0 to 1 for showing; false fades from 1 to 0 for hiding.
        return ObjectAnimator.ofFloat(view, "alpha", inAlpha ? 0.0f : 1.0f, inAlpha ? 1.0f : 0.0f).setDuration(duration);
    }

    private ObjectAnimator getViewTranslateYAnimation(View view, long duration, boolean inAlpha) {
        // inAlpha true moves from the view's height to 0: a 600 px panel starts 600 px below its
        // place and rises. False moves from 0 to 600, off the bottom. With a height of 0 the panel
        // does not move and only the fade shows.
        return ObjectAnimator.ofFloat(view, "translationY", inAlpha ? view.getHeight() : 0.0f, !inAlpha ? view.getHeight() : 0.0f).setDuration(duration);
    }
}
