/*
 * Binds the activity_sgmain layout to typed fields. inflate builds the view tree and passes its
 * root to bind, which resolves 38 ids in a fixed sequence and, for layout_view, wraps the found
 * view in a nested SgLayoutActivtyTopBinding. When every lookup succeeds, bind hands the
 * RelativeLayout root and all results to the private constructor. The first id that is absent
 * stops the sequence and is reported by name in a NullPointerException. The fields are final and
 * set once, so a binding holds the same view objects for its whole lifetime.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.view.GBFontView;

@SuppressWarnings("ALL")
public final class ActivitySgmainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up first in bind, so a layout missing several required ids reports this one before any
   * other.
   */
  @NonNull
  public final CardView cvBottomConflict;

  /**
   * font1 through font7 are GBFontView, this library's own view class. Each lookup in bind casts
   * to it, so a view of any other class under these ids throws ClassCastException there.
   */
  @NonNull
  public final GBFontView font1;

  @NonNull
  public final GBFontView font2;

  @NonNull
  public final GBFontView font3;

  @NonNull
  public final GBFontView font4;

  @NonNull
  public final GBFontView font5;

  @NonNull
  public final GBFontView font6;

  @NonNull
  public final GBFontView font7;

  /**
   * layout1 through layout7 must be LinearLayouts, or subclasses of it, in the XML for the casts
   * in bind to succeed.
   */
  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final LinearLayout layout3;

  @NonNull
  public final LinearLayout layout4;

  @NonNull
  public final LinearLayout layout5;

  @NonNull
  public final LinearLayout layout6;

  @NonNull
  public final LinearLayout layout7;

  @NonNull
  public final CardView layoutBottom;

  /**
   * Holds a nested binding, not a View: bind passes the view found under R.id.layout_view to
   * SgLayoutActivtyTopBinding.bind and stores what that call returns.
   */
  @NonNull
  public final SgLayoutActivtyTopBinding layoutView;

  @NonNull
  public final LinearLayout llTop;

  /**
   * There are seven RecyclerViews, rcOneView to rcSevenView plus rcViewHorizontal. This class only
   * finds them and sets no adapter or layout manager on any of them.
   */
  @NonNull
  public final RecyclerView rcFourView;

  @NonNull
  public final RecyclerView rcOneView;

  @NonNull
  public final RecyclerView rcSevenView;

  @NonNull
  public final RecyclerView rcSixView;

  @NonNull
  public final RecyclerView rcThreeView;

  @NonNull
  public final RecyclerView rcTwoView;

  @NonNull
  public final RecyclerView rcViewHorizontal;

  @NonNull
  public final RelativeLayout rlCostPrice;

  /**
   * Typed as the androidx NestedScrollView, not the platform ScrollView, so the XML must declare
   * that class, or a subclass, under scroll_view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvCostPrice;

  /**
   * tvCountDownDay, tvCountDownHour, tvCountDownMinute and tvCountDownSecond are four separate
   * TextViews; this binding only exposes them and writes no text into them.
   */
  @NonNull
  public final TextView tvCountDownDay;

  @NonNull
  public final TextView tvCountDownHour;

  @NonNull
  public final TextView tvCountDownMinute;

  @NonNull
  public final TextView tvCountDownSecond;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNumberRemain;

  @NonNull
  public final TextView tvSignUp;

  @NonNull
  public final TextView tvTopTime;

  /**
   * Unlike the other tv-prefixed fields this one is typed GBFontView, and bind casts its lookup to
   * that class.
   */
  @NonNull
  public final GBFontView tvTopTitle;

  /**
   * Private and reached only from bind after all 38 lookups succeed. The 39 arguments are
   * positional and many share a type: eight GBFontView, seven LinearLayout, seven RecyclerView and
   * ten TextView. Reordering the parameters or the call in bind therefore still compiles but wires
   * fields to the wrong views.
   */
  private ActivitySgmainBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvBottomConflict, @NonNull GBFontView font1, @NonNull GBFontView font2,
      @NonNull GBFontView font3, @NonNull GBFontView font4, @NonNull GBFontView font5,
      @NonNull GBFontView font6, @NonNull GBFontView font7, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull LinearLayout layout5, @NonNull LinearLayout layout6, @NonNull LinearLayout layout7,
      @NonNull CardView layoutBottom, @NonNull SgLayoutActivtyTopBinding layoutView,
      @NonNull LinearLayout llTop, @NonNull RecyclerView rcFourView,
      @NonNull RecyclerView rcOneView, @NonNull RecyclerView rcSevenView,
      @NonNull RecyclerView rcSixView, @NonNull RecyclerView rcThreeView,
      @NonNull RecyclerView rcTwoView, @NonNull RecyclerView rcViewHorizontal,
      @NonNull RelativeLayout rlCostPrice, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvContact, @NonNull TextView tvCostPrice, @NonNull TextView tvCountDownDay,
      @NonNull TextView tvCountDownHour, @NonNull TextView tvCountDownMinute,
      @NonNull TextView tvCountDownSecond, @NonNull TextView tvMoney,
      @NonNull TextView tvNumberRemain, @NonNull TextView tvSignUp, @NonNull TextView tvTopTime,
      @NonNull GBFontView tvTopTitle) {
    this.rootView = rootView;
    this.cvBottomConflict = cvBottomConflict;
    this.font1 = font1;
    this.font2 = font2;
    this.font3 = font3;
    this.font4 = font4;
    this.font5 = font5;
    this.font6 = font6;
    this.font7 = font7;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.layout4 = layout4;
    this.layout5 = layout5;
    this.layout6 = layout6;
    this.layout7 = layout7;
    this.layoutBottom = layoutBottom;
    this.layoutView = layoutView;
    this.llTop = llTop;
    this.rcFourView = rcFourView;
    this.rcOneView = rcOneView;
    this.rcSevenView = rcSevenView;
    this.rcSixView = rcSixView;
    this.rcThreeView = rcThreeView;
    this.rcTwoView = rcTwoView;
    this.rcViewHorizontal = rcViewHorizontal;
    this.rlCostPrice = rlCostPrice;
    this.scrollView = scrollView;
    this.tvContact = tvContact;
    this.tvCostPrice = tvCostPrice;
    this.tvCountDownDay = tvCountDownDay;
    this.tvCountDownHour = tvCountDownHour;
    this.tvCountDownMinute = tvCountDownMinute;
    this.tvCountDownSecond = tvCountDownSecond;
    this.tvMoney = tvMoney;
    this.tvNumberRemain = tvNumberRemain;
    this.tvSignUp = tvSignUp;
    this.tvTopTime = tvTopTime;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySgmainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySgmainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams while inflating; the returned view is the layout root,
    // which is then passed to bind.
    View root = inflater.inflate(R.layout.activity_sgmain, parent, false);
    // attachToParent true needs a non-null parent. The one-argument overload passes null together
    // with false, so it never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySgmainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are absent. For example, if
      // both font3 and tv_money are missing, the message names font3.
      id = R.id.cvBottomConflict;
      CardView cvBottomConflict = rootView.findViewById(id);
      if (cvBottomConflict == null) {
        break missingId;
      }

      id = R.id.font1;
      GBFontView font1 = rootView.findViewById(id);
      if (font1 == null) {
        break missingId;
      }

      id = R.id.font2;
      GBFontView font2 = rootView.findViewById(id);
      if (font2 == null) {
        break missingId;
      }

      id = R.id.font3;
      GBFontView font3 = rootView.findViewById(id);
      if (font3 == null) {
        break missingId;
      }

      id = R.id.font4;
      GBFontView font4 = rootView.findViewById(id);
      if (font4 == null) {
        break missingId;
      }

      id = R.id.font5;
      GBFontView font5 = rootView.findViewById(id);
      if (font5 == null) {
        break missingId;
      }

      id = R.id.font6;
      GBFontView font6 = rootView.findViewById(id);
      if (font6 == null) {
        break missingId;
      }

      id = R.id.font7;
      GBFontView font7 = rootView.findViewById(id);
      if (font7 == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = rootView.findViewById(id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = rootView.findViewById(id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      LinearLayout layout3 = rootView.findViewById(id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.layout4;
      LinearLayout layout4 = rootView.findViewById(id);
      if (layout4 == null) {
        break missingId;
      }

      id = R.id.layout5;
      LinearLayout layout5 = rootView.findViewById(id);
      if (layout5 == null) {
        break missingId;
      }

      id = R.id.layout6;
      LinearLayout layout6 = rootView.findViewById(id);
      if (layout6 == null) {
        break missingId;
      }

      id = R.id.layout7;
      LinearLayout layout7 = rootView.findViewById(id);
      if (layout7 == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      CardView layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      // Fetched as a plain View so it can be handed to the nested binding. The null check runs
      // before the nested bind, so a missing include is reported as layout_view.
      id = R.id.layout_view;
      View layoutView = rootView.findViewById(id);
      if (layoutView == null) {
        break missingId;
      }
      // The nested bind receives the included root. If it throws, the exception leaves this method
      // before ll_top and the later ids are checked.
      SgLayoutActivtyTopBinding binding_layoutView = SgLayoutActivtyTopBinding.bind(layoutView);

      id = R.id.ll_top;
      LinearLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rc_four_view;
      RecyclerView rcFourView = rootView.findViewById(id);
      if (rcFourView == null) {
        break missingId;
      }

      id = R.id.rc_one_view;
      RecyclerView rcOneView = rootView.findViewById(id);
      if (rcOneView == null) {
        break missingId;
      }

      id = R.id.rc_seven_view;
      RecyclerView rcSevenView = rootView.findViewById(id);
      if (rcSevenView == null) {
        break missingId;
      }

      id = R.id.rc_six_view;
      RecyclerView rcSixView = rootView.findViewById(id);
      if (rcSixView == null) {
        break missingId;
      }

      id = R.id.rc_three_view;
      RecyclerView rcThreeView = rootView.findViewById(id);
      if (rcThreeView == null) {
        break missingId;
      }

      id = R.id.rc_two_view;
      RecyclerView rcTwoView = rootView.findViewById(id);
      if (rcTwoView == null) {
        break missingId;
      }

      id = R.id.rc_view_horizontal;
      RecyclerView rcViewHorizontal = rootView.findViewById(id);
      if (rcViewHorizontal == null) {
        break missingId;
      }

      id = R.id.rl_cost_price;
      RelativeLayout rlCostPrice = rootView.findViewById(id);
      if (rlCostPrice == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = rootView.findViewById(id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_cost_price;
      TextView tvCostPrice = rootView.findViewById(id);
      if (tvCostPrice == null) {
        break missingId;
      }

      id = R.id.tv_count_down_day;
      TextView tvCountDownDay = rootView.findViewById(id);
      if (tvCountDownDay == null) {
        break missingId;
      }

      id = R.id.tv_count_down_hour;
      TextView tvCountDownHour = rootView.findViewById(id);
      if (tvCountDownHour == null) {
        break missingId;
      }

      id = R.id.tv_count_down_minute;
      TextView tvCountDownMinute = rootView.findViewById(id);
      if (tvCountDownMinute == null) {
        break missingId;
      }

      id = R.id.tv_count_down_second;
      TextView tvCountDownSecond = rootView.findViewById(id);
      if (tvCountDownSecond == null) {
        break missingId;
      }

      id = R.id.tv_money;
      TextView tvMoney = rootView.findViewById(id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_number_remain;
      TextView tvNumberRemain = rootView.findViewById(id);
      if (tvNumberRemain == null) {
        break missingId;
      }

      id = R.id.tv_sign_up;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tv_top_time;
      TextView tvTopTime = rootView.findViewById(id);
      if (tvTopTime == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      GBFontView tvTopTitle = rootView.findViewById(id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so the layout's top element must be one.
      // binding_layoutView, not the raw included view, fills layoutView's slot.
      return new ActivitySgmainBinding((RelativeLayout) rootView, cvBottomConflict, font1, font2,
          font3, font4, font5, font6, font7, layout1, layout2, layout3, layout4, layout5, layout6,
          layout7, layoutBottom, binding_layoutView, llTop, rcFourView, rcOneView, rcSevenView,
          rcSixView, rcThreeView, rcTwoView, rcViewHorizontal, rlCostPrice, scrollView, tvContact,
          tvCostPrice, tvCountDownDay, tvCountDownHour, tvCountDownMinute, tvCountDownSecond,
          tvMoney, tvNumberRemain, tvSignUp, tvTopTime, tvTopTitle);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // gives the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
