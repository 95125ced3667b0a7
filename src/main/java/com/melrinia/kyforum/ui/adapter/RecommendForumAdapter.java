/*
 * Binds a list of ForumModel entries into RecyclerView recommendation cards, each showing an icon,
 * a name, a post count and a follow button. The button's text, background and text style all
 * follow the model's follow_state. Taps on the follow button and on the whole card go to the
 * OnForumRecommendListener given to setFollowListener; with no listener set, taps are only
 * tracked. A follow tap also needs a logged-in user, and shows a login dialog otherwise.
 */
package com.melrinia.kyforum.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyforum.R;
import com.melrinia.kyforum.listener.OnForumRecommendListener;
import com.melrinia.kyforum.model.ForumModel;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.daldaza.image.ImageManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class RecommendForumAdapter  extends RecyclerView.Adapter<RecommendForumAdapter.RecommendHolder>{
    /**
     * The caller's own list, stored by reference, so changes to it show up in getItemCount and
     * binding only after the adapter is notified.
     */
    private ArrayList<ForumModel> mForumModels;

    private OnForumRecommendListener mFollowListener;
    /**
     * Set once in the constructor; it decides whether every card fills the parent's width or wraps
     * its content.
     */
    private boolean mIsNeedCenter;

    public void setFollowListener(OnForumRecommendListener listener) {
        this.mFollowListener = listener;
    }

    public RecommendForumAdapter(ArrayList<ForumModel> forumModels,boolean isNeedCenter){
        mForumModels = forumModels;
        mIsNeedCenter=isNeedCenter;
    }

    @Override
    public RecommendHolder onCreateViewHolder( ViewGroup parent,  int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(com.melrinia.kyforum.R.layout.view_forum_recommend_block, parent, false);
        // Inflating with the parent but without attaching gives the root layout params, so they
        // are non-null here and their width can be replaced before the holder is built.
        rootView.getLayoutParams().width=mIsNeedCenter? ViewGroup.LayoutParams.MATCH_PARENT: ViewGroup.LayoutParams.WRAP_CONTENT;
        RecommendHolder viewHolder = new RecommendHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder( final RecommendHolder recommendHolder,  int i) {
        final ForumModel forumModel=mForumModels.get(i);
        // Any exception from the image load is caught and dropped, so the name, count and
        // listeners below are still bound.
        try{
            ImageManager.loadImageBitmap(Glide.with(recommendHolder.mImage.getContext()),recommendHolder.mImage,forumModel.icon,com.melrinia.kyforum.R.drawable.kaoyanforum_recommend_forum_default, com.melrinia.kyforum.R.drawable.kaoyanforum_recommend_forum_default,
                    false);
        }catch (Exception e){

        }
        recommendHolder.mName.setText(forumModel.name);
        recommendHolder.mPostNum.setText("帖数: "+forumModel.posts);

        // Only the exact string "1" counts as followed; null or any other value shows the follow
        // style. Calling equals on the literal keeps a null follow_state from throwing.
        setFollowInfo(recommendHolder.mFollow,"1".equals(forumModel.follow_state));
        // New listeners are set on every bind, so they capture this position's model rather than
        // the model a recycled holder showed before.
        recommendHolder.mFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exit path calls trackViewOnClick, so the analytics helper records each
                // tap, even one ignored for a missing listener or one that came too quickly after
                // the last.
                if(mFollowListener==null||TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A logged-out user gets the login dialog with the follow message, and the
                // listener is not called.
                if(!ArouterTurn.getLoginService().isUserLogin()){
                    ArouterTurn.getLoginService().showNoLoginDialog(recommendHolder.mFollow.getContext(),recommendHolder.itemView.getContext().getString(R.string.forum_dialog_follow_string));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The button's look is not changed here; it changes only when this position is
                // bound again with an updated follow_state.
                mFollowListener.doForumFollow(forumModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mFollowListener==null||TimeUtil.isFastDoubleClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Unlike the follow button, a card tap needs no login before it reaches the
                // listener.
                mFollowListener.doForumClick(forumModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Text, background and text appearance are set together from one flag, so a recycled holder
     * never keeps part of its previous state.
     */
    private void setFollowInfo(TextView followView,boolean isFollowed){
        followView.setText(followView.getContext().getString(isFollowed?com.melrinia.kyforum.R.string.kaoyanforum_block_recommend_allreadyfollow:com.melrinia.kyforum.R.string.kaoyanforum_block_recommend_follow));
        followView.setBackgroundResource(isFollowed?com.melrinia.kyforum.R.drawable.kaoyanforum_recommend_block_alreadyfollow_bg:com.melrinia.kyforum.R.drawable.kaoyanforum_recommend_block_follow_bg);
        TextViewCompat.setTextAppearance(followView, isFollowed?com.melrinia.kyforum.R.style.kyforum_forum_recommend_block_followed:com.melrinia.kyforum.R.style.kyforum_forum_recommend_block_follow);
    }

    @Override
    public int getItemCount() {
        return mForumModels.size();
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {

        public LinearLayout mInfoLayout;
        public RoundedImageView mImage;
        public TextView mName;
        public TextView mPostNum;
        public TextView mFollow;

        public RecommendHolder( View itemView) {
            super(itemView);

            mInfoLayout=(LinearLayout)itemView.findViewById(com.melrinia.kyforum.R.id.kaoyanforum_recommend_block_infolayout);
            mImage=(RoundedImageView)itemView.findViewById(com.melrinia.kyforum.R.id.kaoyanforum_recommend_block_img);
            mName=(TextView)itemView.findViewById(com.melrinia.kyforum.R.id.kaoyanforum_recommend_block_name);
            mPostNum=(TextView)itemView.findViewById(com.melrinia.kyforum.R.id.kaoyanforum_recommend_block_num);
            mFollow=(TextView)itemView.findViewById(com.melrinia.kyforum.R.id.kaoyanforum_recommend_block_follow);

        }
    }


}
