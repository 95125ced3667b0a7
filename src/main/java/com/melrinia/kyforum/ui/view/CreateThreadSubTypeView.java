/*
 * Provides a panel that slides in from the right to list sub-types as tags in a TagFlowLayout.
 * showSubTypes loads a list, clears every selection, stores the listener and slides the panel in.
 * Tapping a tag makes it the only selected one, informs the listener and slides the panel out; the
 * close button slides it out too. hideSubTypeView also drops the listener, so each listener
 * supplied to showSubTypes hears of at most one selection. mHideAnimatorSet keeps the running
 * slide-out, so that a new show can cancel it.
 */
package com.melrinia.kyforum.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.CommonListType;
import com.melrinia.kywidgetlib.tagflow.FlowLayout;
import com.melrinia.kywidgetlib.tagflow.TagAdapter;
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class CreateThreadSubTypeView extends LinearLayout {

    private TagFlowLayout mSubTypeView;
    /**
     * The adapter is constructed around this list object, so it must be cleared and refilled in
     * place, never replaced with a new list.
     */
    private ArrayList<CommonListType> mSubTypes;
    private TagAdapter<CommonListType> mSubTypeAdapter;
    private ImageView mClose;
    private CreateThreadSubTypeSelectedListener mCreateThreadSubTypeSelectedListener;
    /**
     * Holds the most recent slide-out; showSubTypeView clears it again on every call.
     */
    private AnimatorSet mHideAnimatorSet;

    public CreateThreadSubTypeView(Context context) {
        super(context);
        init();
    }

    public CreateThreadSubTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CreateThreadSubTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_createthread_selectsubtype_view, this, true);
        mSubTypeView = (TagFlowLayout) findViewById(R.id.createthread_subtype_types);
        mClose = (ImageView) findViewById(R.id.createthread_subtype_close);
        mSubTypes = new ArrayList<>();
        mSubTypeAdapter = new TagAdapter<CommonListType>(mSubTypes) {

            @Override
            public View getView(FlowLayout parent, int position, CommonListType commonListType) {
                View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_createthread_subtype_item, parent, false);
                TextView subView = (TextView) child.findViewById(R.id.createthread_subtype_item_text);
                subView.setText(commonListType.name);
                //如果可以的话，需要注意浅拷贝带来的问题
                TextViewCompat.setTextAppearance(subView, commonListType.isSelected ? R.style.create_thread_subtype_checked_style : R.style.create_thread_subtype_unchecked_style);

                subView.setBackgroundResource(commonListType.isSelected ? R.drawable.melrinia_createthread_subtype_check_bg :R.drawable.melrinia_createthread_subtype_uncheck_bg);
                return child;
            }

        };

        mSubTypeView.setAdapter(mSubTypeAdapter);

        mSubTypeView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Single selection: every flag is cleared before the tapped item is set, so
                // exactly one item ends up selected.
                for (CommonListType type : mSubTypes) {
                    type.isSelected = false;
                }
                mSubTypes.get(position).isSelected = true;
                mSubTypeAdapter.notifyDataChanged();
                if (mCreateThreadSubTypeSelectedListener != null) {
                    mCreateThreadSubTypeSelectedListener.onSubTypeSelected(mSubTypes.get(position));
                }
                // The listener is called before hiding, because hideSubTypeView sets it to null.
                hideSubTypeView();
                return false;
            }
        });

        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close taps arriving too fast are ignored but still tracked.
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                hideSubTypeView();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public void showSubTypes(ArrayList<CommonListType> source, CreateThreadSubTypeSelectedListener listener) {
        // A null list is ignored: the previous list and listener stay as they were and the panel
        // is not shown. An empty list still slides in an empty panel.
        if (source == null) {
            return;
        }
        //在此对数据初始化状态
        mSubTypes.clear();
        // addAll copies references only, so clearing isSelected below changes the caller's own
        // CommonListType objects.
        mSubTypes.addAll(source);
        for (CommonListType type : mSubTypes) {
            type.isSelected = false;
        }

        mSubTypeAdapter.notifyDataChanged();

        // The listener is set after the list has been refreshed and before the panel is shown; an
        // earlier hide will already have cleared it.
        mCreateThreadSubTypeSelectedListener = listener;

        showSubTypeView();
    }

    private void showSubTypeView() {
        // Visibility switches to VISIBLE as the slide-in starts and leaves only at the end of the
        // slide-out. A running slide-out is cancelled so the panel slides in again; a call made
        // during the slide-in returns here, and only the list and listener are updated.
        boolean hiding = mHideAnimatorSet != null && mHideAnimatorSet.isRunning();
        if (hiding) {
            // Cancelling an AnimatorSet also calls its listener's onAnimationEnd, so the panel
            // becomes INVISIBLE here, and the new slide-in's start makes it VISIBLE again.
            mHideAnimatorSet.cancel();
        }
        mHideAnimatorSet = null;
        if (!hiding && this.getVisibility() == VISIBLE) {
            return;
        }
        // If the view has not been laid out yet, getWidth() is 0, and the panel only fades in
        // without sliding.
        ObjectAnimator translAnimator = ObjectAnimator.ofFloat(this, "translationX", this.getWidth(), 0);
        translAnimator.setDuration(300);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        alphaAnimator.setDuration(300);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSet.play(translAnimator).with(alphaAnimator);
        mAnimatorSet.start();

    }

    public void hideSubTypeView() {
        // Returns if the panel is already INVISIBLE or GONE, because there is nothing to slide
        // out.
        if (this.getVisibility() != VISIBLE) {
            return;
        }
        ObjectAnimator translAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, this.getWidth());
        translAnimator.setDuration(300);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaAnimator.setDuration(300);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE keeps the panel's layout space; showSubTypeView checks for VISIBLE to
                // decide whether a slide-in is needed.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimatorSet.play(translAnimator).with(alphaAnimator);
        mAnimatorSet.start();
        // Stored so that a showSubTypes call during the 300 ms slide-out can cancel it and slide
        // the panel back in.
        mHideAnimatorSet = mAnimatorSet;
        // The listener is dropped as soon as the slide-out starts, so later selections reach no
        // one until showSubTypes provides a new listener.
        this.mCreateThreadSubTypeSelectedListener = null;

    }
    public interface CreateThreadSubTypeSelectedListener {
        void onSubTypeSelected(CommonListType commonListType);
    }

}
