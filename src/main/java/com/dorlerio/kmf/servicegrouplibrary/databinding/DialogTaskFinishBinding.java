/*
 * Binds the task finish dialog layout, a ConstraintLayout root with two images, a close container
 * and a count text. inflate builds the tree and delegates to bind, which looks up the four views
 * in order and constructs the binding. The first view it cannot find ends construction with a
 * NullPointerException naming its ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class DialogTaskFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivGif;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final TextView tvCount;

  private DialogTaskFinishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivGif,
      @NonNull ImageView ivLoading, @NonNull LinearLayout llClose, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivGif = ivGif;
    this.ivLoading = ivLoading;
    this.llClose = llClose;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false). The root is unattached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, because inflating with true would return the parent. bind must receive
    // the layout's own root.
    View root = inflater.inflate(R.layout.dialog_task_finish, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskFinishBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The order of the lookups matters for error reporting. With ivLoading and tvCount both
    // absent, the break at ivLoading fires first, so only ivLoading is reported.
    missingId: {
      id = R.id.ivGif;
      ImageView ivGif = rootView.findViewById(id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.llClose;
      LinearLayout llClose = rootView.findViewById(id);
      if (llClose == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. A different root type throws ClassCastException
      // once all four lookups have passed.
      return new DialogTaskFinishBinding((ConstraintLayout) rootView, ivGif, ivLoading, llClose,
          tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
