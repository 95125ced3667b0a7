/*
 * Binds one list-row layout of an image view and three text views, plus a RelativeLayout root
 * exposed both as getRoot and as rlParent. inflate builds the tree and hands it to bind. bind
 * resolves each id in a fixed order and throws NullPointerException for the first one that is
 * absent. If all are present, it builds the binding.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ItemQuestionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIsCorrect;

  /**
   * This is the same object as rootView, set by a cast rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTakeTime;

  @NonNull
  public final TextView tvWait;

  private ItemQuestionListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIsCorrect,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvNum, @NonNull TextView tvTakeTime,
      @NonNull TextView tvWait) {
    this.rootView = rootView;
    this.ivIsCorrect = ivIsCorrect;
    this.rlParent = rlParent;
    this.tvNum = tvNum;
    this.tvTakeTime = tvTakeTime;
    this.tvWait = tvWait;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater. The add happens in the next step, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_question_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The order is iv_is_correct, then the root cast, then tv_num, tv_take_time and tv_wait. Only
    // the first failure is reported.
    missingId: {
      id = R.id.iv_is_correct;
      ImageView ivIsCorrect = rootView.findViewById(id);
      if (ivIsCorrect == null) {
        break missingId;
      }

      // The root cast sits after the first lookup, so a non-RelativeLayout root throws
      // ClassCastException only once iv_is_correct has been found.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_num;
      TextView tvNum = rootView.findViewById(id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_take_time;
      TextView tvTakeTime = rootView.findViewById(id);
      if (tvTakeTime == null) {
        break missingId;
      }

      id = R.id.tv_wait;
      TextView tvWait = rootView.findViewById(id);
      if (tvWait == null) {
        break missingId;
      }

      // This line is reached only when every lookup succeeded.
      return new ItemQuestionListBinding((RelativeLayout) rootView, ivIsCorrect, rlParent, tvNum,
          tvTakeTime, tvWait);
    }
    // Example: if tv_num is missing, id is left at R.id.tv_num, and the message names it in
    // package:id/tv_num form, with the later ids never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
