/*
 * One poll option row: a radio button labelled with the option name, a background bar whose width
 * shows the option's share, a selected marker and a percentage text. The constructor inflates the
 * layout, finds the radio button among the direct children and gives it the id passed in, so the
 * enclosing radio group can map a check back to an index. showProgress sizes the bar to a given
 * percentage of a total width, either immediately or through an ObjectAnimator that drives the
 * wrapper's "width" property. setRadioEnable switches the radio button between a selectable
 * control and a plain label.
 */
package com.melrinia.kyforum.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kyforum.R;
import com.melrinia.kyforum.model.PostVoteDetailModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PostVoteDetailItem extends RelativeLayout {

    private RadioButton mRadioBtn;
    private TextView mBackView;
    private ImageView mSelectImg;
    private TextView mSelectRateText;

    private PostVoteDetailModel voteItemModel;

    private WidthViewWapper viewWapper;

    public PostVoteDetailItem(Context context, int id, PostVoteDetailModel voteItemModel) {
        super(context);
        init(id, voteItemModel);
    }

    private void init(int id, PostVoteDetailModel voteItemModel) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_item_voteitem, this);
        mBackView = (TextView) findViewById(R.id.post_item_vote_itemback);
        mSelectImg = (ImageView) findViewById(R.id.post_item_vote_selected);
        mSelectRateText = (TextView) findViewById(R.id.post_item_vote_itemdata);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Only direct children are searched, and the first RadioButton found receives the id.
            if (getChildAt(i) instanceof RadioButton) {
                mRadioBtn = (RadioButton) getChildAt(i);
                mRadioBtn.setId(id);
                break;
            }
        }
        viewWapper = new WidthViewWapper(mBackView);
        this.voteItemModel = voteItemModel;
        mRadioBtn.setText(voteItemModel.name);
        // A tap anywhere on the row is forwarded to the radio button, so the whole row acts as the
        // option.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mRadioBtn.performClick();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void showProgress(boolean isShowAnimator, final int backColorResID, int totalWidth,
                             int rate) {

        mRadioBtn.setTextAppearance(getContext(), R.style.post_item_votecontent_style);
        // The bar width is reset to 0 first, so an animated bar grows from an empty start.
        mBackView.getLayoutParams().width = 0;
        // For example, a total width of 1080 at a rate of 34 gives 367 pixels.
        int width = (int) (totalWidth * (rate * 1.0) / 100.0) + 0;
        if (!isShowAnimator) {
            mBackView.setBackgroundColor(getContext().getResources().getColor(
                    backColorResID));
            mBackView.getLayoutParams().width = width;
        } else {
            // The "width" property resolves to setWidth and getWidth on the wrapper. The animation
            // runs from 0 to the target width over 500 ms.
            ObjectAnimator oa = ObjectAnimator.ofInt(viewWapper, "width", 0, width);
            oa.setDuration(500L);
            oa.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    // The colour is applied when the animation starts, so the bar is already
                    // coloured while it grows.
                    mBackView.setBackgroundColor(getContext().getResources().getColor(
                            backColorResID));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            oa.start();
        }
        // The selected marker is shown only when the option's state is "1". This method never
        // hides it.
        if ("1".equals(voteItemModel.state)) {
            mSelectImg.setVisibility(View.VISIBLE);
        }
        mSelectRateText.setText(rate + "%");
        mSelectRateText.setVisibility(View.VISIBLE);
    }

    /**
     * 供属性动画按 "width" 修改视图宽度
     */
    private static class WidthViewWapper {
        View mView;

        WidthViewWapper(View view) {
            mView = view;
        }

        /**
         * The params are set back on the view so that it requests a new layout. Changing lp.width
         * alone would not redraw the bar during the animation.
         */
        public void setWidth(int width) {
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.width = width;
            mView.setLayoutParams(lp);
        }

        public int getWidth() {
            return mView.getLayoutParams().width;
        }
    }

    public void setRadioEnable(boolean enable) {
        mRadioBtn.setEnabled(enable);
        if (enable) {
            mRadioBtn.setButtonDrawable(R.drawable.melrinia_post_vote_btn_selector);
        } else {
            // A transparent colour replaces the button drawable, so a disabled option shows only
            // its text.
            mRadioBtn.setButtonDrawable(R.color.transparent);
        }
    }
}
