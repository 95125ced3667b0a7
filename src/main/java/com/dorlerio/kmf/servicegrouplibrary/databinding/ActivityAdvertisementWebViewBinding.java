/*
 * Wraps the activity_advertisement_web_view layout, a LinearLayout root holding one CommentWebView
 * under R.id.webView1, and exposes both views. Both inflate methods end in bind, and bind can also
 * be called directly on a root that already exists. It either returns a binding whose fields are
 * all non-null or throws, naming the missing ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.assemblylibrary.view.CommentWebView;
import com.dorlerio.kmf.servicegrouplibrary.R;

public final class ActivityAdvertisementWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentWebView webView1;

  private ActivityAdvertisementWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull CommentWebView webView1) {
    this.rootView = rootView;
    this.webView1 = webView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertisementWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvertisementWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the parent supply layout params, but it makes the inflater return
    // the layout's own root rather than the parent, and bind needs that root. Attachment is then
    // done by hand, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_advertisement_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvertisementWebViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.webView1;
      CommentWebView webView1 = rootView.findViewById(id);
      if (webView1 == null) {
        break missingId;
      }

      return new ActivityAdvertisementWebViewBinding((LinearLayout) rootView, webView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through the break, when id still holds R.id.webView1. getResourceName turns
    // that number into its readable resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
