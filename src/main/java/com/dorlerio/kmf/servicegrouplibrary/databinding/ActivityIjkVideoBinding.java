/*
 * Holds typed references to the views of the activity_ijk_video layout, so activity code can reach
 * the player, its overlay controls, indicators and text views through fields instead of repeated
 * lookups. The two inflate methods inflate the layout and pass its root to bind, and bind can also
 * be called directly on a root inflated elsewhere. bind is the only caller of the private
 * constructor. It resolves every required id in a fixed order, and the first id that resolves to
 * nothing aborts the whole binding with an exception naming that id. After construction the
 * binding holds only final references and performs no further lookups.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.video.auxiliary.PolyvAuxiliaryVideoView;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.course.torlevo.player.TorlevoCustomPlayerMediaController;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerAuditionView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerAuxiliaryView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerLightView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerPreviewView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerProgressView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerQuestionView;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.player.TorlevoPlayerVolumeView;

@SuppressWarnings("all")
public final class ActivityIjkVideoBinding implements ViewBinding {
    /**
     * The layout root; getRoot returns it, and activityIjkVideo holds the very same object.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not found through findViewById: bind takes it by casting rootView, so it can never differ
     * from the root.
     */
    @NonNull
    public final LinearLayout activityIjkVideo;

    @NonNull
    public final ProgressBar auxiliaryLoadingProgress;

    @NonNull
    public final TextView countDown;

    @NonNull
    public final FrameLayout flDanmu;

    /**
     * Resolved from iv_question_icon; if the layout lacks this id, bind throws before any binding
     * exists.
     */
    @NonNull
    public final ImageView ivQuestionIcon;

    @NonNull
    public final ImageView ivVlmsCover;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final PolyvAuxiliaryVideoView torlevoAuxiliaryVideoView;

    @NonNull
    public final TorlevoPlayerAuditionView torlevoPlayerAuditionView;

    @NonNull
    public final TorlevoPlayerAuxiliaryView torlevoPlayerAuxiliaryView;

    @NonNull
    public final TorlevoPlayerPreviewView torlevoPlayerFirstStartView;

    @NonNull
    public final TorlevoPlayerLightView torlevoPlayerLightView;

    @NonNull
    public final TorlevoCustomPlayerMediaController torlevoPlayerMediaController;

    @NonNull
    public final TorlevoPlayerProgressView torlevoPlayerProgressView;

    @NonNull
    public final TorlevoPlayerQuestionView torlevoPlayerQuestionView;

    @NonNull
    public final TorlevoPlayerVolumeView torlevoPlayerVolumeView;

    @NonNull
    public final PolyvVideoView torlevoVideoView;

    @NonNull
    public final RelativeLayout rlContent;

    /**
     * Checked between rl_content and srt, so a missing rl_question_port stops the chain before srt
     * and later ids are looked at.
     */
    @NonNull
    public final RelativeLayout rlQuestionPort;

    @NonNull
    public final TextView srt;

    @NonNull
    public final TextView tvQuestionNumPort;

    @NonNull
    public final RelativeLayout viewLayout;

    /**
     * Private and reached only from bind after all null checks pass; it stores the arguments as
     * given without validating them again.
     */
    private ActivityIjkVideoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityIjkVideo, @NonNull ProgressBar auxiliaryLoadingProgress,
            @NonNull TextView countDown, @NonNull FrameLayout flDanmu,
            @NonNull ImageView ivQuestionIcon, @NonNull ImageView ivVlmsCover,
            @NonNull ProgressBar loadingProgress, @NonNull ImageView logo,
            @NonNull PolyvAuxiliaryVideoView torlevoAuxiliaryVideoView,
            @NonNull TorlevoPlayerAuditionView torlevoPlayerAuditionView,
            @NonNull TorlevoPlayerAuxiliaryView torlevoPlayerAuxiliaryView,
            @NonNull TorlevoPlayerPreviewView torlevoPlayerFirstStartView,
            @NonNull TorlevoPlayerLightView torlevoPlayerLightView,
            @NonNull TorlevoCustomPlayerMediaController torlevoPlayerMediaController,
            @NonNull TorlevoPlayerProgressView torlevoPlayerProgressView,
            @NonNull TorlevoPlayerQuestionView torlevoPlayerQuestionView,
            @NonNull TorlevoPlayerVolumeView torlevoPlayerVolumeView,
            @NonNull PolyvVideoView torlevoVideoView, @NonNull RelativeLayout rlContent,
            @NonNull RelativeLayout rlQuestionPort, @NonNull TextView srt,
            @NonNull TextView tvQuestionNumPort, @NonNull RelativeLayout viewLayout) {
        // Every field is final and assigned once here, so a binding always reflects the tree as it
        // was when bind ran.
        this.rootView = rootView;
        this.activityIjkVideo = activityIjkVideo;
        this.auxiliaryLoadingProgress = auxiliaryLoadingProgress;
        this.countDown = countDown;
        this.flDanmu = flDanmu;
        this.ivQuestionIcon = ivQuestionIcon;
        this.ivVlmsCover = ivVlmsCover;
        this.loadingProgress = loadingProgress;
        this.logo = logo;
        this.torlevoAuxiliaryVideoView = torlevoAuxiliaryVideoView;
        this.torlevoPlayerAuditionView = torlevoPlayerAuditionView;
        this.torlevoPlayerAuxiliaryView = torlevoPlayerAuxiliaryView;
        this.torlevoPlayerFirstStartView = torlevoPlayerFirstStartView;
        this.torlevoPlayerLightView = torlevoPlayerLightView;
        this.torlevoPlayerMediaController = torlevoPlayerMediaController;
        this.torlevoPlayerProgressView = torlevoPlayerProgressView;
        this.torlevoPlayerQuestionView = torlevoPlayerQuestionView;
        this.torlevoPlayerVolumeView = torlevoPlayerVolumeView;
        this.torlevoVideoView = torlevoVideoView;
        this.rlContent = rlContent;
        this.rlQuestionPort = rlQuestionPort;
        this.srt = srt;
        this.tvQuestionNumPort = tvQuestionNumPort;
        this.viewLayout = viewLayout;
    }

    /**
     * Satisfies ViewBinding by returning the root handed to bind, not a copy and not the result of
     * a fresh lookup.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that inflates with no parent and no attachment, so the root gets no
     * layout params from a container.
     */
    @NonNull
    public static ActivityIjkVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToRoot is true, parent must not be null, because the method calls parent.addView on
     * it directly.
     */
    @NonNull
    public static ActivityIjkVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Always inflates with false, because LayoutInflater returns the parent instead of the new
        // view when it attaches, and bind needs the layout root.
        View root = inflater.inflate(R.layout.activity_ijk_video, parent, false);
        // Attaching by hand after inflation keeps the layout params that inflate built from
        // parent, since parent was passed in above.
        if (attachToRoot) {
            parent.addView(root);
        }
        // The view is bound after attaching, so a failed lookup throws while the root is already a
        // child of parent.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a LinearLayout, because the first step casts it; any other
     * type fails with ClassCastException before a single id is checked.
     */
    @NonNull
    public static ActivityIjkVideoBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // Breaking out of this block skips the return and falls through to the throw at the end,
        // with id naming the lookup that failed.
        missingId: {
            LinearLayout activityIjkVideo = (LinearLayout) rootView;

            // Each findViewById call searches rootView and all its descendants; a null result
            // means no view in the tree carries this id.
            id = R.id.auxiliary_loading_progress;
            ProgressBar auxiliaryLoadingProgress = rootView.findViewById(id);
            if (auxiliaryLoadingProgress == null) {
                break missingId;
            }

            id = R.id.count_down;
            TextView countDown = rootView.findViewById(id);
            if (countDown == null) {
                break missingId;
            }

            id = R.id.fl_danmu;
            FrameLayout flDanmu = rootView.findViewById(id);
            if (flDanmu == null) {
                break missingId;
            }

            // The type check is implicit: the generic findViewById result is cast to ImageView on
            // assignment, so a view of another type with this id throws ClassCastException, not
            // the missing-view message.
            id = R.id.iv_question_icon;
            ImageView ivQuestionIcon = rootView.findViewById(id);
            if (ivQuestionIcon == null) {
                break missingId;
            }

            id = R.id.iv_vlms_cover;
            ImageView ivVlmsCover = rootView.findViewById(id);
            if (ivVlmsCover == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = rootView.findViewById(id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.logo;
            ImageView logo = rootView.findViewById(id);
            if (logo == null) {
                break missingId;
            }

            id = R.id.torlevo_auxiliary_video_view;
            PolyvAuxiliaryVideoView torlevoAuxiliaryVideoView = rootView.findViewById(id);
            if (torlevoAuxiliaryVideoView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_audition_view;
            TorlevoPlayerAuditionView torlevoPlayerAuditionView = rootView.findViewById(id);
            if (torlevoPlayerAuditionView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_auxiliary_view;
            TorlevoPlayerAuxiliaryView torlevoPlayerAuxiliaryView = rootView.findViewById(id);
            if (torlevoPlayerAuxiliaryView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_first_start_view;
            TorlevoPlayerPreviewView torlevoPlayerFirstStartView = rootView.findViewById(id);
            if (torlevoPlayerFirstStartView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_light_view;
            TorlevoPlayerLightView torlevoPlayerLightView = rootView.findViewById(id);
            if (torlevoPlayerLightView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_media_controller;
            TorlevoCustomPlayerMediaController torlevoPlayerMediaController = rootView.findViewById(id);
            if (torlevoPlayerMediaController == null) {
                break missingId;
            }

            id = R.id.torlevo_player_progress_view;
            TorlevoPlayerProgressView torlevoPlayerProgressView = rootView.findViewById(id);
            if (torlevoPlayerProgressView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_question_view;
            TorlevoPlayerQuestionView torlevoPlayerQuestionView = rootView.findViewById(id);
            if (torlevoPlayerQuestionView == null) {
                break missingId;
            }

            id = R.id.torlevo_player_volume_view;
            TorlevoPlayerVolumeView torlevoPlayerVolumeView = rootView.findViewById(id);
            if (torlevoPlayerVolumeView == null) {
                break missingId;
            }

            // Example: if both torlevo_video_view and srt were missing, only torlevo_video_view is
            // reported, since the chain stops at the first null.
            id = R.id.torlevo_video_view;
            PolyvVideoView torlevoVideoView = rootView.findViewById(id);
            if (torlevoVideoView == null) {
                break missingId;
            }

            id = R.id.rl_content;
            RelativeLayout rlContent = rootView.findViewById(id);
            if (rlContent == null) {
                break missingId;
            }

            id = R.id.rl_question_port;
            RelativeLayout rlQuestionPort = rootView.findViewById(id);
            if (rlQuestionPort == null) {
                break missingId;
            }

            id = R.id.srt;
            TextView srt = rootView.findViewById(id);
            if (srt == null) {
                break missingId;
            }

            id = R.id.tv_question_num_port;
            TextView tvQuestionNumPort = rootView.findViewById(id);
            if (tvQuestionNumPort == null) {
                break missingId;
            }

            id = R.id.view_layout;
            RelativeLayout viewLayout = rootView.findViewById(id);
            if (viewLayout == null) {
                break missingId;
            }

            // Runs only when every lookup returned a view, so all arguments meet the constructor's
            // @NonNull contract; the root is cast again for the private field.
            return new ActivityIjkVideoBinding((LinearLayout) rootView, activityIjkVideo,
                    auxiliaryLoadingProgress, countDown, flDanmu, ivQuestionIcon, ivVlmsCover,
                    loadingProgress, logo, torlevoAuxiliaryVideoView, torlevoPlayerAuditionView,
                    torlevoPlayerAuxiliaryView, torlevoPlayerFirstStartView, torlevoPlayerLightView,
                    torlevoPlayerMediaController, torlevoPlayerProgressView, torlevoPlayerQuestionView,
                    torlevoPlayerVolumeView, torlevoVideoView, rlContent, rlQuestionPort, srt,
                    tvQuestionNumPort, viewLayout);
        }
        // getResourceName yields the full name in package:type/entry form, for example ending in
        // id/tv_question_num_port when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller gets a NullPointerException whose message is this prefix plus the resource
        // name, so a log shows exactly which id the layout lacked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
