/*
 * A loading overlay inflated from layout_loading and, by default, laid over an Activity's whole
 * content, with an image shown while loading and a text area for tips. The loading flag and the
 * text's visibility together decide whether the overlay shows. Hiding progress leaves it up while
 * text is visible, and hiding the text leaves it up while loading. With a non-Activity context no
 * view is built, and each method that checks rootView then returns without effect.
 */
package com.daldaza.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaza.R;

public class StatusTip {
    private View rootView;
    private TextView textView;
    private ImageView imageView;
    private Activity activity;
    /**
     * Changed only by showProgress and hideProgress, and reported by isShowing.
     */
    private Boolean loading = false;

    public StatusTip(Context context) {
        this(context, true);
    }

    public StatusTip(Context context, boolean autoAddtoActivity) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_loading, null);
            rootView.setVisibility(View.GONE);
            imageView = (ImageView) rootView.findViewById(R.id.image);
            textView = (TextView) rootView.findViewById(R.id.text);
            // With false the overlay is inflated but not attached to the Activity.
            if (autoAddtoActivity) {
                activity.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }



    /**
     * Shows the loading overlay with its picture.
     */
    public void showProgress() {
        if (rootView == null) {
            return;
        }
        loading = true;
        imageView.setVisibility(View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        if (rootView == null) {
            return;
        }
        loading = false;
        imageView.setVisibility(View.GONE);
        if (textView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tip text; the overlay goes when nothing loads either.
     */
    public void hideTipInfo() {
        if (rootView == null) {
            return;
        }
        textView.setVisibility(View.GONE);
        if (!loading) {
            rootView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return loading;
    }

    /**
     * show, hide and dismiss only drive the progress state and never touch the tip text.
     */
    public void show() {
        showProgress();
    }

    public void hide() {
        hideProgress();
    }

    public void dismiss() {
        hideProgress();
    }

    public void setBackgroundResource(int resId) {
        if (rootView != null) {
            rootView.setBackgroundResource(resId);
        }
    }

    public void setBackgroundColorRes(int colorRes) {
        if (rootView != null) {
            // The getColor overload with a Theme argument exists only from API level 23.
            rootView.setBackgroundColor(rootView.getResources().getColor(colorRes, null));
        }
    }
}
