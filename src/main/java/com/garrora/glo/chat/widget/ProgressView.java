/*
 * Loading overlay. Each constructor inflates a layout holding a loading image and attaches it
 * full-screen to the host activity's root view. Show and hide then just toggle that inflated
 * view's visibility. The ProgressView object is only a handle; the content on screen is the
 * separately inflated view field.
 */
package com.garrora.glo.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.garrora.glo.live.R;

public class ProgressView extends LinearLayout {
    ImageView loading_image;
    LinearLayout view;
    private Context mContext;

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        this.mContext = context;
        // The context must be an Activity. Any other Context makes this cast throw
        // ClassCastException, so the widget cannot be built from an application context.
        Activity activity = (Activity) context;
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content).getRootView();
        // Inflated with a null parent, so the MATCH_PARENT params built below decide its size when
        // it is added.
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_progress, null);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loading_image = view.findViewById(R.id.loading_image);
        // Glide loads the raw resource into the image view found just above.
        Glide.with(context).load(R.raw.glo_loading).into(loading_image);
        view.setGravity(Gravity.CENTER);
        // Added during construction, so the overlay is visible at once until dissProgressView
        // hides it. Each new ProgressView adds another overlay.
        viewGroup.addView(view, layoutParams);// 将加载视图添加到根布局
    }

    public void showProgressView(){
        view.setVisibility(VISIBLE);
    }

    public void dissProgressView(){
        view.setVisibility(GONE);
    }
}
