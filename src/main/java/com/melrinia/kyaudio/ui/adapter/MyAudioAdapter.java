/*
 * Turns a list of audio courses into rows with a title, a circular header image and a banner image
 * sized to the screen width. The constructor computes the banner size once from the display width
 * at a 75:31 ratio. getView applies that size only to newly inflated rows before caching child
 * views in a ViewHolder tag. Both images are requested from ImageManager with Glide on every bind,
 * and the title style follows the course state.
 */
package com.melrinia.kyaudio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.bumptech.glide.Glide;
import com.melrinia.kyaudio.R;
import com.melrinia.kyaudio.model.AudioModel;
import com.daldaza.image.ImageManager;
import com.daldaza.util.Utility;

import java.util.ArrayList;

public class MyAudioAdapter extends BaseAdapter {

    /**
     * WIDTH and HEIGHT are used only as a ratio for the banner, not as pixel sizes.
     */
    private static final int WIDTH = 75;
    private static final int HEIGHT = 31;
    private Context mContext;
    private ArrayList<AudioModel> mDataList;

    private int mImageWidth;
    private int mImageHeight;

    public MyAudioAdapter(Context context,ArrayList<AudioModel> dataList){
        mContext = context;
        mDataList = dataList;

        mImageWidth = Utility.getSystemDisplayMetrics().widthPixels;
        // Multiplication comes before division to keep integer precision: a 1080 px wide display
        // gives 1080 * 31 / 75 = 446 (446.4 truncated).
        mImageHeight = mImageWidth * HEIGHT / WIDTH;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public AudioModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public boolean isEmpty() {
        // Defers to BaseAdapter, which reports empty when getCount is 0.
        return super.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_myaudio_layout,parent,false);
            ViewHolder holder = new ViewHolder();

            holder.mImageView = (ImageView)convertView.findViewById(R.id.myaudio_item_image);
            holder.mHeaderView = (ImageView)convertView.findViewById(R.id.myaudio_item_header);
            holder.mTitleView = (TextView)convertView.findViewById(R.id.myaudio_item_title);
            // Size is set only at inflation; recycled rows already carry these layout params.
            holder.mImageView.getLayoutParams().width = mImageWidth;
            holder.mImageView.getLayoutParams().height = mImageHeight;
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();
        AudioModel audioModel = getItem(position);
        holder.mTitleView.setText(audioModel.name);

        // The same drawable serves as placeholder and fallback for both the header and banner
        // loads.
        ImageManager.loadCircleBitmap(Glide.with(mContext),holder.mHeaderView,audioModel.icon, R.drawable.kaoyanaudio_userinfo_header, R.drawable.kaoyanaudio_userinfo_header, false);
        ImageManager.loadImageBitmap(Glide.with(mContext),holder.mImageView,audioModel.bigpic, R.drawable.melrinia_audio_play_bg, R.drawable.melrinia_audio_play_bg, true);

        // A state of 1 gets the disabled title style; any other value gets the enabled one.
        if(1 == audioModel.state){
            TextViewCompat.setTextAppearance(holder.mTitleView,R.style.myaudio_list_title_disable);
        } else {
            TextViewCompat.setTextAppearance(holder.mTitleView,R.style.myaudio_list_title_enable);
        }

        return convertView;
    }

    private static class ViewHolder{
        public ImageView mImageView;
        public TextView mTitleView;
        public ImageView mHeaderView;
    }
}
