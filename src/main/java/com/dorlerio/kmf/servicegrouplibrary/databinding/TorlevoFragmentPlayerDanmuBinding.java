/*
 * Gives typed access to a LinearLayout root and the single DanmakuSurfaceView inside it. The
 * instance comes either from inflating the layout through the inflate overloads or from binding an
 * existing view. bind throws a NullPointerException when the surface view id is absent.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

import net.torlevo.danmaku.ui.widget.DanmakuSurfaceView;

public final class TorlevoFragmentPlayerDanmuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DanmakuSurfaceView dvDanmaku;

  private TorlevoFragmentPlayerDanmuBinding(@NonNull LinearLayout rootView,
      @NonNull DanmakuSurfaceView dvDanmaku) {
    this.rootView = rootView;
    this.dvDanmaku = dvDanmaku;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TorlevoFragmentPlayerDanmuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TorlevoFragmentPlayerDanmuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The explicit addView below runs only when attachToParent is
    // true, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.torlevo_fragment_player_danmu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TorlevoFragmentPlayerDanmuBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.dv_danmaku;
      DanmakuSurfaceView dvDanmaku = rootView.findViewById(id);
      if (dvDanmaku == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout. No other check
      // guards the root's type.
      return new TorlevoFragmentPlayerDanmuBinding((LinearLayout) rootView, dvDanmaku);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
