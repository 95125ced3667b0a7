/*
 * Animates a result banner that slides in from the right, waits, and slides back out, chaining a
 * success banner into a coin banner and then notifying a finish listener. showResult and
 * hideResult start the animations, and their end callbacks post delayed messages to the handler,
 * which triggers the next step. The flag passed along decides which step follows. Only coinMessage
 * is read back later, when the coin banner follows the success one.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;

public class CreateThreadSuccessView extends RelativeLayout {

    private RelativeLayout contentLayout;
    private ImageView resultImage;
    private TextView resultText;

    private String successMessage;
    private String coinMessage;

    private OnFinishListener finishListener;

    public interface OnFinishListener {
        void onFinish();
    }

    public CreateThreadSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CreateThreadSuccessView(Context context) {
        super(context);
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_create_thread_result_layout, this);

        contentLayout = (RelativeLayout) findViewById(R.id.create_thread_result_layout);
        resultImage = (ImageView) findViewById(R.id.create_thread_result_img);
        resultText = (TextView) findViewById(R.id.create_thread_result_text);

        // Hidden until a show call makes it visible at the start of the slide-in.
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Runs the full chain: success in, out after 800 ms, coin in after a further 1000 ms, out
     * after 800 ms, then onFinish. With four 300 ms slides that is about 3800 ms in total.
     */
    public void showSuccess(String successMessage, String coinMessage) {
        this.successMessage = successMessage;
        this.coinMessage = coinMessage;
        this.showResult(3, successMessage, R.drawable.melrinia_create_success);
    }

    /**
     * Starts the chain at the coin banner, so only that banner shows before onFinish.
     */
    public void showCoin(String coinMessage) {
        this.coinMessage = coinMessage;
        this.showResult(4, coinMessage, R.drawable.melrinia_create_coin);
    }

    public void setOnFinish(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private void showResult(final int flag, String result, int resource) {
        resultText.setText(result);
        resultImage.setImageResource(resource);

        // Starts one banner width to the right and ends in place. The width is taken when the animation starts.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        a.setFillAfter(false);
        a.setDuration(300);
        AnimationListener li = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Message msg = new Message();

                // Flag 3 (success) leads to message 1, which hides the banner and later shows the
                // coin. Flag 4 (coin) leads to message 2, which hides the banner and finishes. Any
                // other flag leaves what at 0, which the handler ignores.
                switch (flag) {
                    case 3:
                        msg.what = 1;
                        break;
                    case 4:
                        msg.what = 2;
                        break;
                }

                handler.sendMessageDelayed(msg, 800);
            }
        };
        a.setAnimationListener(li);
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.startAnimation(a);
    }

    private void hideResult(final int flag) {
        // Slides from the current place one full banner width to the right, measured when the hide
        // starts.
        TranslateAnimation a = new TranslateAnimation(0, this.contentLayout.getWidth(), 0f, 0f);
        a.setFillAfter(false);
        a.setDuration(300);
        AnimationListener li = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Without fillAfter the banner would reappear in place once the slide ends, so it
                // is hidden here first.
                contentLayout.setVisibility(View.GONE);
                if (flag == 1) {
                    Message msg = new Message();
                    msg.what = 4;
                    handler.sendMessageDelayed(msg, 1000);
                }
                if (flag == 2) {
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
            }
        };
        a.setAnimationListener(li);
        contentLayout.startAnimation(a);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the view, and the view's widgets are touched on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    hideResult(1);
                    break;
                case 2:
                    hideResult(2);
                    break;
                case 4:
                    showResult(4, coinMessage, R.drawable.melrinia_create_coin);
                    break;
                default:
                    break;
            }
        }
    };
}
