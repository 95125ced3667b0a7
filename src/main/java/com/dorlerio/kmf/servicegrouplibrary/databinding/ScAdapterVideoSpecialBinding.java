/*
 * Binds the sc_adapter_video_special layout, whose root must be a LinearLayout, to two ImageViews,
 * a nested LinearLayout and a TextView. bind looks each id up once in a fixed order. layoutOuter
 * is the root itself rather than a searched child. A missing id stops binding with a
 * NullPointerException that names that id.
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

public final class ScAdapterVideoSpecialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVideoState;

  @NonNull
  public final LinearLayout layoutOuter;

  @NonNull
  public final LinearLayout layoutPos;

  @NonNull
  public final TextView tvTitle;

  private ScAdapterVideoSpecialBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivVideo,
      @NonNull ImageView ivVideoState, @NonNull LinearLayout layoutOuter,
      @NonNull LinearLayout layoutPos, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivVideo = ivVideo;
    this.ivVideoState = ivVideoState;
    this.layoutOuter = layoutOuter;
    this.layoutPos = layoutPos;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScAdapterVideoSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScAdapterVideoSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets a non-null parent supply layout params; attaching happens
    // only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_adapter_video_special, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScAdapterVideoSpecialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_video;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.iv_video_state;
      ImageView ivVideoState = rootView.findViewById(id);
      if (ivVideoState == null) {
        break missingId;
      }

      // The outer layout is cast from the root rather than searched. A root of another type throws
      // ClassCastException here, after both image lookups have succeeded.
      LinearLayout layoutOuter = (LinearLayout) rootView;

      // layout_pos must also be a LinearLayout; because findViewById has a generic return type, a
      // view of another type fails with ClassCastException at this assignment.
      id = R.id.layout_pos;
      LinearLayout layoutPos = rootView.findViewById(id);
      if (layoutPos == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ScAdapterVideoSpecialBinding((LinearLayout) rootView, ivVideo, ivVideoState,
          layoutOuter, layoutPos, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
