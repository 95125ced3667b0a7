/*
 * Holds the views of a list row layout with a LinearLayout root: three LinearLayouts, three day
 * and value text views, an image and a time text view. bind searches the given root for all eight
 * ids in declaration order and either returns a holder with them or throws naming the first id not
 * found. Both inflate overloads end in bind, so a mismatched layout fails at inflation rather than
 * later through a null field.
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

public final class LoCourseMyDetailFrag1ItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flagItemLayout1;

  @NonNull
  public final LinearLayout flagItemLayout2;

  @NonNull
  public final LinearLayout flagItemLayout3;

  @NonNull
  public final TextView itemDay;

  @NonNull
  public final TextView itemDay1;

  @NonNull
  public final TextView itemValue;

  @NonNull
  public final ImageView loZhiboIv;

  @NonNull
  public final TextView loZhiboTimeTv;

  /**
   * Takes only views that bind has checked, and because it is private, no field can hold null.
   */
  private LoCourseMyDetailFrag1ItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flagItemLayout1, @NonNull LinearLayout flagItemLayout2,
      @NonNull LinearLayout flagItemLayout3, @NonNull TextView itemDay,
      @NonNull TextView itemDay1, @NonNull TextView itemValue, @NonNull ImageView loZhiboIv,
      @NonNull TextView loZhiboTimeTv) {
    this.rootView = rootView;
    this.flagItemLayout1 = flagItemLayout1;
    this.flagItemLayout2 = flagItemLayout2;
    this.flagItemLayout3 = flagItemLayout3;
    this.itemDay = itemDay;
    this.itemDay1 = itemDay1;
    this.itemValue = itemValue;
    this.loZhiboIv = loZhiboIv;
    this.loZhiboTimeTv = loZhiboTimeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoCourseMyDetailFrag1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, which leaves the caller to add getRoot to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoCourseMyDetailFrag1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return the
    // parent, and bind must start from this layout's root.
    View root = inflater.inflate(R.layout.lo_course_my_detail_frag1_item, parent, false);
    // A true flag with a null parent makes addView run on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoCourseMyDetailFrag1ItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block lets each failed check jump past the return to the shared error code
    // below.
    missingId: {
      id = R.id.flag_item_layout1;
      LinearLayout flagItemLayout1 = rootView.findViewById(id);
      if (flagItemLayout1 == null) {
        break missingId;
      }

      id = R.id.flag_item_layout2;
      LinearLayout flagItemLayout2 = rootView.findViewById(id);
      if (flagItemLayout2 == null) {
        break missingId;
      }

      id = R.id.flag_item_layout3;
      LinearLayout flagItemLayout3 = rootView.findViewById(id);
      if (flagItemLayout3 == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth, not only as direct children.
      id = R.id.item_day;
      TextView itemDay = rootView.findViewById(id);
      if (itemDay == null) {
        break missingId;
      }

      id = R.id.item_day1;
      TextView itemDay1 = rootView.findViewById(id);
      if (itemDay1 == null) {
        break missingId;
      }

      id = R.id.item_value;
      TextView itemValue = rootView.findViewById(id);
      if (itemValue == null) {
        break missingId;
      }

      id = R.id.lo_zhibo_iv;
      ImageView loZhiboIv = rootView.findViewById(id);
      if (loZhiboIv == null) {
        break missingId;
      }

      id = R.id.lo_zhibo_time_tv;
      TextView loZhiboTimeTv = rootView.findViewById(id);
      if (loZhiboTimeTv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LoCourseMyDetailFrag1ItemBinding((LinearLayout) rootView, flagItemLayout1,
          flagItemLayout2, flagItemLayout3, itemDay, itemDay1, itemValue, loZhiboIv, loZhiboTimeTv);
    }
    // The numeric id is mapped back to its resource name so the message names the view, for
    // example lo_zhibo_time_tv when only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
