/*
 * A scrollable placeholder that shows a tip image and text for an error or an empty list, or hides
 * itself. The constructor inflates the tip layout into this view and starts hidden. setStatus then
 * picks the image, text and visibility for each state, using the drawables set by setErrorResImg
 * or setNullResImg. setOnclickCallBack routes taps on the image and the text to a retry callback.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.melrinia.kywidgetlib.status.StatusViewOnclickCallBack;

/**
 * 状态监听view
 */
public class StatusLayout extends ScrollView {

    private StatusLayoutState status = StatusLayoutState.INVISIBLE;
    private StatusViewOnclickCallBack retryCallback;

    public enum StatusLayoutState {
        NOTHING,
        ERROR,
        INVISIBLE
    }

    /**
     * Default drawables; the setters change only what the next ERROR or NOTHING call shows.
     */
    private int errorResId = R.drawable.melrinia_common_list_error_tip;
    private int nullResId = R.drawable.melrinia_common_list_null_tip;

    private Context context;
    private View contentView;
    private ImageView imageView;
    private TextView textView;

    public StatusLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_commom_load_empty_layout, this);
        contentView = findViewById(R.id.common_load_emptylayout);
        imageView = (ImageView) findViewById(R.id.common_load_empty_tipimg);
        textView = (TextView) findViewById(R.id.common_load_empty_tiptext);
        // retryCallback is still null during construction, so the image's listener is the Context
        // when it implements OnClickListener, and none otherwise.
        imageView.setOnClickListener(retryCallback != null ? new OnClickListener() {

            @Override
            public void onClick(View v) {
                retryCallback.click();
            }
        } : context instanceof OnClickListener ? (OnClickListener) context : null);
        // Lets the inflated content stretch to the full height even when it is shorter than the
        // viewport.
        setFillViewport(true);//设置viewport
        // Starts hidden, which matches the initial INVISIBLE status.
        setVisibility(View.GONE);//默认不可见
    }

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnclickCallBack(StatusViewOnclickCallBack retryCallback) {
        // Replaces any listener set by the constructor and also makes the text tappable. Both
        // listeners read the field at click time, so a later call swaps the callback, and a null
        // callback throws on tap.
        this.retryCallback = retryCallback;
        if (imageView != null) {
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatusLayout.this.retryCallback.click();
                }
            });
            textView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatusLayout.this.retryCallback.click();
                }
            });
        }
    }

    public void setStatus(StatusLayoutState statusState, CharSequence... msgs) {
        this.status = statusState;
        // Each call resets both image and text, so a message applies only to this state; without
        // one, ERROR and NOTHING use string resources.
        if (statusState == StatusLayoutState.INVISIBLE) {
            setVisibility(View.GONE);
        } else if (statusState == StatusLayoutState.ERROR) {
            setVisibility(View.VISIBLE);
            setRetryClickable(true);
            imageView.setImageResource(errorResId);
            textView.setText(msgs != null && msgs.length > 0 ? msgs[0] : context.getString(R.string.info_list_errortry_tip_string));
        } else if (statusState == StatusLayoutState.NOTHING) {
            setVisibility(View.VISIBLE);
            setRetryClickable(true);
            imageView.setImageResource(nullResId);
            textView.setText(msgs != null && msgs.length > 0 ? msgs[0] : context.getString(R.string.info_list_nulltry_tip_string));
        } else {
            // Reached only for a null state, since all three enum values are handled above: retry
            // is disabled and the text is set, but visibility stays as it was.
            setRetryClickable(false);
            textView.setText(msgs != null && msgs.length > 0 ? msgs[0] : "");
        }
    }

    /**
     * Only the image's clickability changes; the text stays clickable once it has a listener.
     */
    private void setRetryClickable(boolean isRetryEnable) {
        if (isRetryEnable) {
            imageView.setClickable(true);
        } else {
            imageView.setClickable(false);
        }
    }

    /**
     * 设置错误时的图片
     *
     * @param resId
     */
    public void setErrorResImg(int resId) {
        errorResId = resId;
    }

    /**
     * 设置为空时的图片
     *
     * @param resId
     */
    public void setNullResImg(int resId) {
        nullResId = resId;
    }

    public StatusLayoutState getStatus() {
        return status;
    }

    /**
     * Sends background changes to the inflated content view, so the tip area is painted rather
     * than the ScrollView itself.
     */
    @Override
    public void setBackgroundResource(int resId) {
        contentView.setBackgroundResource(resId);
    }

}
