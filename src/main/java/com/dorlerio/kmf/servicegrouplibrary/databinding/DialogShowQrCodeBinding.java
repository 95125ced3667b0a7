/*
 * Binds the QR code dialog layout, a RelativeLayout root with back and QR images plus two text
 * views. inflate creates the tree and calls bind, which resolves four views by ID. It reuses the
 * root itself for rlParent, so a layout missing any of the four yields a NullPointerException
 * naming it.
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

public final class DialogShowQrCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQRCode;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvSaveImage;

  @NonNull
  public final TextView tvTitle;

  private DialogShowQrCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivQRCode, @NonNull RelativeLayout rlParent,
      @NonNull TextView tvSaveImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivQRCode = ivQRCode;
    this.rlParent = rlParent;
    this.tvSaveImage = tvSaveImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShowQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShowQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the new root rather than the parent. Attaching is then
    // done separately when asked for.
    View root = inflater.inflate(R.layout.dialog_show_qr_code, parent, false);
    if (attachToParent) {
      // Calling this with attachToParent true and a null parent fails, as addView is invoked on
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShowQrCodeBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Of the five view fields, only four are looked up here. Because rlParent is never searched
    // for, its ID can never appear in the exception message.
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

      // rlParent is the root view itself
      RelativeLayout rlParent = (RelativeLayout) rootView;

      // By this point rootView has already been cast to RelativeLayout for rlParent. A root of any
      // other type therefore fails with ClassCastException before this lookup runs.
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

      // rootView is passed twice, so getRoot() and rlParent return the same view object.
      return new DialogShowQrCodeBinding((RelativeLayout) rootView, ivBack, ivQRCode, rlParent,
          tvSaveImage, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
