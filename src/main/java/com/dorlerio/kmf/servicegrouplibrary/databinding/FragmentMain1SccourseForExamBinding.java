/*
 * Binds the exam-course layout, whose root is a NestedScrollView, to eleven typed fields covering
 * two lists, two images and seven text views. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up each id in a fixed order, throws on the first one missing, and
 * otherwise builds the binding through the private constructor. After creation the instance only
 * hands out references and holds nothing else.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class FragmentMain1SccourseForExamBinding implements ViewBinding {
  /**
   * The root is returned by getRoot and obtained by casting the view passed to bind. A root of any
   * other type raises ClassCastException once all lookups succeed.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView course2NoLoadMore;

  @NonNull
  public final TextView imCourseColumn;

  @NonNull
  public final TextView imMainVideo;

  @NonNull
  public final TextView imOpenClass;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final RecyclerView recyclerViewVideo;

  @NonNull
  public final RecyclerView rvCouseClass;

  @NonNull
  public final TextView tvShowOpenNotice;

  @NonNull
  public final TextView tvShowOpenNotice1;

  @NonNull
  public final TextView tvShowmoreCourse;

  @NonNull
  public final TextView tvShowmoreVideo;

  /**
   * The constructor is reachable only from bind, after every view has been checked for null.
   */
  private FragmentMain1SccourseForExamBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView course2NoLoadMore, @NonNull TextView imCourseColumn,
      @NonNull TextView imMainVideo, @NonNull TextView imOpenClass, @NonNull ImageView image1,
      @NonNull RecyclerView recyclerViewVideo, @NonNull RecyclerView rvCouseClass,
      @NonNull TextView tvShowOpenNotice, @NonNull TextView tvShowOpenNotice1,
      @NonNull TextView tvShowmoreCourse, @NonNull TextView tvShowmoreVideo) {
    this.rootView = rootView;
    this.course2NoLoadMore = course2NoLoadMore;
    this.imCourseColumn = imCourseColumn;
    this.imMainVideo = imMainVideo;
    this.imOpenClass = imOpenClass;
    this.image1 = image1;
    this.recyclerViewVideo = recyclerViewVideo;
    this.rvCouseClass = rvCouseClass;
    this.tvShowOpenNotice = tvShowOpenNotice;
    this.tvShowOpenNotice1 = tvShowOpenNotice1;
    this.tvShowmoreCourse = tvShowmoreCourse;
    this.tvShowmoreVideo = tvShowmoreVideo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMain1SccourseForExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMain1SccourseForExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams matching the parent's
    // type. The separate addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_main1_sccourse_for_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMain1SccourseForExamBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    // Lookups run in declaration order, so when several views are missing, the one earliest in
    // this list is the one reported.
    missingId: {
      // course2_no_load_more and rv_couse_class are also resolved by other bindings in this
      // package. findViewById searches only rootView and its descendants, so another layout using
      // the same id does not interfere.
      id = R.id.course2_no_load_more;
      ImageView course2NoLoadMore = rootView.findViewById(id);
      if (course2NoLoadMore == null) {
        break missingId;
      }

      id = R.id.im_course_column;
      TextView imCourseColumn = rootView.findViewById(id);
      if (imCourseColumn == null) {
        break missingId;
      }

      id = R.id.im_main_video;
      TextView imMainVideo = rootView.findViewById(id);
      if (imMainVideo == null) {
        break missingId;
      }

      id = R.id.im_open_class;
      TextView imOpenClass = rootView.findViewById(id);
      if (imOpenClass == null) {
        break missingId;
      }

      // Example: a layout lacking only image_1 passes the first four checks, leaves id equal to
      // R.id.image_1, and exits with that id.
      id = R.id.image_1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.recycler_view_video;
      RecyclerView recyclerViewVideo = rootView.findViewById(id);
      if (recyclerViewVideo == null) {
        break missingId;
      }

      id = R.id.rv_couse_class;
      RecyclerView rvCouseClass = rootView.findViewById(id);
      if (rvCouseClass == null) {
        break missingId;
      }

      id = R.id.tv_show_open_notice;
      TextView tvShowOpenNotice = rootView.findViewById(id);
      if (tvShowOpenNotice == null) {
        break missingId;
      }

      id = R.id.tv_show_open_notice1;
      TextView tvShowOpenNotice1 = rootView.findViewById(id);
      if (tvShowOpenNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_showmore_course;
      TextView tvShowmoreCourse = rootView.findViewById(id);
      if (tvShowmoreCourse == null) {
        break missingId;
      }

      id = R.id.tv_showmore_video;
      TextView tvShowmoreVideo = rootView.findViewById(id);
      if (tvShowmoreVideo == null) {
        break missingId;
      }

      // This point is reached only when all eleven locals are non-null.
      return new FragmentMain1SccourseForExamBinding((NestedScrollView) rootView,
          course2NoLoadMore, imCourseColumn, imMainVideo, imOpenClass, image1, recyclerViewVideo,
          rvCouseClass, tvShowOpenNotice, tvShowOpenNotice1, tvShowmoreCourse, tvShowmoreVideo);
    }
    // Reached only through a break, so id always names a view that was absent from this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
