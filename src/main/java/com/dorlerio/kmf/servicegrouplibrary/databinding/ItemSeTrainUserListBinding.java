/*
 * Builds a typed holder for a list-item layout whose root is a RelativeLayout. inflate creates the
 * view tree, and bind looks up an icon and three text views inside it, failing with the name of
 * the first one it cannot find. The root view also serves as cardParent, so both fields hold the
 * same object.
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

public final class ItemSeTrainUserListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout cardParent;

  @NonNull
  public final ImageView ivSeTrainIcon;

  @NonNull
  public final TextView tvTrainInclude;

  @NonNull
  public final TextView tvTrainStatus;

  @NonNull
  public final TextView tvTrainTitle;

  /**
   * Takes only views that bind has already found to be non-null, and it is private, so every
   * instance comes from bind.
   */
  private ItemSeTrainUserListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout cardParent, @NonNull ImageView ivSeTrainIcon,
      @NonNull TextView tvTrainInclude, @NonNull TextView tvTrainStatus,
      @NonNull TextView tvTrainTitle) {
    this.rootView = rootView;
    this.cardParent = cardParent;
    this.ivSeTrainIcon = ivSeTrainIcon;
    this.tvTrainInclude = tvTrainInclude;
    this.tvTrainStatus = tvTrainStatus;
    this.tvTrainTitle = tvTrainTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeTrainUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout attributes produce no layout params until a
    // container adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeTrainUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind needs; if attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.item_se_train_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeTrainUserListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root doubles as cardParent, and a root of any other type throws ClassCastException
      // here, before any id is checked.
      RelativeLayout cardParent = (RelativeLayout) rootView;

      id = R.id.iv_se_train_icon;
      ImageView ivSeTrainIcon = rootView.findViewById(id);
      if (ivSeTrainIcon == null) {
        break missingId;
      }

      id = R.id.tv_train_include;
      TextView tvTrainInclude = rootView.findViewById(id);
      if (tvTrainInclude == null) {
        break missingId;
      }

      id = R.id.tv_train_status;
      TextView tvTrainStatus = rootView.findViewById(id);
      if (tvTrainStatus == null) {
        break missingId;
      }

      id = R.id.tv_train_title;
      TextView tvTrainTitle = rootView.findViewById(id);
      if (tvTrainTitle == null) {
        break missingId;
      }

      return new ItemSeTrainUserListBinding((RelativeLayout) rootView, cardParent, ivSeTrainIcon,
          tvTrainInclude, tvTrainStatus, tvTrainTitle);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
