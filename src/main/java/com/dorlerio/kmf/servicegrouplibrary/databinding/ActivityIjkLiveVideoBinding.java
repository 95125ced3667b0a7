/*
 * Binds the views of the activity_ijk_live_video layout to typed fields, so callers can reach the
 * video player, its overlay controls, loading indicators and text views without doing their own
 * lookups. Callers either inflate the layout through one of the inflate methods or pass an already
 * inflated root to bind. Both paths end in bind, which is the only place the private constructor
 * is called. bind looks each view up by resource id in a fixed order and stops at the first one
 * that is absent, throwing with that id's resource name. Once built, an instance only holds final
 * references and never inflates or looks anything up again.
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
import com.google.android.flexbox.FlexboxLayout;

@SuppressWarnings("all")
public final class ActivityIjkLiveVideoBinding implements ViewBinding {
    /**
     * Root of the inflated hierarchy, returned by getRoot; bind stores the same object here and in
     * activityIjkVideo.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same LinearLayout instance as rootView, because bind casts the root itself rather than
     * looking up a child.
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
     * Typed with the imported FlexboxLayout class; bind fails if no view in the tree carries the
     * fl_fragment id.
     */
    @NonNull
    public final FlexboxLayout flFragment;

    @NonNull
    public final ImageView ivVlmsCover;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final ImageView logo;

    /**
     * From the imported video SDK rather than android.widget; the binding only holds the reference
     * and starts nothing on it.
     */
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

    @NonNull
    public final TextView srt;

    /**
     * Last lookup in bind, so it is checked only after every other required view has been found.
     */
    @NonNull
    public final RelativeLayout viewLayout;

    /**
     * Private so that instances come only from bind, which has already checked every argument
     * against null; the constructor copies references without checking them.
     */
    private ActivityIjkLiveVideoBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityIjkVideo, @NonNull ProgressBar auxiliaryLoadingProgress,
            @NonNull TextView countDown, @NonNull FrameLayout flDanmu,
            @NonNull FlexboxLayout flFragment, @NonNull ImageView ivVlmsCover,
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
            @NonNull TextView srt, @NonNull RelativeLayout viewLayout) {
        // The fields are final, so these references stay fixed for the life of the binding even if
        // the view tree later changes.
        this.rootView = rootView;
        this.activityIjkVideo = activityIjkVideo;
        this.auxiliaryLoadingProgress = auxiliaryLoadingProgress;
        this.countDown = countDown;
        this.flDanmu = flDanmu;
        this.flFragment = flFragment;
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
        this.srt = srt;
        this.viewLayout = viewLayout;
    }

    /**
     * Implements ViewBinding.getRoot and returns the same LinearLayout that was handed to bind.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached to anything.
     */
    @NonNull
    public static ActivityIjkLiveVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: attachToRoot true needs a non-null parent, because parent.addView is called on
     * it directly and a null parent fails with NullPointerException.
     */
    @NonNull
    public static ActivityIjkLiveVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToRoot) {
        // Passing parent with false lets LayoutInflater build the root's layout params from the
        // parent without adding it; with true, inflate would return the parent instead of the
        // layout root that bind needs.
        View root = inflater.inflate(R.layout.activity_ijk_live_video, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        // Runs the full lookup chain, so a layout missing any required id throws here even when
        // the root has already been added to parent.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds these ids, including one inflated elsewhere; rootView
     * must itself be a LinearLayout or the first cast throws ClassCastException.
     */
    @NonNull
    public static ActivityIjkLiveVideoBinding bind(@NonNull View rootView) {
        // Each lookup stores its id first, so a missing view can be reported by name.
        int id;
        // Labeled block: a missing view breaks past the return to the throw below, with id still
        // holding the resource id of the failed lookup.
        missingId: {
            // No lookup is needed here because this view is the root itself.
            LinearLayout activityIjkVideo = (LinearLayout) rootView;

            // findViewById searches rootView and its descendants and returns null when nothing
            // matches, which is the case each check below tests.
            id = R.id.auxiliary_loading_progress;
            ProgressBar auxiliaryLoadingProgress = rootView.findViewById(id);
            if (auxiliaryLoadingProgress == null) {
                break missingId;
            }

            // Order matters for reporting: if both count_down and logo were absent, the exception
            // names count_down because the chain stops at the first miss.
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

            id = R.id.fl_fragment;
            FlexboxLayout flFragment = rootView.findViewById(id);
            if (flFragment == null) {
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

            // The view under this id must be a PolyvAuxiliaryVideoView or a subclass; a view of
            // another type fails with ClassCastException on assignment rather than with the
            // missing-view message.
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

            id = R.id.srt;
            TextView srt = rootView.findViewById(id);
            if (srt == null) {
                break missingId;
            }

            id = R.id.view_layout;
            RelativeLayout viewLayout = rootView.findViewById(id);
            if (viewLayout == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded, so every constructor argument is non-null;
            // rootView is cast again for the private field.
            return new ActivityIjkLiveVideoBinding((LinearLayout) rootView, activityIjkVideo,
                    auxiliaryLoadingProgress, countDown, flDanmu, flFragment, ivVlmsCover,
                    loadingProgress, logo, torlevoAuxiliaryVideoView, torlevoPlayerAuditionView,
                    torlevoPlayerAuxiliaryView, torlevoPlayerFirstStartView, torlevoPlayerLightView,
                    torlevoPlayerMediaController, torlevoPlayerProgressView, torlevoPlayerQuestionView,
                    torlevoPlayerVolumeView, torlevoVideoView, rlContent, srt, viewLayout);
        }
        // Example: if srt is the first missing view, id is R.id.srt and getResourceName gives its
        // full name in package:type/entry form, ending in id/srt.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers handling a failed bind must catch NullPointerException; the message carries the
        // resource name from the previous step.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
