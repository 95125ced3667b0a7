/*
 * Shows a list of suggestion entries in a ListView, one row per entry. Each row holds the entry's
 * content and its date, plus a reply block when a reply is present. The caller's list is typed as
 * BaseDataProvider, but each element is cast to SuggestionItemModel when read, so the list must
 * hold only that type. Row views are reused through a ViewHolder stored in the view's tag.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldaza.log.Logger;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.SuggestionItemModel;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {

    private Context mContext;

    private List<BaseDataProvider> dataList;

    public SuggestionAdapter(Context context, List<BaseDataProvider> list) {
        this.mContext = context;
        this.dataList = list;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public SuggestionItemModel getItem(int position) {
        // Any element that is not a SuggestionItemModel throws ClassCastException here.
        return dataList == null ? null
                : (SuggestionItemModel) dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.view_suggestion_item_layout, null);
            holder = new ViewHolder();
            holder.mContent = (TextView) v.findViewById(R.id.suggestion_item_content);
            holder.mReplay = (TextView) v.findViewById(R.id.suggestion_item_replay_text);
            holder.mReplayLayout = (RelativeLayout) v.findViewById(R.id.suggestion_item_replay_layout);
            holder.mTime = (TextView) v.findViewById(R.id.suggestion_item_time);
            v.setTag(holder);
        }
        holder = (ViewHolder) v.getTag();
        SuggestionItemModel model = getItem(position);
        Logger.debug(model.toString());
        // Both branches set visibility and text, so a recycled row never keeps the previous
        // entry's reply.
        if (!TextUtils.isEmpty(model.reply)) {
            holder.mReplayLayout.setVisibility(View.VISIBLE);
            holder.mReplay.setText("\u3000\u3000\u3000\u3000" + model.reply);
        } else {
            holder.mReplayLayout.setVisibility(View.GONE);
            holder.mReplay.setText("");
        }
        holder.mContent.setText(model.content);
        // ctime is in seconds and is scaled to milliseconds, so 86400 becomes 86,400,000. The
        // 1000L factor makes the product a long, so an int ctime above about 2,147,483 seconds
        // does not overflow.
        String formatTime = TimeUtil.formatTime(model.ctime * 1000L, "yyyy-MM-dd");
        holder.mTime.setText(formatTime);
        return v;
    }

    private class ViewHolder {

        public TextView mContent;
        public TextView mReplay;
        public TextView mTime;
        public RelativeLayout mReplayLayout;

    }
}
