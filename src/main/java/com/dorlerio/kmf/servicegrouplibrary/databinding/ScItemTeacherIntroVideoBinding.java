/*
 * Binds the sc_item_teacher_intro_video layout, whose root must be a RelativeLayout, to one
 * ImageView found under it. bind searches only iv_play. layoutVideo is the root itself, so getRoot
 * and layoutVideo return the same object. A missing iv_play ends binding with a
 * NullPointerException that names it.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ScItemTeacherIntroVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final RelativeLayout layoutVideo;

  private ScItemTeacherIntroVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPlay, @NonNull RelativeLayout layoutVideo) {
    this.rootView = rootView;
    this.ivPlay = ivPlay;
    this.layoutVideo = layoutVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScItemTeacherIntroVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScItemTeacherIntroVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout params; attaching through addView
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_item_teacher_intro_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScItemTeacherIntroVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      // Taken from the root rather than searched, so it can never be missing; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout layoutVideo = (RelativeLayout) rootView;

      return new ScItemTeacherIntroVideoBinding((RelativeLayout) rootView, ivPlay, layoutVideo);
    }
    // Only iv_play can lead here, since it is the sole id that is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
