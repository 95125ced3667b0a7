/*
 * Wraps the dialog_live_portrait_lottery layout, whose root must be a ConstraintLayout. Both
 * inflate overloads end in bind, which looks up four child views by ID and hands them, with the
 * root, to the private constructor. A failed lookup ends bind with a NullPointerException naming
 * the missing ID. Unlike the landscape binding, this class keeps no separate field for the root.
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
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;

public final class DialogLivePortraitLotteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GifView1 gvContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView tvTime;

  private DialogLivePortraitLotteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull GifView1 gvContent, @NonNull ImageView ivBack, @NonNull ImageView ivBackground,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.gvContent = gvContent;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLivePortraitLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so no layout params are built for a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLivePortraitLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params. Attaching is done below, and requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_live_portrait_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLivePortraitLotteryBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // The order gvContent, ivBack, ivBackground, tvTime decides which ID is reported when more
    // than one view is missing.
    missingId: {
      id = R.id.gvContent;
      GifView1 gvContent = rootView.findViewById(id);
      if (gvContent == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed. A root of the wrong type with all
      // children present throws ClassCastException here.
      return new DialogLivePortraitLotteryBinding((ConstraintLayout) rootView, gvContent, ivBack,
          ivBackground, tvTime);
    }
    // Resolves id, left by the failing lookup, to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
