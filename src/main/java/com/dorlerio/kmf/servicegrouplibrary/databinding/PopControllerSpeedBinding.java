/*
 * Wraps the pop_controller_speed layout, whose root must be a LinearLayout, and holds direct
 * references to five TextViews found under it. Both inflate methods end in bind, and bind can also
 * take a root that was already inflated. bind resolves each child by id once, so callers read the
 * public fields instead of searching the view tree again. If any of the five ids is absent, no
 * object is built and a NullPointerException names the missing id.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class PopControllerSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSpeed05;

  @NonNull
  public final TextView tvSpeed10;

  @NonNull
  public final TextView tvSpeed12;

  @NonNull
  public final TextView tvSpeed15;

  @NonNull
  public final TextView tvSpeed20;

  private PopControllerSpeedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSpeed05,
      @NonNull TextView tvSpeed10, @NonNull TextView tvSpeed12, @NonNull TextView tvSpeed15,
      @NonNull TextView tvSpeed20) {
    this.rootView = rootView;
    this.tvSpeed05 = tvSpeed05;
    this.tvSpeed10 = tvSpeed10;
    this.tvSpeed12 = tvSpeed12;
    this.tvSpeed15 = tvSpeed15;
    this.tvSpeed20 = tvSpeed20;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopControllerSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopControllerSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a non-null parent only supplies layout params;
    // attaching is done by the addView step, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.pop_controller_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopControllerSpeedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found; if tv_speed05 exists but tv_speed10 does not, the message reports tv_speed10 and the
    // last three ids are never searched.
    missingId: {
      id = R.id.tv_speed05;
      TextView tvSpeed05 = rootView.findViewById(id);
      if (tvSpeed05 == null) {
        break missingId;
      }

      id = R.id.tv_speed10;
      TextView tvSpeed10 = rootView.findViewById(id);
      if (tvSpeed10 == null) {
        break missingId;
      }

      id = R.id.tv_speed12;
      TextView tvSpeed12 = rootView.findViewById(id);
      if (tvSpeed12 == null) {
        break missingId;
      }

      id = R.id.tv_speed15;
      TextView tvSpeed15 = rootView.findViewById(id);
      if (tvSpeed15 == null) {
        break missingId;
      }

      id = R.id.tv_speed20;
      TextView tvSpeed20 = rootView.findViewById(id);
      if (tvSpeed20 == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before a ClassCastException for a root that is not a LinearLayout.
      return new PopControllerSpeedBinding((LinearLayout) rootView, tvSpeed05, tvSpeed10, tvSpeed12,
          tvSpeed15, tvSpeed20);
    }
    // getResourceName expands the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
