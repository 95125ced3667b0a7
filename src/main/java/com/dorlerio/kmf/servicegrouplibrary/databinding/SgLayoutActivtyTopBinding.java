/*
 * Binds the sg_layout_activty_top layout, with a RelativeLayout root, to an ImageView (image_back)
 * and a TextView (textview_title). inflate builds the tree and passes the root to bind. bind
 * resolves image_back and then textview_title, and throws a NullPointerException naming the first
 * one missing. getRoot returns the stored RelativeLayout for placing the header in a screen.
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

public final class SgLayoutActivtyTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final TextView textviewTitle;

  private SgLayoutActivtyTopBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageBack, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgLayoutActivtyTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgLayoutActivtyTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view manually keeps root the header's own
    // RelativeLayout, which bind casts.
    View root = inflater.inflate(R.layout.sg_layout_activty_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgLayoutActivtyTopBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // image_back is looked up before textview_title, so when both are absent the error names
    // image_back.
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = rootView.findViewById(id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The cast happens only after both children are found. A root that is not a RelativeLayout
      // then throws ClassCastException.
      return new SgLayoutActivtyTopBinding((RelativeLayout) rootView, imageBack, textviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
