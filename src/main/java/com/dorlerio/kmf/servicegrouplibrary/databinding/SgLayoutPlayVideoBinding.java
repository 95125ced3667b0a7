/*
 * Builds a typed holder for the sg_layout_play_video layout. inflate loads the layout without
 * attaching it, optionally adds it to a parent, and hands the root to bind. bind looks up fifteen
 * views by id and casts each one to its declared type. It either returns an instance with every
 * public field set or throws, so no field of a returned holder is null. The holder keeps no other
 * state, and callers reach the views through the final fields and getRoot.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerAuditionView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerAuxiliaryView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerLightView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerMediaController;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerPreviewView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerProgressView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerQuestionView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerVolumeView;

/**
 * Every field is final and set only by the private constructor, so instances come only from bind,
 * directly or through inflate, and the view references never change once created.
 */
public final class SgLayoutPlayVideoBinding implements ViewBinding {
  /**
   * The inflated root is held as a RelativeLayout. bind casts the root to this type only after all
   * fifteen lookups succeed, so a root of another type fails with ClassCastException and not with
   * the missing-view error.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar auxiliaryLoadingProgress;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final PolyvAuxiliaryVideoView torlevoAuxiliaryVideoView;

  @NonNull
  public final TorlevoPlayerAuditionView torlevoPlayerAuditionView;

  @NonNull
  public final TorlevoPlayerAuxiliaryView torlevoPlayerAuxiliaryView;

  /**
   * The field takes its name from the id torlevo_player_first_start_view. The view behind that id
   * must be a TorlevoPlayerPreviewView, or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final TorlevoPlayerPreviewView torlevoPlayerFirstStartView;

  @NonNull
  public final TorlevoPlayerLightView torlevoPlayerLightView;

  @NonNull
  public final TorlevoPlayerMediaController torlevoPlayerMediaController;

  @NonNull
  public final TorlevoPlayerProgressView torlevoPlayerProgressView;

  @NonNull
  public final TorlevoPlayerQuestionView torlevoPlayerQuestionView;

  @NonNull
  public final TorlevoPlayerVolumeView torlevoPlayerVolumeView;

  @NonNull
  public final PolyvVideoView torlevoVideo;

  @NonNull
  public final TextView srt;

  /**
   * Stores references and does no lookups or checks of its own. Argument order must match the call
   * at the end of bind. The two ProgressBar parameters share a type, as do the two TextView
   * parameters, so swapping either pair would still compile and bind the wrong view.
   */
  private SgLayoutPlayVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar auxiliaryLoadingProgress, @NonNull TextView countDown,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView logo,
      @NonNull PolyvAuxiliaryVideoView torlevoAuxiliaryVideoView,
      @NonNull TorlevoPlayerAuditionView torlevoPlayerAuditionView,
      @NonNull TorlevoPlayerAuxiliaryView torlevoPlayerAuxiliaryView,
      @NonNull TorlevoPlayerPreviewView torlevoPlayerFirstStartView,
      @NonNull TorlevoPlayerLightView torlevoPlayerLightView,
      @NonNull TorlevoPlayerMediaController torlevoPlayerMediaController,
      @NonNull TorlevoPlayerProgressView torlevoPlayerProgressView,
      @NonNull TorlevoPlayerQuestionView torlevoPlayerQuestionView,
      @NonNull TorlevoPlayerVolumeView torlevoPlayerVolumeView, @NonNull PolyvVideoView torlevoVideo,
      @NonNull TextView srt) {
    this.rootView = rootView;
    this.auxiliaryLoadingProgress = auxiliaryLoadingProgress;
    this.countDown = countDown;
    this.loadingProgress = loadingProgress;
    this.logo = logo;
    this.torlevoAuxiliaryVideoView = torlevoAuxiliaryVideoView;
    this.torlevoPlayerAuditionView = torlevoPlayerAuditionView;
    this.torlevoPlayerAuxiliaryView = torlevoPlayerAuxiliaryView;
    this.torlevoPlayerFirstStartView = torlevoPlayerFirstStartView;
    this.torlevoPlayerLightView = torlevoPlayerLightView;
    this.torlevoPlayerMediaController = torlevoPlayerMediaController;
    this.torlevoPlayerProgressView = torlevoPlayerProgressView;
    this.torlevoPlayerQuestionView = torlevoPlayerQuestionView;
    this.torlevoPlayerVolumeView = torlevoPlayerVolumeView;
    this.torlevoVideo = torlevoVideo;
    this.srt = srt;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root
   * without a cast. It is the same object bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's own
   * layout attributes are not applied and the root stays detached.
   */
  @NonNull
  public static SgLayoutPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgLayoutPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. parent only shapes the layout params, and
    // attachment, if asked for, is done by addView below, so the call returns the inflated root.
    View root = inflater.inflate(R.layout.sg_layout_play_video, parent, false);
    // parent must be non-null when attachToParent is true. Otherwise addView throws
    // NullPointerException after the layout is already inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every required id. It checks only that each id resolves
   * to a view of the cast type, not that the view came from sg_layout_play_video.
   */
  @NonNull
  public static SgLayoutPlayVideoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookup order decides which id is reported. If count_down and logo are both missing, id
    // still holds count_down's value when the break fires, and logo is never searched.
    missingId: {
      id = R.id.auxiliary_loading_progress;
      // findViewById searches rootView and its descendants. Casting null succeeds, so a missing
      // view reaches the null check, while a found view of the wrong class throws
      // ClassCastException here instead.
      ProgressBar auxiliaryLoadingProgress = (ProgressBar) rootView.findViewById(id);
      if (auxiliaryLoadingProgress == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = (TextView) rootView.findViewById(id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = (ProgressBar) rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = (ImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.torlevo_auxiliary_video_view;
      PolyvAuxiliaryVideoView torlevoAuxiliaryVideoView = (PolyvAuxiliaryVideoView) rootView.findViewById(id);
      if (torlevoAuxiliaryVideoView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_audition_view;
      TorlevoPlayerAuditionView torlevoPlayerAuditionView = (TorlevoPlayerAuditionView) rootView.findViewById(id);
      if (torlevoPlayerAuditionView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_auxiliary_view;
      TorlevoPlayerAuxiliaryView torlevoPlayerAuxiliaryView = (TorlevoPlayerAuxiliaryView) rootView.findViewById(id);
      if (torlevoPlayerAuxiliaryView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_first_start_view;
      TorlevoPlayerPreviewView torlevoPlayerFirstStartView = (TorlevoPlayerPreviewView) rootView.findViewById(id);
      if (torlevoPlayerFirstStartView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_light_view;
      TorlevoPlayerLightView torlevoPlayerLightView = (TorlevoPlayerLightView) rootView.findViewById(id);
      if (torlevoPlayerLightView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_media_controller;
      TorlevoPlayerMediaController torlevoPlayerMediaController = (TorlevoPlayerMediaController) rootView.findViewById(id);
      if (torlevoPlayerMediaController == null) {
        break missingId;
      }

      id = R.id.torlevo_player_progress_view;
      TorlevoPlayerProgressView torlevoPlayerProgressView = (TorlevoPlayerProgressView) rootView.findViewById(id);
      if (torlevoPlayerProgressView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_question_view;
      TorlevoPlayerQuestionView torlevoPlayerQuestionView = (TorlevoPlayerQuestionView) rootView.findViewById(id);
      if (torlevoPlayerQuestionView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_volume_view;
      TorlevoPlayerVolumeView torlevoPlayerVolumeView = (TorlevoPlayerVolumeView) rootView.findViewById(id);
      if (torlevoPlayerVolumeView == null) {
        break missingId;
      }

      id = R.id.torlevo_video;
      PolyvVideoView torlevoVideo = (PolyvVideoView) rootView.findViewById(id);
      if (torlevoVideo == null) {
        break missingId;
      }

      id = R.id.srt;
      TextView srt = (TextView) rootView.findViewById(id);
      if (srt == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The RelativeLayout cast of rootView happens here,
      // after every lookup.
      return new SgLayoutPlayVideoBinding((RelativeLayout) rootView, auxiliaryLoadingProgress,
          countDown, loadingProgress, logo, torlevoAuxiliaryVideoView, torlevoPlayerAuditionView,
          torlevoPlayerAuxiliaryView, torlevoPlayerFirstStartView, torlevoPlayerLightView,
          torlevoPlayerMediaController, torlevoPlayerProgressView, torlevoPlayerQuestionView,
          torlevoPlayerVolumeView, torlevoVideo, srt);
    }
    // Runs only after a break. getResourceName turns the numeric id into its resource name for the
    // message, and throws Resources.NotFoundException if id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so a mismatch between the
    // layout and this class fails at bind time and not later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
