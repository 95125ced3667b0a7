/*
 * Shows CourseVideoOperationEntity items as material rows with a date, a "Day N" label and a name.
 * It uses the same day-header rule as the schedule list: a header shows when an item's day number
 * is greater than the one before it, so the list must be in ascending day order. Rows are recycled
 * through a ViewHolder kept as the tag. getView adds no click listener, and
 * gotoLoLoadURLWebActivity is a public helper that opens LoLoadURLWebActivity with a url.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlerio.kmf.servicegrouplibrary.R;
import com.dorlerio.kmf.servicegrouplibrary.activity.LoLoadURLWebActivity;
import com.dorlerio.kmf.servicegrouplibrary.entity.CourseVideoOperationEntity;
import com.dorlerio.kmf.servicegrouplibrary.utils.StringUtil;

import java.util.ArrayList;

/**
 * 我的课程-详情-资料
 *
 */
public class Course_my_detail_frag2Adapter extends BaseAdapter {


    private Context mContext;
    LayoutInflater inflater;
    /**
     * Held by reference and read directly by getCount, so it must be non-null.
     */
    private ArrayList<CourseVideoOperationEntity> dateList = null;
    ViewHolder holder = null;

    public Course_my_detail_frag2Adapter(Context c, ArrayList<CourseVideoOperationEntity> dateList) {
        this.mContext = c;
        inflater = LayoutInflater.from(c);
        this.dateList = dateList;
    }

    @Override
    public int getCount() {
        return dateList.size();
    }

    @Override
    public Object getItem(int position) {
        return dateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when none is recycled; otherwise the holder stored as the tag
        // is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lo_course_my_detail_frag2_item, null);
            holder = new ViewHolder();
            holder.item_day = convertView.findViewById(R.id.item_day);
            holder.item_day1 = convertView.findViewById(R.id.item_day1);
            holder.item_value = convertView.findViewById(R.id.item_value);
            holder.lo_zhibo_iv = convertView.findViewById(R.id.lo_zhibo_iv);
            holder.flag_item_layout1 = convertView.findViewById(R.id.flag_item_layout1);
            holder.flag_item_layout2 = convertView.findViewById(R.id.flag_item_layout2);
            holder.flag_item_layout3 = convertView.findViewById(R.id.flag_item_layout3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An 8-character date shows characters 5–6 and 7–8 joined by "-", so "ABCDEFGH" becomes
        // "EF-GH"; other lengths are shown unchanged.
        if (dateList.get(position).getDate().length() == 8) {
            holder.item_day.setText(dateList.get(position).getDate().substring(4, 6) + "-" + dateList.get(position).getDate().substring(6, 8));
        } else {
            holder.item_day.setText(dateList.get(position).getDate());
        }

        holder.item_day1.setText("Day "+dateList.get(position).getDay());
        holder.item_value.setText(dateList.get(position).getName());

        //控制天数样式界面隐藏
        if (position == 0){
            // The first row always shows its top day header and hides the other one.
            holder.flag_item_layout1.setVisibility(View.VISIBLE);
            holder.flag_item_layout3.setVisibility(View.GONE);
        }else {// 判断同一天是否显示Day 样式，已知数组数据是正序排列的
            // Day strings are parsed to integers. With days "2", "2", "3", rows 0 and 2 show
            // headers while row 1 hides both.
            if (StringUtil.getIntegerFromString(dateList.get(position).getDay()) > (StringUtil.getIntegerFromString(dateList.get(position-1).getDay()))) {//已经不同天
                holder.flag_item_layout1.setVisibility(View.VISIBLE);
                holder.flag_item_layout3.setVisibility(View.VISIBLE);
            }else {
                holder.flag_item_layout1.setVisibility(View.GONE);
                holder.flag_item_layout3.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


    /**
     * 跳转播放课程课件详细URL地址
     * @param url
     */
    public void gotoLoLoadURLWebActivity(String url) {
        // The given url is passed to the web screen under the "url" extra.
        Intent intent = new Intent(mContext, LoLoadURLWebActivity.class);
        intent.putExtra("url", url);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        TextView item_day,item_day1;
        TextView item_value;

        ImageView lo_zhibo_iv;
        LinearLayout flag_item_layout1;//同一天最上面文字View
        LinearLayout flag_item_layout2;
        LinearLayout flag_item_layout3;
    }

}
