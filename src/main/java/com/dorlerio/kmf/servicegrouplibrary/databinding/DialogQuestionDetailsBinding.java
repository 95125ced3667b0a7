/*
 * Holds typed references to the nine views of the question details dialog layout, whose root is a
 * LinearLayout. Both inflate methods create the view tree and then hand it to bind. bind can also
 * be called on a root that was inflated elsewhere. bind looks up each view by ID and passes them
 * all to the private constructor, which stores them in final fields. If a view is absent, no
 * binding is built, and the exception names the first ID that could not be found.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class DialogQuestionDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIsCorrect;

  @NonNull
  public final LinearLayout llHead;

  @NonNull
  public final RecyclerView rvChoose;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvNoCorrect;

  @NonNull
  public final TextView tvTitle;

  private DialogQuestionDetailsBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmit,
      @NonNull ImageView ivBack, @NonNull ImageView ivClose, @NonNull ImageView ivIsCorrect,
      @NonNull LinearLayout llHead, @NonNull RecyclerView rvChoose, @NonNull TextView tvCountDown,
      @NonNull TextView tvNoCorrect, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.ivBack = ivBack;
    this.ivClose = ivClose;
    this.ivIsCorrect = ivIsCorrect;
    this.llHead = llHead;
    this.rvChoose = rvChoose;
    this.tvCountDown = tvCountDown;
    this.tvNoCorrect = tvNoCorrect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuestionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuestionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false, even when attachToParent is true. With true, LayoutInflater would
    // return the parent rather than the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.dialog_question_details, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuestionDetailsBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A break from any lookup skips the constructor call and lands on the exception below, with id
    // still holding the ID that failed. Lookups run in field order, so only the first missing view
    // is reported.
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_is_correct;
      ImageView ivIsCorrect = rootView.findViewById(id);
      if (ivIsCorrect == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      id = R.id.rv_choose;
      RecyclerView rvChoose = rootView.findViewById(id);
      if (rvChoose == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_no_correct;
      TextView tvNoCorrect = rootView.findViewById(id);
      if (tvNoCorrect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes rootView is a LinearLayout. Any other root type throws ClassCastException
      // here, only after all nine lookups have succeeded.
      return new DialogQuestionDetailsBinding((LinearLayout) rootView, btnSubmit, ivBack, ivClose,
          ivIsCorrect, llHead, rvChoose, tvCountDown, tvNoCorrect, tvTitle);
    }
    // For example, if iv_back is absent, id equals R.id.iv_back, and the message ends in its full
    // resource name, of the form package:id/iv_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
