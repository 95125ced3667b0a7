/*
 * Wraps the activity_sgadvert_check_we_chat layout as a ViewBinding. inflate builds the view tree
 * and hands its root to bind, which looks up ivBack and scroll once and keeps them in final
 * fields, so callers need no repeated findViewById calls. If either id is absent, bind ends with a
 * NullPointerException that names that id.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * 检测微信号页面
 */
@SuppressWarnings("ALL")
public final class ActivitySgadvertCheckWeChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ScrollView scroll;

  /**
   * Private, so instances only come from bind, which has already checked each argument for null.
   */
  private ActivitySgadvertCheckWeChatBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ScrollView scroll) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.scroll = scroll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgadvertCheckWeChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgadvertCheckWeChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply LayoutParams for the root, and
    // the returned view is the layout's own root rather than parent. Attaching is then done by
    // hand, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_sgadvert_check_we_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySgadvertCheckWeChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivitySgadvertCheckWeChatBinding((LinearLayout) rootView, ivBack, scroll);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
