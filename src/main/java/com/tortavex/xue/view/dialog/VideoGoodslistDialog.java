/*
 * Shows a list of lesson goods in a full-screen popup that slides in from the bottom when
 * vertical, or from the right otherwise, over a background that fades in. The constructor inflates
 * the matching layout and then waits for the first layout pass, because the slide distance is the
 * content's measured height or width. Tapping the close icon, the background or the root view
 * plays the reverse animation and dismisses only when it ends. Tapping an item opens its url and
 * dismisses at once, without animation.
 */
package com.tortavex.xue.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.CourseHomeLessonBean;
import com.tortavex.xue.view.adapter.VideoGoodslistAdapter;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class VideoGoodslistDialog extends PopupWindow implements View.OnClickListener {

    private Context mContext;

    private ListView mListView;
    private ImageView mCloseView;


    private View mConentView;
    private View mBGView;
    private View mContentLayout;

    private ArrayList<CourseHomeLessonBean> mDataList;
    /**
     * Chooses the layout, the slide axis and the adapter mode; it is fixed for the popup's
     * lifetime.
     */
    private boolean mIsVerictal;

    /**
     * Duration in milliseconds for both the opening and closing animations, each of which runs its
     * fade and slide together.
     */
    private long mShowAnimationDuration = 300;

    public VideoGoodslistDialog(Context context, ArrayList<CourseHomeLessonBean> dataList, boolean isVerictal) {
        super(context);

        mContext = context;

        mDataList = dataList;

        mIsVerictal = isVerictal;

        init();

    }


    private void init() {

        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);

        setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Fully transparent, so any dimming comes only from mBGView's alpha animation.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mIsVerictal){
            mConentView = inflater.inflate(R.layout.view_video_goodslist_vertical, null);
        }
        else {
            mConentView = inflater.inflate(R.layout.view_video_goodslist_horizontal, null);
        }

        setContentView(mConentView);

        // Lets the full-screen popup extend past the screen bounds instead of being clipped to
        // them.
        setClippingEnabled(false);

        mCloseView = mConentView.findViewById(R.id.video_goodslist_popupwindow_close);

        mListView = mConentView.findViewById(R.id.video_goodslist_popupwindow_list);

        mBGView = mConentView.findViewById(R.id.video_goodslist_popupwindow_bgview);

        mContentLayout = mConentView.findViewById(R.id.video_goodslist_popupwindow_contentlayout);

        // The root, the background and the close icon share onClick, so a tap on any of them
        // starts the closing animation; list rows take their own clicks through the item listener.
        mConentView.setOnClickListener(this);

        mCloseView.setOnClickListener(this);

        mBGView.setOnClickListener(this);

        VideoGoodslistAdapter adapter = new VideoGoodslistAdapter(mDataList, mIsVerictal);

        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                GAHelper.sendEvent(GAHelper.ga_event_category_live, GAHelper.ga_event_action_live_goodslist, "click");

                // The position comes from the same mDataList given to the adapter, so it indexes
                // the bean that was tapped.
                ArouterTurn.getAppService().analysisUrl(mContext, mDataList.get(position).url);

                dismiss();

                SensorsDataAutoTrackHelper.trackListView(adapterView,view,position);
            }
        });


        // Before layout, getWidth and getHeight return 0, so a slide started then would run from 0
        // to 0 and not move. The listener removes itself so the opening animation runs only once,
        // and posting defers it until the current layout pass has finished.
        mConentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mConentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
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

        // A click counted as a fast repeat is still tracked but starts no second closing
        // animation.
        if(TimeUtil.isFastDoubleClick()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        showEndAnimate();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void showStartAnimate() {

        ObjectAnimator alphaAnimation = getAlphaAnimation(mBGView, mShowAnimationDuration, true);

        ObjectAnimator translteAnimation;

        if (mIsVerictal){
            translteAnimation = getViewTranslateYAnimation(mContentLayout, mShowAnimationDuration, true);
        }
        else {
            translteAnimation = getViewTranslateXAnimation(mContentLayout, mShowAnimationDuration, true);
        }


        AnimatorSet mAnimatorSet = new AnimatorSet();

        mAnimatorSet.playTogether(translteAnimation, alphaAnimation);

        // Both views are made visible as the animation begins, so they first appear at the
        // animated start: alpha 0 and fully offset.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mContentLayout.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);

            }
        });

        mAnimatorSet.start();
    }

    /**
     * Mirrors showStartAnimate. The fade goes from 1 to 0 and the slide runs from 0 back out to
     * the full width or height.
     */
    private void showEndAnimate() {

        ObjectAnimator alphaAnimation = getAlphaAnimation(mBGView, mShowAnimationDuration, false);

        ObjectAnimator translteAnimation;

        if (mIsVerictal){
            translteAnimation = getViewTranslateYAnimation(mContentLayout, mShowAnimationDuration, false);
        }
        else {
            translteAnimation = getViewTranslateXAnimation(mContentLayout, mShowAnimationDuration, false);
        }

        AnimatorSet mAnimatorSet = new AnimatorSet();

        mAnimatorSet.playTogether(translteAnimation, alphaAnimation);

        mAnimatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                mContentLayout.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Hiding before dismiss keeps the content from flashing back at its resting
                // position while the window closes.
                mContentLayout.setVisibility(View.INVISIBLE);
                mBGView.setVisibility(View.INVISIBLE);

                dismiss();
            }
        });

        mAnimatorSet.start();
    }

    private ObjectAnimator getAlphaAnimation(View view, long time, boolean isShowAnimate) {

        return ObjectAnimator.ofFloat(view, "alpha", isShowAnimate ? 0f : 1f, isShowAnimate ? 1f : 0f).setDuration(time);
    }

    private ObjectAnimator getViewTranslateXAnimation(View view, long time, boolean isShowAnimate) {

        // On show, a 720-pixel-wide content starts at translationX 720, just off the right edge,
        // and moves to 0; on hide it runs from 0 to 720.
        return ObjectAnimator.ofFloat(view, "translationX", isShowAnimate ? view.getWidth() : 0f, isShowAnimate ? 0f : view.getWidth()).setDuration(time);

    }


    private ObjectAnimator getViewTranslateYAnimation(View view, long time, boolean isShowAnimate) {

        // Same as the X version on the vertical axis: on show, a content 500 pixels tall starts
        // 500 pixels lower and rises to 0.
        return ObjectAnimator.ofFloat(view, "translationY", isShowAnimate ? view.getHeight() : 0f, isShowAnimate ? 0f : view.getHeight()).setDuration(time);

    }


}
