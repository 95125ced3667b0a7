/*
 * Binds the sg_adapter_pain_spot layout's LinearLayout root and its single TextView tv. inflate
 * builds the tree and passes it to bind. bind throws a NullPointerException with the id's resource
 * name when tv is absent.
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

public final class SgAdapterPainSpotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv;

  private SgAdapterPainSpotBinding(@NonNull LinearLayout rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SgAdapterPainSpotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SgAdapterPainSpotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sg_adapter_pain_spot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SgAdapterPainSpotBinding bind(@NonNull View rootView) {
    // With one child, no labeled block is needed: the only possible missing id is tv, and it is
    // reported directly.
    int id = R.id.tv;
    TextView tv = rootView.findViewById(id);
    if (tv == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(id)));
    }
    // The root is cast to LinearLayout. A layout with a different top element throws
    // ClassCastException here.
    return new SgAdapterPainSpotBinding((LinearLayout) rootView, tv);
  }
}
