/*
 * Wraps a RelativeLayout root and five children, three TextViews, an ImageButton and a
 * ProgressBar, each exposed as a final public field. The inflate overloads create the tree and
 * pass it to bind. bind resolves the children in declaration order and throws a
 * NullPointerException naming the first missing id. No field is null once an instance exists,
 * since the private constructor is reached only after every lookup succeeds.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class TorlevoPlayerAuditionViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a TextView, so only TextView behaviour is reachable through this field, whatever
   * subclass the layout uses under this id.
   */
  @NonNull
  public final TextView auditionPassBtn;

  @NonNull
  public final ImageButton auditionPlayPause;

  @NonNull
  public final ProgressBar auditionProgress;

  @NonNull
  public final TextView auditionProgressTotalText;

  @NonNull
  public final TextView title;

  private TorlevoPlayerAuditionViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView auditionPassBtn, @NonNull ImageButton auditionPlayPause,
      @NonNull ProgressBar auditionProgress, @NonNull TextView auditionProgressTotalText,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.auditionPassBtn = auditionPassBtn;
    this.auditionPlayPause = auditionPlayPause;
    this.auditionProgress = auditionProgress;
    this.auditionProgressTotalText = auditionProgressTotalText;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoPlayerAuditionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached and has
    // no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoPlayerAuditionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.torlevo_player_audition_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoPlayerAuditionViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.audition_pass_btn;
      TextView auditionPassBtn = rootView.findViewById(id);
      if (auditionPassBtn == null) {
        break missingId;
      }

      id = R.id.audition_play_pause;
      ImageButton auditionPlayPause = rootView.findViewById(id);
      if (auditionPlayPause == null) {
        break missingId;
      }

      id = R.id.audition_progress;
      ProgressBar auditionProgress = rootView.findViewById(id);
      if (auditionProgress == null) {
        break missingId;
      }

      id = R.id.audition_progress_total_text;
      TextView auditionProgressTotalText = rootView.findViewById(id);
      if (auditionProgressTotalText == null) {
        break missingId;
      }

      // If several views inside the root share this id, findViewById returns the first one its
      // depth-first search reaches.
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout.
      return new TorlevoPlayerAuditionViewBinding((RelativeLayout) rootView, auditionPassBtn,
          auditionPlayPause, auditionProgress, auditionProgressTotalText, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
