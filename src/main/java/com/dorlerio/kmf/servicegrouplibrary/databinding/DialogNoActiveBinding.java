/*
 * Wraps the dialog_no_active layout, whose root must be a RelativeLayout. Both inflate overloads
 * end in bind, which takes rlParent as the root itself, finds two text views by ID, and passes
 * them to the private constructor. A missing text view ends bind with a NullPointerException
 * naming its ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class DialogNoActiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root; bind assigns it from a cast, not from a lookup.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvKnown;

  @NonNull
  public final TextView tvTip;

  private DialogNoActiveBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlParent,
      @NonNull TextView tvKnown, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.rlParent = rlParent;
    this.tvKnown = tvKnown;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to the parent below only when attachToParent is true, and a null parent
    // fails there.
    View root = inflater.inflate(R.layout.dialog_no_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoActiveBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a non-RelativeLayout root throws ClassCastException
      // before either text view is checked.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tvKnown;
      TextView tvKnown = rootView.findViewById(id);
      if (tvKnown == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when both tvKnown and tvTip were found.
      return new DialogNoActiveBinding((RelativeLayout) rootView, rlParent, tvKnown, tvTip);
    }
    // Example: if tvKnown is missing, id stays R.id.tvKnown, tvTip is never looked up, and the
    // message ends in id/tvKnown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
