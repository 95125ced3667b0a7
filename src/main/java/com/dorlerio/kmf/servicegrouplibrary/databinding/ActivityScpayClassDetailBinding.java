/*
 * Wraps the activity_scpay_class_detail layout, whose CoordinatorLayout root holds a collapsing
 * toolbar, a toolbar, a TabLayoutCustom and a ViewPager. Callers get an instance from inflate,
 * which builds the view tree and then calls bind, or from bind on a tree they inflated themselves.
 * bind checks the four ids in a fixed order and throws before construction when one is absent, so
 * the public fields are always set.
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
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityScpayClassDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TabLayoutCustom tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager vpSccourseMain;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private ActivityScpayClassDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TabLayoutCustom tabLayout,
      @NonNull Toolbar toolbar, @NonNull ViewPager vpSccourseMain) {
    this.rootView = rootView;
    this.collapsingToolbar = collapsingToolbar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vpSccourseMain = vpSccourseMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScpayClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScpayClassDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached here; attaching in a separate step keeps root pointing at the
    // inflated layout rather than at parent.
    View root = inflater.inflate(R.layout.activity_scpay_class_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScpayClassDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // findViewById searches rootView and its descendants, so a view nested at any depth under the
    // root is found.
    missingId: {
      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayoutCustom tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp_sccourse_main;
      ViewPager vpSccourseMain = rootView.findViewById(id);
      if (vpSccourseMain == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout makes this cast throw ClassCastException.
      return new ActivityScpayClassDetailBinding((CoordinatorLayout) rootView, collapsingToolbar,
          tabLayout, toolbar, vpSccourseMain);
    }
    // getResourceName turns the numeric id into its full package:id/name form, such as the one for
    // tab_layout, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
