/*
 * Binds one list-row layout of four text views plus a RelativeLayout root, which is exposed both
 * as getRoot and as rlParent. inflate builds the tree and hands it to bind. bind checks the root
 * type first and then each id in turn, stopping at the first that is missing.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ItemQuestionChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, not a separate child view.
   */
  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvIsTrue;

  @NonNull
  public final TextView tvNumber;

  private ItemQuestionChooseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvAll, @NonNull TextView tvContent,
      @NonNull TextView tvIsTrue, @NonNull TextView tvNumber) {
    this.rootView = rootView;
    this.rlParent = rlParent;
    this.tvAll = tvAll;
    this.tvContent = tvContent;
    this.tvIsTrue = tvIsTrue;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here, and attaching is done separately by
    // addView. attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.item_question_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionChooseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a RelativeLayout fails at once
      // with ClassCastException, before any id is checked.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      // findViewById searches the root and its descendants. Each result must be a TextView, or its
      // assignment throws ClassCastException.
      id = R.id.tv_all;
      TextView tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_is_true;
      TextView tvIsTrue = rootView.findViewById(id);
      if (tvIsTrue == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      // This line is reached only when all four text views were found.
      return new ItemQuestionChooseBinding((RelativeLayout) rootView, rlParent, tvAll, tvContent,
          tvIsTrue, tvNumber);
    }
    // Example: if tv_all and tv_content exist but tv_is_true does not, id holds R.id.tv_is_true,
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
