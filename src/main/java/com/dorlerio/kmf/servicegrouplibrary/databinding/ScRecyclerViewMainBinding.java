/*
 * Binds the root of the sc_recycler_view_main layout to a RecyclerView plus an empty-state group:
 * a LinearLayout with its image and description. inflate builds the tree and delegates to bind.
 * bind resolves the four IDs in order and either returns a fully populated binding or throws a
 * NullPointerException naming the first missing ID. The empty-state IDs iv_empty_image and
 * tv_describe match those used by the empty-view bindings.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Holds four child references and the LinearLayout root, all final and non-null after bind.
 */
public final class ScRecyclerViewMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyImage;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDescribe;

  private ScRecyclerViewMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEmptyImage, @NonNull LinearLayout layoutEmpty,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.ivEmptyImage = ivEmptyImage;
    this.layoutEmpty = layoutEmpty;
    this.recyclerView = recyclerView;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScRecyclerViewMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached, with no parent layout params applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScRecyclerViewMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding it below keeps the inflated root as the
    // value passed to bind, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_recycler_view_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScRecyclerViewMainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_empty_image;
      // All four views are searched from rootView, not from layoutEmpty, so the image and
      // description resolve wherever they sit in the tree.
      ImageView ivEmptyImage = rootView.findViewById(id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      // The list is only reached after the image and the empty container are found, so a tree
      // lacking several of them reports iv_empty_image first.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new ScRecyclerViewMainBinding((LinearLayout) rootView, ivEmptyImage, layoutEmpty,
          recyclerView, tvDescribe);
    }
    // The message uses the resource name for the ID left in id, for example one ending in
    // id/recycler_view when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
