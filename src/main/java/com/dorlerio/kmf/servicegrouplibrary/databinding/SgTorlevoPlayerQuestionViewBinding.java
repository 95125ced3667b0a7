/*
 * Maps the sg_torlevo_player_question_view layout to a typed holder whose root is a ScrollView.
 * inflate loads the layout detached, optionally adds it to a parent, then calls bind. bind
 * resolves each id under the root in a fixed order and casts the result. It either returns a
 * holder with every field set or throws, naming the first id it could not find. Instances are
 * immutable once built and share no state with each other.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * Typed handles to the sg_torlevo_player_question_view layout: four CheckBox answers with four check
 * layouts, four RadioButton answers with four radio layouts, two choice containers, a title, a
 * question layout, and pass and submit controls. bind builds an instance only when all 22 views
 * exist.
 */
public final class SgTorlevoPlayerQuestionViewBinding implements ViewBinding {
  /**
   * bind casts the root to ScrollView only after all lookups succeed, so a root of another type
   * fails with ClassCastException and not with the missing-view message.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The four CheckBox and four RadioButton fields come from ids ending _1 to _4, and the index in
   * a field name matches the index in its id: answerCheck3 comes from answer_check_3.
   */
  @NonNull
  public final CheckBox answerCheck1;

  @NonNull
  public final CheckBox answerCheck2;

  @NonNull
  public final CheckBox answerCheck3;

  @NonNull
  public final CheckBox answerCheck4;

  /**
   * Each answerCheckLayoutN comes from answer_check_layout_N. bind checks these after all four
   * CheckBoxes, so a missing checkbox is reported before any missing layout.
   */
  @NonNull
  public final LinearLayout answerCheckLayout1;

  @NonNull
  public final LinearLayout answerCheckLayout2;

  @NonNull
  public final LinearLayout answerCheckLayout3;

  @NonNull
  public final LinearLayout answerCheckLayout4;

  @NonNull
  public final RadioButton answerRadio1;

  @NonNull
  public final RadioButton answerRadio2;

  @NonNull
  public final RadioButton answerRadio3;

  @NonNull
  public final RadioButton answerRadio4;

  @NonNull
  public final LinearLayout answerRadioLayout1;

  @NonNull
  public final LinearLayout answerRadioLayout2;

  @NonNull
  public final LinearLayout answerRadioLayout3;

  @NonNull
  public final LinearLayout answerRadioLayout4;

  @NonNull
  public final LinearLayout choicesCheckLayout;

  @NonNull
  public final LinearLayout choicesRadioLayout;

  /**
   * bind casts pass_btn only to TextView, so any TextView subclass, Button included, satisfies it
   * there.
   */
  @NonNull
  public final TextView passBtn;

  @NonNull
  public final LinearLayout questionLayout;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView title;

  /**
   * Stores references only. There are eleven LinearLayout parameters, four CheckBoxes and four
   * RadioButtons, so an argument swapped within one of these groups in the call at the end of bind
   * would still compile and bind the wrong view.
   */
  private SgTorlevoPlayerQuestionViewBinding(@NonNull ScrollView rootView,
      @NonNull CheckBox answerCheck1, @NonNull CheckBox answerCheck2,
      @NonNull CheckBox answerCheck3, @NonNull CheckBox answerCheck4,
      @NonNull LinearLayout answerCheckLayout1, @NonNull LinearLayout answerCheckLayout2,
      @NonNull LinearLayout answerCheckLayout3, @NonNull LinearLayout answerCheckLayout4,
      @NonNull RadioButton answerRadio1, @NonNull RadioButton answerRadio2,
      @NonNull RadioButton answerRadio3, @NonNull RadioButton answerRadio4,
      @NonNull LinearLayout answerRadioLayout1, @NonNull LinearLayout answerRadioLayout2,
      @NonNull LinearLayout answerRadioLayout3, @NonNull LinearLayout answerRadioLayout4,
      @NonNull LinearLayout choicesCheckLayout, @NonNull LinearLayout choicesRadioLayout,
      @NonNull TextView passBtn, @NonNull LinearLayout questionLayout, @NonNull Button submitBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.answerCheck1 = answerCheck1;
    this.answerCheck2 = answerCheck2;
    this.answerCheck3 = answerCheck3;
    this.answerCheck4 = answerCheck4;
    this.answerCheckLayout1 = answerCheckLayout1;
    this.answerCheckLayout2 = answerCheckLayout2;
    this.answerCheckLayout3 = answerCheckLayout3;
    this.answerCheckLayout4 = answerCheckLayout4;
    this.answerRadio1 = answerRadio1;
    this.answerRadio2 = answerRadio2;
    this.answerRadio3 = answerRadio3;
    this.answerRadio4 = answerRadio4;
    this.answerRadioLayout1 = answerRadioLayout1;
    this.answerRadioLayout2 = answerRadioLayout2;
    this.answerRadioLayout3 = answerRadioLayout3;
    this.answerRadioLayout4 = answerRadioLayout4;
    this.choicesCheckLayout = choicesCheckLayout;
    this.choicesRadioLayout = choicesRadioLayout;
    this.passBtn = passBtn;
    this.questionLayout = questionLayout;
    this.submitBtn = submitBtn;
    this.title = title;
  }

  /**
   * Returns the same ScrollView object that bind received. The covariant return type spares
   * callers a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and the result stays
   * detached until the caller adds it.
   */
  @NonNull
  public static SgTorlevoPlayerQuestionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgTorlevoPlayerQuestionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only informs the layout params, and attachment, if
    // asked for, is done by addView below, so bind always gets the inflated root.
    View root = inflater.inflate(R.layout.sg_torlevo_player_question_view, parent, false);
    // parent must be non-null when attachToParent is true. Otherwise addView throws
    // NullPointerException after the layout has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all required ids. It does not check which layout the
   * view came from, only that each id resolves to a view of the cast type.
   */
  @NonNull
  public static SgTorlevoPlayerQuestionViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The order of lookups decides which id is reported. If answer_check_2 and title are both
    // missing, id holds answer_check_2's value at the break, and title is never searched.
    missingId: {
      id = R.id.answer_check_1;
      // A null result passes the cast and reaches the check below. A found view of the wrong class
      // throws ClassCastException here and skips the missing-id message.
      CheckBox answerCheck1 = (CheckBox) rootView.findViewById(id);
      if (answerCheck1 == null) {
        break missingId;
      }

      id = R.id.answer_check_2;
      CheckBox answerCheck2 = (CheckBox) rootView.findViewById(id);
      if (answerCheck2 == null) {
        break missingId;
      }

      id = R.id.answer_check_3;
      CheckBox answerCheck3 = (CheckBox) rootView.findViewById(id);
      if (answerCheck3 == null) {
        break missingId;
      }

      id = R.id.answer_check_4;
      CheckBox answerCheck4 = (CheckBox) rootView.findViewById(id);
      if (answerCheck4 == null) {
        break missingId;
      }

      id = R.id.answer_check_layout_1;
      LinearLayout answerCheckLayout1 = (LinearLayout) rootView.findViewById(id);
      if (answerCheckLayout1 == null) {
        break missingId;
      }

      id = R.id.answer_check_layout_2;
      LinearLayout answerCheckLayout2 = (LinearLayout) rootView.findViewById(id);
      if (answerCheckLayout2 == null) {
        break missingId;
      }

      id = R.id.answer_check_layout_3;
      LinearLayout answerCheckLayout3 = (LinearLayout) rootView.findViewById(id);
      if (answerCheckLayout3 == null) {
        break missingId;
      }

      id = R.id.answer_check_layout_4;
      LinearLayout answerCheckLayout4 = (LinearLayout) rootView.findViewById(id);
      if (answerCheckLayout4 == null) {
        break missingId;
      }

      id = R.id.answer_radio_1;
      RadioButton answerRadio1 = (RadioButton) rootView.findViewById(id);
      if (answerRadio1 == null) {
        break missingId;
      }

      id = R.id.answer_radio_2;
      RadioButton answerRadio2 = (RadioButton) rootView.findViewById(id);
      if (answerRadio2 == null) {
        break missingId;
      }

      id = R.id.answer_radio_3;
      RadioButton answerRadio3 = (RadioButton) rootView.findViewById(id);
      if (answerRadio3 == null) {
        break missingId;
      }

      id = R.id.answer_radio_4;
      RadioButton answerRadio4 = (RadioButton) rootView.findViewById(id);
      if (answerRadio4 == null) {
        break missingId;
      }

      id = R.id.answer_radio_layout_1;
      LinearLayout answerRadioLayout1 = (LinearLayout) rootView.findViewById(id);
      if (answerRadioLayout1 == null) {
        break missingId;
      }

      id = R.id.answer_radio_layout_2;
      LinearLayout answerRadioLayout2 = (LinearLayout) rootView.findViewById(id);
      if (answerRadioLayout2 == null) {
        break missingId;
      }

      id = R.id.answer_radio_layout_3;
      LinearLayout answerRadioLayout3 = (LinearLayout) rootView.findViewById(id);
      if (answerRadioLayout3 == null) {
        break missingId;
      }

      id = R.id.answer_radio_layout_4;
      LinearLayout answerRadioLayout4 = (LinearLayout) rootView.findViewById(id);
      if (answerRadioLayout4 == null) {
        break missingId;
      }

      id = R.id.choices_check_layout;
      LinearLayout choicesCheckLayout = (LinearLayout) rootView.findViewById(id);
      if (choicesCheckLayout == null) {
        break missingId;
      }

      id = R.id.choices_radio_layout;
      LinearLayout choicesRadioLayout = (LinearLayout) rootView.findViewById(id);
      if (choicesRadioLayout == null) {
        break missingId;
      }

      id = R.id.pass_btn;
      TextView passBtn = (TextView) rootView.findViewById(id);
      if (passBtn == null) {
        break missingId;
      }

      id = R.id.question_layout;
      LinearLayout questionLayout = (LinearLayout) rootView.findViewById(id);
      if (questionLayout == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      // submit_btn must be a Button, a narrower requirement than the TextView cast used for
      // pass_btn.
      Button submitBtn = (Button) rootView.findViewById(id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The ScrollView cast of rootView happens here, after
      // every lookup.
      return new SgTorlevoPlayerQuestionViewBinding((ScrollView) rootView, answerCheck1, answerCheck2,
          answerCheck3, answerCheck4, answerCheckLayout1, answerCheckLayout2, answerCheckLayout3,
          answerCheckLayout4, answerRadio1, answerRadio2, answerRadio3, answerRadio4,
          answerRadioLayout1, answerRadioLayout2, answerRadioLayout3, answerRadioLayout4,
          choicesCheckLayout, choicesRadioLayout, passBtn, questionLayout, submitBtn, title);
    }
    // Reached only through a break. getResourceName resolves the numeric id to its name for the
    // message, and throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as an unchecked NullPointerException, so a mismatch between the layout
    // and this class fails at bind time rather than later, when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
