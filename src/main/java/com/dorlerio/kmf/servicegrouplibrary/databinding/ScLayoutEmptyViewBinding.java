/*
 * Binds the root of the sc_layout_empty_view layout to typed image and description references. It
 * uses the same two fields, IDs and lookup order as ScLayoutEmptyView1Binding, and only the layout
 * resource it inflates differs. inflate builds the tree and delegates to bind. bind resolves both
 * views or throws, so a returned binding never holds a null view.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * All fields are final and are assigned only through the private constructor that bind calls.
 */
public final class ScLayoutEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyImage;

  @NonNull
  public final TextView tvDescribe;

  private ScLayoutEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEmptyImage, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.ivEmptyImage = ivEmptyImage;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root detached, and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind needs.
    // The root is added to the parent only when attachToParent is true, and that case requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.sc_layout_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutEmptyViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_empty_image;
      // Lookup order decides which ID is reported: the image is checked before the description.
      ImageView ivEmptyImage = rootView.findViewById(id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException instead of the
      // missing-view error.
      return new ScLayoutEmptyViewBinding((LinearLayout) rootView, ivEmptyImage, tvDescribe);
    }
    // getResourceName turns the numeric ID left in id into its package:type/entry name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
