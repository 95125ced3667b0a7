/*
 * Binds a list of feedback entries to rows that show the submitted text, an optional reply block
 * and a date. Each row is inflated once and reused through a ViewHolder stored as the view's tag,
 * so getView only rebinds text and visibility on recycled views.
 */
package com.melrinia.kyucenter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.BaseDataProvider;
import com.melrinia.kyucenter.model.SuggestionItemModel;
import com.melrinia.kywidgetlib.Logger;
import com.melrinia.kywidgetlib.util.TimeUtil;

import java.util.List;

public class SuggestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<BaseDataProvider> dataList;

    public SuggestionAdapter(Context context,List<BaseDataProvider> dataList){
        this.mContext = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view asks for no rows at all.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public SuggestionItemModel getItem(int position) {

        // Every element of the list must be a SuggestionItemModel, because the cast throws
        // ClassCastException for any other BaseDataProvider.
        return dataList == null ? null : (SuggestionItemModel)dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Row ids are plain positions, so an item's id changes whenever items before it are added or
      // removed.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_suggestion_item_layout,null);
            holder = new ViewHolder();
            holder.mContent = (TextView)convertView.findViewById(R.id.suggestion_item_content);
            holder.mReplay = (TextView)convertView.findViewById(R.id.suggestion_item_replay_text);
            holder.mReplayLayout = (RelativeLayout)convertView.findViewById(R.id.suggestion_item_replay_layout);
            holder.mTime = (TextView)convertView.findViewById(R.id.suggestion_item_time);
            convertView.setTag(holder);
        }else{
            // A recycled row already carries the holder made at its first inflation, so the
            // findViewById lookups run once per row view.
            holder = (ViewHolder)convertView.getTag();
        }
        SuggestionItemModel suggestionItem = getItem(position);
        Logger.e(suggestionItem.toString());
        // An empty or null reply hides the whole reply block and also clears the old text, which a
        // recycled row could otherwise still hold.
        if(TextUtils.isEmpty(suggestionItem.reply)){
            holder.mReplayLayout.setVisibility(View.GONE);
            holder.mReplay.setText("");
        }else{
            holder.mReplayLayout.setVisibility(View.VISIBLE);
            // The reply is prefixed with four full-width spaces so that its first line starts
            // indented.
            holder.mReplay.setText("　　　　"+suggestionItem.reply);
        }
        holder.mContent.setText(suggestionItem.content);
        // ctime is in seconds; multiplying by 1000L converts it to milliseconds in long
        // arithmetic, so 86400 becomes 86400000 before it is formatted as a year-month-day string.
        String dateTime = TimeUtil.formateMillis(suggestionItem.ctime*1000L,"yyyy-MM-dd");
        holder.mTime.setText(dateTime);
        return convertView;
    }

    private class ViewHolder{
        public TextView mContent;
        public TextView mReplay;
        public TextView mTime;
        public RelativeLayout mReplayLayout;
    }

}
