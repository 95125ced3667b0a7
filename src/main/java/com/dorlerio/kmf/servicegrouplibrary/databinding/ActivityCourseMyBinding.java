/*
 * Looks up the ten named views of activity_course_my under its LinearLayout root and holds them as
 * final fields, so callers stop repeating findViewById. Every path into an instance goes through
 * bind, either directly or after one of the two inflate methods. bind checks each ID in turn and
 * throws on the first that is absent, so a binding is never built from a partial layout. The root
 * comes back from getRoot, while child views are reached through the public fields.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1;

public final class ActivityCourseMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button buttonAllChoice;

  @NonNull
  public final Button loCourseSignupBt;

  @NonNull
  public final ListView loListShow;

  @NonNull
  public final GifView1 loading;

  @NonNull
  public final RelativeLayout noListLayout;

  @NonNull
  public final RelativeLayout relativeTitle;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Only bind calls this, and only after all ten lookups have returned views, so every field is
   * non-null for the life of the binding.
   */
  private ActivityCourseMyBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button buttonAllChoice, @NonNull Button loCourseSignupBt, @NonNull ListView loListShow,
      @NonNull GifView1 loading, @NonNull RelativeLayout noListLayout,
      @NonNull RelativeLayout relativeTitle, @NonNull Button rightButton,
      @NonNull RelativeLayout rlLoading, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonAllChoice = buttonAllChoice;
    this.loCourseSignupBt = loCourseSignupBt;
    this.loListShow = loListShow;
    this.loading = loading;
    this.noListLayout = noListLayout;
    this.relativeTitle = relativeTitle;
    this.rightButton = rightButton;
    this.rlLoading = rlLoading;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the layout's own root, which bind
    // casts and searches, instead of the parent. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_course_my, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseMyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so when a lookup returns null the break
    // leaves id naming exactly that view. Lookups run in field order and stop at the first missing
    // one. For example, if back_button is found but button_all_choice is not, the block exits with
    // id equal to R.id.button_all_choice and the remaining eight lookups never run.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_all_choice;
      Button buttonAllChoice = rootView.findViewById(id);
      if (buttonAllChoice == null) {
        break missingId;
      }

      id = R.id.lo_course_signup_bt;
      Button loCourseSignupBt = rootView.findViewById(id);
      if (loCourseSignupBt == null) {
        break missingId;
      }

      id = R.id.lo_list_show;
      ListView loListShow = rootView.findViewById(id);
      if (loListShow == null) {
        break missingId;
      }

      id = R.id.loading;
      GifView1 loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.no_list_layout;
      RelativeLayout noListLayout = rootView.findViewById(id);
      if (noListLayout == null) {
        break missingId;
      }

      id = R.id.relative_title;
      RelativeLayout relativeTitle = rootView.findViewById(id);
      if (relativeTitle == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.rl_loading;
      RelativeLayout rlLoading = rootView.findViewById(id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = rootView.findViewById(id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so a layout whose root has another type
      // fails here with ClassCastException even when every ID was found.
      return new ActivityCourseMyBinding((LinearLayout) rootView, backButton, buttonAllChoice,
          loCourseSignupBt, loListShow, loading, noListLayout, relativeTitle, rightButton,
          rlLoading, textviewTitle);
    }
    // Only reachable through a break. getResourceName converts the numeric ID into its resource
    // name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
