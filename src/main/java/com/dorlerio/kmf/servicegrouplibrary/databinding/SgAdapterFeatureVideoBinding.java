/*
 * Binds the sg_adapter_feature_video layout to its LinearLayout root, a PlayVideoView and a
 * TextView. inflate builds the tree from the layout resource and passes the root to bind. bind
 * finds custom_video_view first and tv_title second. It stops with a NullPointerException naming
 * the first id that is absent, and otherwise wraps all three views in an immutable holder.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.PlayVideoView;

public final class SgAdapterFeatureVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PlayVideoView customVideoView;

  @NonNull
  public final TextView tvTitle;

  private SgAdapterFeatureVideoBinding(@NonNull LinearLayout rootView,
      @NonNull PlayVideoView customVideoView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.customVideoView = customVideoView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterFeatureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterFeatureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating detached. This keeps root the layout's own view,
    // which bind needs for its LinearLayout cast.
    View root = inflater.inflate(R.layout.sg_adapter_feature_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterFeatureVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The result of findViewById is assigned straight to PlayVideoView, so a view under this id
      // of an incompatible type throws ClassCastException rather than reporting it as missing.
      id = R.id.custom_video_view;
      PlayVideoView customVideoView = rootView.findViewById(id);
      if (customVideoView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Once both lookups succeed, the root is cast and stored. getRoot later returns that same
      // LinearLayout.
      return new SgAdapterFeatureVideoBinding((LinearLayout) rootView, customVideoView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
