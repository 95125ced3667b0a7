/*
 * Binds the activity_scvideo_special_play layout, whose LinearLayout root contains an ImageView, a
 * PlayVideoView and three TextViews. Both inflate overloads end in bind, which fetches those five
 * children by id and only then constructs the binding. A missing id stops bind with a
 * NullPointerException that names it, so every field of an instance refers to a view that was
 * found.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.PlayVideoView;

public final class ActivityScvideoSpecialPlayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PlayVideoView playVideoView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitleVideo;

  @NonNull
  public final TextView tvTitleVideoTop;

  /**
   * Private; instances are built only by bind once all five children are found.
   */
  private ActivityScvideoSpecialPlayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull PlayVideoView playVideoView,
      @NonNull TextView tvDescription, @NonNull TextView tvTitleVideo,
      @NonNull TextView tvTitleVideoTop) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.playVideoView = playVideoView;
    this.tvDescription = tvDescription;
    this.tvTitleVideo = tvTitleVideo;
    this.tvTitleVideoTop = tvTitleVideoTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScvideoSpecialPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScvideoSpecialPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated LinearLayout root itself because attaching is done separately; parent,
    // if given, only supplies the layout parameters.
    View root = inflater.inflate(R.layout.activity_scvideo_special_play, parent, false);
    // When true, parent has to be non-null; addView adds the root as its last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScvideoSpecialPlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookup order is ivBack, playVideoView, then the three TextViews; id records which one is
    // being tried when the block is left.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.play_video_view;
      PlayVideoView playVideoView = rootView.findViewById(id);
      if (playVideoView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title_video;
      TextView tvTitleVideo = rootView.findViewById(id);
      if (tvTitleVideo == null) {
        break missingId;
      }

      id = R.id.tv_title_video_top;
      TextView tvTitleVideoTop = rootView.findViewById(id);
      if (tvTitleVideoTop == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type makes the cast throw ClassCastException.
      return new ActivityScvideoSpecialPlayBinding((LinearLayout) rootView, ivBack, playVideoView,
          tvDescription, tvTitleVideo, tvTitleVideoTop);
    }
    // If play_video_view is absent, id is still R.id.play_video_view here, and getResourceName
    // gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
