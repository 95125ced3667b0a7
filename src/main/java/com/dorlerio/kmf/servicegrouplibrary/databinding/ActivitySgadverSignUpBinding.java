/*
 * Holds typed references to the views of the activity_sgadver_sign_up layout, so callers can reach
 * them without their own lookups. Either inflate overload builds the view tree from that layout
 * and hands its root to bind, and bind can also be called on a tree that is already inflated. bind
 * looks up each required id in a fixed sequence beneath the root. It builds the object through the
 * private constructor only after every lookup has succeeded, so all public fields are non-null
 * afterwards. The first id that cannot be found ends the lookup and is reported in a
 * NullPointerException carrying its resource name.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ActivitySgadverSignUpBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts it to
   * RelativeLayout, so a root of any other type fails there rather than here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvStart;

  @NonNull
  public final View hintLine;

  @NonNull
  public final ImageView imAdverBanner;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout layoutNoVxHint;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final CardView rlTitle;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvAdverPrice;

  @NonNull
  public final TextView tvAdverPrice1;

  @NonNull
  public final TextView tvAdverTitle;

  @NonNull
  public final TextView tvEditHint1;

  @NonNull
  public final TextView tvEditHint2;

  @NonNull
  public final EditText tvEditVx;

  @NonNull
  public final TextView tvJumpPurchaseTerms;

  @NonNull
  public final TextView tvNoVxHint;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVxHint;

  /**
   * Private, so instances come only from bind, which passes a view for every parameter only after
   * checking each one for null. The constructor itself stores them without checks.
   */
  private ActivitySgadverSignUpBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvStart,
      @NonNull View hintLine, @NonNull ImageView imAdverBanner, @NonNull ImageView ivLeft,
      @NonNull LinearLayout layoutNoVxHint, @NonNull LinearLayout llBottom,
      @NonNull RelativeLayout rlBottom, @NonNull CardView rlTitle, @NonNull TextView tv1,
      @NonNull TextView tvAdverPrice, @NonNull TextView tvAdverPrice1,
      @NonNull TextView tvAdverTitle, @NonNull TextView tvEditHint1, @NonNull TextView tvEditHint2,
      @NonNull EditText tvEditVx, @NonNull TextView tvJumpPurchaseTerms,
      @NonNull TextView tvNoVxHint, @NonNull TextView tvStart, @NonNull TextView tvTitle,
      @NonNull TextView tvVxHint) {
    this.rootView = rootView;
    this.cvStart = cvStart;
    this.hintLine = hintLine;
    this.imAdverBanner = imAdverBanner;
    this.ivLeft = ivLeft;
    this.layoutNoVxHint = layoutNoVxHint;
    this.llBottom = llBottom;
    this.rlBottom = rlBottom;
    this.rlTitle = rlTitle;
    this.tv1 = tv1;
    this.tvAdverPrice = tvAdverPrice;
    this.tvAdverPrice1 = tvAdverPrice1;
    this.tvAdverTitle = tvAdverTitle;
    this.tvEditHint1 = tvEditHint1;
    this.tvEditHint2 = tvEditHint2;
    this.tvEditVx = tvEditVx;
    this.tvJumpPurchaseTerms = tvJumpPurchaseTerms;
    this.tvNoVxHint = tvNoVxHint;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.tvVxHint = tvVxHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgadverSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgadverSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params that fit it. Attachment
    // stays false here and is done by addView below, so the returned view is the layout's own root
    // rather than the parent. When attachToParent is true the parent must be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_sgadver_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, a failed check in bind throws after the root has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySgadverSignUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labelled block with id still set to the view it was
    // looking for, while success returns from inside. Reaching the code after the block therefore
    // always means a missing view.
    missingId: {
      id = R.id.cv_start;
      // findViewById searches the root and its descendants, and its generic result is cast to
      // CardView on assignment. A view with this id but another class throws ClassCastException
      // instead of reaching the null check.
      CardView cvStart = rootView.findViewById(id);
      if (cvStart == null) {
        break missingId;
      }

      id = R.id.hint_line;
      View hintLine = rootView.findViewById(id);
      if (hintLine == null) {
        break missingId;
      }

      id = R.id.im_adver_banner;
      ImageView imAdverBanner = rootView.findViewById(id);
      if (imAdverBanner == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.layout_no_vx_hint;
      LinearLayout layoutNoVxHint = rootView.findViewById(id);
      if (layoutNoVxHint == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rl_title;
      // In this layout rl_title must be a CardView; the declared field type decides the cast, not
      // the rl prefix.
      CardView rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_adver_price;
      TextView tvAdverPrice = rootView.findViewById(id);
      if (tvAdverPrice == null) {
        break missingId;
      }

      id = R.id.tv_adver_price1;
      TextView tvAdverPrice1 = rootView.findViewById(id);
      if (tvAdverPrice1 == null) {
        break missingId;
      }

      id = R.id.tv_adver_title;
      TextView tvAdverTitle = rootView.findViewById(id);
      if (tvAdverTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_hint1;
      TextView tvEditHint1 = rootView.findViewById(id);
      if (tvEditHint1 == null) {
        break missingId;
      }

      id = R.id.tv_edit_hint2;
      TextView tvEditHint2 = rootView.findViewById(id);
      if (tvEditHint2 == null) {
        break missingId;
      }

      id = R.id.tv_edit_vx;
      // tv_edit_vx is bound as an EditText, so the layout must declare an editable view under this
      // id despite the tv prefix.
      EditText tvEditVx = rootView.findViewById(id);
      if (tvEditVx == null) {
        break missingId;
      }

      id = R.id.tv_jump_purchase_terms;
      TextView tvJumpPurchaseTerms = rootView.findViewById(id);
      if (tvJumpPurchaseTerms == null) {
        break missingId;
      }

      id = R.id.tv_no_vx_hint;
      TextView tvNoVxHint = rootView.findViewById(id);
      if (tvNoVxHint == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_vx_hint;
      TextView tvVxHint = rootView.findViewById(id);
      if (tvVxHint == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout only here, after all child lookups. A layout
      // whose root has another type therefore fails with ClassCastException only once every id was
      // found.
      return new ActivitySgadverSignUpBinding((RelativeLayout) rootView, cvStart, hintLine,
          imAdverBanner, ivLeft, layoutNoVxHint, llBottom, rlBottom, rlTitle, tv1, tvAdverPrice,
          tvAdverPrice1, tvAdverTitle, tvEditHint1, tvEditHint2, tvEditVx, tvJumpPurchaseTerms,
          tvNoVxHint, tvStart, tvTitle, tvVxHint);
    }
    // getResourceName returns the full name in the form package:id/entry. For example, if tv_start
    // alone were absent, id would still hold R.id.tv_start at the break and the message would end
    // with id/tv_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
