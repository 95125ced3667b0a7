/*
 * Gives typed access to seven views of the activity_sgadvert_alter_we_chat layout. inflate builds
 * the tree from that layout and passes its root to bind, which finds each id in turn and calls the
 * private constructor only when none is missing. The first absent id becomes a
 * NullPointerException naming it.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ActivitySgadvertAlterWeChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View hintLine;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvCheck;

  @NonNull
  public final EditText tvEdit;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Only bind calls this, after each view has been found. tvEdit is the sole EditText; the other
   * text fields are TextViews.
   */
  private ActivitySgadvertAlterWeChatBinding(@NonNull RelativeLayout rootView,
      @NonNull View hintLine, @NonNull ImageView ivBack, @NonNull ScrollView scrollView,
      @NonNull TextView tvCheck, @NonNull EditText tvEdit, @NonNull TextView tvError,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.hintLine = hintLine;
    this.ivBack = ivBack;
    this.scrollView = scrollView;
    this.tvCheck = tvCheck;
    this.tvEdit = tvEdit;
    this.tvError = tvError;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgadvertAlterWeChatBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgadvertAlterWeChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, is returned. addView
    // attaches it afterwards and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sgadvert_alter_we_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySgadvertAlterWeChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A missing view breaks out with id set to that view; success returns inside, so only failures
    // reach the name lookup below.
    missingId: {
      id = R.id.hint_line;
      View hintLine = rootView.findViewById(id);
      if (hintLine == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_check;
      TextView tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      // The assignment casts to EditText, so a view under tv_edit whose class is not an EditText
      // throws ClassCastException instead of being reported as missing.
      EditText tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only now, so a root of another type fails after all
      // seven lookups have passed.
      return new ActivitySgadvertAlterWeChatBinding((RelativeLayout) rootView, hintLine, ivBack,
          scrollView, tvCheck, tvEdit, tvError, tvSubmit);
    }
    // Turns the recorded id into its package:id/entry name. With scroll_view absent, for example,
    // the message ends with id/scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
