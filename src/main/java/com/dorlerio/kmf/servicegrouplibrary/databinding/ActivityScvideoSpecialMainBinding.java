/*
 * Exposes nine views of the activity_scvideo_special_main layout through final fields, with a
 * CoordinatorLayout root returned by getRoot. The views include a collapsing toolbar and a
 * toolbar, a NestedScrollView, a RecyclerView, two TextViews, a RelativeLayout, and an ImageView
 * with a LinearLayout. inflate produces the tree and calls bind. bind finds each child by id, one
 * after another, and either builds the binding or throws a NullPointerException naming the first
 * absent id, so callers receive all nine views or none.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityScvideoSpecialMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivEmptyImage;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RelativeLayout layoutVip;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDescribe;

  @NonNull
  public final TextView tvLookDetails;

  @NonNull
  public final CollapsingToolbarLayout videoCollapsingToolbar;

  @NonNull
  public final Toolbar videoToolbar;

  /**
   * Stores the nine resolved views unchanged; the arguments follow the same order as the lookups
   * in bind.
   */
  private ActivityScvideoSpecialMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView ivEmptyImage, @NonNull LinearLayout layoutEmpty,
      @NonNull RelativeLayout layoutVip, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDescribe,
      @NonNull TextView tvLookDetails, @NonNull CollapsingToolbarLayout videoCollapsingToolbar,
      @NonNull Toolbar videoToolbar) {
    this.rootView = rootView;
    this.ivEmptyImage = ivEmptyImage;
    this.layoutEmpty = layoutEmpty;
    this.layoutVip = layoutVip;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.tvDescribe = tvDescribe;
    this.tvLookDetails = tvLookDetails;
    this.videoCollapsingToolbar = videoCollapsingToolbar;
    this.videoToolbar = videoToolbar;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScvideoSpecialMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the caller receives a detached tree to attach
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScvideoSpecialMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so the returned view is the
    // layout root and not parent.
    View root = inflater.inflate(R.layout.activity_scvideo_special_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScvideoSpecialMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The nine checks run in field order, and the first null leaves the block, so no view is
    // looked up after a miss.
    missingId: {
      id = R.id.iv_empty_image;
      ImageView ivEmptyImage = rootView.findViewById(id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_vip;
      RelativeLayout layoutVip = rootView.findViewById(id);
      if (layoutVip == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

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

      id = R.id.tv_look_details;
      TextView tvLookDetails = rootView.findViewById(id);
      if (tvLookDetails == null) {
        break missingId;
      }

      id = R.id.video_collapsing_toolbar;
      CollapsingToolbarLayout videoCollapsingToolbar = rootView.findViewById(id);
      if (videoCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.video_toolbar;
      Toolbar videoToolbar = rootView.findViewById(id);
      if (videoToolbar == null) {
        break missingId;
      }

      // The cast succeeds only if the layout's root element is a CoordinatorLayout; otherwise
      // ClassCastException is raised after all nine lookups.
      return new ActivityScvideoSpecialMainBinding((CoordinatorLayout) rootView, ivEmptyImage,
          layoutEmpty, layoutVip, nestedScrollView, recyclerView, tvDescribe, tvLookDetails,
          videoCollapsingToolbar, videoToolbar);
    }
    // For example, if layout_vip and tv_describe are both absent, id is R.id.layout_vip and only
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
