/*
 * Binds torlevo_controller_media_center_bit, giving typed access to a close ImageView and four
 * TextViews, with the RelativeLayout root reachable through getRoot. Both inflate overloads end in
 * bind. bind checks five ids in a fixed order and throws, naming the first one that is absent.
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

/**
 * Binds torlevo_controller_media_center_bit. rlCenterBit and the root field hold the same
 * RelativeLayout instance.
 */
public final class TorlevoControllerMediaCenterBitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseBit;

  @NonNull
  public final RelativeLayout rlCenterBit;

  @NonNull
  public final TextView tvAuto;

  @NonNull
  public final TextView tvFlu;

  @NonNull
  public final TextView tvHd;

  @NonNull
  public final TextView tvSc;

  private TorlevoControllerMediaCenterBitBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloseBit, @NonNull RelativeLayout rlCenterBit, @NonNull TextView tvAuto,
      @NonNull TextView tvFlu, @NonNull TextView tvHd, @NonNull TextView tvSc) {
    this.rootView = rootView;
    this.ivCloseBit = ivCloseBit;
    this.rlCenterBit = rlCenterBit;
    this.tvAuto = tvAuto;
    this.tvFlu = tvFlu;
    this.tvHd = tvHd;
    this.tvSc = tvSc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoControllerMediaCenterBitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoControllerMediaCenterBitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToRoot false keeps root as the inflated view
    // that bind starts from.
    View root = inflater.inflate(R.layout.torlevo_controller_media_center_bit, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoControllerMediaCenterBitBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_close_bit;
      ImageView ivCloseBit = rootView.findViewById(id);
      if (ivCloseBit == null) {
        break missingId;
      }

      // rlCenterBit gets no lookup: the root is used directly, so it can never take the missing-id
      // branch, and a non-RelativeLayout root throws ClassCastException here instead.
      RelativeLayout rlCenterBit = (RelativeLayout) rootView;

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

      // Reached only when all five lookups return views; the root is cast a second time here and
      // yields the same object as rlCenterBit.
      return new TorlevoControllerMediaCenterBitBinding((RelativeLayout) rootView, ivCloseBit,
          rlCenterBit, tvAuto, tvFlu, tvHd, tvSc);
    }
    // Example: with tv_hd absent, the checks for iv_close_bit, tv_auto and tv_flu pass, id is
    // R.id.tv_hd at the break, and the thrown message names tv_hd's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
