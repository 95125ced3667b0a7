/*
 * Exposes the RelativeLayout root under both rootView and rlCenterLight, plus one TextView found
 * by id beneath it. Every inflate path ends in bind, which needs only the single text lookup to
 * succeed.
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

public final class TorlevoPlayerMediaCenterLightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same instance as rootView. It is never looked up separately.
   */
  @NonNull
  public final RelativeLayout rlCenterLight;

  @NonNull
  public final TextView tvLight;

  private TorlevoPlayerMediaCenterLightBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlCenterLight, @NonNull TextView tvLight) {
    this.rootView = rootView;
    this.rlCenterLight = rlCenterLight;
    this.tvLight = tvLight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoPlayerMediaCenterLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoPlayerMediaCenterLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. The addView below does, and only when attachToParent is true
    // with a non-null parent.
    View root = inflater.inflate(R.layout.torlevo_player_media_center_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoPlayerMediaCenterLightBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The root is cast before id is assigned, so a root of another type ends in
      // ClassCastException instead of the missing-view message. id is only read after the tvLight
      // lookup has set it.
      RelativeLayout rlCenterLight = (RelativeLayout) rootView;

      id = R.id.tv_light;
      TextView tvLight = rootView.findViewById(id);
      if (tvLight == null) {
        break missingId;
      }

      // Passing rlCenterLight twice makes getRoot and the field return one instance.
      return new TorlevoPlayerMediaCenterLightBinding(rlCenterLight, rlCenterLight, tvLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
