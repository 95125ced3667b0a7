/*
 * Wraps the inflated teacher-information layout, whose root is a FrameLayout, and exposes its
 * fourteen child views as final fields so callers can reach them without repeated lookups. Both
 * inflate overloads lead into bind. bind resolves each id under the given root and stops at the
 * first one that is absent, throwing an exception that names it. When every view is found, bind
 * hands them all to the private constructor. The binding holds only view references and no other
 * state, so one instance serves the inflated view for as long as that view lives.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class FragmentLiveTeacherInformationBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to FrameLayout, so a layout whose top
   * element is another type fails at that cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clTeacher;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivDetail;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final NestedScrollView nsvTeacherDescribe;

  @NonNull
  public final RecyclerView rvUpcomingCourse;

  @NonNull
  public final TextView tvAttention;

  @NonNull
  public final TextView tvBottomTeacherDescribe;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  @NonNull
  public final TextView tvTeacherDescribe;

  @NonNull
  public final TextView tvUpcomingCourse;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentLiveTeacherInformationBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clTeacher, @NonNull ImageView ivBottom, @NonNull ImageView ivDetail,
      @NonNull ImageView ivHead, @NonNull NestedScrollView nsvTeacherDescribe,
      @NonNull RecyclerView rvUpcomingCourse, @NonNull TextView tvAttention,
      @NonNull TextView tvBottomTeacherDescribe, @NonNull TextView tvName, @NonNull TextView tvTag1,
      @NonNull TextView tvTag2, @NonNull TextView tvTag3, @NonNull TextView tvTeacherDescribe,
      @NonNull TextView tvUpcomingCourse) {
    this.rootView = rootView;
    this.clTeacher = clTeacher;
    this.ivBottom = ivBottom;
    this.ivDetail = ivDetail;
    this.ivHead = ivHead;
    this.nsvTeacherDescribe = nsvTeacherDescribe;
    this.rvUpcomingCourse = rvUpcomingCourse;
    this.tvAttention = tvAttention;
    this.tvBottomTeacherDescribe = tvBottomTeacherDescribe;
    this.tvName = tvName;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvTeacherDescribe = tvTeacherDescribe;
    this.tvUpcomingCourse = tvUpcomingCourse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveTeacherInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached, and its layout params come only from the
    // attributes in the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveTeacherInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build LayoutParams suited to the
    // parent's type, while the actual add is left to the next step. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_live_teacher_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works the same whether or not the root was attached, since it searches only the root's
    // own subtree.
    return bind(root);
  }

  @NonNull
  public static FragmentLiveTeacherInformationBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Each failed lookup breaks out past the return with id still holding the id it just tried, so
    // the code after the block knows which view was missing.
    missingId: {
      id = R.id.clTeacher;
      ConstraintLayout clTeacher = rootView.findViewById(id);
      if (clTeacher == null) {
        break missingId;
      }

      id = R.id.ivBottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.ivDetail;
      ImageView ivDetail = rootView.findViewById(id);
      if (ivDetail == null) {
        break missingId;
      }

      // Example: if ivHead is absent, clTeacher, ivBottom and ivDetail have already been found. id
      // then equals R.id.ivHead, and the break skips the ten lookups that follow.
      id = R.id.ivHead;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.nsvTeacherDescribe;
      NestedScrollView nsvTeacherDescribe = rootView.findViewById(id);
      if (nsvTeacherDescribe == null) {
        break missingId;
      }

      id = R.id.rvUpcomingCourse;
      RecyclerView rvUpcomingCourse = rootView.findViewById(id);
      if (rvUpcomingCourse == null) {
        break missingId;
      }

      id = R.id.tvAttention;
      TextView tvAttention = rootView.findViewById(id);
      if (tvAttention == null) {
        break missingId;
      }

      id = R.id.tvBottomTeacherDescribe;
      TextView tvBottomTeacherDescribe = rootView.findViewById(id);
      if (tvBottomTeacherDescribe == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tvTag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tvTag3;
      TextView tvTag3 = rootView.findViewById(id);
      if (tvTag3 == null) {
        break missingId;
      }

      id = R.id.tvTeacherDescribe;
      TextView tvTeacherDescribe = rootView.findViewById(id);
      if (tvTeacherDescribe == null) {
        break missingId;
      }

      id = R.id.tvUpcomingCourse;
      TextView tvUpcomingCourse = rootView.findViewById(id);
      if (tvUpcomingCourse == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout. That check runs only
      // after all fourteen lookups have succeeded.
      return new FragmentLiveTeacherInformationBinding((FrameLayout) rootView, clTeacher, ivBottom,
          ivDetail, ivHead, nsvTeacherDescribe, rvUpcomingCourse, tvAttention,
          tvBottomTeacherDescribe, tvName, tvTag1, tvTag2, tvTag3, tvTeacherDescribe,
          tvUpcomingCourse);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/ivHead rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
