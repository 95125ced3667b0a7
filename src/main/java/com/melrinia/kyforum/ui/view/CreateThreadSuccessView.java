package com.melrinia.kyforum.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kyforum.R;

/**
 * 编辑的时候，提交帖子后的提示页面
 */

public class CreateThreadSuccessView extends RelativeLayout {
    /**
     * These are message codes for mHandler, and SHOW_CONTENT_FIRST and SHOW_CONTENT_SECOND are
     * also the flags passed to showContent. Each show step schedules its matching hide step, and
     * only the first hide step schedules the second show step.
     */
    private static final int HIDE_CONTENT_FIRST = 1;
    private static final int HIDE_CONTENT_SECOND = 2;
    private static final int SHOW_CONTENT_FIRST = 3;
    private static final int SHOW_CONTENT_SECOND = 4;

    /**
     * coinStr is read only when the SHOW_CONTENT_SECOND message is handled, so calling startShow
     * again before then changes the text that the second step shows.
     */
    private String resultStr;
    private String coinStr;

    private TextView mResultText;
    private ImageView mResultImg;
    private RelativeLayout mContentLayout;

    private OnAnimationEnd mAnimationEnd;

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the view, and every
     * message it receives comes from the animation callbacks below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTENT_FIRST:
                    hideContent(HIDE_CONTENT_FIRST);

                    break;

                case HIDE_CONTENT_SECOND:
                    hideContent(HIDE_CONTENT_SECOND);
                    break;

                // This code is used only as a flag for showContent; the handler is private, and
                // nothing here sends a message with it.
                case SHOW_CONTENT_FIRST:

                    break;

                case SHOW_CONTENT_SECOND:
                    showContent(SHOW_CONTENT_SECOND, coinStr, R.drawable.melrinia_create_coin);
                    break;
            }

        }
    };

    public CreateThreadSuccessView(Context context) {
        super(context);
        initLayout();
    }

    public CreateThreadSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_create_thread_result_layout, this);
        mContentLayout = (RelativeLayout) findViewById(R.id.create_thread_result_layout);
        mResultImg = (ImageView) findViewById(R.id.create_thread_result_img);
        mResultText = (TextView) findViewById(R.id.create_thread_result_text);
        // The banner stays GONE until a startShow call runs showContent.
        mContentLayout.setVisibility(GONE);
    }

    /**
     * 开始显示提示条
     */
    public void startShow(String tip, String coinTip) {
        // The full two-step run lasts about 3800 ms: a 300 ms slide-in, an 800 ms pause, a 300 ms
        // slide-out, a 1000 ms gap, and then the same 300, 800 and 300 ms for the coin tip.
        resultStr = tip;
        coinStr = coinTip;
        showContent(SHOW_CONTENT_FIRST, resultStr, R.drawable.melrinia_create_success);
    }

    /**
     * Skips the result step and plays only the coin step, which then ends with the onFinish
     * callback.
     */
    public void startShow(String tip) {
        coinStr = tip;
        showContent(SHOW_CONTENT_SECOND, coinStr, R.drawable.melrinia_create_coin);
    }

    public void setOnFinish(OnAnimationEnd event) {
        mAnimationEnd = event;
    }

    private void showContent(final int flag, String content, int resID) {
        mResultText.setText(content);
        mResultImg.setImageResource(resID);

        // The slide starts one full width of the banner to the right, measured relative to itself,
        // and moves to its laid-out position in 300 ms.
        TranslateAnimation mAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        mAnimation.setFillAfter(false);
        mAnimation.setDuration(300);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message message = new Message();
                // Each show flag is mapped to the hide code for the same step, which runs after
                // the banner has stayed in place for 800 ms.
                if (flag == SHOW_CONTENT_FIRST) {
                    message.what = HIDE_CONTENT_FIRST;
                } else if (flag == SHOW_CONTENT_SECOND) {
                    message.what = HIDE_CONTENT_SECOND;
                }
                mHandler.sendMessageDelayed(message, 800);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentLayout.setVisibility(VISIBLE);
        mContentLayout.startAnimation(mAnimation);
    }

    private void hideContent(final int flag) {
        // The slide-out uses absolute pixels, from 0 to the banner's current width, so a banner of
        // width 0 disappears without moving.
        TranslateAnimation mAnimation = new TranslateAnimation(0, mContentLayout.getWidth(), 0, 0);
        mAnimation.setFillAfter(false);
        mAnimation.setDuration(300);
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // fillAfter is false, so without this GONE the banner would snap back into view
                // when the animation ends.
                mContentLayout.setVisibility(GONE);
                if (flag == HIDE_CONTENT_FIRST) {
                    Message message = new Message();
                    message.what = SHOW_CONTENT_SECOND;
                    // After the first step has slid out, the coin step is scheduled to start 1000
                    // ms later.
                    mHandler.sendMessageDelayed(message, 1000);
                }
                if (flag == HIDE_CONTENT_SECOND) {
                    if (mAnimationEnd != null) {
                        // onFinish is called only when the second step ends, never after the
                        // first.
                        mAnimationEnd.onFinish();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mContentLayout.startAnimation(mAnimation);
    }

    public interface OnAnimationEnd {
        void onFinish();
    }
}
