/*
 * Wraps the RelativeLayout root of torlevo_controller_media in a ViewBinding; both inflate
 * overloads delegate to bind, which only null-checks and casts.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

import java.util.Objects;

/**
 * Binds torlevo_controller_media, which exposes only its RelativeLayout root. No child views are
 * looked up.
 */
public final class TorlevoControllerMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TorlevoControllerMediaBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoControllerMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoControllerMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so root is always the inflated view itself.
    View root = inflater.inflate(R.layout.torlevo_controller_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoControllerMediaBinding bind(@NonNull View rootView) {
    // A null rootView fails here with a NullPointerException whose message is "rootView", before
    // any cast is attempted.
    Objects.requireNonNull(rootView, "rootView");

    // The cast throws ClassCastException if the view is not a RelativeLayout.
    return new TorlevoControllerMediaBinding((RelativeLayout) rootView);
  }
}
