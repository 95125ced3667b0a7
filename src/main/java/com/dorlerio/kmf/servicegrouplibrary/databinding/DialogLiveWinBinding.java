/*
 * Wraps the dialog_live_win layout, whose root must be a ConstraintLayout. Both inflate overloads
 * end in bind, which finds six child views by ID, assigns rlParent from the root itself, and
 * builds the instance through the private constructor. rlParent and getRoot therefore refer to the
 * same ConstraintLayout. The first ID that cannot be found ends bind with a NullPointerException
 * naming it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class DialogLiveWinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Typed ConstraintLayout and set from the root cast in bind, not from a lookup, so it always
   * equals rootView.
   */
  @NonNull
  public final ConstraintLayout rlParent;

  @NonNull
  public final TextView tvNoWin;

  @NonNull
  public final TextView tvSaveImage;

  @NonNull
  public final TextView tvTitle;

  private DialogLiveWinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivQRCode, @NonNull LinearLayout llContent,
      @NonNull ConstraintLayout rlParent, @NonNull TextView tvNoWin,
      @NonNull TextView tvSaveImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivQRCode = ivQRCode;
    this.llContent = llContent;
    this.rlParent = rlParent;
    this.tvNoWin = tvNoWin;
    this.tvSaveImage = tvSaveImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The attach below calls addView on it,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_live_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveWinBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id on the ID that was not found, and the code after the block builds the
    // message from it.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = rootView.findViewById(id);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      // This cast runs after the ivBack, ivQRCode and llContent lookups. A wrong root type is
      // reported only when those three exist; otherwise their missing ID wins.
      ConstraintLayout rlParent = (ConstraintLayout) rootView;

      id = R.id.tvNoWin;
      TextView tvNoWin = rootView.findViewById(id);
      if (tvNoWin == null) {
        break missingId;
      }

      id = R.id.tvSaveImage;
      TextView tvSaveImage = rootView.findViewById(id);
      if (tvSaveImage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new DialogLiveWinBinding((ConstraintLayout) rootView, ivBack, ivQRCode, llContent,
          rlParent, tvNoWin, tvSaveImage, tvTitle);
    }
    // Example: if tvSaveImage is absent, id holds R.id.tvSaveImage and the message ends in
    // id/tvSaveImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
