/*
 * Binds the sc_item_teacher_intro_courses layout, whose root must be a LinearLayout, to a nested
 * LinearLayout and two TextViews. The inflate methods build the tree and call bind. bind finds
 * layout_course, tv_description and tv_title in that order and throws a NullPointerException
 * naming the first one that is absent.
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

public final class ScItemTeacherIntroCoursesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCourse;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private ScItemTeacherIntroCoursesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCourse, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutCourse = layoutCourse;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScItemTeacherIntroCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScItemTeacherIntroCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a non-null parent still supplies layout params; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.sc_item_teacher_intro_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScItemTeacherIntroCoursesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findViewById also checks the root's own id, so layout_course is found whether it is the
      // root or a descendant.
      id = R.id.layout_course;
      LinearLayout layoutCourse = rootView.findViewById(id);
      if (layoutCourse == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a missing child is reported ahead of a wrong root type.
      return new ScItemTeacherIntroCoursesBinding((LinearLayout) rootView, layoutCourse,
          tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
