/*
 * Binds the learn-group layout, a NestedScrollView holding an image, a progress bar and a list, to
 * typed fields. The inflate overloads delegate to bind, which resolves the three ids in order.
 * bind either throws on the first missing id or returns a binding holding all three views plus the
 * root.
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

public final class FragmentMain2LearnGroupBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView course2NoLoadMore;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvLearnGroup;

  private FragmentMain2LearnGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView course2NoLoadMore, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvLearnGroup) {
    this.rootView = rootView;
    this.course2NoLoadMore = course2NoLoadMore;
    this.progressBar = progressBar;
    this.rvLearnGroup = rvLearnGroup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMain2LearnGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMain2LearnGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here. Attaching happens in the next step and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main2_learn_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMain2LearnGroupBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      // This id also appears in the exam-course binding. The lookup is confined to this root's
      // subtree, so the two layouts do not clash.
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

      id = R.id.rv_learn_group;
      RecyclerView rvLearnGroup = rootView.findViewById(id);
      if (rvLearnGroup == null) {
        break missingId;
      }

      // The root cast is checked last, so a missing child id is reported before a wrong root type
      // would be.
      return new FragmentMain2LearnGroupBinding((NestedScrollView) rootView, course2NoLoadMore,
          progressBar, rvLearnGroup);
    }
    // When progress_bar is missing, for example, id still holds R.id.progress_bar, and its
    // resource name is what the exception shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
