/*
 * Binds the activity_webview layout, whose LinearLayout root holds cwvContent, ivBack, llTopTitle
 * and tvTitle. inflate inflates the layout and passes its root to bind. bind resolves the four ids
 * in turn and either builds the binding or throws a NullPointerException naming the first id that
 * is not present.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.assemblylibrary.view.CommentWebViewWithPay;
import com.dorlerio.kmf.servicegrouplibrary.R;

@SuppressWarnings("ALL")
public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CommentWebViewWithPay from the assembly library. bind's findViewById result is
   * cast to this class, so the layout must use that class or a subclass under cwv_content.
   */
  @NonNull
  public final CommentWebViewWithPay cwvContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTopTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull CommentWebViewWithPay cwvContent, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTopTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cwvContent = cwvContent;
    this.ivBack = ivBack;
    this.llTopTitle = llTopTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. When attachToParent is true the root is added
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cwv_content;
      CommentWebViewWithPay cwvContent = rootView.findViewById(id);
      if (cwvContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_top_title;
      LinearLayout llTopTitle = rootView.findViewById(id);
      if (llTopTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other class throws
      // ClassCastException.
      return new ActivityWebviewBinding((LinearLayout) rootView, cwvContent, ivBack, llTopTitle,
          tvTitle);
    }
    // Reached only via a break, with id still set to the lookup that failed. For example, it is
    // R.id.ll_top_title if cwvContent and ivBack were found but llTopTitle was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
