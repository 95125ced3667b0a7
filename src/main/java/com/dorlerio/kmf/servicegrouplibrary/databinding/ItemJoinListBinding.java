/*
 * Binds one list-row layout whose RelativeLayout root is exposed twice, as getRoot and as
 * rlParent, alongside five child views found by id. inflate builds the tree and hands it to bind.
 * bind checks the ids in a fixed order and throws NullPointerException naming the first one that
 * is absent. If all are found, it builds the binding through the private constructor.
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

public final class ItemJoinListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imAdverBanner;

  @NonNull
  public final RelativeLayout rlParent;

  @NonNull
  public final TextView tvAdverPrice;

  @NonNull
  public final TextView tvAdverTitle;

  @NonNull
  public final TextView tvDoing;

  /**
   * Typed as ImageView, so the view with id tv_finish must be an ImageView, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final ImageView tvFinish;

  private ItemJoinListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imAdverBanner,
      @NonNull RelativeLayout rlParent, @NonNull TextView tvAdverPrice,
      @NonNull TextView tvAdverTitle, @NonNull TextView tvDoing, @NonNull ImageView tvFinish) {
    this.rootView = rootView;
    this.imAdverBanner = imAdverBanner;
    this.rlParent = rlParent;
    this.tvAdverPrice = tvAdverPrice;
    this.tvAdverTitle = tvAdverTitle;
    this.tvDoing = tvDoing;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJoinListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJoinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and addView below does the attaching. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_join_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJoinListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The lookup order is im_adver_banner, then the root cast, then the four remaining ids. Only
    // the first failure in this order is reported.
    missingId: {
      id = R.id.im_adver_banner;
      ImageView imAdverBanner = rootView.findViewById(id);
      if (imAdverBanner == null) {
        break missingId;
      }

      // rlParent is not looked up: it is the root itself, so it and getRoot() are the same object.
      // The cast runs after the first lookup, so a non-RelativeLayout root fails here with
      // ClassCastException once im_adver_banner has been found.
      RelativeLayout rlParent = (RelativeLayout) rootView;

      id = R.id.tv_adver_price;
      TextView tvAdverPrice = rootView.findViewById(id);
      if (tvAdverPrice == null) {
        break missingId;
      }

      id = R.id.tv_adver_title;
      TextView tvAdverTitle = rootView.findViewById(id);
      if (tvAdverTitle == null) {
        break missingId;
      }

      id = R.id.tv_doing;
      TextView tvDoing = rootView.findViewById(id);
      if (tvDoing == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      ImageView tvFinish = rootView.findViewById(id);
      if (tvFinish == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeeded.
      return new ItemJoinListBinding((RelativeLayout) rootView, imAdverBanner, rlParent,
          tvAdverPrice, tvAdverTitle, tvDoing, tvFinish);
    }
    // Example: with tv_doing absent, the break leaves id at R.id.tv_doing, and the message ends in
    // its package:id/tv_doing name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
