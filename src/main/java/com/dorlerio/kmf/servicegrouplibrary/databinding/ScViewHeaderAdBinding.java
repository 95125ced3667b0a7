/*
 * Binds the root of the sc_view_header_ad layout, a FrameLayout, to its seven child views: a join
 * TextView, a RelativeLayout content area, a GifView1, background and logo images, a content
 * TextView and a GBFontView title. inflate builds the tree and always passes it to bind. bind
 * checks the seven IDs in a fixed order and constructs the binding only when all are present, else
 * it throws a NullPointerException naming the first absent ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.GBFontView;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;

/**
 * Unlike most bindings here, the root type is FrameLayout, so getRoot and the bind cast both use
 * FrameLayout.
 */
public final class ScViewHeaderAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass placed under btn_join is accepted.
   */
  @NonNull
  public final TextView btnJoin;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final GifView1 gifview;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final GBFontView tvTitle;

  private ScViewHeaderAdBinding(@NonNull FrameLayout rootView, @NonNull TextView btnJoin,
      @NonNull RelativeLayout content, @NonNull GifView1 gifview, @NonNull ImageView ivBackground,
      @NonNull ImageView logo, @NonNull TextView tvContent, @NonNull GBFontView tvTitle) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.content = content;
    this.gifview = gifview;
    this.ivBackground = ivBackground;
    this.logo = logo;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScViewHeaderAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScViewHeaderAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself. It is added to the parent
    // only on request, and that request needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_view_header_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScViewHeaderAdBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.btn_join;
      // Lookups run btn_join, content, gifview, iv_background, logo, tv_content, tv_title; an
      // earlier absent ID masks any later ones.
      TextView btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.content;
      RelativeLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.gifview;
      // A gifview view that is not a GifView1 throws ClassCastException here instead of reaching
      // the missing-ID message.
      GifView1 gifview = rootView.findViewById(id);
      if (gifview == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // The title must be a GBFontView, not just any TextView, or this assignment throws
      // ClassCastException.
      GBFontView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a FrameLayout, such as a root from
      // one of the LinearLayout-based layouts.
      return new ScViewHeaderAdBinding((FrameLayout) rootView, btnJoin, content, gifview,
          ivBackground, logo, tvContent, tvTitle);
    }
    // id is the ID whose lookup returned null, since each step sets id before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
