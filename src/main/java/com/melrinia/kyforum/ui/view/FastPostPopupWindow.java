/*
 * Shows a full-screen transparent popup menu with three posting options, and animates a single
 * icon opening into those options and closing back. The constructor inflates the layout and waits
 * for the first global layout. At that point it moves the button group using the caller's anchor
 * point, then starts the opening animation on the next frame. Tapping an option reports it to the
 * FastPostWindowListener and dismisses the window at once. Tapping the content area plays the
 * closing animation, which calls dismiss when it ends. Both animations share one 300 ms duration
 * and one 12 dp text slide.
 */
package com.melrinia.kyforum.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrinia.kyforum.R;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.util.Utility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @describe 快速发帖弹出PopupWindow
 */

public class FastPostPopupWindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * Root of the inflated layout. It is set as the popup's content, every child view is looked up
     * from it, and it carries the one-shot layout listener.
     */
    private View mMenuView;

    private ImageView mThreadImg;
    private ImageView mVoteImg;
    private ImageView mRewardImg;
    /**
     * Icon shown before opening and after closing. Its window position is compared with
     * mAnchorPoint to place mBtnLayout, and it fades out while the reward icon fades in.
     */
    private ImageView mOrignImg;
    private TextView mThreadText;
    private TextView mVoteText;
    private TextView mRewardText;
    /**
     * Container whose margins are rewritten in setAnchorPointLocation. Its layout params must be
     * MarginLayoutParams, or the cast there throws.
     */
    private View mBtnLayout;
    private View mBGView;

    /**
     * Window coordinates, x at index 0 and y at index 1, that the icon is lined up against. The
     * array is kept by reference, not copied.
     */
    private int[] mAnchorPoint;
    private FastPostWindowListener mFastPostWindowListener;
    /**
     * Duration in milliseconds shared by every animator in both the opening and the closing set.
     */
    private long mShowAnimationDuration = 300;
    /**
     * 12 dp converted to pixels with the system display metrics, so at a density of 3.0 the labels
     * slide 36 px.
     */
    private float mTextAnimationDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, Utility.getSystemDisplayMetrics());

    /**
     * Callbacks for the three option rows. Each is invoked before the window is dismissed, and
     * onClick skips them when the listener is null.
     */
    public interface FastPostWindowListener {
        void onThreadClick();

        void onVoteClick();

        void onRewardClick();
    }

    /**
     * 构造函数，将按钮的OnClickListener传进来
     */
    public FastPostPopupWindow(Context context,
                               FastPostWindowListener itemsOnClick, int[] anchorPoint) {
        // init does all the setup. Nothing appears until a caller invokes a show method such as
        // showAtLocation.
        init(context, itemsOnClick, anchorPoint);
    }

    private void init(final Context context,
                      FastPostWindowListener itemsOnClick, int[] anchorPoint) {
        mAnchorPoint = anchorPoint;
        mFastPostWindowListener = itemsOnClick;
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.view_fast_post_popwindow, null);
        // The content area is the tap target outside the options. Its click plays the closing
        // animation instead of dismissing immediately.
        mMenuView.findViewById(R.id.fast_post_content_layout).setOnClickListener(this);
        // 获取控件并设置按钮监听
        mThreadImg = mMenuView.findViewById(R.id.fast_post_threadimg);
        mVoteImg = mMenuView.findViewById(R.id.fast_post_voteimg);
        mRewardImg = mMenuView.findViewById(R.id.fast_post_rewardimg);
        mOrignImg = mMenuView.findViewById(R.id.fast_post_orignimg);
        mThreadText = mMenuView.findViewById(R.id.fast_post_thread);
        mVoteText = mMenuView.findViewById(R.id.fast_post_vote);
        mRewardText = mMenuView.findViewById(R.id.fast_post_reward);
        mBtnLayout = mMenuView.findViewById(R.id.fast_post_btnlayout);
        mBGView = mMenuView.findViewById(R.id.fast_post_bgview);
        mMenuView.findViewById(R.id.fast_post_threadlayout).setOnClickListener(this);
        mMenuView.findViewById(R.id.fast_post_votelayout).setOnClickListener(this);
        mMenuView.findViewById(R.id.fast_post_rewardlayout).setOnClickListener(this);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        this.setBackgroundDrawable(dw);
        // Turning clipping off lets the match-parent window be placed beyond the screen bounds
        // rather than being clipped to them.
        this.setClippingEnabled(false);

        // Positioning needs real window coordinates, which exist only after the first layout pass,
        // so the work waits for a global layout callback.
        mMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that the margin change and requestLayout below,
                // which cause another layout, do not rerun this block and restart the animation.
                mMenuView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setAnchorPointLocation();
                // The margins were changed in place on the existing params object, so a new layout
                // pass is needed before they take effect.
                mMenuView.requestLayout();
                // Posting defers the animation until after the queued layout runs, so it starts
                // with the buttons already in their new place.
                mMenuView.post(new Runnable() {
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
        // A rapid second tap is ignored but still tracked, so analytics records the click
        // whichever branch runs.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The three option checks are independent ifs, and only the one matching the id fires. A
        // null listener just skips the callback, and the window is still dismissed below.
        if (v.getId() == R.id.fast_post_threadlayout && mFastPostWindowListener != null) {
            mFastPostWindowListener.onThreadClick();
        }
        if (v.getId() == R.id.fast_post_votelayout && mFastPostWindowListener != null) {
            mFastPostWindowListener.onVoteClick();
        }
        if (v.getId() == R.id.fast_post_rewardlayout && mFastPostWindowListener != null) {
            mFastPostWindowListener.onRewardClick();
        }
        // Content-area taps return here, so dismiss runs only from the closing animation's end
        // listener and not right away.
        if (v.getId() == R.id.fast_post_content_layout) {
            showEndAnimate();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Option rows reach this point and close the window immediately, without the closing
        // animation.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets the button group's bottom and right margins to the icon's offset from the anchor. For
     * example, an icon at (900, 1700) and an anchor at (880, 1600) give rightMargin 20 and
     * bottomMargin 100. These values replace the margins the layout declared rather than adding to
     * them.
     */
    private void setAnchorPointLocation() {
        int location[] = new int[2];
        mOrignImg.getLocationInWindow(location);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBtnLayout.getLayoutParams();
        layoutParams.bottomMargin = location[1] - mAnchorPoint[1];
        layoutParams.rightMargin = location[0] - mAnchorPoint[0];
    }

    /**
     * Scales x from 0 to 1 when isStart is true and from 1 to 0 otherwise. The scaleY and alpha
     * helpers below follow the same direction rule.
     */
    private ObjectAnimator getImgSizeWidthAnimation(View view, long duration, boolean isStart) {
        return ObjectAnimator.ofFloat(view, "scaleX", isStart ? 0 : 1, isStart ? 1 : 0).setDuration(duration);
    }

    private ObjectAnimator getImgSizeHeightAnimation(View view, long duration, boolean isStart) {
        return ObjectAnimator.ofFloat(view, "scaleY", isStart ? 0 : 1, isStart ? 1 : 0).setDuration(duration);
    }

    private ObjectAnimator getAlphaAnimation(View view, long duration, boolean isStart) {
        return ObjectAnimator.ofFloat(view, "alpha", isStart ? 0 : 1, isStart ? 1 : 0).setDuration(duration);
    }

    /**
     * Slides a label in from mTextAnimationDistance pixels to its resting x of 0 when opening, and
     * back out to that offset when closing.
     */
    private ObjectAnimator getTextTranslateXAnimation(View view, long duration, boolean isStart) {
        return ObjectAnimator.ofFloat(view, "translationX", isStart ? mTextAnimationDistance : 0, isStart ? 0 : mTextAnimationDistance).setDuration(duration);
    }

    /**
     * Unlike the other helpers, this one takes explicit angles, because opening and closing use
     * different ranges rather than a reversed pair.
     */
    private ObjectAnimator getRotationAnimation(View view, long duration, float fromDegress, float toDegress) {
        return ObjectAnimator.ofFloat(view, "rotation", fromDegress, toDegress).setDuration(duration);
    }

    /**
     * Opening runs every change at once. The background, labels and thread and vote icons fade in,
     * and the labels slide in. The thread and vote icons also grow from zero scale. The reward
     * icon turns from 180 to 360 degrees while fading in, and the original icon turns from 0 to
     * 180 while fading out.
     */
    private void showStartAnimate() {
        ObjectAnimator bgViewAnimator = getAlphaAnimation(mBGView, mShowAnimationDuration, true);

        ObjectAnimator threadBtnAnimator = getAlphaAnimation(mThreadText, mShowAnimationDuration, true);
        ObjectAnimator voteBtnAnimator = getAlphaAnimation(mVoteText, mShowAnimationDuration, true);
        ObjectAnimator rewardBtnAnimator = getAlphaAnimation(mRewardText, mShowAnimationDuration, true);

        ObjectAnimator threadTextTranslateAnimation = getTextTranslateXAnimation(mThreadText, mShowAnimationDuration, true);
        ObjectAnimator voteTextTranslateAnimation = getTextTranslateXAnimation(mVoteText, mShowAnimationDuration, true);
        ObjectAnimator rewardTextTranslateAnimation = getTextTranslateXAnimation(mRewardText, mShowAnimationDuration, true);

        ObjectAnimator threadImgWidthAnimation = getImgSizeWidthAnimation(mThreadImg, mShowAnimationDuration, true);
        ObjectAnimator voteImgWidthAnimation = getImgSizeWidthAnimation(mVoteImg, mShowAnimationDuration, true);
        ObjectAnimator threadImgHeightAnimation = getImgSizeHeightAnimation(mThreadImg, mShowAnimationDuration, true);
        ObjectAnimator voteImgHeightAnimation = getImgSizeHeightAnimation(mVoteImg, mShowAnimationDuration, true);

        ObjectAnimator threadImgAlphaAnimation = getAlphaAnimation(mThreadImg, mShowAnimationDuration, true);
        ObjectAnimator voteImgAlphaAnimation = getAlphaAnimation(mVoteImg, mShowAnimationDuration, true);
        // The reward icon has no scale animation and appears through rotation and fade only.
        ObjectAnimator voteAnimation = getRotationAnimation(mRewardImg, mShowAnimationDuration, 180, 360);
        ObjectAnimator orignImageAnimation = getRotationAnimation(mOrignImg, mShowAnimationDuration, 0 , 180);

        ObjectAnimator rewardImgAlphaAnimation = getAlphaAnimation(mRewardImg, mShowAnimationDuration, true);
        ObjectAnimator orignImgAlphaAnimation = getAlphaAnimation(mOrignImg, mShowAnimationDuration, false);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                threadBtnAnimator,
                voteBtnAnimator,
                rewardBtnAnimator,
                threadTextTranslateAnimation,
                voteTextTranslateAnimation,
                rewardTextTranslateAnimation,
                threadImgWidthAnimation,
                voteImgWidthAnimation,
                threadImgHeightAnimation,
                voteImgHeightAnimation,
                threadImgAlphaAnimation,
                voteImgAlphaAnimation,
                voteAnimation,
                orignImageAnimation,
                rewardImgAlphaAnimation,
                orignImgAlphaAnimation,
                bgViewAnimator
        );

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Every view is made visible when the set starts, since any may have been left
                // invisible. The fading views begin at alpha 0, so they do not flash.
                mThreadText.setVisibility(View.VISIBLE);
                mVoteText.setVisibility(View.VISIBLE);
                mRewardText.setVisibility(View.VISIBLE);
                mThreadImg.setVisibility(View.VISIBLE);
                mVoteImg.setVisibility(View.VISIBLE);
                mRewardImg.setVisibility(View.VISIBLE);
                mOrignImg.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After opening, only the reward icon stands where the original icon was. The
                // original is hidden instead of staying at alpha 0.
                mRewardImg.setVisibility(View.VISIBLE);
                mOrignImg.setVisibility(View.INVISIBLE);
            }
        });

        set.start();
    }

    /**
     * Closing mirrors opening. The reward icon turns from 0 to 180 and fades out, the original
     * icon turns from 180 to 360 and fades back in, and all other views fade, shrink or slide out
     * together.
     */
    private void showEndAnimate() {
        ObjectAnimator bgViewAnimator = getAlphaAnimation(mBGView, mShowAnimationDuration, false);

        ObjectAnimator threadBtnAnimator = getAlphaAnimation(mThreadText, mShowAnimationDuration, false);
        ObjectAnimator voteBtnAnimator = getAlphaAnimation(mVoteText, mShowAnimationDuration, false);
        ObjectAnimator rewardBtnAnimator = getAlphaAnimation(mRewardText, mShowAnimationDuration, false);

        ObjectAnimator threadTextTranslateAnimation = getTextTranslateXAnimation(mThreadText, mShowAnimationDuration, false);
        ObjectAnimator voteTextTranslateAnimation = getTextTranslateXAnimation(mVoteText, mShowAnimationDuration, false);
        ObjectAnimator rewardTextTranslateAnimation = getTextTranslateXAnimation(mRewardText, mShowAnimationDuration, false);

        ObjectAnimator threadImgWidthAnimation = getImgSizeWidthAnimation(mThreadImg, mShowAnimationDuration, false);
        ObjectAnimator voteImgWidthAnimation = getImgSizeWidthAnimation(mVoteImg, mShowAnimationDuration, false);
        ObjectAnimator threadImgHeightAnimation = getImgSizeHeightAnimation(mThreadImg, mShowAnimationDuration, false);
        ObjectAnimator voteImgHeightAnimation = getImgSizeHeightAnimation(mVoteImg, mShowAnimationDuration, false);

        ObjectAnimator threadImgAlphaAnimation = getAlphaAnimation(mThreadImg, mShowAnimationDuration, false);
        ObjectAnimator voteImgAlphaAnimation = getAlphaAnimation(mVoteImg, mShowAnimationDuration, false);
        ObjectAnimator voteAnimation = getRotationAnimation(mRewardImg, mShowAnimationDuration, 0, 180);
        ObjectAnimator orignImageAnimation = getRotationAnimation(mOrignImg, mShowAnimationDuration, 180 , 360);

        ObjectAnimator rewardImgAlphaAnimation = getAlphaAnimation(mRewardImg, mShowAnimationDuration, false);
        ObjectAnimator orignImgAlphaAnimation = getAlphaAnimation(mOrignImg, mShowAnimationDuration, true);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                threadBtnAnimator,
                voteBtnAnimator,
                rewardBtnAnimator,
                threadTextTranslateAnimation,
                voteTextTranslateAnimation,
                rewardTextTranslateAnimation,
                threadImgWidthAnimation,
                voteImgWidthAnimation,
                threadImgHeightAnimation,
                voteImgHeightAnimation,
                threadImgAlphaAnimation,
                voteImgAlphaAnimation,
                voteAnimation,
                orignImageAnimation,
                rewardImgAlphaAnimation,
                orignImgAlphaAnimation,
                bgViewAnimator
        );

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mThreadText.setVisibility(View.VISIBLE);
                mVoteText.setVisibility(View.VISIBLE);
                mRewardText.setVisibility(View.VISIBLE);
                mThreadImg.setVisibility(View.VISIBLE);
                mVoteImg.setVisibility(View.VISIBLE);
                mRewardImg.setVisibility(View.VISIBLE);
                mOrignImg.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The original icon is left visible and everything else hidden, so the last frame
                // shows only the starting icon before the window goes away.
                mThreadText.setVisibility(View.INVISIBLE);
                mVoteText.setVisibility(View.INVISIBLE);
                mRewardText.setVisibility(View.INVISIBLE);
                mThreadImg.setVisibility(View.INVISIBLE);
                mVoteImg.setVisibility(View.INVISIBLE);
                mRewardImg.setVisibility(View.INVISIBLE);
                mOrignImg.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.INVISIBLE);
                // Dismiss waits for the end of the animation so the closing motion is seen. It is
                // the only dismiss on the content-area path.
                dismiss();
            }
        });

        set.start();
    }
}
