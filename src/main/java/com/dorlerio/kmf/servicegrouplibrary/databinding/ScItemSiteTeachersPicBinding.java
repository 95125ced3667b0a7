/*
 * Binds the sc_item_site_teachers_pic layout, whose root must be a LinearLayout, to five CardViews
 * and five ImageViews. Both inflate methods end in bind, which looks up the ten ids in a fixed
 * order, all CardViews before any ImageView. bind throws a NullPointerException naming the first
 * id it cannot find. Each field is an independent lookup, so nothing in this class ties a given
 * ImageView to a given CardView.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ScItemSiteTeachersPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each card and picture field holds the view found under its own id; the numbers in the names
   * drive no ordering or indexing logic in this class.
   */
  @NonNull
  public final CardView cv1;

  @NonNull
  public final CardView cv2;

  @NonNull
  public final CardView cv3;

  @NonNull
  public final CardView cv4;

  @NonNull
  public final CardView cv5;

  @NonNull
  public final ImageView ivPic1;

  @NonNull
  public final ImageView ivPic2;

  @NonNull
  public final ImageView ivPic3;

  @NonNull
  public final ImageView ivPic4;

  @NonNull
  public final ImageView ivPic5;

  private ScItemSiteTeachersPicBinding(@NonNull LinearLayout rootView, @NonNull CardView cv1,
      @NonNull CardView cv2, @NonNull CardView cv3, @NonNull CardView cv4, @NonNull CardView cv5,
      @NonNull ImageView ivPic1, @NonNull ImageView ivPic2, @NonNull ImageView ivPic3,
      @NonNull ImageView ivPic4, @NonNull ImageView ivPic5) {
    this.rootView = rootView;
    this.cv1 = cv1;
    this.cv2 = cv2;
    this.cv3 = cv3;
    this.cv4 = cv4;
    this.cv5 = cv5;
    this.ivPic1 = ivPic1;
    this.ivPic2 = ivPic2;
    this.ivPic3 = ivPic3;
    this.ivPic4 = ivPic4;
    this.ivPic5 = ivPic5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScItemSiteTeachersPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScItemSiteTeachersPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply layout params without attaching; attaching
    // through addView needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_item_site_teachers_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScItemSiteTeachersPicBinding bind(@NonNull View rootView) {
    int id;
    // The CardViews are searched first, so a layout missing both cv3 and iv_pic1 reports cv3, the
    // first failure in search order.
    missingId: {
      id = R.id.cv1;
      CardView cv1 = rootView.findViewById(id);
      if (cv1 == null) {
        break missingId;
      }

      id = R.id.cv2;
      CardView cv2 = rootView.findViewById(id);
      if (cv2 == null) {
        break missingId;
      }

      id = R.id.cv3;
      CardView cv3 = rootView.findViewById(id);
      if (cv3 == null) {
        break missingId;
      }

      id = R.id.cv4;
      CardView cv4 = rootView.findViewById(id);
      if (cv4 == null) {
        break missingId;
      }

      id = R.id.cv5;
      CardView cv5 = rootView.findViewById(id);
      if (cv5 == null) {
        break missingId;
      }

      id = R.id.iv_pic1;
      ImageView ivPic1 = rootView.findViewById(id);
      if (ivPic1 == null) {
        break missingId;
      }

      id = R.id.iv_pic2;
      ImageView ivPic2 = rootView.findViewById(id);
      if (ivPic2 == null) {
        break missingId;
      }

      id = R.id.iv_pic3;
      ImageView ivPic3 = rootView.findViewById(id);
      if (ivPic3 == null) {
        break missingId;
      }

      id = R.id.iv_pic4;
      ImageView ivPic4 = rootView.findViewById(id);
      if (ivPic4 == null) {
        break missingId;
      }

      id = R.id.iv_pic5;
      ImageView ivPic5 = rootView.findViewById(id);
      if (ivPic5 == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root of the wrong type that also
      // lacks children reports the missing id rather than a ClassCastException.
      return new ScItemSiteTeachersPicBinding((LinearLayout) rootView, cv1, cv2, cv3, cv4, cv5,
          ivPic1, ivPic2, ivPic3, ivPic4, ivPic5);
    }
    // getResourceName expands the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
