/*
 * Wraps the views of the activity_sgadver_sign_up_success layout in one object, with a non-null
 * field for each required view. Creation runs inflate, which builds the tree from that layout,
 * then bind, which walks thirty ids in a fixed order under the root. Only when all of them resolve
 * does bind call the private constructor, which stores the references unchanged. A failed lookup
 * stops the walk at once and surfaces as a NullPointerException naming the missing id, so later
 * ids in the sequence are never checked.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ActivitySgadverSignUpSuccessBinding implements ViewBinding {
  /**
   * Private root handed back by getRoot. It is the same view that was passed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvSignUpContacting;

  @NonNull
  public final CardView cvSignUpSuccess1;

  @NonNull
  public final CardView cvSignUpSuccess2;

  @NonNull
  public final ImageView imgQRCode2;

  @NonNull
  public final ImageView imgSignUpStatus;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final LinearLayout llSignUpFail;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvAddType;

  @NonNull
  public final TextView tvContactResult1;

  @NonNull
  public final TextView tvContactResult2;

  @NonNull
  public final TextView tvContactResult3;

  @NonNull
  public final TextView tvContactWeXin;

  @NonNull
  public final TextView tvContactWeXin2;

  @NonNull
  public final TextView tvContactWeXin4;

  @NonNull
  public final TextView tvContacting;

  @NonNull
  public final TextView tvCopyOpenWeXin;

  @NonNull
  public final TextView tvCopyOpenWeXin2;

  @NonNull
  public final TextView tvCopyOpenWeXin4;

  @NonNull
  public final TextView tvEditWeXin;

  @NonNull
  public final TextView tvProblem1;

  @NonNull
  public final TextView tvProblem2;

  @NonNull
  public final TextView tvProblem3;

  @NonNull
  public final TextView tvProblem4;

  @NonNull
  public final TextView tvSaveImageOpenWeXin;

  @NonNull
  public final TextView tvSignUpDescribe;

  @NonNull
  public final TextView tvSignUpStatus;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeXinContent;

  /**
   * Reachable only from bind, which guarantees each argument was found. The argument order must
   * stay in step with the call in bind: many parameters share the TextView type, so a swap would
   * still compile but bind the wrong views.
   */
  private ActivitySgadverSignUpSuccessBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvSignUpContacting, @NonNull CardView cvSignUpSuccess1,
      @NonNull CardView cvSignUpSuccess2, @NonNull ImageView imgQRCode2,
      @NonNull ImageView imgSignUpStatus, @NonNull ImageView ivLeft,
      @NonNull LinearLayout llSignUpFail, @NonNull LinearLayout llTop,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvAddType,
      @NonNull TextView tvContactResult1, @NonNull TextView tvContactResult2,
      @NonNull TextView tvContactResult3, @NonNull TextView tvContactWeXin,
      @NonNull TextView tvContactWeXin2, @NonNull TextView tvContactWeXin4,
      @NonNull TextView tvContacting, @NonNull TextView tvCopyOpenWeXin,
      @NonNull TextView tvCopyOpenWeXin2, @NonNull TextView tvCopyOpenWeXin4,
      @NonNull TextView tvEditWeXin, @NonNull TextView tvProblem1, @NonNull TextView tvProblem2,
      @NonNull TextView tvProblem3, @NonNull TextView tvProblem4,
      @NonNull TextView tvSaveImageOpenWeXin, @NonNull TextView tvSignUpDescribe,
      @NonNull TextView tvSignUpStatus, @NonNull TextView tvTitle,
      @NonNull TextView tvWeXinContent) {
    this.rootView = rootView;
    this.cvSignUpContacting = cvSignUpContacting;
    this.cvSignUpSuccess1 = cvSignUpSuccess1;
    this.cvSignUpSuccess2 = cvSignUpSuccess2;
    this.imgQRCode2 = imgQRCode2;
    this.imgSignUpStatus = imgSignUpStatus;
    this.ivLeft = ivLeft;
    this.llSignUpFail = llSignUpFail;
    this.llTop = llTop;
    this.rlTitle = rlTitle;
    this.tvAddType = tvAddType;
    this.tvContactResult1 = tvContactResult1;
    this.tvContactResult2 = tvContactResult2;
    this.tvContactResult3 = tvContactResult3;
    this.tvContactWeXin = tvContactWeXin;
    this.tvContactWeXin2 = tvContactWeXin2;
    this.tvContactWeXin4 = tvContactWeXin4;
    this.tvContacting = tvContacting;
    this.tvCopyOpenWeXin = tvCopyOpenWeXin;
    this.tvCopyOpenWeXin2 = tvCopyOpenWeXin2;
    this.tvCopyOpenWeXin4 = tvCopyOpenWeXin4;
    this.tvEditWeXin = tvEditWeXin;
    this.tvProblem1 = tvProblem1;
    this.tvProblem2 = tvProblem2;
    this.tvProblem3 = tvProblem3;
    this.tvProblem4 = tvProblem4;
    this.tvSaveImageOpenWeXin = tvSaveImageOpenWeXin;
    this.tvSignUpDescribe = tvSignUpDescribe;
    this.tvSignUpStatus = tvSignUpStatus;
    this.tvTitle = tvTitle;
    this.tvWeXinContent = tvWeXinContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgadverSignUpSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the inflater builds no layout
    // params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgadverSignUpSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the layout's root, which bind
    // needs; the parent only supplies layout params. Attaching, when asked for, happens through
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_sgadver_sign_up_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in the parent when bind runs, so a missing view throws with the root
    // left attached.
    return bind(root);
  }

  @NonNull
  public static ActivitySgadverSignUpSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id naming the view it was after.
    // The only way past the block is such a break, because success returns inside it.
    missingId: {
      id = R.id.cvSignUpContacting;
      // The generic findViewById result is cast to CardView on assignment, so a view with this id
      // but another class throws ClassCastException before the null check. If ids are duplicated,
      // the search returns the first match it reaches under the root.
      CardView cvSignUpContacting = rootView.findViewById(id);
      if (cvSignUpContacting == null) {
        break missingId;
      }

      id = R.id.cvSignUpSuccess1;
      CardView cvSignUpSuccess1 = rootView.findViewById(id);
      if (cvSignUpSuccess1 == null) {
        break missingId;
      }

      id = R.id.cvSignUpSuccess2;
      CardView cvSignUpSuccess2 = rootView.findViewById(id);
      if (cvSignUpSuccess2 == null) {
        break missingId;
      }

      id = R.id.imgQRCode2;
      ImageView imgQRCode2 = rootView.findViewById(id);
      if (imgQRCode2 == null) {
        break missingId;
      }

      id = R.id.imgSignUpStatus;
      ImageView imgSignUpStatus = rootView.findViewById(id);
      if (imgSignUpStatus == null) {
        break missingId;
      }

      id = R.id.ivLeft;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.llSignUpFail;
      LinearLayout llSignUpFail = rootView.findViewById(id);
      if (llSignUpFail == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      // Here rlTitle is a RelativeLayout, while in the sign-up binding the same field name is a
      // CardView. Each binding's field types follow its own layout.
      id = R.id.rlTitle;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvAddType;
      TextView tvAddType = rootView.findViewById(id);
      if (tvAddType == null) {
        break missingId;
      }

      id = R.id.tvContactResult1;
      TextView tvContactResult1 = rootView.findViewById(id);
      if (tvContactResult1 == null) {
        break missingId;
      }

      id = R.id.tvContactResult2;
      TextView tvContactResult2 = rootView.findViewById(id);
      if (tvContactResult2 == null) {
        break missingId;
      }

      id = R.id.tvContactResult3;
      TextView tvContactResult3 = rootView.findViewById(id);
      if (tvContactResult3 == null) {
        break missingId;
      }

      id = R.id.tvContactWeXin;
      TextView tvContactWeXin = rootView.findViewById(id);
      if (tvContactWeXin == null) {
        break missingId;
      }

      // Suffixed ids such as tvContactWeXin2 and tvContactWeXin4 are distinct views, each required
      // separately. Removing one from the layout fails bind even if its siblings exist.
      id = R.id.tvContactWeXin2;
      TextView tvContactWeXin2 = rootView.findViewById(id);
      if (tvContactWeXin2 == null) {
        break missingId;
      }

      id = R.id.tvContactWeXin4;
      TextView tvContactWeXin4 = rootView.findViewById(id);
      if (tvContactWeXin4 == null) {
        break missingId;
      }

      id = R.id.tvContacting;
      TextView tvContacting = rootView.findViewById(id);
      if (tvContacting == null) {
        break missingId;
      }

      id = R.id.tvCopyOpenWeXin;
      TextView tvCopyOpenWeXin = rootView.findViewById(id);
      if (tvCopyOpenWeXin == null) {
        break missingId;
      }

      id = R.id.tvCopyOpenWeXin2;
      TextView tvCopyOpenWeXin2 = rootView.findViewById(id);
      if (tvCopyOpenWeXin2 == null) {
        break missingId;
      }

      id = R.id.tvCopyOpenWeXin4;
      TextView tvCopyOpenWeXin4 = rootView.findViewById(id);
      if (tvCopyOpenWeXin4 == null) {
        break missingId;
      }

      // Bound as a TextView, so any view class that extends TextView, EditText included, passes
      // the cast. Only TextView methods are reachable through this field without a further cast.
      id = R.id.tvEditWeXin;
      TextView tvEditWeXin = rootView.findViewById(id);
      if (tvEditWeXin == null) {
        break missingId;
      }

      // The four tvProblem ids are checked in numeric order, so if several are absent the
      // lowest-numbered one is the one reported.
      id = R.id.tvProblem1;
      TextView tvProblem1 = rootView.findViewById(id);
      if (tvProblem1 == null) {
        break missingId;
      }

      id = R.id.tvProblem2;
      TextView tvProblem2 = rootView.findViewById(id);
      if (tvProblem2 == null) {
        break missingId;
      }

      id = R.id.tvProblem3;
      TextView tvProblem3 = rootView.findViewById(id);
      if (tvProblem3 == null) {
        break missingId;
      }

      id = R.id.tvProblem4;
      TextView tvProblem4 = rootView.findViewById(id);
      if (tvProblem4 == null) {
        break missingId;
      }

      id = R.id.tvSaveImageOpenWeXin;
      TextView tvSaveImageOpenWeXin = rootView.findViewById(id);
      if (tvSaveImageOpenWeXin == null) {
        break missingId;
      }

      id = R.id.tvSignUpDescribe;
      TextView tvSignUpDescribe = rootView.findViewById(id);
      if (tvSignUpDescribe == null) {
        break missingId;
      }

      id = R.id.tvSignUpStatus;
      TextView tvSignUpStatus = rootView.findViewById(id);
      if (tvSignUpStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvWeXinContent;
      TextView tvWeXinContent = rootView.findViewById(id);
      if (tvWeXinContent == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all thirty lookups succeed. A root of
      // another type therefore fails with ClassCastException, not with the NullPointerException
      // used for missing ids.
      return new ActivitySgadverSignUpSuccessBinding((RelativeLayout) rootView, cvSignUpContacting,
          cvSignUpSuccess1, cvSignUpSuccess2, imgQRCode2, imgSignUpStatus, ivLeft, llSignUpFail,
          llTop, rlTitle, tvAddType, tvContactResult1, tvContactResult2, tvContactResult3,
          tvContactWeXin, tvContactWeXin2, tvContactWeXin4, tvContacting, tvCopyOpenWeXin,
          tvCopyOpenWeXin2, tvCopyOpenWeXin4, tvEditWeXin, tvProblem1, tvProblem2, tvProblem3,
          tvProblem4, tvSaveImageOpenWeXin, tvSignUpDescribe, tvSignUpStatus, tvTitle,
          tvWeXinContent);
    }
    // getResourceName gives the full package:id/entry name. For instance, with tvTitle absent and
    // every earlier id present, id still holds R.id.tvTitle at the break and the message ends with
    // id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing id's name exists only in the message text; the exception carries no separate
    // field holding it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
