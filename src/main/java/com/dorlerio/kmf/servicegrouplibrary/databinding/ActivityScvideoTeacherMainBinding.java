/*
 * Gives typed access to the five required views of the activity_scvideo_teacher_main layout, whose
 * root is a CoordinatorLayout. inflate builds the tree, optionally adds it to the given parent,
 * then hands it to bind. bind looks up each id in turn and either builds the binding or throws
 * naming the first missing id. The fields are fixed at construction and are never null afterwards.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.MyBaseViewPager;
import com.dorlerio.kmf.servicegrouplibrary.view.TabLayoutCustom;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityScvideoTeacherMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Declared as the project's MyBaseViewPager, so the view under custom_pager must be that class
   * or a subclass of it for bind to succeed.
   */
  @NonNull
  public final MyBaseViewPager customPager;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Likewise, the view under tab_layout must be assignable to TabLayoutCustom; any other tab
   * widget there fails with a ClassCastException in bind.
   */
  @NonNull
  public final TabLayoutCustom tabLayout;

  @NonNull
  public final CollapsingToolbarLayout videoCollapsingToolbar;

  @NonNull
  public final Toolbar videoToolbar;

  private ActivityScvideoTeacherMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MyBaseViewPager customPager, @NonNull NestedScrollView nestedScrollView,
      @NonNull TabLayoutCustom tabLayout, @NonNull CollapsingToolbarLayout videoCollapsingToolbar,
      @NonNull Toolbar videoToolbar) {
    this.rootView = rootView;
    this.customPager = customPager;
    this.nestedScrollView = nestedScrollView;
    this.tabLayout = tabLayout;
    this.videoCollapsingToolbar = videoCollapsingToolbar;
    this.videoToolbar = videoToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScvideoTeacherMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null since addView is called on it. The
   * inflater is still given parent so that the root receives layout params from it.
   */
  @NonNull
  public static ActivityScvideoTeacherMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_scvideo_teacher_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScvideoTeacherMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in this order, so with both tab_layout and video_toolbar missing, the exception
    // names tab_layout.
    missingId: {
      id = R.id.custom_pager;
      MyBaseViewPager customPager = rootView.findViewById(id);
      if (customPager == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayoutCustom tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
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

      // The cast throws ClassCastException unless the layout's root element is a
      // CoordinatorLayout.
      return new ActivityScvideoTeacherMainBinding((CoordinatorLayout) rootView, customPager,
          nestedScrollView, tabLayout, videoCollapsingToolbar, videoToolbar);
    }
    // getResourceName yields the failed id's package:type/entry name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
