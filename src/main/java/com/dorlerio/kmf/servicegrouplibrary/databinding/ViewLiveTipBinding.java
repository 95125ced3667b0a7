/*
 * Typed holder for the view_live_tip layout, whose root is a ConstraintLayout. inflate loads the
 * layout detached, optionally adds it to a parent, then calls bind. bind casts the root, looks up
 * five child views by id in order, and either returns a holder or throws NullPointerException
 * naming the first missing id. clParent has no lookup of its own: it is the root itself, so
 * clParent and getRoot return the same object.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ViewLiveTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView. bind takes it from the root cast rather than from a
   * lookup, so it can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivEnterLive;

  @NonNull
  public final ImageView ivLiveTip;

  @NonNull
  public final TextView tvLiveTeacherName;

  @NonNull
  public final TextView tvLiveTitle;

  private ViewLiveTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull ImageView ivClose,
      @NonNull ImageView ivEnterLive, @NonNull ImageView ivLiveTip,
      @NonNull TextView tvLiveTeacherName, @NonNull TextView tvLiveTitle) {
    this.rootView = rootView;
    this.clParent = clParent;
    this.ivClose = ivClose;
    this.ivEnterLive = ivEnterLive;
    this.ivLiveTip = ivLiveTip;
    this.tvLiveTeacherName = tvLiveTeacherName;
    this.tvLiveTitle = tvLiveTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. Attachment, if asked for, happens through addView below, which
    // throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.view_live_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveTipBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, even when child views are also missing.
      ConstraintLayout clParent = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivEnterLive;
      ImageView ivEnterLive = (ImageView) rootView.findViewById(id);
      if (ivEnterLive == null) {
        break missingId;
      }

      id = R.id.ivLiveTip;
      ImageView ivLiveTip = (ImageView) rootView.findViewById(id);
      if (ivLiveTip == null) {
        break missingId;
      }

      id = R.id.tvLiveTeacherName;
      TextView tvLiveTeacherName = (TextView) rootView.findViewById(id);
      if (tvLiveTeacherName == null) {
        break missingId;
      }

      id = R.id.tvLiveTitle;
      TextView tvLiveTitle = (TextView) rootView.findViewById(id);
      if (tvLiveTitle == null) {
        break missingId;
      }

      return new ViewLiveTipBinding((ConstraintLayout) rootView, clParent, ivClose, ivEnterLive,
          ivLiveTip, tvLiveTeacherName, tvLiveTitle);
    }
    // getResourceName throws Resources.NotFoundException if id has no name in these resources, and
    // that exception would then replace the missing-view message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
