/*
 * Gives typed access to the activity_sgadver_pay_webview layout, whose LinearLayout root holds an
 * ImageView, a ProgressBar and a CommentWebView. Both inflate methods end in bind, which looks up
 * the three ids in order and throws naming the first one missing.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.assemblylibrary.view.CommentWebView;
import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ActivitySgadverPayWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ProgressBar progressBar1;

  /**
   * The view under wv_content must be assignable to CommentWebView from the assembly library; a
   * view of any other class there makes bind throw ClassCastException.
   */
  @NonNull
  public final CommentWebView wvContent;

  private ActivitySgadverPayWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLeft, @NonNull ProgressBar progressBar1,
      @NonNull CommentWebView wvContent) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.progressBar1 = progressBar1;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgadverPayWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgadverPayWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sgadver_pay_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySgadverPayWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      // The id is spelled progressBar1 exactly, so the layout must use that name.
      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.wv_content;
      CommentWebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ActivitySgadverPayWebviewBinding((LinearLayout) rootView, ivLeft, progressBar1,
          wvContent);
    }
    // The message names the missing id by its resource name. Only the first failure in the order
    // iv_left, progressBar1, wv_content is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
