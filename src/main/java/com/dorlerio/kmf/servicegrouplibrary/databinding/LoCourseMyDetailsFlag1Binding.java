/*
 * Binds a layout with a LinearLayout root to a RelativeLayout and a ListView inside it. inflate
 * builds the tree, and bind looks up both views, returning the holder or throwing with the name of
 * the first one that is absent.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class LoCourseMyDetailsFlag1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final ListView loListShow;

  private LoCourseMyDetailsFlag1Binding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layout1, @NonNull ListView loListShow) {
    this.rootView = rootView;
    this.layout1 = layout1;
    this.loListShow = loListShow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoCourseMyDetailsFlag1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoCourseMyDetailsFlag1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that bind gets this layout's root; attaching to a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.lo_course_my_details_flag1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoCourseMyDetailsFlag1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // layout1 is checked before lo_list_show, so when both are absent the message names layout1.
      id = R.id.layout1;
      RelativeLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.lo_list_show;
      ListView loListShow = rootView.findViewById(id);
      if (loListShow == null) {
        break missingId;
      }

      // Reached only when both views exist; a root that is not a LinearLayout throws
      // ClassCastException in the cast.
      return new LoCourseMyDetailsFlag1Binding((LinearLayout) rootView, layout1, loListShow);
    }
    // The message of the NullPointerException thrown next is the prefix followed by this resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
