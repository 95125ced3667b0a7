/*
 * Wraps the course_my_details layout. It inflates a view tree, or takes one already inflated, then
 * finds each required child by resource ID and keeps it in a final public field, so callers can
 * reach the views without their own lookups. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor, so every instance holds all sixteen child views plus the
 * root. bind throws a NullPointerException naming the first ID it cannot find. The root must be a
 * LinearLayout for the cast in bind to succeed.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;
import com.google.android.material.tabs.TabLayout;

public final class CourseMyDetailsBinding implements ViewBinding {
  /**
   * Root of the tree. It is kept private and exposed through getRoot, which returns the narrower
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view that bind found under the matching ID. The non-null
   * annotation holds because bind throws instead of passing a null here.
   */
  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final RelativeLayout centerTpoLayout;

  @NonNull
  public final TabLayout courseTabs;

  @NonNull
  public final TextView loCourseDeTea1;

  @NonNull
  public final TextView loCourseDeTeaTv;

  @NonNull
  public final TextView loCourseDeTime;

  @NonNull
  public final TextView loCourseDeTime1;

  @NonNull
  public final TextView loCourseDeTitle;

  @NonNull
  public final ImageView loCourseIv;

  @NonNull
  public final LinearLayout loCourseLay1;

  @NonNull
  public final GifView1 loading;

  @NonNull
  public final RelativeLayout relativeTitle;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final ViewPager vPager;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private CourseMyDetailsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull RelativeLayout centerTpoLayout, @NonNull TabLayout courseTabs,
      @NonNull TextView loCourseDeTea1, @NonNull TextView loCourseDeTeaTv,
      @NonNull TextView loCourseDeTime, @NonNull TextView loCourseDeTime1,
      @NonNull TextView loCourseDeTitle, @NonNull ImageView loCourseIv,
      @NonNull LinearLayout loCourseLay1, @NonNull GifView1 loading,
      @NonNull RelativeLayout relativeTitle, @NonNull ImageButton rightButton,
      @NonNull RelativeLayout rlLoading, @NonNull TextView textviewTitle,
      @NonNull ViewPager vPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.centerTpoLayout = centerTpoLayout;
    this.courseTabs = courseTabs;
    this.loCourseDeTea1 = loCourseDeTea1;
    this.loCourseDeTeaTv = loCourseDeTeaTv;
    this.loCourseDeTime = loCourseDeTime;
    this.loCourseDeTime1 = loCourseDeTime1;
    this.loCourseDeTitle = loCourseDeTitle;
    this.loCourseIv = loCourseIv;
    this.loCourseLay1 = loCourseLay1;
    this.loading = loading;
    this.relativeTitle = relativeTitle;
    this.rightButton = rightButton;
    this.rlLoading = rlLoading;
    this.textviewTitle = textviewTitle;
    this.vPager = vPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. No layout params are built for a container, so
   * a caller that adds the root later must supply its own.
   */
  @NonNull
  public static CourseMyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseMyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here because attaching is done explicitly below. The parent is still
    // given so the inflater can build layout params that suit its type.
    View root = inflater.inflate(R.layout.course_my_details, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree whose root is the course_my_details root. If rootView is not a
   * LinearLayout, the cast at construction throws ClassCastException.
   */
  @NonNull
  public static CourseMyDetailsBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID being sought,
    // which skips the construction at the end.
    missingId: {
      // findViewById searches rootView and all its descendants, so a child nested at any depth is
      // found.
      id = R.id.back_button;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.center_tpo_layout;
      RelativeLayout centerTpoLayout = rootView.findViewById(id);
      if (centerTpoLayout == null) {
        break missingId;
      }

      id = R.id.course_tabs;
      TabLayout courseTabs = rootView.findViewById(id);
      if (courseTabs == null) {
        break missingId;
      }

      // Example: if lo_course_de_tea1 is absent but the three views looked up before it exist, the
      // break here leaves id equal to R.id.lo_course_de_tea1. The message then ends in that ID's
      // resource name, id/lo_course_de_tea1.
      id = R.id.lo_course_de_tea1;
      TextView loCourseDeTea1 = rootView.findViewById(id);
      if (loCourseDeTea1 == null) {
        break missingId;
      }

      id = R.id.lo_course_de_tea_tv;
      TextView loCourseDeTeaTv = rootView.findViewById(id);
      if (loCourseDeTeaTv == null) {
        break missingId;
      }

      id = R.id.lo_course_de_time;
      TextView loCourseDeTime = rootView.findViewById(id);
      if (loCourseDeTime == null) {
        break missingId;
      }

      id = R.id.lo_course_de_time1;
      TextView loCourseDeTime1 = rootView.findViewById(id);
      if (loCourseDeTime1 == null) {
        break missingId;
      }

      id = R.id.lo_course_de_title;
      TextView loCourseDeTitle = rootView.findViewById(id);
      if (loCourseDeTitle == null) {
        break missingId;
      }

      id = R.id.lo_course_iv;
      ImageView loCourseIv = rootView.findViewById(id);
      if (loCourseIv == null) {
        break missingId;
      }

      id = R.id.lo_course_lay1;
      LinearLayout loCourseLay1 = rootView.findViewById(id);
      if (loCourseLay1 == null) {
        break missingId;
      }

      id = R.id.loading;
      GifView1 loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.relative_title;
      RelativeLayout relativeTitle = rootView.findViewById(id);
      if (relativeTitle == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = rootView.findViewById(id);
      if (textviewTitle == null) {
        break missingId;
      }

      id = R.id.vPager;
      ViewPager vPager = rootView.findViewById(id);
      if (vPager == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null. The root cast happens only here,
      // so a missing child is reported before a wrong root type.
      return new CourseMyDetailsBinding((LinearLayout) rootView, backButton, centerTpoLayout,
          courseTabs, loCourseDeTea1, loCourseDeTeaTv, loCourseDeTime, loCourseDeTime1,
          loCourseDeTitle, loCourseIv, loCourseLay1, loading, relativeTitle, rightButton, rlLoading,
          textviewTitle, vPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable ID instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
