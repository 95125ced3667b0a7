/*
 * Binds the popup_window_add_problem layout, whose root must be a FrameLayout, and exposes the
 * single ImageView with id imgDown. Both inflate methods end in bind, which looks the child up
 * once and throws a NullPointerException naming imgDown when it is absent.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class PopupWindowAddProblemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDown;

  private PopupWindowAddProblemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgDown) {
    this.rootView = rootView;
    this.imgDown = imgDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWindowAddProblemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowAddProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent supplies layout params and attachment is left to
    // the explicit addView; a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.popup_window_add_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowAddProblemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgDown;
      ImageView imgDown = rootView.findViewById(id);
      if (imgDown == null) {
        break missingId;
      }

      // The root itself is cast here, so a root of another type throws ClassCastException even
      // when imgDown exists.
      return new PopupWindowAddProblemBinding((FrameLayout) rootView, imgDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
