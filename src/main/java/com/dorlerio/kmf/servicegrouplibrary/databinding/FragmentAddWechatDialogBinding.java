/*
 * Binds a dialog layout with a RelativeLayout root containing a button, two images, three text
 * views and an inner RelativeLayout, rlTop. Both inflate paths end in bind, which searches for the
 * seven views by ID in field order. It then passes them with the root to the private constructor.
 * If a lookup comes back null, bind throws a NullPointerException whose message carries that
 * view's resource name.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class FragmentAddWechatDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btOpenWechat;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView mAddTeacherImage;

  @NonNull
  public final TextView mAddTeacherTitle;

  @NonNull
  public final TextView mTeacherName;

  @NonNull
  public final TextView mTextConent;

  @NonNull
  public final RelativeLayout rlTop;

  private FragmentAddWechatDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btOpenWechat, @NonNull ImageView ivClose, @NonNull ImageView mAddTeacherImage,
      @NonNull TextView mAddTeacherTitle, @NonNull TextView mTeacherName,
      @NonNull TextView mTextConent, @NonNull RelativeLayout rlTop) {
    this.rootView = rootView;
    this.btOpenWechat = btOpenWechat;
    this.ivClose = ivClose;
    this.mAddTeacherImage = mAddTeacherImage;
    this.mAddTeacherTitle = mAddTeacherTitle;
    this.mTeacherName = mTeacherName;
    this.mTextConent = mTextConent;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddWechatDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddWechatDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the inflated root. With true, LayoutInflater would hand back
    // the parent, and bind would search the wrong tree root.
    View root = inflater.inflate(R.layout.fragment_add_wechat_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, as addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddWechatDialogBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Seven lookups run in sequence, and each break skips straight to the exception with id set to
    // the failing ID. For example, if mTeacherName is missing, id is R.id.mTeacherName, and
    // mTextConent and rlTop are never searched for.
    missingId: {
      id = R.id.btOpenWechat;
      Button btOpenWechat = rootView.findViewById(id);
      if (btOpenWechat == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mAddTeacherImage;
      ImageView mAddTeacherImage = rootView.findViewById(id);
      if (mAddTeacherImage == null) {
        break missingId;
      }

      id = R.id.mAddTeacherTitle;
      TextView mAddTeacherTitle = rootView.findViewById(id);
      if (mAddTeacherTitle == null) {
        break missingId;
      }

      id = R.id.mTeacherName;
      TextView mTeacherName = rootView.findViewById(id);
      if (mTeacherName == null) {
        break missingId;
      }

      id = R.id.mTextConent;
      TextView mTextConent = rootView.findViewById(id);
      if (mTextConent == null) {
        break missingId;
      }

      // rlTop is searched for like the other views rather than taken from the root. Its ID must
      // exist inside the tree, and it need not be the root.
      id = R.id.rlTop;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException after every
      // lookup has succeeded.
      return new FragmentAddWechatDialogBinding((RelativeLayout) rootView, btOpenWechat, ivClose,
          mAddTeacherImage, mAddTeacherTitle, mTeacherName, mTextConent, rlTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
