/*
 * Builds a typed view holder for the torlevo_controller_media_center_danmu panel. Inflation and
 * direct binding both end in bind, which walks twenty-two ids in a fixed order with findViewById,
 * stops at the first null and throws with that id's resource name. Only when every lookup succeeds
 * is the binding built, holding the root plus twenty-three view fields. The root needs no lookup,
 * since it is cast and reused as rlCenterDanmu.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Binds torlevo_controller_media_center_danmu: one EditText, eight ImageViews, two LinearLayouts,
 * three RelativeLayouts including the root, and nine TextViews, all required.
 */
public final class TorlevoControllerMediaCenterDanmuBinding implements ViewBinding {
  /**
   * Refers to the same RelativeLayout as rlCenterDanmu; getRoot returns this field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field is final and set once in the private constructor, which within this class only bind
   * calls after every lookup has returned non-null, so an instance never holds a null view.
   */
  @NonNull
  public final EditText etDmedit;

  @NonNull
  public final ImageView ivDmblue;

  @NonNull
  public final ImageView ivDmgreen;

  @NonNull
  public final ImageView ivDmpurple;

  @NonNull
  public final ImageView ivDmred;

  @NonNull
  public final ImageView ivDmset;

  @NonNull
  public final ImageView ivDmwhite;

  @NonNull
  public final ImageView ivDmyellow;

  @NonNull
  public final ImageView ivFinishDanmu;

  @NonNull
  public final LinearLayout llDmcolor;

  @NonNull
  public final LinearLayout llDmtype;

  @NonNull
  public final RelativeLayout rlCenterDanmu;

  @NonNull
  public final RelativeLayout rlDmbot;

  @NonNull
  public final RelativeLayout rlDmtop;

  @NonNull
  public final TextView tvDmbottom;

  @NonNull
  public final TextView tvDmfontl;

  @NonNull
  public final TextView tvDmfontm;

  @NonNull
  public final TextView tvDmfonts;

  @NonNull
  public final TextView tvDmroll;

  @NonNull
  public final TextView tvDmsend;

  @NonNull
  public final TextView tvDmsize;

  @NonNull
  public final TextView tvDmtop;

  @NonNull
  public final TextView tvDmtype;

  /**
   * Arguments are positional and many share a type, so swapping two ImageViews or TextViews here
   * or in bind still compiles but wires fields to the wrong views; keep this order matched to the
   * call in bind.
   */
  private TorlevoControllerMediaCenterDanmuBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etDmedit, @NonNull ImageView ivDmblue, @NonNull ImageView ivDmgreen,
      @NonNull ImageView ivDmpurple, @NonNull ImageView ivDmred, @NonNull ImageView ivDmset,
      @NonNull ImageView ivDmwhite, @NonNull ImageView ivDmyellow,
      @NonNull ImageView ivFinishDanmu, @NonNull LinearLayout llDmcolor,
      @NonNull LinearLayout llDmtype, @NonNull RelativeLayout rlCenterDanmu,
      @NonNull RelativeLayout rlDmbot, @NonNull RelativeLayout rlDmtop,
      @NonNull TextView tvDmbottom, @NonNull TextView tvDmfontl, @NonNull TextView tvDmfontm,
      @NonNull TextView tvDmfonts, @NonNull TextView tvDmroll, @NonNull TextView tvDmsend,
      @NonNull TextView tvDmsize, @NonNull TextView tvDmtop, @NonNull TextView tvDmtype) {
    this.rootView = rootView;
    this.etDmedit = etDmedit;
    this.ivDmblue = ivDmblue;
    this.ivDmgreen = ivDmgreen;
    this.ivDmpurple = ivDmpurple;
    this.ivDmred = ivDmred;
    this.ivDmset = ivDmset;
    this.ivDmwhite = ivDmwhite;
    this.ivDmyellow = ivDmyellow;
    this.ivFinishDanmu = ivFinishDanmu;
    this.llDmcolor = llDmcolor;
    this.llDmtype = llDmtype;
    this.rlCenterDanmu = rlCenterDanmu;
    this.rlDmbot = rlDmbot;
    this.rlDmtop = rlDmtop;
    this.tvDmbottom = tvDmbottom;
    this.tvDmfontl = tvDmfontl;
    this.tvDmfontm = tvDmfontm;
    this.tvDmfonts = tvDmfonts;
    this.tvDmroll = tvDmroll;
    this.tvDmsend = tvDmsend;
    this.tvDmsize = tvDmsize;
    this.tvDmtop = tvDmtop;
    this.tvDmtype = tvDmtype;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoControllerMediaCenterDanmuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are not applied as layout params until the
    // view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoControllerMediaCenterDanmuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the panel root rather than the parent, which is
    // what bind needs as its starting view; attachment happens explicitly below.
    View root = inflater.inflate(R.layout.torlevo_controller_media_center_danmu, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoControllerMediaCenterDanmuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Lookup order decides reporting: when several views are absent, only the earliest in this
      // sequence is named, e.g. with both iv_dmred and tv_dmsend missing the error names iv_dmred.
      id = R.id.et_dmedit;
      // findViewById searches the root's whole subtree, so each view may sit at any depth, such as
      // inside ll_dmcolor or rl_dmtop; if an id occurs more than once, the first match found is
      // used.
      EditText etDmedit = rootView.findViewById(id);
      if (etDmedit == null) {
        break missingId;
      }

      id = R.id.iv_dmblue;
      ImageView ivDmblue = rootView.findViewById(id);
      if (ivDmblue == null) {
        break missingId;
      }

      id = R.id.iv_dmgreen;
      ImageView ivDmgreen = rootView.findViewById(id);
      if (ivDmgreen == null) {
        break missingId;
      }

      id = R.id.iv_dmpurple;
      ImageView ivDmpurple = rootView.findViewById(id);
      if (ivDmpurple == null) {
        break missingId;
      }

      id = R.id.iv_dmred;
      ImageView ivDmred = rootView.findViewById(id);
      if (ivDmred == null) {
        break missingId;
      }

      id = R.id.iv_dmset;
      ImageView ivDmset = rootView.findViewById(id);
      if (ivDmset == null) {
        break missingId;
      }

      id = R.id.iv_dmwhite;
      ImageView ivDmwhite = rootView.findViewById(id);
      if (ivDmwhite == null) {
        break missingId;
      }

      id = R.id.iv_dmyellow;
      ImageView ivDmyellow = rootView.findViewById(id);
      if (ivDmyellow == null) {
        break missingId;
      }

      id = R.id.iv_finish_danmu;
      ImageView ivFinishDanmu = rootView.findViewById(id);
      if (ivFinishDanmu == null) {
        break missingId;
      }

      id = R.id.ll_dmcolor;
      LinearLayout llDmcolor = rootView.findViewById(id);
      if (llDmcolor == null) {
        break missingId;
      }

      id = R.id.ll_dmtype;
      LinearLayout llDmtype = rootView.findViewById(id);
      if (llDmtype == null) {
        break missingId;
      }

      // The root is taken as rlCenterDanmu without a lookup, so this view cannot cause the
      // missing-id branch; a root that is not a RelativeLayout throws ClassCastException here
      // instead.
      RelativeLayout rlCenterDanmu = (RelativeLayout) rootView;

      // id still holds R.id.ll_dmtype across the cast above and is overwritten here before the
      // next check, so the reported id always matches the lookup that failed.
      id = R.id.rl_dmbot;
      RelativeLayout rlDmbot = rootView.findViewById(id);
      if (rlDmbot == null) {
        break missingId;
      }

      id = R.id.rl_dmtop;
      RelativeLayout rlDmtop = rootView.findViewById(id);
      if (rlDmtop == null) {
        break missingId;
      }

      id = R.id.tv_dmbottom;
      TextView tvDmbottom = rootView.findViewById(id);
      if (tvDmbottom == null) {
        break missingId;
      }

      id = R.id.tv_dmfontl;
      TextView tvDmfontl = rootView.findViewById(id);
      if (tvDmfontl == null) {
        break missingId;
      }

      id = R.id.tv_dmfontm;
      TextView tvDmfontm = rootView.findViewById(id);
      if (tvDmfontm == null) {
        break missingId;
      }

      id = R.id.tv_dmfonts;
      TextView tvDmfonts = rootView.findViewById(id);
      if (tvDmfonts == null) {
        break missingId;
      }

      id = R.id.tv_dmroll;
      TextView tvDmroll = rootView.findViewById(id);
      if (tvDmroll == null) {
        break missingId;
      }

      id = R.id.tv_dmsend;
      TextView tvDmsend = rootView.findViewById(id);
      if (tvDmsend == null) {
        break missingId;
      }

      id = R.id.tv_dmsize;
      TextView tvDmsize = rootView.findViewById(id);
      if (tvDmsize == null) {
        break missingId;
      }

      id = R.id.tv_dmtop;
      TextView tvDmtop = rootView.findViewById(id);
      if (tvDmtop == null) {
        break missingId;
      }

      id = R.id.tv_dmtype;
      TextView tvDmtype = rootView.findViewById(id);
      if (tvDmtype == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups return views; the repeated root cast yields the
      // same object as rlCenterDanmu.
      return new TorlevoControllerMediaCenterDanmuBinding((RelativeLayout) rootView, etDmedit,
          ivDmblue, ivDmgreen, ivDmpurple, ivDmred, ivDmset, ivDmwhite, ivDmyellow, ivFinishDanmu,
          llDmcolor, llDmtype, rlCenterDanmu, rlDmbot, rlDmtop, tvDmbottom, tvDmfontl, tvDmfontm,
          tvDmfonts, tvDmroll, tvDmsend, tvDmsize, tvDmtop, tvDmtype);
    }
    // getResourceName turns the integer id back into its full resource name; if the id has no
    // entry it throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a layout mismatch, so
    // callers that catch by type must catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
