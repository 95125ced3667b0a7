/*
 * Binds the list fragment layout, whose root is a NestedScrollView holding an image, a progress
 * bar and a RecyclerView. Both inflate variants end in bind, which resolves the three views by ID
 * and builds the binding. A missing view yields a NullPointerException naming the first absent ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class FragmentListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView course2NoLoadMore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvJoin;

  private FragmentListBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView course2NoLoadMore, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvJoin) {
    this.rootView = rootView;
    this.course2NoLoadMore = course2NoLoadMore;
    this.progressBar = progressBar;
    this.rvJoin = rvJoin;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This passes false so the inflater returns the inflated root. Attachment, if any, happens
    // manually below.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // The lookups go course2_no_load_more, progress_bar, rv_join. The first null ends the block
    // with id holding that ID, and later views are never checked.
    missingId: {
      id = R.id.course2_no_load_more;
      ImageView course2NoLoadMore = rootView.findViewById(id);
      if (course2NoLoadMore == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_join;
      RecyclerView rvJoin = rootView.findViewById(id);
      if (rvJoin == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView. Any other type throws
      // ClassCastException here.
      return new FragmentListBinding((NestedScrollView) rootView, course2NoLoadMore, progressBar,
          rvJoin);
    }
    // For example, if progress_bar is absent, the message ends in its full resource name, of the
    // form package:id/progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
