/*
 * Wraps the dialog_live_teacher_information layout, whose root must be a LinearLayout. Both
 * inflate overloads end in bind, which finds nine child views by ID and passes them, with the
 * root, to the private constructor. Construction happens only after every lookup succeeds, so
 * every field is non-null and never changes. If any ID is absent from the tree, bind throws a
 * NullPointerException naming the first absent ID in lookup order, and no instance is produced.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class DialogLiveTeacherInformationBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHead;

  @NonNull
  public final NestedScrollView nswTeacherDescribe;

  @NonNull
  public final TextView tvKnown;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  @NonNull
  public final TextView tvTeacherDescribe;

  /**
   * Private; bind is its only caller, and it calls it only once all nine lookups succeed.
   */
  private DialogLiveTeacherInformationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivHead,
      @NonNull NestedScrollView nswTeacherDescribe, @NonNull TextView tvKnown,
      @NonNull TextView tvName, @NonNull TextView tvTag1, @NonNull TextView tvTag2,
      @NonNull TextView tvTag3, @NonNull TextView tvTeacherDescribe) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivHead = ivHead;
    this.nswTeacherDescribe = nswTeacherDescribe;
    this.tvKnown = tvKnown;
    this.tvName = tvName;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvTeacherDescribe = tvTeacherDescribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLiveTeacherInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLiveTeacherInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here. The optional attach below needs a non-null parent when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_live_teacher_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so children nested at any depth are
   * found.
   */
  @NonNull
  public static DialogLiveTeacherInformationBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the ID whose lookup returned null, and control jumps to the
    // exception after the block.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivHead;
      ImageView ivHead = rootView.findViewById(id);
      if (ivHead == null) {
        break missingId;
      }

      // Example: if nswTeacherDescribe is missing but ivBack and ivHead exist, the break here
      // leaves id at R.id.nswTeacherDescribe. The six later lookups are skipped.
      id = R.id.nswTeacherDescribe;
      NestedScrollView nswTeacherDescribe = rootView.findViewById(id);
      if (nswTeacherDescribe == null) {
        break missingId;
      }

      id = R.id.tvKnown;
      TextView tvKnown = rootView.findViewById(id);
      if (tvKnown == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTag1;
      TextView tvTag1 = rootView.findViewById(id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tvTag2;
      TextView tvTag2 = rootView.findViewById(id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.tvTag3;
      TextView tvTag3 = rootView.findViewById(id);
      if (tvTag3 == null) {
        break missingId;
      }

      id = R.id.tvTeacherDescribe;
      TextView tvTeacherDescribe = rootView.findViewById(id);
      if (tvTeacherDescribe == null) {
        break missingId;
      }

      // The root cast happens only here. A non-LinearLayout root with every child present throws
      // ClassCastException, not NullPointerException.
      return new DialogLiveTeacherInformationBinding((LinearLayout) rootView, ivBack, ivHead,
          nswTeacherDescribe, tvKnown, tvName, tvTag1, tvTag2, tvTag3, tvTeacherDescribe);
    }
    // getResourceName gives the package:type/entry form, so the message names the ID instead of
    // showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
