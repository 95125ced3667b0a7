/*
 * Holds typed references to a LinearLayout root and the four TextViews found beneath it, so
 * callers use fields instead of repeated findViewById calls. Both inflate overloads build the view
 * tree and end in bind. Callers can also pass an already inflated view straight to bind. bind
 * looks up every child by id and throws a NullPointerException naming the first id it cannot find.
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

public final class PopControllerBitrateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvFlu;

  @NonNull
  public final TextView tvHd;

  @NonNull
  public final TextView tvSc;

  private PopControllerBitrateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAuto,
      @NonNull TextView tvFlu, @NonNull TextView tvHd, @NonNull TextView tvSc) {
    this.rootView = rootView;
    this.tvAuto = tvAuto;
    this.tvFlu = tvFlu;
    this.tvHd = tvHd;
    this.tvSc = tvSc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopControllerBitrateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater builds no container layout params for the root and the
    // root stays detached until the caller adds getRoot somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopControllerBitrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build matching layout params. Attaching is
    // always left to the explicit addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.pop_controller_bitrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopControllerBitrateBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.tv_auto;
      TextView tvAuto = rootView.findViewById(id);
      if (tvAuto == null) {
        break missingId;
      }

      id = R.id.tv_flu;
      TextView tvFlu = rootView.findViewById(id);
      if (tvFlu == null) {
        break missingId;
      }

      id = R.id.tv_hd;
      TextView tvHd = rootView.findViewById(id);
      if (tvHd == null) {
        break missingId;
      }

      id = R.id.tv_sc;
      TextView tvSc = rootView.findViewById(id);
      if (tvSc == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. The four lookups
      // above search the root and all its descendants, in the order the fields are declared.
      return new PopControllerBitrateBinding((LinearLayout) rootView, tvAuto, tvFlu, tvHd, tvSc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
