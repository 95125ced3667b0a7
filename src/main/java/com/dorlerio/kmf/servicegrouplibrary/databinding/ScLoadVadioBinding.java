/*
 * Binds the root of the sc_load_vadio layout to a title bar (back button, title text, right button
 * and its RelativeLayout container), a second button and a CommentWebView. inflate creates the
 * tree from the layout resource and always hands it to bind. bind looks up six IDs in a fixed
 * order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException that names the first absent one.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.assemblylibrary.view.CommentWebView;
import com.dorlerio.kmf.servicegrouplibrary.R;

/**
 * The root is kept private and exposed through getRoot; the six child views are public final
 * fields, non-null once construction succeeds.
 */
public final class ScLoadVadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button buttonAllChoice;

  @NonNull
  public final RelativeLayout relativeTitle;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView textviewTitle;

  @NonNull
  public final CommentWebView webView1;

  private ScLoadVadioBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton,
      @NonNull Button buttonAllChoice, @NonNull RelativeLayout relativeTitle,
      @NonNull Button rightButton, @NonNull TextView textviewTitle,
      @NonNull CommentWebView webView1) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonAllChoice = buttonAllChoice;
    this.relativeTitle = relativeTitle;
    this.rightButton = rightButton;
    this.textviewTitle = textviewTitle;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScLoadVadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScLoadVadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflated root, not the parent, is returned and
    // bound. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.sc_load_vadio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScLoadVadioBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.back_button;
      // Each lookup searches the whole tree under rootView, so relativeTitle's children are found
      // here the same way as the other views.
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      // The order is back_button, button_all_choice, relative_title, right_button, textview_title,
      // then webView1. If both right_button and webView1 are absent, only right_button is
      // reported.
      id = R.id.button_all_choice;
      Button buttonAllChoice = rootView.findViewById(id);
      if (buttonAllChoice == null) {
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

      id = R.id.textview_title;
      TextView textviewTitle = rootView.findViewById(id);
      if (textviewTitle == null) {
        break missingId;
      }

      id = R.id.webView1;
      // A view with this ID that is not a CommentWebView throws ClassCastException at this
      // assignment rather than taking the missing-ID path.
      CommentWebView webView1 = rootView.findViewById(id);
      if (webView1 == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast requires the root to be a
      // LinearLayout.
      return new ScLoadVadioBinding((LinearLayout) rootView, backButton, buttonAllChoice,
          relativeTitle, rightButton, textviewTitle, webView1);
    }
    // id holds the ID whose lookup failed, because each step assigns id before calling
    // findViewById.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
