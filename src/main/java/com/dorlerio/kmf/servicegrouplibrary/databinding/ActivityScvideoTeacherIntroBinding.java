/*
 * Gives typed access to the views of the activity_scvideo_teacher_intro layout. inflate builds the
 * view tree, optionally adds it to a parent, and hands the root to bind. bind looks up each
 * required child by id and either builds an instance holding all of them or throws naming the
 * first id it could not find. An instance is created only through bind, so every public field
 * refers to a view found under the root, and getRoot returns that root. Callers either inflate a
 * fresh tree or call bind on a tree they already have, and in both cases the root must be a
 * RelativeLayout.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Holds one reference per required id, all set once in the private constructor and never
 * reassigned; it keeps no other state.
 */
public final class ActivityScvideoTeacherIntroBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot as a RelativeLayout;
   * bind casts the given view to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDetailClose;

  @NonNull
  public final ImageView ivDetailLine;

  @NonNull
  public final ImageView ivTeacher;

  @NonNull
  public final LinearLayout layoutBgTop;

  @NonNull
  public final RelativeLayout layoutCardTop;

  @NonNull
  public final RelativeLayout layoutConsultMore;

  @NonNull
  public final LinearLayout layoutDetail;

  @NonNull
  public final RelativeLayout layoutSubject;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final LinearLayout layoutUnfold;

  @NonNull
  public final RelativeLayout layoutViewVideo;

  /**
   * Both RecyclerViews are only located here; adapters and layout managers are left for the caller
   * to attach.
   */
  @NonNull
  public final RecyclerView recyclerViewCourse;

  @NonNull
  public final RecyclerView recyclerViewVideo;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvConsultMore;

  @NonNull
  public final TextView tvDetailIntroduction;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNameTop;

  /**
   * tvSubject1 through tvSubject4 are four separate required TextViews, and bind fails if any one
   * of them is absent from the layout.
   */
  @NonNull
  public final TextView tvSubject1;

  @NonNull
  public final TextView tvSubject2;

  @NonNull
  public final TextView tvSubject3;

  @NonNull
  public final TextView tvSubject4;

  /**
   * Typed as plain View, so the lookup for view_line succeeds whatever widget class the layout
   * uses for it.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so the only way to get an instance is bind, which passes references it has already
   * checked for null.
   */
  private ActivityScvideoTeacherIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivDetailClose, @NonNull ImageView ivDetailLine,
      @NonNull ImageView ivTeacher, @NonNull LinearLayout layoutBgTop,
      @NonNull RelativeLayout layoutCardTop, @NonNull RelativeLayout layoutConsultMore,
      @NonNull LinearLayout layoutDetail, @NonNull RelativeLayout layoutSubject,
      @NonNull RelativeLayout layoutTop, @NonNull LinearLayout layoutUnfold,
      @NonNull RelativeLayout layoutViewVideo, @NonNull RecyclerView recyclerViewCourse,
      @NonNull RecyclerView recyclerViewVideo, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvConsultMore, @NonNull TextView tvDetailIntroduction,
      @NonNull TextView tvDetailName, @NonNull TextView tvIntroduction, @NonNull TextView tvName,
      @NonNull TextView tvNameTop, @NonNull TextView tvSubject1, @NonNull TextView tvSubject2,
      @NonNull TextView tvSubject3, @NonNull TextView tvSubject4, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDetailClose = ivDetailClose;
    this.ivDetailLine = ivDetailLine;
    this.ivTeacher = ivTeacher;
    this.layoutBgTop = layoutBgTop;
    this.layoutCardTop = layoutCardTop;
    this.layoutConsultMore = layoutConsultMore;
    this.layoutDetail = layoutDetail;
    this.layoutSubject = layoutSubject;
    this.layoutTop = layoutTop;
    this.layoutUnfold = layoutUnfold;
    this.layoutViewVideo = layoutViewVideo;
    this.recyclerViewCourse = recyclerViewCourse;
    this.recyclerViewVideo = recyclerViewVideo;
    this.scrollView = scrollView;
    this.tvConsultMore = tvConsultMore;
    this.tvDetailIntroduction = tvDetailIntroduction;
    this.tvDetailName = tvDetailName;
    this.tvIntroduction = tvIntroduction;
    this.tvName = tvName;
    this.tvNameTop = tvNameTop;
    this.tvSubject1 = tvSubject1;
    this.tvSubject2 = tvSubject2;
    this.tvSubject3 = tvSubject3;
    this.tvSubject4 = tvSubject4;
    this.viewLine = viewLine;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, which is the view a caller puts on
   * screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller must add getRoot() itself.
   */
  @NonNull
  public static ActivityScvideoTeacherIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScvideoTeacherIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. When parent is non-null, the inflater still uses it
    // to build layout params for the root. With attachToRoot true the inflater would return the
    // parent instead of the inflated root, so attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_scvideo_teacher_intro, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only the inflated root's subtree, so attaching beforehand does not change
    // which views are found.
    return bind(root);
  }

  /**
   * Accepts a root obtained elsewhere, such as one inflated earlier. Each child is searched with
   * findViewById over the root and its descendants, in the fixed order below.
   */
  @NonNull
  public static ActivityScvideoTeacherIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The label and the local String declared after the block share the name missingId without
    // clashing, since Java keeps labels and variables in separate namespaces.
    missingId: {
      // id is assigned before each lookup so that, when a lookup returns null, it still holds that
      // view's id for the error message. For example, if iv_back is found but iv_detail_close is
      // not, the break leaves id equal to R.id.iv_detail_close.
      id = R.id.iv_back;
      // findViewById infers its return type from the variable, so a view with this id that is not
      // an ImageView causes a ClassCastException here rather than a null.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_detail_close;
      ImageView ivDetailClose = rootView.findViewById(id);
      if (ivDetailClose == null) {
        break missingId;
      }

      id = R.id.iv_detail_line;
      ImageView ivDetailLine = rootView.findViewById(id);
      if (ivDetailLine == null) {
        break missingId;
      }

      id = R.id.iv_teacher;
      ImageView ivTeacher = rootView.findViewById(id);
      if (ivTeacher == null) {
        break missingId;
      }

      id = R.id.layout_bg_top;
      LinearLayout layoutBgTop = rootView.findViewById(id);
      if (layoutBgTop == null) {
        break missingId;
      }

      id = R.id.layout_card_top;
      RelativeLayout layoutCardTop = rootView.findViewById(id);
      if (layoutCardTop == null) {
        break missingId;
      }

      id = R.id.layout_consult_more;
      RelativeLayout layoutConsultMore = rootView.findViewById(id);
      if (layoutConsultMore == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      LinearLayout layoutDetail = rootView.findViewById(id);
      if (layoutDetail == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others, so the layout must declare exactly
      // layoutSubject for the lookup to succeed.
      id = R.id.layoutSubject;
      RelativeLayout layoutSubject = rootView.findViewById(id);
      if (layoutSubject == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_unfold;
      LinearLayout layoutUnfold = rootView.findViewById(id);
      if (layoutUnfold == null) {
        break missingId;
      }

      id = R.id.layout_view_video;
      RelativeLayout layoutViewVideo = rootView.findViewById(id);
      if (layoutViewVideo == null) {
        break missingId;
      }

      id = R.id.recycler_view_course;
      RecyclerView recyclerViewCourse = rootView.findViewById(id);
      if (recyclerViewCourse == null) {
        break missingId;
      }

      id = R.id.recycler_view_video;
      RecyclerView recyclerViewVideo = rootView.findViewById(id);
      if (recyclerViewVideo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_consult_more;
      TextView tvConsultMore = rootView.findViewById(id);
      if (tvConsultMore == null) {
        break missingId;
      }

      id = R.id.tv_detail_introduction;
      TextView tvDetailIntroduction = rootView.findViewById(id);
      if (tvDetailIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = rootView.findViewById(id);
      if (tvDetailName == null) {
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

      id = R.id.tv_name_top;
      TextView tvNameTop = rootView.findViewById(id);
      if (tvNameTop == null) {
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

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's root element to
      // be a RelativeLayout and throws ClassCastException otherwise.
      return new ActivityScvideoTeacherIntroBinding((RelativeLayout) rootView, ivBack, ivDetailClose,
          ivDetailLine, ivTeacher, layoutBgTop, layoutCardTop, layoutConsultMore, layoutDetail,
          layoutSubject, layoutTop, layoutUnfold, layoutViewVideo, recyclerViewCourse,
          recyclerViewVideo, scrollView, tvConsultMore, tvDetailIntroduction, tvDetailName,
          tvIntroduction, tvName, tvNameTop, tvSubject1, tvSubject2, tvSubject3, tvSubject4,
          viewLine);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the id, such as one ending in id/iv_detail_close, instead of giving an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported. If several views are absent, fixing this one and
    // binding again exposes the next in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
