/*
 * Wraps a video screen layout with a RelativeLayout root that holds a progress bar, a logo image,
 * a Polyv video view and three player views. inflate builds the tree and hands its root to bind,
 * which looks up the six views in a fixed order and stops at the first one it cannot find. Callers
 * then reach each view through a public final field, and getRoot gives the container to attach or
 * show.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerMediaController;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerPreviewView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerProgressView;

public final class LayoutHomeVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TorlevoPlayerPreviewView torlevoPlayerFirstStartView;

  @NonNull
  public final TorlevoPlayerMediaController torlevoPlayerMediaController;

  @NonNull
  public final TorlevoPlayerProgressView torlevoPlayerProgressView;

  @NonNull
  public final PolyvVideoView torlevoVideo;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private LayoutHomeVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView logo,
      @NonNull TorlevoPlayerPreviewView torlevoPlayerFirstStartView,
      @NonNull TorlevoPlayerMediaController torlevoPlayerMediaController,
      @NonNull TorlevoPlayerProgressView torlevoPlayerProgressView, @NonNull PolyvVideoView torlevoVideo) {
    this.rootView = rootView;
    this.loadingProgress = loadingProgress;
    this.logo = logo;
    this.torlevoPlayerFirstStartView = torlevoPlayerFirstStartView;
    this.torlevoPlayerMediaController = torlevoPlayerMediaController;
    this.torlevoPlayerProgressView = torlevoPlayerProgressView;
    this.torlevoVideo = torlevoVideo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without attaching: with no parent, the root's layout attributes
    // yield no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are built for it; attaching is done by hand
    // so root stays the layout's own top view and not the parent.
    View root = inflater.inflate(R.layout.layout_home_video, parent, false);
    // A true attachToParent with a null parent calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves this block, skips the constructor and falls through to the error code, with
    // id still set to the lookup that failed.
    missingId: {
      // Lookups run in this order, so when several views are absent only the first is reported,
      // loading_progress before logo and so on.
      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.torlevo_player_first_start_view;
      TorlevoPlayerPreviewView torlevoPlayerFirstStartView = rootView.findViewById(id);
      if (torlevoPlayerFirstStartView == null) {
        break missingId;
      }

      id = R.id.torlevo_player_media_controller;
      TorlevoPlayerMediaController torlevoPlayerMediaController = rootView.findViewById(id);
      if (torlevoPlayerMediaController == null) {
        break missingId;
      }

      id = R.id.torlevo_player_progress_view;
      TorlevoPlayerProgressView torlevoPlayerProgressView = rootView.findViewById(id);
      if (torlevoPlayerProgressView == null) {
        break missingId;
      }

      id = R.id.torlevo_video;
      PolyvVideoView torlevoVideo = rootView.findViewById(id);
      if (torlevoVideo == null) {
        break missingId;
      }

      // The root cast succeeds only for a RelativeLayout root; any other type throws
      // ClassCastException, even after all six views were found.
      return new LayoutHomeVideoBinding((RelativeLayout) rootView, loadingProgress, logo,
          torlevoPlayerFirstStartView, torlevoPlayerMediaController, torlevoPlayerProgressView,
          torlevoVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the resource name, so a layout lacking torlevo_video gives
    // a message ending in id/torlevo_video.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
