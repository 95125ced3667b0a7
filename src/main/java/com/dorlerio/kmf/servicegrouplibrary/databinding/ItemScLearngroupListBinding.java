/*
 * Binds one list-row layout whose root is a LinearLayout, unlike the row bindings beside it that
 * use a RelativeLayout root. cardParent here is a child found by id, not the root. inflate builds
 * the tree and hands it to bind. bind looks up the seven ids in order, throwing
 * NullPointerException naming the first that is absent, and casts the root only after every lookup
 * has succeeded.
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
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.GBFontView;

public final class ItemScLearngroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is looked up by the id card_parent under the root, so it is a separate view from
   * getRoot().
   */
  @NonNull
  public final RelativeLayout cardParent;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvLearnGroupInclude;

  @NonNull
  public final TextView tvLearnGroupSite;

  @NonNull
  public final TextView tvLearnGroupTitle;

  /**
   * The view with id tv_site must be a GBFontView, or its assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final GBFontView tvSite;

  @NonNull
  public final View viewBg;

  private ItemScLearngroupListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cardParent, @NonNull RelativeLayout rlTop,
      @NonNull TextView tvLearnGroupInclude, @NonNull TextView tvLearnGroupSite,
      @NonNull TextView tvLearnGroupTitle, @NonNull GBFontView tvSite, @NonNull View viewBg) {
    this.rootView = rootView;
    this.cardParent = cardParent;
    this.rlTop = rlTop;
    this.tvLearnGroupInclude = tvLearnGroupInclude;
    this.tvLearnGroupSite = tvLearnGroupSite;
    this.tvLearnGroupTitle = tvLearnGroupTitle;
    this.tvSite = tvSite;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScLearngroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScLearngroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes only the root's layout parameters here. The add is done separately below, and
    // it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sc_learngroup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScLearngroupListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // The lookups run in the order card_parent, rl_top, the three text ids, tv_site, view_bg. Only
    // the first missing one is reported.
    missingId: {
      id = R.id.card_parent;
      // findViewById searches the root and its descendants, and the result must be a
      // RelativeLayout.
      RelativeLayout cardParent = rootView.findViewById(id);
      if (cardParent == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_learn_group_include;
      TextView tvLearnGroupInclude = rootView.findViewById(id);
      if (tvLearnGroupInclude == null) {
        break missingId;
      }

      id = R.id.tv_learn_group_site;
      TextView tvLearnGroupSite = rootView.findViewById(id);
      if (tvLearnGroupSite == null) {
        break missingId;
      }

      id = R.id.tv_learn_group_title;
      TextView tvLearnGroupTitle = rootView.findViewById(id);
      if (tvLearnGroupTitle == null) {
        break missingId;
      }

      id = R.id.tv_site;
      GBFontView tvSite = rootView.findViewById(id);
      if (tvSite == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = rootView.findViewById(id);
      if (viewBg == null) {
        break missingId;
      }

      // This is the only check on the root's type. A root that is not a LinearLayout throws
      // ClassCastException here, even though every child was found.
      return new ItemScLearngroupListBinding((LinearLayout) rootView, cardParent, rlTop,
          tvLearnGroupInclude, tvLearnGroupSite, tvLearnGroupTitle, tvSite, viewBg);
    }
    // Example: if view_bg is the only missing view, id holds R.id.view_bg at the break, and the
    // message names it in package:id/view_bg form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
