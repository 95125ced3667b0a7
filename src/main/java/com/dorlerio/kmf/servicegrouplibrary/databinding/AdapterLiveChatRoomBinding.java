/*
 * Binds adapter_live_chat_room, a layout whose root is itself the only bound view: a single
 * TextView exposed both as getRoot() and as tvChatContent.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;

@SuppressWarnings("ALL")
public final class AdapterLiveChatRoomBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChatContent;

  private AdapterLiveChatRoomBinding(@NonNull TextView rootView, @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLiveChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLiveChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_live_chat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLiveChatRoomBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, nothing is looked up by id here; only a null root is rejected,
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the chat text view, so both fields hold the same object. A root that is
    // not a TextView throws ClassCastException here.
    TextView tvChatContent = (TextView) rootView;

    return new AdapterLiveChatRoomBinding((TextView) rootView, tvChatContent);
  }
}
