/*
 * Binds the activity_glovideo layout to a ConstraintLayout root and seven view fields: a
 * LinearLayout, an EditText, a TextView, a Toolbar, an ImageView and a GLOIjkVideoView, plus
 * content. inflate builds the view tree and passes it to bind. bind looks up six IDs in order and
 * throws for the first missing one, and content is taken from the root itself rather than looked
 * up.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.garrora.glo.live.media.GLOIjkVideoView;

public final class ActivityGlovideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  /**
   * Unlike the other fields, this is not a child view. bind sets it to the root itself, so content
   * and getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final EditText edMessage;

  @NonNull
  public final TextView sendMessage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView videoStatus;

  @NonNull
  public final GLOIjkVideoView videoView;

  private ActivityGlovideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull ConstraintLayout content,
      @NonNull EditText edMessage, @NonNull TextView sendMessage, @NonNull Toolbar toolbar,
      @NonNull ImageView videoStatus, @NonNull GLOIjkVideoView videoView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.content = content;
    this.edMessage = edMessage;
    this.sendMessage = sendMessage;
    this.toolbar = toolbar;
    this.videoStatus = videoStatus;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGlovideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlovideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root, which bind
    // needs, rather than the parent. Attachment then happens by hand, and that needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_glovideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlovideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search so that a break leaves it naming the missing view. The content
    // step in between does not touch id.
    missingId: {
      id = R.id.bottom_view;
      LinearLayout bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      // No lookup guards this. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException after bottom_view has already been found, before any later ID is
      // checked.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.ed_message;
      EditText edMessage = rootView.findViewById(id);
      if (edMessage == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      TextView sendMessage = rootView.findViewById(id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoStatus;
      ImageView videoStatus = rootView.findViewById(id);
      if (videoStatus == null) {
        break missingId;
      }

      id = R.id.video_view;
      GLOIjkVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityGlovideoBinding((ConstraintLayout) rootView, bottomView, content, edMessage,
          sendMessage, toolbar, videoStatus, videoView);
    }
    // For example, if ed_message and toolbar are both absent, the block breaks at ed_message
    // first. The message therefore names only that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
