/*
 * Binds the sc_item_site_teachers layout, whose root must be a LinearLayout, to a CardView, a
 * RelativeLayout, a RecyclerView and two TextViews under it. inflate builds the tree and hands the
 * root to bind. bind searches each id once in a fixed order and throws a NullPointerException
 * naming the first missing id. After that, the public fields give direct access without further
 * tree searches.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ScItemSiteTeachersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView layoutItem;

  @NonNull
  public final RelativeLayout layoutSite;

  @NonNull
  public final RecyclerView recyclerViewPic;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  private ScItemSiteTeachersBinding(@NonNull LinearLayout rootView, @NonNull CardView layoutItem,
      @NonNull RelativeLayout layoutSite, @NonNull RecyclerView recyclerViewPic,
      @NonNull TextView tvCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.layoutSite = layoutSite;
    this.recyclerViewPic = recyclerViewPic;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScItemSiteTeachersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScItemSiteTeachersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only lends layout params; a true attachToParent
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.sc_item_site_teachers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScItemSiteTeachersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run layout_item, layout_site, recycler_view_pic, tv_count, tv_name. If the first
    // three are found and tv_count is not, id still holds tv_count, the exception names it, and
    // tv_name is never searched.
    missingId: {
      id = R.id.layout_item;
      CardView layoutItem = rootView.findViewById(id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layout_site;
      RelativeLayout layoutSite = rootView.findViewById(id);
      if (layoutSite == null) {
        break missingId;
      }

      id = R.id.recycler_view_pic;
      // The view under each id must be of the declared AndroidX class or a subclass, or the
      // assignment throws ClassCastException.
      RecyclerView recyclerViewPic = rootView.findViewById(id);
      if (recyclerViewPic == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast and the binding built only when all five children are found.
      return new ScItemSiteTeachersBinding((LinearLayout) rootView, layoutItem, layoutSite,
          recyclerViewPic, tvCount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
