/*
 * Gives typed access to the five required views of the activity_service_user_center layout.
 * Callers either inflate the layout, optionally attaching it to a parent, or pass an existing root
 * to bind. Both routes end in bind, which checks every id and throws on the first one it cannot
 * find. The root must be a CoordinatorLayout.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.TabLayoutCustom;
import com.dorlerio.kmf.view.CircleImageView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityServiceUserCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A TabLayoutCustom found under the id calendar; the field takes the id's name, not the name of
   * a calendar widget type.
   */
  @NonNull
  public final TabLayoutCustom calendar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * CircleImageView is imported from com.dorlerio.kmf.view rather than this library, so the layout
   * must use that class for iv_avatar or bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager vpOpenclass;

  private ActivityServiceUserCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayoutCustom calendar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull CircleImageView ivAvatar, @NonNull Toolbar toolbar, @NonNull ViewPager vpOpenclass) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.collapsingToolbar = collapsingToolbar;
    this.ivAvatar = ivAvatar;
    this.toolbar = toolbar;
    this.vpOpenclass = vpOpenclass;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceUserCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent-derived layout params; the caller adds getRoot() to
    // the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceUserCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_user_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceUserCenterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Five lookups run in order, and the first null breaks out with id still holding that view's
    // id.
    missingId: {
      id = R.id.calendar;
      TabLayoutCustom calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp_openclass;
      ViewPager vpOpenclass = rootView.findViewById(id);
      if (vpOpenclass == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new ActivityServiceUserCenterBinding((CoordinatorLayout) rootView, calendar,
          collapsingToolbar, ivAvatar, toolbar, vpOpenclass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
