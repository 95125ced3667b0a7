/*
 * Binds the root of the sc_layout_empty_view1 layout to typed references for its image and
 * description views, so callers do not look them up again. Callers get an instance in one of two
 * ways: from inflate, which builds the layout and passes it to bind, or from bind on a view tree
 * that already exists. Both paths run the same lookups and throw a NullPointerException naming the
 * first required ID that is absent.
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

/**
 * Instances are immutable: every field is final and is set in the private constructor, which only
 * bind calls, after all lookups have succeeded.
 */
public final class ScLayoutEmptyView1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEmptyImage;

  @NonNull
  public final TextView tvDescribe;

  private ScLayoutEmptyView1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEmptyImage, @NonNull TextView tvDescribe) {
    this.rootView = rootView;
    this.ivEmptyImage = ivEmptyImage;
    this.tvDescribe = tvDescribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLayoutEmptyView1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout root gets no layout params from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLayoutEmptyView1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can still build layout params
    // from it. Attaching by hand below keeps the returned view as the layout root rather than the
    // parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.sc_layout_empty_view1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLayoutEmptyView1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.iv_empty_image;
      // findViewById searches rootView and its descendants, so rootView must be the root produced
      // for this layout.
      ImageView ivEmptyImage = rootView.findViewById(id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R.id.tv_describe;
      TextView tvDescribe = rootView.findViewById(id);
      if (tvDescribe == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example when a
      // view from another layout is passed in.
      return new ScLayoutEmptyView1Binding((LinearLayout) rootView, ivEmptyImage, tvDescribe);
    }
    // id still holds the last ID tried. If the image is found but the description is not, id is
    // R.id.tv_describe and the message ends with a name in package:id/tv_describe form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
