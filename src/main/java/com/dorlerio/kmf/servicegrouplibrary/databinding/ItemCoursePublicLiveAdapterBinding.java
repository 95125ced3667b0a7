/*
 * Wraps one inflated list-row layout and exposes its nineteen child views as typed final fields,
 * so callers look each view up only once. A binding is made either by inflate, which builds the
 * view tree and passes it to bind, or by calling bind directly on a tree built elsewhere. bind
 * resolves every id in a fixed order, stops at the first one that is absent, and otherwise calls
 * the private constructor. The object holds references to views inside that tree. The root of the
 * layout must be a RelativeLayout.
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

public final class ItemCoursePublicLiveAdapterBinding implements ViewBinding {
  /**
   * The top of the tree, kept private and handed out through getRoot. bind fills it by casting the
   * view it was given, so it is the same object the caller passed in.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View baseline;

  @NonNull
  public final TextView buttonJoin;

  @NonNull
  public final TextView buttonRemind;

  @NonNull
  public final ImageView course2NoLoadMore;

  @NonNull
  public final TextView course2PubHaveTv;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final ImageView publicLayout1Iv;

  @NonNull
  public final View publicLayout1Lay1View1;

  @NonNull
  public final TextView publicToday1Content;

  @NonNull
  public final ImageView publicToday1TeacherHead;

  @NonNull
  public final TextView publicToday1Time1;

  @NonNull
  public final TextView publicToday1Time2;

  @NonNull
  public final TextView publicToday1Title;

  @NonNull
  public final RelativeLayout publicTodayLiveAdaLay1;

  @NonNull
  public final RelativeLayout publicTodayLiveAdaLay2;

  @NonNull
  public final TextView publicTodayLiveAdaTv1;

  @NonNull
  public final RelativeLayout rl0;

  @NonNull
  public final RelativeLayout rlShowMoreOpenClass;

  @NonNull
  public final TextView showmoreClass1;

  private ItemCoursePublicLiveAdapterBinding(@NonNull RelativeLayout rootView,
      @NonNull View baseline, @NonNull TextView buttonJoin, @NonNull TextView buttonRemind,
      @NonNull ImageView course2NoLoadMore, @NonNull TextView course2PubHaveTv,
      @NonNull LinearLayout ll1, @NonNull ImageView publicLayout1Iv,
      @NonNull View publicLayout1Lay1View1, @NonNull TextView publicToday1Content,
      @NonNull ImageView publicToday1TeacherHead, @NonNull TextView publicToday1Time1,
      @NonNull TextView publicToday1Time2, @NonNull TextView publicToday1Title,
      @NonNull RelativeLayout publicTodayLiveAdaLay1,
      @NonNull RelativeLayout publicTodayLiveAdaLay2, @NonNull TextView publicTodayLiveAdaTv1,
      @NonNull RelativeLayout rl0, @NonNull RelativeLayout rlShowMoreOpenClass,
      @NonNull TextView showmoreClass1) {
    this.rootView = rootView;
    this.baseline = baseline;
    this.buttonJoin = buttonJoin;
    this.buttonRemind = buttonRemind;
    this.course2NoLoadMore = course2NoLoadMore;
    this.course2PubHaveTv = course2PubHaveTv;
    this.ll1 = ll1;
    this.publicLayout1Iv = publicLayout1Iv;
    this.publicLayout1Lay1View1 = publicLayout1Lay1View1;
    this.publicToday1Content = publicToday1Content;
    this.publicToday1TeacherHead = publicToday1TeacherHead;
    this.publicToday1Time1 = publicToday1Time1;
    this.publicToday1Time2 = publicToday1Time2;
    this.publicToday1Title = publicToday1Title;
    this.publicTodayLiveAdaLay1 = publicTodayLiveAdaLay1;
    this.publicTodayLiveAdaLay2 = publicTodayLiveAdaLay2;
    this.publicTodayLiveAdaTv1 = publicTodayLiveAdaTv1;
    this.rl0 = rl0;
    this.rlShowMoreOpenClass = rlShowMoreOpenClass;
    this.showmoreClass1 = showmoreClass1;
  }

  /**
   * The return type is narrowed from View to RelativeLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container, and nothing is attached.
   */
  @NonNull
  public static ItemCoursePublicLiveAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemCoursePublicLiveAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here. parent is still passed so the root's layout parameters
    // are built for that container, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_course_public_live_adapter, parent, false);
    // Attaching happens before bind, so if an id is missing, the exception is thrown after the
    // root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is looked up with findViewById, which searches rootView and its descendants. A found
   * view of the wrong class fails with ClassCastException at its assignment. If rootView is not a
   * RelativeLayout, the failure comes only at the very end, after all nineteen lookups have
   * succeeded.
   */
  @NonNull
  public static ItemCoursePublicLiveAdapterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // id is set before each search so that on a break it still names the view that was not found.
    // Ids after the failing one are never checked.
    missingId: {
      id = R.id.baseline;
      View baseline = rootView.findViewById(id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.button_join;
      TextView buttonJoin = rootView.findViewById(id);
      if (buttonJoin == null) {
        break missingId;
      }

      id = R.id.button_remind;
      TextView buttonRemind = rootView.findViewById(id);
      if (buttonRemind == null) {
        break missingId;
      }

      id = R.id.course2_no_load_more;
      ImageView course2NoLoadMore = rootView.findViewById(id);
      if (course2NoLoadMore == null) {
        break missingId;
      }

      id = R.id.course2_pub_have_tv;
      TextView course2PubHaveTv = rootView.findViewById(id);
      if (course2PubHaveTv == null) {
        break missingId;
      }

      id = R.id.ll_1;
      LinearLayout ll1 = rootView.findViewById(id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.public_layout1_iv;
      ImageView publicLayout1Iv = rootView.findViewById(id);
      if (publicLayout1Iv == null) {
        break missingId;
      }

      id = R.id.public_layout1_lay1_view1;
      View publicLayout1Lay1View1 = rootView.findViewById(id);
      if (publicLayout1Lay1View1 == null) {
        break missingId;
      }

      id = R.id.public_today1_content;
      TextView publicToday1Content = rootView.findViewById(id);
      if (publicToday1Content == null) {
        break missingId;
      }

      id = R.id.public_today1_teacher_head;
      ImageView publicToday1TeacherHead = rootView.findViewById(id);
      if (publicToday1TeacherHead == null) {
        break missingId;
      }

      id = R.id.public_today1_time1;
      TextView publicToday1Time1 = rootView.findViewById(id);
      if (publicToday1Time1 == null) {
        break missingId;
      }

      id = R.id.public_today1_time2;
      TextView publicToday1Time2 = rootView.findViewById(id);
      if (publicToday1Time2 == null) {
        break missingId;
      }

      id = R.id.public_today1_title;
      TextView publicToday1Title = rootView.findViewById(id);
      if (publicToday1Title == null) {
        break missingId;
      }

      id = R.id.public_today_live_ada_lay1;
      RelativeLayout publicTodayLiveAdaLay1 = rootView.findViewById(id);
      if (publicTodayLiveAdaLay1 == null) {
        break missingId;
      }

      id = R.id.public_today_live_ada_lay2;
      RelativeLayout publicTodayLiveAdaLay2 = rootView.findViewById(id);
      if (publicTodayLiveAdaLay2 == null) {
        break missingId;
      }

      id = R.id.public_today_live_ada_tv1;
      TextView publicTodayLiveAdaTv1 = rootView.findViewById(id);
      if (publicTodayLiveAdaTv1 == null) {
        break missingId;
      }

      id = R.id.rl_0;
      RelativeLayout rl0 = rootView.findViewById(id);
      if (rl0 == null) {
        break missingId;
      }

      id = R.id.rl_show_more_open_class;
      RelativeLayout rlShowMoreOpenClass = rootView.findViewById(id);
      if (rlShowMoreOpenClass == null) {
        break missingId;
      }

      id = R.id.showmore_class1;
      TextView showmoreClass1 = rootView.findViewById(id);
      if (showmoreClass1 == null) {
        break missingId;
      }

      // This line is reached only when every lookup found a view. The cast here is the only check
      // on the root's type.
      return new ItemCoursePublicLiveAdapterBinding((RelativeLayout) rootView, baseline, buttonJoin,
          buttonRemind, course2NoLoadMore, course2PubHaveTv, ll1, publicLayout1Iv,
          publicLayout1Lay1View1, publicToday1Content, publicToday1TeacherHead, publicToday1Time1,
          publicToday1Time2, publicToday1Title, publicTodayLiveAdaLay1, publicTodayLiveAdaLay2,
          publicTodayLiveAdaTv1, rl0, rlShowMoreOpenClass, showmoreClass1);
    }
    // Example: if baseline and button_join are present but button_remind is not, id holds
    // R.id.button_remind at the break. getResourceName then gives its full package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This propagates out of bind and so also out of both inflate methods, and no binding object
    // is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
