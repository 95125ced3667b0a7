/*
 * Binds torlevo_controller_media_center_set, giving typed access to its settings views. The
 * inflate overloads delegate to bind, which resolves eleven ids in a fixed order with
 * findViewById. It builds the binding only when every one is found and otherwise throws naming the
 * first absent id.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Binds torlevo_controller_media_center_set: a close image, two SeekBars and eight TextViews under a
 * RelativeLayout root that is also exposed as rlCenterSet.
 */
public final class TorlevoControllerMediaCenterSetBinding implements ViewBinding {
  /**
   * Same object as rlCenterSet; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseSet;

  @NonNull
  public final RelativeLayout rlCenterSet;

  @NonNull
  public final SeekBar sbLight;

  @NonNull
  public final SeekBar sbVolume;

  @NonNull
  public final TextView tvFit;

  @NonNull
  public final TextView tvFourthree;

  @NonNull
  public final TextView tvFull;

  @NonNull
  public final TextView tvSixteennine;

  @NonNull
  public final TextView tvSrt1;

  @NonNull
  public final TextView tvSrt2;

  @NonNull
  public final TextView tvSrt3;

  @NonNull
  public final TextView tvSrtnone;

  /**
   * Arguments are positional and eight share the TextView type, so the order here must match the
   * call in bind, or fields would point at the wrong views without a compile error.
   */
  private TorlevoControllerMediaCenterSetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCloseSet, @NonNull RelativeLayout rlCenterSet,
      @NonNull SeekBar sbLight, @NonNull SeekBar sbVolume, @NonNull TextView tvFit,
      @NonNull TextView tvFourthree, @NonNull TextView tvFull, @NonNull TextView tvSixteennine,
      @NonNull TextView tvSrt1, @NonNull TextView tvSrt2, @NonNull TextView tvSrt3,
      @NonNull TextView tvSrtnone) {
    this.rootView = rootView;
    this.ivCloseSet = ivCloseSet;
    this.rlCenterSet = rlCenterSet;
    this.sbLight = sbLight;
    this.sbVolume = sbVolume;
    this.tvFit = tvFit;
    this.tvFourthree = tvFourthree;
    this.tvFull = tvFull;
    this.tvSixteennine = tvSixteennine;
    this.tvSrt1 = tvSrt1;
    this.tvSrt2 = tvSrt2;
    this.tvSrt3 = tvSrt3;
    this.tvSrtnone = tvSrtnone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoControllerMediaCenterSetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes do not become layout params until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoControllerMediaCenterSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the panel root rather than the parent, which bind
    // needs as its starting view.
    View root = inflater.inflate(R.layout.torlevo_controller_media_center_set, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoControllerMediaCenterSetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_close_set;
      ImageView ivCloseSet = rootView.findViewById(id);
      if (ivCloseSet == null) {
        break missingId;
      }

      // Taken from the root directly, so no missing-id case exists for rlCenterSet; a root that is
      // not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlCenterSet = (RelativeLayout) rootView;

      // id is updated before each lookup so that a break always leaves the id of the view just
      // searched for.
      id = R.id.sb_light;
      SeekBar sbLight = rootView.findViewById(id);
      if (sbLight == null) {
        break missingId;
      }

      id = R.id.sb_volume;
      SeekBar sbVolume = rootView.findViewById(id);
      if (sbVolume == null) {
        break missingId;
      }

      id = R.id.tv_fit;
      TextView tvFit = rootView.findViewById(id);
      if (tvFit == null) {
        break missingId;
      }

      id = R.id.tv_fourthree;
      TextView tvFourthree = rootView.findViewById(id);
      if (tvFourthree == null) {
        break missingId;
      }

      id = R.id.tv_full;
      TextView tvFull = rootView.findViewById(id);
      if (tvFull == null) {
        break missingId;
      }

      id = R.id.tv_sixteennine;
      TextView tvSixteennine = rootView.findViewById(id);
      if (tvSixteennine == null) {
        break missingId;
      }

      id = R.id.tv_srt1;
      TextView tvSrt1 = rootView.findViewById(id);
      if (tvSrt1 == null) {
        break missingId;
      }

      id = R.id.tv_srt2;
      TextView tvSrt2 = rootView.findViewById(id);
      if (tvSrt2 == null) {
        break missingId;
      }

      id = R.id.tv_srt3;
      TextView tvSrt3 = rootView.findViewById(id);
      if (tvSrt3 == null) {
        break missingId;
      }

      id = R.id.tv_srtnone;
      TextView tvSrtnone = rootView.findViewById(id);
      if (tvSrtnone == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed, so every field of the result is non-null.
      return new TorlevoControllerMediaCenterSetBinding((RelativeLayout) rootView, ivCloseSet,
          rlCenterSet, sbLight, sbVolume, tvFit, tvFourthree, tvFull, tvSixteennine, tvSrt1, tvSrt2,
          tvSrt3, tvSrtnone);
    }
    // Example: if sb_volume is absent, iv_close_set and sb_light are found, id equals
    // R.id.sb_volume at the break, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
