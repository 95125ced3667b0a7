/*
 * Binds the root of the sc_view_tablayout_viewpager_custom layout to a TabLayoutCustom and a
 * CustomViewPager. inflate builds the tree and delegates to bind. bind looks up tab_layout and
 * then vp_sccourse_main, returns a binding only when both exist, and otherwise throws a
 * NullPointerException with the first missing ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.CustomViewPager;
import com.dorlerio.kmf.servicegrouplibrary.view.TabLayoutCustom;

/**
 * Both child fields are typed as the custom classes, so views of any other class under these IDs
 * fail with ClassCastException during bind.
 */
public final class ScViewTablayoutViewpagerCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayoutCustom tabLayout;

  @NonNull
  public final CustomViewPager vpSccourseMain;

  private ScViewTablayoutViewpagerCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayoutCustom tabLayout, @NonNull CustomViewPager vpSccourseMain) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.vpSccourseMain = vpSccourseMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScViewTablayoutViewpagerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScViewTablayoutViewpagerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root, not the parent, is returned. Attachment
    // below happens only on request and requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_view_tablayout_viewpager_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScViewTablayoutViewpagerCustomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.tab_layout;
      // The tab layout is checked first, so it is reported when both views are absent.
      TabLayoutCustom tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp_sccourse_main;
      // Both lookups search the whole tree under rootView, whatever the nesting.
      CustomViewPager vpSccourseMain = rootView.findViewById(id);
      if (vpSccourseMain == null) {
        break missingId;
      }

      // rootView must be a LinearLayout or this cast throws ClassCastException.
      return new ScViewTablayoutViewpagerCustomBinding((LinearLayout) rootView, tabLayout,
          vpSccourseMain);
    }
    // The message carries the resource name of id, which is vp_sccourse_main when only the pager
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
