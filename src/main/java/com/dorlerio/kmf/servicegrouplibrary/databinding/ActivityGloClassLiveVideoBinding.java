/*
 * Binds the activity_glo_class_live_video layout, whose root is a ConstraintLayout, to 22 final
 * public view fields: two EditTexts, four ImageViews, four LinearLayouts, two RelativeLayouts, two
 * RecyclerViews, seven TextViews and one GLOIjkVideoView. inflate creates the view tree and hands
 * it to bind, and bind can also be called directly on an existing root. bind resolves the IDs one
 * after another and either builds the binding with every field set or throws for the first ID it
 * cannot find. No other state is shared, and the class only locates views without configuring
 * them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.garrora.glo.live.media.GLOIjkVideoView;

public final class ActivityGloClassLiveVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two EditTexts come from separate IDs, R.id.etLandscapeMessage and R.id.etMessage, so both
   * must be present in the layout or bind throws.
   */
  @NonNull
  public final EditText etLandscapeMessage;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final ImageView ivMessageType;

  @NonNull
  public final ImageView ivNewDiscussTip;

  @NonNull
  public final LinearLayout llBottomMessage;

  @NonNull
  public final LinearLayout llBottomMessageTip;

  @NonNull
  public final LinearLayout llLandscapeChatMessage;

  @NonNull
  public final LinearLayout llLandscapeMessage;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Both RecyclerViews are only located here. This class sets no adapter or layout manager on
   * either of them.
   */
  @NonNull
  public final RecyclerView rvChatRoom;

  @NonNull
  public final RecyclerView rvLandscapeChatRoom;

  @NonNull
  public final TextView tvLandscapeMessage;

  @NonNull
  public final TextView tvLandscapeMessageShrinking;

  @NonNull
  public final TextView tvLandscapeSendMessage;

  @NonNull
  public final TextView tvLandscapeSendMessageTip;

  @NonNull
  public final TextView tvLandscapeSendMessageTipDiscover;

  @NonNull
  public final TextView tvSendMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Like every field, this is declared with a concrete type. bind therefore needs the view under
   * R.id.videoView to be a GLOIjkVideoView, not just any view.
   */
  @NonNull
  public final GLOIjkVideoView videoView;

  /**
   * Private, so the only way to obtain an instance is through bind after all 22 lookups succeed.
   * Fields are assigned once and never changed.
   */
  private ActivityGloClassLiveVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etLandscapeMessage, @NonNull EditText etMessage,
      @NonNull ImageView ivBack, @NonNull ImageView ivChange, @NonNull ImageView ivMessageType,
      @NonNull ImageView ivNewDiscussTip, @NonNull LinearLayout llBottomMessage,
      @NonNull LinearLayout llBottomMessageTip, @NonNull LinearLayout llLandscapeChatMessage,
      @NonNull LinearLayout llLandscapeMessage, @NonNull RelativeLayout rlBottom,
      @NonNull RelativeLayout rlTitle, @NonNull RecyclerView rvChatRoom,
      @NonNull RecyclerView rvLandscapeChatRoom, @NonNull TextView tvLandscapeMessage,
      @NonNull TextView tvLandscapeMessageShrinking, @NonNull TextView tvLandscapeSendMessage,
      @NonNull TextView tvLandscapeSendMessageTip,
      @NonNull TextView tvLandscapeSendMessageTipDiscover, @NonNull TextView tvSendMessage,
      @NonNull TextView tvTitle, @NonNull GLOIjkVideoView videoView) {
    this.rootView = rootView;
    this.etLandscapeMessage = etLandscapeMessage;
    this.etMessage = etMessage;
    this.ivBack = ivBack;
    this.ivChange = ivChange;
    this.ivMessageType = ivMessageType;
    this.ivNewDiscussTip = ivNewDiscussTip;
    this.llBottomMessage = llBottomMessage;
    this.llBottomMessageTip = llBottomMessageTip;
    this.llLandscapeChatMessage = llLandscapeChatMessage;
    this.llLandscapeMessage = llLandscapeMessage;
    this.rlBottom = rlBottom;
    this.rlTitle = rlTitle;
    this.rvChatRoom = rvChatRoom;
    this.rvLandscapeChatRoom = rvLandscapeChatRoom;
    this.tvLandscapeMessage = tvLandscapeMessage;
    this.tvLandscapeMessageShrinking = tvLandscapeMessageShrinking;
    this.tvLandscapeSendMessage = tvLandscapeSendMessage;
    this.tvLandscapeSendMessageTip = tvLandscapeSendMessageTip;
    this.tvLandscapeSendMessageTipDiscover = tvLandscapeSendMessageTipDiscover;
    this.tvSendMessage = tvSendMessage;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout object that bind received. It is not looked up again.
    return rootView;
  }

  @NonNull
  public static ActivityGloClassLiveVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGloClassLiveVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own ConstraintLayout instead
    // of the parent, and bind must receive that root. Attaching afterwards by hand keeps the
    // parent's layout params. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_glo_class_live_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGloClassLiveVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so at any break it names the view that was not found.
    // The 22 lookups run in field order and stop at the first failure. For example, if the first
    // five views exist but R.id.ivNewDiscussTip does not, the block exits with id equal to that ID
    // and the other 16 lookups are skipped. Each assignment casts the found view to the declared
    // type, so an ID that belongs to a different widget class throws ClassCastException instead.
    missingId: {
      id = R.id.etLandscapeMessage;
      EditText etLandscapeMessage = rootView.findViewById(id);
      if (etLandscapeMessage == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChange;
      ImageView ivChange = rootView.findViewById(id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.ivMessageType;
      ImageView ivMessageType = rootView.findViewById(id);
      if (ivMessageType == null) {
        break missingId;
      }

      id = R.id.ivNewDiscussTip;
      ImageView ivNewDiscussTip = rootView.findViewById(id);
      if (ivNewDiscussTip == null) {
        break missingId;
      }

      id = R.id.llBottomMessage;
      LinearLayout llBottomMessage = rootView.findViewById(id);
      if (llBottomMessage == null) {
        break missingId;
      }

      id = R.id.llBottomMessageTip;
      LinearLayout llBottomMessageTip = rootView.findViewById(id);
      if (llBottomMessageTip == null) {
        break missingId;
      }

      id = R.id.llLandscapeChatMessage;
      LinearLayout llLandscapeChatMessage = rootView.findViewById(id);
      if (llLandscapeChatMessage == null) {
        break missingId;
      }

      id = R.id.llLandscapeMessage;
      LinearLayout llLandscapeMessage = rootView.findViewById(id);
      if (llLandscapeMessage == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rvChatRoom;
      RecyclerView rvChatRoom = rootView.findViewById(id);
      if (rvChatRoom == null) {
        break missingId;
      }

      id = R.id.rvLandscapeChatRoom;
      RecyclerView rvLandscapeChatRoom = rootView.findViewById(id);
      if (rvLandscapeChatRoom == null) {
        break missingId;
      }

      id = R.id.tvLandscapeMessage;
      TextView tvLandscapeMessage = rootView.findViewById(id);
      if (tvLandscapeMessage == null) {
        break missingId;
      }

      id = R.id.tvLandscapeMessageShrinking;
      TextView tvLandscapeMessageShrinking = rootView.findViewById(id);
      if (tvLandscapeMessageShrinking == null) {
        break missingId;
      }

      id = R.id.tvLandscapeSendMessage;
      TextView tvLandscapeSendMessage = rootView.findViewById(id);
      if (tvLandscapeSendMessage == null) {
        break missingId;
      }

      id = R.id.tvLandscapeSendMessageTip;
      TextView tvLandscapeSendMessageTip = rootView.findViewById(id);
      if (tvLandscapeSendMessageTip == null) {
        break missingId;
      }

      id = R.id.tvLandscapeSendMessageTipDiscover;
      TextView tvLandscapeSendMessageTipDiscover = rootView.findViewById(id);
      if (tvLandscapeSendMessageTipDiscover == null) {
        break missingId;
      }

      id = R.id.tvSendMessage;
      TextView tvSendMessage = rootView.findViewById(id);
      if (tvSendMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup, and the binding is only built after it succeeds.
      id = R.id.videoView;
      GLOIjkVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout whose root has another
      // type throws ClassCastException here even if all 22 IDs were found.
      return new ActivityGloClassLiveVideoBinding((ConstraintLayout) rootView, etLandscapeMessage,
          etMessage, ivBack, ivChange, ivMessageType, ivNewDiscussTip, llBottomMessage,
          llBottomMessageTip, llLandscapeChatMessage, llLandscapeMessage, rlBottom, rlTitle,
          rvChatRoom, rvLandscapeChatRoom, tvLandscapeMessage, tvLandscapeMessageShrinking,
          tvLandscapeSendMessage, tvLandscapeSendMessageTip, tvLandscapeSendMessageTipDiscover,
          tvSendMessage, tvTitle, videoView);
    }
    // Only reachable through a break, with id set to the first absent view. getResourceName turns
    // that number into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
