/*
 * Feeds a list of CityModel entries to an AdapterView as tag cells. Each cell shows the city name,
 * plus a checked background, a visible tick image and the selected text style when the item's
 * isSelected flag is set. getView inflates the tag layout only when no recycled view is supplied,
 * and caches its two child views in a ViewHolder stored as the view's tag.
 */
package com.melrinia.kyadjust.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.melrinia.kyadjust.R;
import com.melrinia.kyadjust.model.CityModel;

import java.util.ArrayList;

public class AdjustCityTagAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor, so changes to the caller's list show after the view
     * is refreshed; a null list makes getCount report zero items.
     */
    private ArrayList<CityModel> dataList;
    private Context mContext;

    public AdjustCityTagAdapter(Context context, ArrayList<CityModel> items) {
        mContext = context;
        dataList = items;
    }

    @Override
    public int getCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public CityModel getItem(int position) {
        if (dataList == null) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id follows the slot, not the city, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_learn_course_tag_item, parent, false);
            vh = new ViewHolder();
            vh.mTextView = convertView.findViewById(R.id.learn_course_tag_name);
            vh.mSelectImg = convertView.findViewById(R.id.learn_course_tag_select);
            convertView.setTag(vh);
        } else {
            // A recycled view always carries the ViewHolder set when it was first inflated, so the
            // cast holds for views this adapter produced.
            vh = (ViewHolder) convertView.getTag();
        }
        CityModel item = getItem(position);
        vh.mTextView.setText(item.name);
        // The unselected look is applied on every bind before the isSelected check, so a recycled
        // cell that last showed a selected city is reset rather than keeping its tick and checked
        // background.
        convertView.setBackgroundResource(R.drawable.melrinia_learn_course_tag);
        vh.mSelectImg.setVisibility(View.GONE);
        TextViewCompat.setTextAppearance(vh.mTextView, R.style.adjust_setting_course_unselected_text);
        if (item.isSelected) {
            convertView.setBackgroundResource(R.drawable.melrinia_learn_course_tag_checked);
            vh.mSelectImg.setVisibility(View.VISIBLE);
            TextViewCompat.setTextAppearance(vh.mTextView, R.style.adjust_setting_course_selected_text);
        }

        return convertView;
    }

    private static class ViewHolder {
        public TextView mTextView;
        private ImageView mSelectImg;
    }
}
