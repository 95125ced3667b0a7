/*
 * Binds the root of the sc_view_tablayout_custom layout to a title TextView and an indicator view.
 * inflate builds the tree and passes it to bind. bind resolves text_title and then view_indicator
 * and throws a NullPointerException naming the first absent ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Tablayout　タイトルのレイアウト
 */
public final class ScViewTablayoutCustomBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot; the child fields are public final and
   * non-null after bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  /**
   * Declared as View, so the indicator may be any widget type.
   */
  @NonNull
  public final View viewIndicator;

  private ScViewTablayoutCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textTitle, @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScViewTablayoutCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScViewTablayoutCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching by hand below keeps the returned view as
    // the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.sc_view_tablayout_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScViewTablayoutCustomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.text_title;
      // A view under text_title that is not a TextView throws ClassCastException at this
      // assignment.
      TextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      View viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast requires a LinearLayout root.
      return new ScViewTablayoutCustomBinding((LinearLayout) rootView, textTitle, viewIndicator);
    }
    // id names the failing lookup, for example view_indicator when the title is found but the
    // indicator is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
