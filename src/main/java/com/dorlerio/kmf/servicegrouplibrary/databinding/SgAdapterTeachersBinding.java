/*
 * Binds the sg_adapter_teachers layout to a LinearLayout root with one ImageView and three
 * TextViews. inflate creates the tree from the layout resource and passes its root to bind. bind
 * looks up iv_head, tv_content, tv_name and tv_subject in that order. It throws a
 * NullPointerException carrying the first missing id's resource name, or returns a holder whose
 * final fields are all set.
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
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class SgAdapterTeachersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubject;

  private SgAdapterTeachersBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivHead,
      @NonNull TextView tvContent, @NonNull TextView tvName, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterTeachersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterTeachersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand when attachToParent is true. bind therefore
    // receives the layout's own LinearLayout, not the parent.
    View root = inflater.inflate(R.layout.sg_adapter_teachers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterTeachersBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookup order sets which id is reported. For example, when both tv_name and tv_subject are
    // missing, the break happens at tv_name, and only that id is named.
    missingId: {
      id = R.id.iv_head;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = rootView.findViewById(id);
      if (tvSubject == null) {
        break missingId;
      }

      // The constructor's argument order is rootView, ivHead, tvContent, tvName, tvSubject.
      // Swapping two of the TextViews would still compile but would bind the wrong text fields.
      return new SgAdapterTeachersBinding((LinearLayout) rootView, ivHead, tvContent, tvName,
          tvSubject);
    }
    // Reached only by a break, with id left at the failing lookup. The resource name makes the
    // missing view identifiable in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
