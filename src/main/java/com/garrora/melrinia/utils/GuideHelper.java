/*
 * Shows a tap-to-dismiss guide overlay by inflating a layout into the container with id
 * guid_layout, found in an activity or a view, and reports completion through GuideCallback.
 * Dismissing hides the container rather than removing the inflated view, so the view stays a child
 * and a later call adds another. In showGuide and showGuideInView, any exception calls onComplete
 * at once so the caller can carry on, while a missing container does nothing and never calls back.
 * showGuideWithCommit has no such guard and closes only from its guid_commit button.
 */
package com.garrora.melrinia.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.garrora.melrinia.R;

/**
 * 功能剖析 启动提示引导帮助
 *
 */
public class GuideHelper {

    public interface GuideCallback {
        /**
         * 引导完成
         */
        public void onComplete();
    }

    /**
     * 启动提示引导
     */
    public void showGuide(Activity mActivity, int layoutResId, final GuideCallback guideCallback) {
        try {
            final LinearLayout layout = (LinearLayout) mActivity.findViewById(R.id.guid_layout);

            if (layout != null) {

                LayoutInflater inflater = LayoutInflater.from(mActivity);

                View guid_view = inflater.inflate(layoutResId, null);

                View guid_back = guid_view.findViewById(R.id.guid_back);

                // 背景透明度
                if (guid_back != null) {
                    Drawable guid_back_drawable = guid_back.getBackground();
                    // An alpha of 160 out of 255 leaves the background about 63% opaque. A view
                    // with no background throws here, and the catch turns that into an immediate
                    // onComplete.
                    guid_back_drawable.setAlpha(160);
                }

                layout.addView(guid_view);
                guid_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any tap on the guide hides the whole container and then notifies the
                        // caller.
                        layout.setVisibility(View.GONE);
                        if (guideCallback != null) {
                            guideCallback.onComplete();
                        }
                    }
                });
            }

        } catch (Exception ex) {
            if (guideCallback != null) {
                // Guarded separately so that an exception from the callback itself does not
                // escape.
                try {
                    guideCallback.onComplete();
                } catch (Exception ex1) {

                }
            }
        }
    }

    /**
     * 启动提示引导（指定View）
     */
    public void showGuideInView(View mActivity, int layoutResId, final GuideCallback guideCallback) {
        try {
            // Same as showGuide, except the container is looked up under the given view and the
            // inflater comes from its context.
            final LinearLayout layout = (LinearLayout) mActivity.findViewById(R.id.guid_layout);

            if (layout != null) {

                LayoutInflater inflater = LayoutInflater.from(mActivity.getContext());

                View guid_view = inflater.inflate(layoutResId, null);

                View guid_back = guid_view.findViewById(R.id.guid_back);

                // 背景透明度
                if (guid_back != null) {
                    Drawable guid_back_drawable = guid_back.getBackground();
                    guid_back_drawable.setAlpha(160);
                }

                layout.addView(guid_view);
                guid_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        layout.setVisibility(View.GONE);
                        if (guideCallback != null) {
                            guideCallback.onComplete();
                        }
                    }
                });
            }

        } catch (Exception ex) {
            if (guideCallback != null) {
                try {
                    guideCallback.onComplete();
                } catch (Exception ex1) {

                }
            }
        }
    }

    public void showGuideWithCommit(View mActivity, int layoutResId, final GuideCallback guideCallback) {
        final LinearLayout layout = (LinearLayout) mActivity.findViewById(R.id.guid_layout);
        LayoutInflater inflater = LayoutInflater.from(mActivity.getContext());
        View guid_view = inflater.inflate(layoutResId, null);
        View guid_back = guid_view.findViewById(R.id.guid_back);
        // 背景透明度
        if (guid_back != null) {
            Drawable guid_back_drawable = guid_back.getBackground();
            guid_back_drawable.setAlpha(160);
        }
        View commit = guid_view.findViewById(R.id.guid_commit);
        // This empty listener consumes taps on the guide so they do not reach views beneath it;
        // only the commit button closes it.
        guid_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               // 点击了不会关闭
            }
        });
        layout.addView(guid_view);

        // Requires both guid_layout under the given view and guid_commit in the inflated layout;
        // nothing in this method is caught.
        commit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layout.setVisibility(View.GONE);
                if (guideCallback != null) {
                    guideCallback.onComplete();
                }
            }
        });
    }
}
