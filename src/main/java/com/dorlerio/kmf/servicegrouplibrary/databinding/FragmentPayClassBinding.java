/*
 * Binds the pay-class layout, a RelativeLayout holding a progress bar and a list, to two typed
 * fields. Each inflate path passes its view to bind. bind looks up the progress bar first and the
 * list second, throwing with the id of whichever it cannot find.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

public final class FragmentPayClassBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvCouseClass;

  private FragmentPayClassBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvCouseClass) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.rvCouseClass = rvCouseClass;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPayClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPayClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes the parent only to build LayoutParams. attachToParent true requires a
    // non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_pay_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPayClassBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing id is reported.
    int id;
    missingId: {
      // If both views are missing, only progress_bar is reported, because the first failed lookup
      // leaves the block at once.
      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_couse_class;
      RecyclerView rvCouseClass = rootView.findViewById(id);
      if (rvCouseClass == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if the layout's root element is
      // any other type.
      return new FragmentPayClassBinding((RelativeLayout) rootView, progressBar, rvCouseClass);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
