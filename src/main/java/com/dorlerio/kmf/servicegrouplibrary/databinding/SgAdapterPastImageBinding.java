/*
 * Binds the sg_adapter_past_image layout's RelativeLayout root and its one ImageView,
 * iv_past_image. inflate builds the view tree and delegates to bind. bind fails with a
 * NullPointerException naming the id when the image view is not found.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class SgAdapterPastImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPastImage;

  private SgAdapterPastImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPastImage) {
    this.rootView = rootView;
    this.ivPastImage = ivPastImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterPastImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterPastImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sg_adapter_past_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterPastImageBinding bind(@NonNull View rootView) {
    // There is only one required child, so the missing-id check is inline. The error text is built
    // only on failure, when getResourceName is called.
    int id = R.id.iv_past_image;
    ImageView ivPastImage = rootView.findViewById(id);
    if (ivPastImage == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    // The ImageView is found before the root is cast, so a missing image is reported ahead of a
    // wrong root type.
    return new SgAdapterPastImageBinding((RelativeLayout) rootView, ivPastImage);
  }
}
