/*
 * Binds the sc_adapter_teacher_group layout, whose root must be a LinearLayout, to one ImageView,
 * two RelativeLayouts and six TextViews found under it. The inflate methods create the view tree
 * and pass its root to bind. bind searches the ids in a fixed order and stops at the first missing
 * one, throwing a NullPointerException that names it. The root is stored twice, as rootView and as
 * layoutOuter, so both fields point at the same view object.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ScAdapterTeacherGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTeacher;

  /**
   * This is the root itself, not a separate child, so changes made through this field or getRoot
   * affect the one view.
   */
  @NonNull
  public final LinearLayout layoutOuter;

  @NonNull
  public final RelativeLayout layoutPos;

  @NonNull
  public final RelativeLayout layoutSubject;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubject1;

  @NonNull
  public final TextView tvSubject2;

  @NonNull
  public final TextView tvSubject3;

  @NonNull
  public final TextView tvSubject4;

  private ScAdapterTeacherGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTeacher, @NonNull LinearLayout layoutOuter,
      @NonNull RelativeLayout layoutPos, @NonNull RelativeLayout layoutSubject,
      @NonNull TextView tvIntroduction, @NonNull TextView tvName, @NonNull TextView tvSubject1,
      @NonNull TextView tvSubject2, @NonNull TextView tvSubject3, @NonNull TextView tvSubject4) {
    this.rootView = rootView;
    this.ivTeacher = ivTeacher;
    this.layoutOuter = layoutOuter;
    this.layoutPos = layoutPos;
    this.layoutSubject = layoutSubject;
    this.tvIntroduction = tvIntroduction;
    this.tvName = tvName;
    this.tvSubject1 = tvSubject1;
    this.tvSubject2 = tvSubject2;
    this.tvSubject3 = tvSubject3;
    this.tvSubject4 = tvSubject4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScAdapterTeacherGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScAdapterTeacherGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies layout params; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sc_adapter_teacher_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScAdapterTeacherGroupBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break reports that step's view. If
    // iv_teacher and layout_pos are present but layoutSubject is not, the exception names
    // layoutSubject and the five TextViews are never searched.
    missingId: {
      id = R.id.iv_teacher;
      ImageView ivTeacher = rootView.findViewById(id);
      if (ivTeacher == null) {
        break missingId;
      }

      // The outer layout is the root, so it needs no lookup. The cast throws ClassCastException if
      // the root is another type, after iv_teacher was found but before any later id is searched.
      LinearLayout layoutOuter = (LinearLayout) rootView;

      id = R.id.layout_pos;
      RelativeLayout layoutPos = rootView.findViewById(id);
      if (layoutPos == null) {
        break missingId;
      }

      id = R.id.layoutSubject;
      RelativeLayout layoutSubject = rootView.findViewById(id);
      if (layoutSubject == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = rootView.findViewById(id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_subject1;
      TextView tvSubject1 = rootView.findViewById(id);
      if (tvSubject1 == null) {
        break missingId;
      }

      id = R.id.tv_subject2;
      TextView tvSubject2 = rootView.findViewById(id);
      if (tvSubject2 == null) {
        break missingId;
      }

      id = R.id.tv_subject3;
      TextView tvSubject3 = rootView.findViewById(id);
      if (tvSubject3 == null) {
        break missingId;
      }

      id = R.id.tv_subject4;
      TextView tvSubject4 = rootView.findViewById(id);
      if (tvSubject4 == null) {
        break missingId;
      }

      return new ScAdapterTeacherGroupBinding((LinearLayout) rootView, ivTeacher, layoutOuter,
          layoutPos, layoutSubject, tvIntroduction, tvName, tvSubject1, tvSubject2, tvSubject3,
          tvSubject4);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
