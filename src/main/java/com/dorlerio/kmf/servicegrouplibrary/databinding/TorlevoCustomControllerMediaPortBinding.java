/*
 * Wraps a RelativeLayout root together with three ImageViews, a MyMarkSeekBar and seven TextViews
 * looked up from it, each exposed as a final public field. Both inflate overloads create the tree
 * and hand it to bind. bind checks the eleven children in a fixed order and throws on the first
 * one absent. rlPort is not looked up but is the root itself, so rlPort and getRoot return the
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
import com.dorlerio.kmf.servicegrouplibrary.course.torlevo.MyMarkSeekBar;

public final class TorlevoCustomControllerMediaPortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLand;

  @NonNull
  public final ImageView ivPlay;

  /**
   * Same instance as rootView, not a separate child, so changes made through either reference
   * affect the same layout.
   */
  @NonNull
  public final RelativeLayout rlPort;

  /**
   * Declared as MyMarkSeekBar, so the view under this id must be of that class, or the assignment
   * in bind throws ClassCastException before the null check runs.
   */
  @NonNull
  public final MyMarkSeekBar sbPlay;

  @NonNull
  public final TextView tvBit;

  @NonNull
  public final TextView tvCurtime;

  @NonNull
  public final TextView tvSp;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTottime;

  @NonNull
  public final TextView tvXianlu;

  private TorlevoCustomControllerMediaPortBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivLand, @NonNull ImageView ivPlay,
      @NonNull RelativeLayout rlPort, @NonNull MyMarkSeekBar sbPlay, @NonNull TextView tvBit,
      @NonNull TextView tvCurtime, @NonNull TextView tvSp, @NonNull TextView tvSpeed,
      @NonNull TextView tvTitle, @NonNull TextView tvTottime, @NonNull TextView tvXianlu) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLand = ivLand;
    this.ivPlay = ivPlay;
    this.rlPort = rlPort;
    this.sbPlay = sbPlay;
    this.tvBit = tvBit;
    this.tvCurtime = tvCurtime;
    this.tvSp = tvSp;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
    this.tvTottime = tvTottime;
    this.tvXianlu = tvXianlu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoCustomControllerMediaPortBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root and no attachment. The caller must
    // add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoCustomControllerMediaPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater. The addView below runs only when attachToParent is
    // true, and then parent must not be null.
    View root = inflater.inflate(R.layout.torlevo_custom_controller_media_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoCustomControllerMediaPortBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_land;
      ImageView ivLand = rootView.findViewById(id);
      if (ivLand == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      // rlPort needs no lookup or null check because it is the root cast to RelativeLayout. That
      // cast throws ClassCastException when the root has another type, after the three image
      // lookups but before any later id is checked.
      RelativeLayout rlPort = (RelativeLayout) rootView;

      id = R.id.sb_play;
      MyMarkSeekBar sbPlay = rootView.findViewById(id);
      if (sbPlay == null) {
        break missingId;
      }

      id = R.id.tv_bit;
      TextView tvBit = rootView.findViewById(id);
      if (tvBit == null) {
        break missingId;
      }

      id = R.id.tv_curtime;
      TextView tvCurtime = rootView.findViewById(id);
      if (tvCurtime == null) {
        break missingId;
      }

      id = R.id.tv_sp;
      TextView tvSp = rootView.findViewById(id);
      if (tvSp == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_tottime;
      TextView tvTottime = rootView.findViewById(id);
      if (tvTottime == null) {
        break missingId;
      }

      id = R.id.tv_xianlu;
      TextView tvXianlu = rootView.findViewById(id);
      if (tvXianlu == null) {
        break missingId;
      }

      // rootView and rlPort are passed as two arguments but refer to one view.
      return new TorlevoCustomControllerMediaPortBinding((RelativeLayout) rootView, ivBack, ivLand,
          ivPlay, rlPort, sbPlay, tvBit, tvCurtime, tvSp, tvSpeed, tvTitle, tvTottime, tvXianlu);
    }
    // getResourceName returns the full package:type/entry form. For example, if tvBit was null, id
    // still holds R.id.tv_bit and the message ends in id/tv_bit, which points to the layout entry
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
