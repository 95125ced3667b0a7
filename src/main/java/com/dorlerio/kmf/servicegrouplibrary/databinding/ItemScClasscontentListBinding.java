/*
 * Binds one card-style list-row layout of an image view and five text views. Its RelativeLayout
 * root is exposed both as getRoot and as cardParent. inflate builds the tree and passes it to
 * bind. bind checks the root type, then looks up each id in order, throwing NullPointerException
 * for the first that is missing. If nothing fails, it builds the binding through the private
 * constructor.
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

public final class ItemScClasscontentListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, so cardParent and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout cardParent;

  @NonNull
  public final ImageView imClasscontentBg;

  @NonNull
  public final TextView tvClasscontent1;

  @NonNull
  public final TextView tvClasscontent2;

  @NonNull
  public final TextView tvPre1;

  @NonNull
  public final TextView tvPre2;

  @NonNull
  public final TextView tvPre3;

  private ItemScClasscontentListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardParent, @NonNull ImageView imClasscontentBg,
      @NonNull TextView tvClasscontent1, @NonNull TextView tvClasscontent2,
      @NonNull TextView tvPre1, @NonNull TextView tvPre2, @NonNull TextView tvPre3) {
    this.rootView = rootView;
    this.cardParent = cardParent;
    this.imClasscontentBg = imClasscontentBg;
    this.tvClasscontent1 = tvClasscontent1;
    this.tvClasscontent2 = tvClasscontent2;
    this.tvPre1 = tvPre1;
    this.tvPre2 = tvPre2;
    this.tvPre3 = tvPre3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScClasscontentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScClasscontentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters at this point. Attaching is left to addView,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_sc_classcontent_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScClasscontentListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The root is cast before any search, so a root of another class fails with
      // ClassCastException before the first id is checked.
      RelativeLayout cardParent = (RelativeLayout) rootView;

      // findViewById searches the root and its descendants. The found view must be an ImageView,
      // and each later one a TextView, or the assignment throws ClassCastException.
      id = R.id.im_classcontent_bg;
      ImageView imClasscontentBg = rootView.findViewById(id);
      if (imClasscontentBg == null) {
        break missingId;
      }

      id = R.id.tv_classcontent1;
      TextView tvClasscontent1 = rootView.findViewById(id);
      if (tvClasscontent1 == null) {
        break missingId;
      }

      id = R.id.tv_classcontent2;
      TextView tvClasscontent2 = rootView.findViewById(id);
      if (tvClasscontent2 == null) {
        break missingId;
      }

      id = R.id.tv_pre1;
      TextView tvPre1 = rootView.findViewById(id);
      if (tvPre1 == null) {
        break missingId;
      }

      id = R.id.tv_pre2;
      TextView tvPre2 = rootView.findViewById(id);
      if (tvPre2 == null) {
        break missingId;
      }

      id = R.id.tv_pre3;
      TextView tvPre3 = rootView.findViewById(id);
      if (tvPre3 == null) {
        break missingId;
      }

      // This line is reached only when all six child lookups found a view.
      return new ItemScClasscontentListBinding((RelativeLayout) rootView, cardParent,
          imClasscontentBg, tvClasscontent1, tvClasscontent2, tvPre1, tvPre2, tvPre3);
    }
    // Example: if tv_pre1 and tv_pre2 exist but tv_pre3 does not, id holds R.id.tv_pre3 at the
    // break, and the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
