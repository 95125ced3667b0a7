/*
 * Wraps the dialog_live_no_win layout, whose root must be a RelativeLayout. Both inflate overloads
 * end in bind, which finds five child views by ID, takes rlParent as the root itself, and builds
 * the instance through the private constructor. Every instance therefore holds non-null views, and
 * rlParent is the same object that getRoot returns. The first child ID that cannot be found ends
 * bind with a NullPointerException carrying that ID's resource name.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class DialogLiveNoWinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFace;

  /**
   * Not looked up by ID; bind assigns the root view here.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvKnown;

  @NonNull
  public final TextView tvNoWin;

  @NonNull
  public final TextView tvTip;

  private DialogLiveNoWinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivFace, @NonNull RelativeLayout rlParent, @NonNull TextView tvKnown,
      @NonNull TextView tvNoWin, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFace = ivFace;
    this.rlParent = rlParent;
    this.tvKnown = tvKnown;
    this.tvNoWin = tvNoWin;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveNoWinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveNoWinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed, and the view is added to the parent below only on request. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_live_no_win, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLiveNoWinBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in a fixed order: ivBack, ivFace, tvKnown, tvNoWin, tvTip. When several views
    // are absent, only the first one in this order is reported.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFace;
      ImageView ivFace = rootView.findViewById(id);
      if (ivFace == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException only if ivBack and ivFace were both found; otherwise the missing ID is
      // reported first.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tvKnown;
      TextView tvKnown = rootView.findViewById(id);
      if (tvKnown == null) {
        break missingId;
      }

      id = R.id.tvNoWin;
      TextView tvNoWin = rootView.findViewById(id);
      if (tvNoWin == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      return new DialogLiveNoWinBinding((RelativeLayout) rootView, ivBack, ivFace, rlParent,
          tvKnown, tvNoWin, tvTip);
    }
    // Example: if tvTip is absent and the rest are present, id here is R.id.tvTip and the message
    // ends in its id/tvTip resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
