/*
 * Wraps the dialog_live_landscape_lottery layout, whose root must be a ConstraintLayout. Both
 * inflate overloads end in bind, which looks up four child views by ID and passes them, with the
 * root, to the private constructor. clParent is not looked up: it is the root itself, so it and
 * getRoot return the same object. A missing child ends bind with a NullPointerException that names
 * the first absent ID.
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

public final class DialogLiveLandscapeLotteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind assigns it from the root cast, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final GifView1 gvContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final TextView tvTime;

  private DialogLiveLandscapeLotteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clParent, @NonNull GifView1 gvContent, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackground, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.clParent = clParent;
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
  public static DialogLiveLandscapeLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveLandscapeLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout params can be built. Attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_live_landscape_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveLandscapeLotteryBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    ConstraintLayout clParent = (ConstraintLayout) rootView;

    int id;
    // A break leaves id holding the ID that was not found, and the statements after the block turn
    // it into the exception message.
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

      // Reached only when all four children were found.
      return new DialogLiveLandscapeLotteryBinding((ConstraintLayout) rootView, clParent, gvContent,
          ivBack, ivBackground, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
