/*
 * Binds one list-item layout, a RelativeLayout holding course text, two nested RelativeLayouts, a
 * divider view and a button, to eight typed fields. Inflate passes its root to bind. bind resolves
 * the ids in declaration order, throws naming the first one missing, and otherwise hands all eight
 * views to the private constructor. Being an item layout, it is likely inflated into a list
 * parent, which is why the parent-taking overload matters.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ItemCourseMyActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView courseStatusTv;

  @NonNull
  public final TextView courseTeacherTv;

  @NonNull
  public final TextView courseTimeTv;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final RelativeLayout layout2;

  /**
   * Typed as plain View, so any view class carrying the line id is accepted, with no cast that
   * could fail.
   */
  @NonNull
  public final View line;

  /**
   * The view with id lo_cou_into must be a Button or a subclass of it, since the lookup's result
   * is cast to Button.
   */
  @NonNull
  public final Button loCouInto;

  @NonNull
  public final TextView loCourseTitle;

  private ItemCourseMyActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView courseStatusTv, @NonNull TextView courseTeacherTv,
      @NonNull TextView courseTimeTv, @NonNull RelativeLayout layout1,
      @NonNull RelativeLayout layout2, @NonNull View line, @NonNull Button loCouInto,
      @NonNull TextView loCourseTitle) {
    this.rootView = rootView;
    this.courseStatusTv = courseStatusTv;
    this.courseTeacherTv = courseTeacherTv;
    this.courseTimeTv = courseTimeTv;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.line = line;
    this.loCouInto = loCouInto;
    this.loCourseTitle = loCourseTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCourseMyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseMyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the item LayoutParams suited to the
    // parent. Adapters typically pass false, because a list container adds its own children; true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_course_my_activity_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseMyActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      // Views are fetched in the same order as the constructor's parameters, which fixes which id
      // is reported when several are absent.
      id = R.id.course_status_tv;
      TextView courseStatusTv = rootView.findViewById(id);
      if (courseStatusTv == null) {
        break missingId;
      }

      id = R.id.course_teacher_tv;
      TextView courseTeacherTv = rootView.findViewById(id);
      if (courseTeacherTv == null) {
        break missingId;
      }

      id = R.id.course_time_tv;
      TextView courseTimeTv = rootView.findViewById(id);
      if (courseTimeTv == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      // Example: if only line is missing, the three text views and both layouts are found first,
      // and the exit reports R.id.line.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lo_cou_into;
      Button loCouInto = rootView.findViewById(id);
      if (loCouInto == null) {
        break missingId;
      }

      id = R.id.lo_course_title;
      TextView loCourseTitle = rootView.findViewById(id);
      if (loCourseTitle == null) {
        break missingId;
      }

      // The root cast to RelativeLayout runs only after all eight child lookups pass.
      return new ItemCourseMyActivityBinding((RelativeLayout) rootView, courseStatusTv,
          courseTeacherTv, courseTimeTv, layout1, layout2, line, loCouInto, loCourseTitle);
    }
    // getResourceName may itself throw if id is not a known resource. Here id always comes from
    // R.id, so the name resolves.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
