/*
 * Binds the sg_adapter_detail_day layout to its LinearLayout root, a Space and a TextView. inflate
 * builds the view tree and passes the root to bind. bind looks up space and then tv_day_content,
 * and creates the holder only when both exist. When either is missing it throws a
 * NullPointerException carrying that view's resource name.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class SgAdapterDetailDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView tvDayContent;

  private SgAdapterDetailDayBinding(@NonNull LinearLayout rootView, @NonNull Space space,
      @NonNull TextView tvDayContent) {
    this.rootView = rootView;
    this.space = space;
    this.tvDayContent = tvDayContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterDetailDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterDetailDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sg_adapter_detail_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterDetailDayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // space is checked before tv_day_content, so when both are missing the error names space.
    missingId: {
      id = R.id.space;
      Space space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tv_day_content;
      TextView tvDayContent = rootView.findViewById(id);
      if (tvDayContent == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // ClassCastException.
      return new SgAdapterDetailDayBinding((LinearLayout) rootView, space, tvDayContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
