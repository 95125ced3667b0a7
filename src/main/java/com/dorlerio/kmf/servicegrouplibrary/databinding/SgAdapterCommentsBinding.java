/*
 * Binds the sg_adapter_comments layout, whose root is a RelativeLayout, to one CircleImageView and
 * three TextViews. inflate builds the view tree from the layout and passes its root to bind. bind
 * resolves the children in a fixed order: rv_head, tv_name, tv_time, tv_title. It returns the
 * holder only when all four are present, and getRoot hands back the root that was stored.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.view.CircleImageView;

public final class SgAdapterCommentsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView rvHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private SgAdapterCommentsBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView rvHead, @NonNull TextView tvName, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvHead = rvHead;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand when asked. This keeps the return value
    // the layout's root rather than the parent, as bind's cast to RelativeLayout requires.
    View root = inflater.inflate(R.layout.sg_adapter_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterCommentsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // The lookups run in field order, and each assigns id before searching. On a break, id
    // therefore names exactly the view that was not found.
    missingId: {
      id = R.id.rv_head;
      CircleImageView rvHead = rootView.findViewById(id);
      if (rvHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four children are found. A root of
      // another type fails here with ClassCastException instead of the missing-view error.
      return new SgAdapterCommentsBinding((RelativeLayout) rootView, rvHead, tvName, tvTime,
          tvTitle);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the error
    // shows a readable name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
