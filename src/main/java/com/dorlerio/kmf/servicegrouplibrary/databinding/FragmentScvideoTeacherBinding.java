/*
 * Binds the teacher video layout to its list, its "look more" text and its scroll container. The
 * inflate overloads send the inflated root to bind. In bind, the scroll container is not looked up
 * by id: it is the root itself, so getRoot and scrollLayout return the same object. The two child
 * ids are still checked, and bind throws on the first one missing.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class FragmentScvideoTeacherBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerViewTeacher;

  @NonNull
  public final NestedScrollView scrollLayout;

  @NonNull
  public final TextView tvLookMore;

  private FragmentScvideoTeacherBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerViewTeacher, @NonNull NestedScrollView scrollLayout,
      @NonNull TextView tvLookMore) {
    this.rootView = rootView;
    this.recyclerViewTeacher = recyclerViewTeacher;
    this.scrollLayout = scrollLayout;
    this.tvLookMore = tvLookMore;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScvideoTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScvideoTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scvideo_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScvideoTeacherBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.recycler_view_teacher;
      RecyclerView recyclerViewTeacher = rootView.findViewById(id);
      if (recyclerViewTeacher == null) {
        break missingId;
      }

      // No id lookup is done here. The root is cast directly, so a non-NestedScrollView root
      // raises ClassCastException at this point, before tv_look_more is ever checked.
      NestedScrollView scrollLayout = (NestedScrollView) rootView;

      id = R.id.tv_look_more;
      TextView tvLookMore = rootView.findViewById(id);
      if (tvLookMore == null) {
        break missingId;
      }

      // The root is cast a second time for the constructor. rootView and scrollLayout refer to the
      // same view.
      return new FragmentScvideoTeacherBinding((NestedScrollView) rootView, recyclerViewTeacher,
          scrollLayout, tvLookMore);
    }
    // Only recycler_view_teacher or tv_look_more can be reported, because those are the only
    // lookups that break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
