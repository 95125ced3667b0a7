/*
 * Binds the views of the sg_adapter_award layout to typed fields. inflate turns the layout
 * resource into a view tree and hands its root to bind, which looks up each child by id and builds
 * the holder. The root LinearLayout also serves as layoutAward, so bind makes only three child
 * lookups. bind stops at the first id it cannot find and throws a NullPointerException naming it,
 * so a caller gets either every field filled or no object.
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

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class SgAdapterAwardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAward;

  @NonNull
  public final LinearLayout layoutAward;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvTitle;

  private SgAdapterAwardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAward,
      @NonNull LinearLayout layoutAward, @NonNull TextView tvBody, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivAward = ivAward;
    this.layoutAward = layoutAward;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterAwardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is inflated without a parent's layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the root by hand means the returned view is the layout's own
    // top view, not the parent. bind casts that view to LinearLayout, so it needs the layout's
    // root here.
    View root = inflater.inflate(R.layout.sg_adapter_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterAwardBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_award;
      ImageView ivAward = rootView.findViewById(id);
      if (ivAward == null) {
        break missingId;
      }

      // layoutAward is not looked up by id: it is the root itself, cast to LinearLayout. A root of
      // another type throws ClassCastException at this point, before tv_body is checked.
      LinearLayout layoutAward = (LinearLayout) rootView;

      id = R.id.tv_body;
      TextView tvBody = rootView.findViewById(id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SgAdapterAwardBinding((LinearLayout) rootView, ivAward, layoutAward, tvBody,
          tvTitle);
    }
    // id still holds the last id tried, so the message names the first missing view. For example,
    // if iv_award is found but tv_body is not, the message carries the resource name of tv_body.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
