/*
 * A placeholder that shows a loading indicator, or a tip image and text for error and empty
 * states, centered in this layout. The constructor inflates the content, looks up its parts and
 * adds the content as the only child. setStatus then shows or hides the view, the progress and the
 * tip for each state. setOnclickCallBack routes image taps to a retry callback.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaza.widget.loading.LoadingLayout;
import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;

public class StatusView extends RelativeLayout {

    public static enum StatusViewState {
        LOADING,
        NOTHING,
        ERROR,
        INVISIBLE
    }

    private View contentView = null;
    private LinearLayout tipLayout;
    private StatusViewOnclickCallBack retryCallback = null;
    private LoadingLayout loadingLayout;
    private ImageView imageView = null;
    private Context context = null;
    private TextView textView = null;
    private AnimationDrawable animation = null;
    private StatusViewState status = StatusViewState.INVISIBLE;

    public StatusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflated without a parent, so its layout params are built below and the view is added by
        // hand.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.list_status_main, null);
        imageView = (ImageView) contentView.findViewById(R.id.list_status_image);
        textView = (TextView) contentView.findViewById(R.id.list_status_text);
        // retryCallback is still null here, so the Context becomes the listener when it implements
        // OnClickListener; otherwise the image gets none.
        imageView.setOnClickListener(retryCallback != null ? new OnClickListener() {

            @Override
            public void onClick(View v) {
                retryCallback.click();
            }
        } : context instanceof OnClickListener ? (OnClickListener) context : null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Fills the parent and centers, so the tip sits in the middle of whatever area this view
        // covers.
        lp.addRule(CENTER_IN_PARENT);
        contentView.setLayoutParams(lp);
        loadingLayout = (LoadingLayout) contentView.findViewById(R.id.list_status_loading);
        tipLayout = (LinearLayout) contentView.findViewById(R.id.list_status_tip);
        addView(contentView);//添加contentView
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnclickCallBack(StatusViewOnclickCallBack retryCallback) {
        // Only the image is wired to the callback. The callback is read at click time, so a later
        // call replaces it, and a null callback throws when tapped.
        this.retryCallback = retryCallback;
        if (imageView != null) {
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatusView.this.retryCallback.click();
                }
            });
        }
    }

    public void setStatus(StatusViewState statusState, CharSequence... msgs) {
        this.status = statusState;
        if (statusState == StatusViewState.INVISIBLE) {
            setVisibility(View.GONE);
            loadingLayout.hideProgress();
        } else {
            // Every visible state first hides the tip and the progress, then shows only the part
            // it needs, so switching from loading to error leaves no spinner behind.
            setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
            loadingLayout.hideProgress();
            if (statusState == StatusViewState.ERROR) {
                tipLayout.setVisibility(View.VISIBLE);
                setRetryClickable(true);
                imageView.setBackgroundResource(R.drawable.melrinia_common_list_error_tip);//设置错误背景
                // Without a message, ERROR and NOTHING fall back to built-in text rather than
                // string resources. The tip picture is set as the image's background, not its
                // source.
                textView.setText(msgs != null && msgs.length > 0 ? msgs[0] : "网络连接失败,点击尝试刷新");//设置错误文字
            } else if (statusState == StatusViewState.NOTHING) {
                tipLayout.setVisibility(View.VISIBLE);
                setRetryClickable(true);
                imageView.setBackgroundResource(R.drawable.melrinia_common_list_null_tip);//设置空背景
                textView.setText(msgs != null && msgs.length > 0 ? msgs[0] : "这里什么都没有,点击尝试刷新");//设置空文字
            } else {
                // LOADING lands here, and so does a null state: the tip stays hidden from above
                // and the progress indicator is shown.
                setRetryClickable(false);
                textView.setText(msgs != null && msgs.length > 0 ? msgs[0] : "");//设置文字
                //显示加载
                showLoading();
            }
        }
    }



    public StatusViewState getStatus() {
        return status;
    }

    /**
     * Enabling retry also stops the animation if one is running and hides the progress, so a
     * tappable tip never appears alongside a spinner.
     */
    private void setRetryClickable(boolean isRetryEnable) {
        if (isRetryEnable) {
            if (animation != null && animation.isRunning()) {
                animation.stop();//停止动画
            }
            loadingLayout.hideProgress();//结束动画
            imageView.setClickable(true);//图片可用
        } else {
            imageView.setClickable(false);
        }
    }

    /**
     * Shows only the progress and leaves the tip and the status as they are, so getStatus is
     * unchanged when this is called directly.
     */
    public void showLoading(){
        loadingLayout.showProgress();
    }

    /**
     * Paints the inflated content view, which fills this layout.
     */
    public void setLoadingBackgroundResource(int resId) {
        contentView.setBackgroundResource(resId);
    }


}
