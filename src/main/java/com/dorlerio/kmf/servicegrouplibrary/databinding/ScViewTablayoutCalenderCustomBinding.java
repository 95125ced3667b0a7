/*
 * Binds the root of the sc_view_tablayout_calender_custom layout to two TextViews for count and
 * date and an indicator view. inflate creates the tree and delegates to bind. bind resolves
 * tx_count, tx_date and view_indicator in that order and throws a NullPointerException naming the
 * first one missing. view_indicator is the same ID ScViewTablayoutCustomBinding uses for its
 * indicator.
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
 * All three child fields and the LinearLayout root are final and set only through bind.
 */
public final class ScViewTablayoutCalenderCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txCount;

  @NonNull
  public final TextView txDate;

  /**
   * Typed as plain View, so any widget under view_indicator passes without a cast error.
   */
  @NonNull
  public final View viewIndicator;

  private ScViewTablayoutCalenderCustomBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txCount, @NonNull TextView txDate, @NonNull View viewIndicator) {
    this.rootView = rootView;
    this.txCount = txCount;
    this.txDate = txDate;
    this.viewIndicator = viewIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScViewTablayoutCalenderCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScViewTablayoutCalenderCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. A true
    // attachToParent must come with a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.sc_view_tablayout_calender_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScViewTablayoutCalenderCustomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.tx_count;
      // The count is checked first, so it is the one reported when both TextViews are absent.
      TextView txCount = rootView.findViewById(id);
      if (txCount == null) {
        break missingId;
      }

      id = R.id.tx_date;
      TextView txDate = rootView.findViewById(id);
      if (txDate == null) {
        break missingId;
      }

      id = R.id.view_indicator;
      // Only absence can fail this lookup, because no view type is required.
      View viewIndicator = rootView.findViewById(id);
      if (viewIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ScViewTablayoutCalenderCustomBinding((LinearLayout) rootView, txCount, txDate,
          viewIndicator);
    }
    // For a tree lacking only tx_date, id is R.id.tx_date and the message ends with its id/tx_date
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
