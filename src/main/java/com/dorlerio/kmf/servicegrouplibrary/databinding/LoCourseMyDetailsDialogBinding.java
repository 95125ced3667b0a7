/*
 * Holds the views of a dialog layout with a LinearLayout root: three LinearLayout sections, an
 * image and three title text views. inflate produces the tree, and bind resolves the seven ids in
 * a fixed order, returning the filled holder or throwing on the first id that finds nothing. The
 * fields are public and final, so callers read them directly and cannot swap views after bind.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class LoCourseMyDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout advisoryIntoLayout;

  @NonNull
  public final LinearLayout advisoryOtherLayout;

  @NonNull
  public final LinearLayout advisorySuggestLayout;

  @NonNull
  public final ImageView loCourseIv;

  @NonNull
  public final TextView loCourseTitle;

  @NonNull
  public final TextView loCourseTitle1;

  @NonNull
  public final TextView loCourseTitlea;

  /**
   * Receives only non-null views found by bind; since it is private, it is called only from within
   * this class.
   */
  private LoCourseMyDetailsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advisoryIntoLayout, @NonNull LinearLayout advisoryOtherLayout,
      @NonNull LinearLayout advisorySuggestLayout, @NonNull ImageView loCourseIv,
      @NonNull TextView loCourseTitle, @NonNull TextView loCourseTitle1,
      @NonNull TextView loCourseTitlea) {
    this.rootView = rootView;
    this.advisoryIntoLayout = advisoryIntoLayout;
    this.advisoryOtherLayout = advisoryOtherLayout;
    this.advisorySuggestLayout = advisorySuggestLayout;
    this.loCourseIv = loCourseIv;
    this.loCourseTitle = loCourseTitle;
    this.loCourseTitle1 = loCourseTitle1;
    this.loCourseTitlea = loCourseTitlea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoCourseMyDetailsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without attaching, so the caller must add getRoot to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoCourseMyDetailsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false lets inflate return this layout's root rather than parent, while a
    // given parent still shapes its layout params.
    View root = inflater.inflate(R.layout.lo_course_my_details_dialog, parent, false);
    // When this is true, parent must not be null or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoCourseMyDetailsDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Each step records id before its lookup, so on a null result the break leaves the right id
      // for the message.
      id = R.id.advisory_into_layout;
      LinearLayout advisoryIntoLayout = rootView.findViewById(id);
      if (advisoryIntoLayout == null) {
        break missingId;
      }

      id = R.id.advisory_other_layout;
      LinearLayout advisoryOtherLayout = rootView.findViewById(id);
      if (advisoryOtherLayout == null) {
        break missingId;
      }

      id = R.id.advisory_suggest_layout;
      LinearLayout advisorySuggestLayout = rootView.findViewById(id);
      if (advisorySuggestLayout == null) {
        break missingId;
      }

      id = R.id.lo_course_iv;
      ImageView loCourseIv = rootView.findViewById(id);
      if (loCourseIv == null) {
        break missingId;
      }

      id = R.id.lo_course_title;
      TextView loCourseTitle = rootView.findViewById(id);
      if (loCourseTitle == null) {
        break missingId;
      }

      id = R.id.lo_course_title1;
      TextView loCourseTitle1 = rootView.findViewById(id);
      if (loCourseTitle1 == null) {
        break missingId;
      }

      id = R.id.lo_course_titlea;
      TextView loCourseTitlea = rootView.findViewById(id);
      if (loCourseTitlea == null) {
        break missingId;
      }

      // All seven lookups succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new LoCourseMyDetailsDialogBinding((LinearLayout) rootView, advisoryIntoLayout,
          advisoryOtherLayout, advisorySuggestLayout, loCourseIv, loCourseTitle, loCourseTitle1,
          loCourseTitlea);
    }
    // getResourceName renders the id as its full name, so a dialog without lo_course_titlea
    // reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
