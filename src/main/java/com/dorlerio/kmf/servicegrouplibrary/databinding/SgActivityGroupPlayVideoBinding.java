/*
 * Binds the root of the sg_activity_group_play_video layout, a RelativeLayout, to a PlayVideoView,
 * a back ImageView, a CardView title container and a title TextView. inflate creates the tree and
 * always delegates to bind. bind resolves custom_video_view, iv_back, rl_title and tv_title in
 * that order. It builds the binding only when all four exist, and otherwise throws a
 * NullPointerException naming the first missing ID.
 */
package com.dorlerio.kmf.servicegrouplibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.PlayVideoView;

/**
 * ポリブビデオレイアウト
 */
public final class SgActivityGroupPlayVideoBinding implements ViewBinding {
    /**
     * The root is a RelativeLayout, so getRoot returns that type and bind casts to it.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final PlayVideoView customVideoView;

    @NonNull
    public final ImageView ivBack;

    /**
     * Despite the field name, rl_title is bound as a CardView; a view of any other type under that
     * ID fails with ClassCastException in bind.
     */
    @NonNull
    public final CardView rlTitle;

    @NonNull
    public final TextView tvTitle;

    private SgActivityGroupPlayVideoBinding(@NonNull RelativeLayout rootView,
                                            @NonNull PlayVideoView customVideoView, @NonNull ImageView ivBack, @NonNull CardView rlTitle,
                                            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.customVideoView = customVideoView;
        this.ivBack = ivBack;
        this.rlTitle = rlTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SgActivityGroupPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // The caller must attach getRoot() itself, because this form passes no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SgActivityGroupPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated root is what bind receives. A true attachToParent
        // with a null parent throws at addView.
        View root = inflater.inflate(R.layout.sg_activity_group_play_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SgActivityGroupPlayVideoBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its ID.
        int id;
        missingId:
        {
            id = R.id.custom_video_view;
            // The video view comes first in the lookup order, so it is reported ahead of any other
            // missing view.
            PlayVideoView customVideoView = rootView.findViewById(id);
            if (customVideoView == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rl_title;
            // Requires a CardView, not just any ViewGroup, under rl_title.
            CardView rlTitle = rootView.findViewById(id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all four lookups return non-null. A root that is not a
            // RelativeLayout throws ClassCastException here.
            return new SgActivityGroupPlayVideoBinding((RelativeLayout) rootView, customVideoView,
                    ivBack, rlTitle, tvTitle);
        }
        // id holds the ID of the failed lookup, for example tv_title when only the title text is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
