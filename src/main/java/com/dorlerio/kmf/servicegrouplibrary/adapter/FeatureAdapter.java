/*
 * Shows a list of ADFeature items in a RecyclerView using two row layouts: a text row with title,
 * optional body and image, and a video row with title and a PlayVideoView. getItemViewType maps
 * each item's data type string to view type 1 or 2, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder fills the holder for that type. For video rows it does not play
 * anything itself. Instead it hands the item's data id and the row's PlayVideoView to the
 * VideoCallBack supplied by the caller.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.entity.ADFeature;
import com.dorlerio.kmf.servicegrouplibrary.torlevo.PlayVideoView;

import java.util.ArrayList;

public class FeatureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mLayoutInflater;
    private ArrayList<ADFeature> data;
    private VideoCallBack videoCallBack;

    /**
     * Receives each video row as it is bound; the adapter always passes true for isClick, the
     * item's data id as url, and that row's video view.
     */
    public interface VideoCallBack{
        public void isClickVideo(boolean isClick,String url, PlayVideoView videoView);
    }

    public FeatureAdapter(Context context, ArrayList<ADFeature> data, VideoCallBack videoCallBack) {
        this.context = context;
        this.data = data;
        this.videoCallBack = videoCallBack;
        // The inflater is built once from the constructor's context and reused for every row.
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Data type "1" gives view type 2 (video). Type "0", any other value, a null item and an
        // empty list all give view type 1 (text). For example, a data type of "2" falls to the
        // else branch and renders as a text row.
        if (data != null && data.size()>0){
            ADFeature feature = data.get(position);
            if (feature != null){
                if ("1".equals(feature.getData_type())){
                    return 2;
                }else if ("0".equals(feature.getData_type())){
                    return 1;
                }else{
                    return 1;
                }

            }
            return 1;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1){
            // Inflated with a null parent, so the root attributes of the layout XML are not
            // resolved against the RecyclerView.
            return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_feature_text, null, false));
        }else if (viewType == 2){
            return new VideoViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_feature_video, null, false));
        }else {
            return new BodyViewHolder(mLayoutInflater.inflate(R.layout.sg_adapter_feature_text, null, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (data != null && data.size()>0) {
            ADFeature feature = data.get(position);
            if (feature!= null){
                // The view type is computed again from the same item, so each cast below matches
                // the holder that onCreateViewHolder built for that type.
                switch (getItemViewType(position)){
                    case 1:
                        BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
                        if (feature != null){
                            bodyViewHolder.tvTitle.setText(feature.getTitle());
                            if (TextUtils.isEmpty(feature.getBody())){
                                bodyViewHolder.tvContent.setVisibility(View.GONE);
                            }else{
                                bodyViewHolder.tvContent.setVisibility(View.VISIBLE);
                                bodyViewHolder.tvContent.setText(feature.getBody());
                            }
                            // The image is loaded from getData_id(), the same field a video row
                            // passes to the callback as its url.
                            Glide.with(context).load(feature.getData_id()).into(bodyViewHolder.imageView);
                        }
                        break;
                    case 2:
                        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
                        videoViewHolder.tvTitle.setText(feature.getTitle());
                        // Runs on every bind, including rebinds of recycled holders, so the
                        // callback can receive the same PlayVideoView again for a different item.
                        videoCallBack.isClickVideo(true,feature.getData_id(),videoViewHolder.customVideoView);
                        break;
                    default:
                        break;
                }
            }


        }
    }

    /**
     * Holder for view type 1; the body view is hidden when the item's body is empty.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvContent;
        private ImageView imageView;

        public BodyViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            imageView = itemView.findViewById(R.id.image_view);

        }
    }

    /**
     * Holder for view type 2, whose PlayVideoView is handed to the VideoCallBack on bind.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private PlayVideoView customVideoView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            customVideoView = (PlayVideoView) itemView.findViewById(R.id.custom_video_view);
        }
    }

}
