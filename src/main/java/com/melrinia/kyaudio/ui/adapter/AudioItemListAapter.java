/*
 * Turns a list of audio items into rows showing the title, the formatted play time and an optional
 * operate icon for items not yet bought or now playing. Rows are recycled through a ViewHolder
 * kept in each view's tag, so inflation and child lookups happen only when no convertView is
 * passed in. The list is stored as given, not copied, so it is the same list the caller holds.
 */
package com.melrinia.kyaudio.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kyaudio.R;
import com.melrinia.kyaudio.model.AudioItemModel;
import com.melrinia.kyaudio.util.AudioUtility;

import java.util.ArrayList;

public class AudioItemListAapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<AudioItemModel> mDataList;

    public AudioItemListAapter(Context context,ArrayList<AudioItemModel> list){
        mContext = context;
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public AudioItemModel getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.view_audio_item,parent,false);
            ViewHolder holder = new ViewHolder();
            holder.mHeaderLayout = (FrameLayout)convertView.findViewById(R.id.audio_item_headerlayout);
            holder.mOperate = (ImageView)convertView.findViewById(R.id.audio_item_operate);
            holder.mTime = (TextView)convertView.findViewById(R.id.audio_item_time);
            holder.mTitle = (TextView)convertView.findViewById(R.id.audio_item_title);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();

        AudioItemModel itemModel = getItem(position);
        holder.mTitle.setText(itemModel.name);
        holder.mTime.setText(AudioUtility.getAudioPlayTotalTime(itemModel.timers));

        // Hidden first because a recycled row still carries the icon state of whatever item it
        // showed before.
        holder.mOperate.setVisibility(View.GONE);

        // The not-bought icon appears only when the item is unbought and feetype is not 1; an
        // unbought item with feetype 1 shows no icon.
        if(!itemModel.isAlreadyBuy && 1 != itemModel.feetype){
            holder.mOperate.setImageResource(R.drawable.melrinia_audio_item_nobuy);
            holder.mOperate.setVisibility(View.VISIBLE);
        }

        // Runs after the purchase check, so a playing item's icon replaces the not-bought icon.
        // The title style is set in both branches so a recycled row never keeps a stale playing
        // style.
        if(itemModel.isPlaying){
            holder.mOperate.setImageResource(R.drawable.melrinia_audio_item_playing);
            holder.mOperate.setVisibility(View.VISIBLE);
            TextViewCompat.setTextAppearance(holder.mTitle,R.style.audio_play_item_playing);
        } else {
            TextViewCompat.setTextAppearance(holder.mTitle,R.style.audio_play_item_normal);
        }
        return convertView;
    }

    /**
     * Child views found once per inflated row and reused on every later bind.
     */
    private static class ViewHolder{
        public FrameLayout mHeaderLayout;
        public ImageView mOperate;
        public TextView mTime;
        public TextView mTitle;
    }
}
