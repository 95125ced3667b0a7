/*
 * Binds a list of EnglishWordBean rows, each showing the word name and, when its meaning is
 * non-empty, that meaning rendered as HTML under a bold title. Rows reuse recycled views through a
 * ViewHolder stored in the view tag.
 */
package com.melrinia.kyenglishword.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.kyenglishword.R;
import com.melrinia.kyenglishword.model.EnglishWordBean;

import java.util.ArrayList;

public class EnglishWordAdapter extends BaseAdapter {

    private Context mContext;

    private ArrayList<EnglishWordBean> dataList;

    public EnglishWordAdapter(Context context, ArrayList<EnglishWordBean> dataList) {

        mContext = context;

        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public EnglishWordBean getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Lookups run once per inflated layout. Recycled rows skip them and reach their TextViews
        // through the tag set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_englishword_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.mTitle = convertView.findViewById(R.id.englishword_title);
            holder.mInfo = convertView.findViewById(R.id.englishword_info);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        //判断item是否有注释 有的话就显示 没有就隐藏
        if (!TextUtils.isEmpty(getItem(position).meaning)) {

            holder.mInfo.setVisibility(View.VISIBLE);
            // 有注释时标题加粗
            holder.mTitle.getPaint().setFakeBoldText(true);
            //处理item中的注释换行问题 将 \r\n 转换成 <br/>  正则表达式运算
            String temp = getItem(position).meaning;
            if (!TextUtils.isEmpty(temp)) {
                // The pattern matches literal backslash-letter sequences, not real line breaks. A
                // value holding a, backslash, r, backslash, n, b becomes a<br/>b, because the
                // four-character pair is tried before the single escapes, and Html.fromHtml then
                // renders the tag as a break.
                String regEx = "(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)";
                temp = temp.replaceAll(regEx, "<br/>");
            }
            holder.mInfo.setText(Html.fromHtml(temp));

        } else {
            // Both the info visibility and the bold flag are reset here because a recycled row may
            // still carry the settings of an earlier row that had a meaning.
            holder.mInfo.setVisibility(View.GONE);
            holder.mTitle.getPaint().setFakeBoldText(false);
        }

        holder.mTitle.setText(getItem(position).name);

        return convertView;
    }

    private class ViewHolder {
        public TextView mTitle;
        public TextView mInfo;

    }
}
