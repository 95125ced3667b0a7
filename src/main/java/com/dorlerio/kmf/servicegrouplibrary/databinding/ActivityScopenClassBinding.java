/*
 * Gives typed, non-null access to the views of the activity_scopen_class layout. Both inflate
 * methods lead into bind, which looks up four children by id and passes them, with the
 * CoordinatorLayout root, to the private constructor; getRoot returns that root. An instance
 * exists only if every lookup succeeded, so its fields need no null checks.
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
import com.dorlerio.kmf.servicegrouplibrary.view.TabLayoutCalendarCustom;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityScopenClassBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TabLayoutCalendarCustom calendar;

  @NonNull
  public final CollapsingToolbarLayout openclassCollapsingToolbar;

  @NonNull
  public final Toolbar openclassToolbar;

  @NonNull
  public final ViewPager vpOpenclass;

  private ActivityScopenClassBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TabLayoutCalendarCustom calendar,
      @NonNull CollapsingToolbarLayout openclassCollapsingToolbar,
      @NonNull Toolbar openclassToolbar, @NonNull ViewPager vpOpenclass) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.openclassCollapsingToolbar = openclassCollapsingToolbar;
    this.openclassToolbar = openclassToolbar;
    this.vpOpenclass = vpOpenclass;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScopenClassBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root stays detached and gets no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScopenClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind needs; a non-null parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_scopen_class, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScopenClassBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.calendar;
      TabLayoutCalendarCustom calendar = rootView.findViewById(id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.openclass_collapsing_toolbar;
      CollapsingToolbarLayout openclassCollapsingToolbar = rootView.findViewById(id);
      if (openclassCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.openclass_toolbar;
      Toolbar openclassToolbar = rootView.findViewById(id);
      if (openclassToolbar == null) {
        break missingId;
      }

      id = R.id.vp_openclass;
      ViewPager vpOpenclass = rootView.findViewById(id);
      if (vpOpenclass == null) {
        break missingId;
      }

      return new ActivityScopenClassBinding((CoordinatorLayout) rootView, calendar,
          openclassCollapsingToolbar, openclassToolbar, vpOpenclass);
    }
    // Reached only by a break, with id holding the lookup that failed. For example, if
    // openclass_toolbar is absent, its resource name is reported even when vp_openclass is missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
