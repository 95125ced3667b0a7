/*
 * Binds the main course screen layout, with a FrameLayout root, to its collapsing toolbar, an
 * image, a custom tab strip and a pager. The inflate overloads share one path into bind. bind
 * looks up the four ids in order, reports the first missing one by name, and otherwise builds the
 * binding. Only view references are kept.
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
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.TabLayoutCustom;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentSccourseMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView imUsers;

  @NonNull
  public final TabLayoutCustom tabLayout;

  @NonNull
  public final ViewPager vpSccourseMain;

  private FragmentSccourseMainBinding(@NonNull FrameLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView imUsers,
      @NonNull TabLayoutCustom tabLayout, @NonNull ViewPager vpSccourseMain) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.imUsers = imUsers;
    this.tabLayout = tabLayout;
    this.vpSccourseMain = vpSccourseMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSccourseMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSccourseMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams matching the parent's type. A true
    // attachToParent then needs that parent to be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_sccourse_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSccourseMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.collapsing_toolbar;
      // The generic findViewById casts its result to the declared local type, so a view with this
      // id of another class fails with ClassCastException instead of the missing-view error.
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.im_users;
      ImageView imUsers = rootView.findViewById(id);
      if (imUsers == null) {
        break missingId;
      }

      // The same cast applies here: the view with id tab_layout must be a TabLayoutCustom or a
      // subclass of it.
      id = R.id.tab_layout;
      TabLayoutCustom tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_sccourse_main;
      ViewPager vpSccourseMain = rootView.findViewById(id);
      if (vpSccourseMain == null) {
        break missingId;
      }

      // Reached only with all four views non-null. The root cast happens only here, after every
      // lookup has passed.
      return new FragmentSccourseMainBinding((FrameLayout) rootView, collapsingToolbar, imUsers,
          tabLayout, vpSccourseMain);
    }
    // id holds the id of the lookup that failed. For example, a missing vp_sccourse_main is
    // reported after the first three views have been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
