/*
 * Binds the activity_sgapply_join_list layout. inflate creates the tree under a RelativeLayout
 * root and delegates to bind, which fetches five child views by id in a fixed order and stores
 * them in public final fields. The first id not found stops the lookups and is reported by
 * resource name in a NullPointerException, so a successfully built instance never holds a null
 * field.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

@SuppressWarnings("ALL")
public final class ActivitySgapplyJoinListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  /**
   * Typed CardView: bind casts the generic findViewById result on assignment, so a view of another
   * class under rl_title fails there with ClassCastException.
   */
  @NonNull
  public final CardView rlTitle;

  @NonNull
  public final RecyclerView rvJoin;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after confirming every view is non-null. The argument order must match
   * the call in bind, where the two TextViews sit side by side, so swapping them would still
   * compile.
   */
  private ActivitySgapplyJoinListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivLeft, @NonNull CardView rlTitle, @NonNull RecyclerView rvJoin,
      @NonNull TextView tvFeedback, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.rlTitle = rlTitle;
    this.rvJoin = rvJoin;
    this.tvFeedback = tvFeedback;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgapplyJoinListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgapplyJoinListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams during inflation; when attachToParent is true the root is
    // added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_sgapply_join_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySgapplyJoinListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.rl_title;
      CardView rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_join;
      RecyclerView rvJoin = rootView.findViewById(id);
      if (rvJoin == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The layout's top element must be a RelativeLayout for this cast to succeed.
      return new ActivitySgapplyJoinListBinding((RelativeLayout) rootView, ivLeft, rlTitle, rvJoin,
          tvFeedback, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
