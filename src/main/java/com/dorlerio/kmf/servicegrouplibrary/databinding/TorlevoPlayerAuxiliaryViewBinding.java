/*
 * Binds an ImageView and an ImageButton inside a RelativeLayout root so callers reach them through
 * typed fields. Either inflate overload creates the tree and delegates to bind. bind checks the
 * image first and the button second, and throws a NullPointerException naming whichever id is
 * missing first.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class TorlevoPlayerAuxiliaryViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView advertisementImage;

  @NonNull
  public final ImageButton advertisementStartBtn;

  private TorlevoPlayerAuxiliaryViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView advertisementImage, @NonNull ImageButton advertisementStartBtn) {
    this.rootView = rootView;
    this.advertisementImage = advertisementImage;
    this.advertisementStartBtn = advertisementStartBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoPlayerAuxiliaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoPlayerAuxiliaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by the addView below, never by the inflater. attachToParent set to
    // true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.torlevo_player_auxiliary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoPlayerAuxiliaryViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.advertisement_image;
      ImageView advertisementImage = rootView.findViewById(id);
      if (advertisementImage == null) {
        break missingId;
      }

      id = R.id.advertisement_start_btn;
      // A view of another class under this id makes the assignment throw ClassCastException
      // instead of reaching the null check.
      ImageButton advertisementStartBtn = rootView.findViewById(id);
      if (advertisementStartBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new TorlevoPlayerAuxiliaryViewBinding((RelativeLayout) rootView, advertisementImage,
          advertisementStartBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
