/*
 * Holds the seven views of the activity_scpay_class_detail_web_view layout under a RelativeLayout
 * root: three ImageViews, a ProgressBar, an inner RelativeLayout, a TextView and a
 * PayCommentWebView. inflate creates the tree and delegates to bind, which resolves each child by
 * id in declaration order and passes the results to the private constructor. If any id is not
 * found, bind throws instead of returning, so a caller never holds a partly filled binding.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.PayCommentWebView;

public final class ActivityScpayClassDetailWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imClasscontentBg;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final PayCommentWebView wvContent;

  /**
   * Takes every view already resolved; it performs no lookups or checks of its own.
   */
  private ActivityScpayClassDetailWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imClasscontentBg, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull ProgressBar progressBar1, @NonNull RelativeLayout rlTop,
      @NonNull TextView tvTitle, @NonNull PayCommentWebView wvContent) {
    this.rootView = rootView;
    this.imClasscontentBg = imClasscontentBg;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.progressBar1 = progressBar1;
    this.rlTop = rlTop;
    this.tvTitle = tvTitle;
    this.wvContent = wvContent;
  }

  /**
   * Returns the RelativeLayout type rather than plain View, so callers get the concrete root
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScpayClassDetailWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is unattached and its root has no layout
    // parameters taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScpayClassDetailWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scpay_class_detail_web_view, parent, false);
    // Only here is the root added to parent, and only on request; parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScpayClassDetailWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.im_classcontent_bg;
      ImageView imClasscontentBg = rootView.findViewById(id);
      if (imClasscontentBg == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.progressBar1;
      ProgressBar progressBar1 = rootView.findViewById(id);
      if (progressBar1 == null) {
        break missingId;
      }

      // rl_top is looked up like the other children even though it has the same type as the root;
      // both are kept as separate fields.
      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wv_content;
      PayCommentWebView wvContent = rootView.findViewById(id);
      if (wvContent == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown.
      return new ActivityScpayClassDetailWebViewBinding((RelativeLayout) rootView, imClasscontentBg,
          ivLeft, ivRight, progressBar1, rlTop, tvTitle, wvContent);
    }
    // id is the last one assigned before the break. For example, it is R.id.tv_title when that is
    // the first of the seven found missing, and views checked after it are not reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
