/*
 * Binds the sg_adapter_detail layout to a LinearLayout root holding two plain Views (line and
 * view), a RecyclerView, a RelativeLayout and a TextView. inflate creates the tree from the layout
 * resource and delegates to bind. bind finds the five children by id in a fixed order and stops at
 * the first one missing. The fields are final and set once in the private constructor, so a caller
 * can obtain an instance only through inflate or bind.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class SgAdapterDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rcView;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final View view;

  private SgAdapterDetailBinding(@NonNull LinearLayout rootView, @NonNull View line,
      @NonNull RecyclerView rcView, @NonNull RelativeLayout rlRight, @NonNull TextView tvDay,
      @NonNull View view) {
    this.rootView = rootView;
    this.line = line;
    this.rcView = rcView;
    this.rlRight = rlRight;
    this.tvDay = tvDay;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent manually instead of through the inflater's attach flag. That
    // keeps root the layout's own LinearLayout, which bind casts.
    View root = inflater.inflate(R.layout.sg_adapter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // There are five lookups in order: line, rc_view, rlRight, tv_day, view. If line and rc_view
    // resolve but rlRight does not, the loop breaks with id set to rlRight, and the error names
    // that id.
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rc_view;
      RecyclerView rcView = rootView.findViewById(id);
      if (rcView == null) {
        break missingId;
      }

      id = R.id.rlRight;
      RelativeLayout rlRight = rootView.findViewById(id);
      if (rlRight == null) {
        break missingId;
      }

      id = R.id.tv_day;
      TextView tvDay = rootView.findViewById(id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The RecyclerView is only located here. Its adapter and layout manager are left for the
      // caller to set.
      return new SgAdapterDetailBinding((LinearLayout) rootView, line, rcView, rlRight, tvDay,
          view);
    }
    // This is reached only through a break, so id is never unset here, and the message names the
    // first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
