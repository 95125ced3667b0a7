/*
 * Gives typed access to the four TextViews of the lo_course_my_details_flag2 layout under a
 * LinearLayout root. Both inflate overloads end in bind, which looks up each child by id once and
 * builds an immutable binding. Callers then read views through fields rather than calling
 * findViewById again.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class LoCourseMyDetailsFlag2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView MyTextView1;

  @NonNull
  public final TextView MyTextView2;

  @NonNull
  public final TextView detailMyTextView1;

  @NonNull
  public final TextView detailMyTextView2;

  private LoCourseMyDetailsFlag2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView MyTextView1, @NonNull TextView MyTextView2,
      @NonNull TextView detailMyTextView1, @NonNull TextView detailMyTextView2) {
    this.rootView = rootView;
    this.MyTextView1 = MyTextView1;
    this.MyTextView2 = MyTextView2;
    this.detailMyTextView1 = detailMyTextView1;
    this.detailMyTextView2 = detailMyTextView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoCourseMyDetailsFlag2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not turned into layout params until
    // the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoCourseMyDetailsFlag2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the inflated root rather than the parent;
    // the parent only supplies layout params, and attaching is done by addView below.
    View root = inflater.inflate(R.layout.lo_course_my_details_flag2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoCourseMyDetailsFlag2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.MyTextView1;
      TextView MyTextView1 = rootView.findViewById(id);
      if (MyTextView1 == null) {
        break missingId;
      }

      id = R.id.MyTextView2;
      TextView MyTextView2 = rootView.findViewById(id);
      if (MyTextView2 == null) {
        break missingId;
      }

      id = R.id.detail_MyTextView1;
      TextView detailMyTextView1 = rootView.findViewById(id);
      if (detailMyTextView1 == null) {
        break missingId;
      }

      id = R.id.detail_MyTextView2;
      TextView detailMyTextView2 = rootView.findViewById(id);
      if (detailMyTextView2 == null) {
        break missingId;
      }

      // Reached only after all four lookups return views; the cast requires the layout's root
      // element to be a LinearLayout, otherwise it throws ClassCastException.
      return new LoCourseMyDetailsFlag2Binding((LinearLayout) rootView, MyTextView1, MyTextView2,
          detailMyTextView1, detailMyTextView2);
    }
    // Example: if MyTextView1 is found but MyTextView2 is absent, id still equals R.id.MyTextView2
    // at the break, so the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
