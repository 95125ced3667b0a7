/*
 * Binds the popup_window_we_xin_screen_shot layout, which exposes no child views and only its
 * FrameLayout root. inflate creates the view tree and bind wraps the root, so getRoot is the sole
 * way to reach it.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class PopupWindowWeXinScreenShotBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PopupWindowWeXinScreenShotBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowWeXinScreenShotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowWeXinScreenShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since it receives the root through
    // addView.
    View root = inflater.inflate(R.layout.popup_window_we_xin_screen_shot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowWeXinScreenShotBinding bind(@NonNull View rootView) {
    // There are no child lookups, so the only checks are this explicit null test and the cast
    // below, which throws ClassCastException for a root that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PopupWindowWeXinScreenShotBinding((FrameLayout) rootView);
  }
}
