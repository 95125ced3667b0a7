/*
 * Binds a list of CourseExamPoint entries to rows of a two-line item layout, keeping the title and
 * info views in a holder stored as the row's tag so that recycled rows skip findViewById. How a
 * row looks depends on whether its entry has a meaning: with one, both lines show; without one,
 * only the title shows, in a different style.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.CourseExamPoint;

import java.util.ArrayList;

public class CollectionExamPointAdapter extends BaseAdapter {
    private Context mBaseActivity = null;
    private ArrayList<CourseExamPoint> dataList = null;

    public CollectionExamPointAdapter(
            Context mBaseActivity,
            ArrayList<CourseExamPoint> dataList) {
        super();
        this.mBaseActivity = mBaseActivity;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is kept by reference and must not be null, because
        // its size is read on every call.
        return dataList.size();
    }

    @Override
    public CourseExamPoint getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mBaseActivity).inflate(R.layout.view_collection_exampoint_vitem, null);
			final ViewHolder tag = new ViewHolder();
			tag.mTitle = (TextView) convertView.findViewById(R.id.collection_exampoint_title);
			tag.mInfo = (TextView) convertView.findViewById(R.id.collection_exampoint_info);
			
			convertView.setTag(tag);
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// A null or empty meaning takes the else branch, which hides the info line so that text
		// left over from a recycled row is not shown.
		if(!TextUtils.isEmpty(getItem(position).meaning)){
			holder.mInfo.setVisibility(View.VISIBLE);
			holder.mTitle.getPaint().setFakeBoldText(true);
			holder.mTitle.setTextAppearance(mBaseActivity, R.style.activity_mycollection_listitem_english_title_style);
			holder.mInfo.setText(Html.fromHtml(getItem(position).meaning));
		}else{
			holder.mInfo.setVisibility(View.GONE);
			holder.mTitle.setTextAppearance(mBaseActivity, R.style.activity_mycollection_listitem_common_title_style);
		}
		// Title and meaning are both parsed as HTML, so any markup in them is rendered rather than
		// shown as raw tags.
		holder.mTitle.setText(Html.fromHtml(getItem(position).title));
		return convertView;
	}
	private static class ViewHolder{
		public TextView mTitle;
		public TextView mInfo;
	}
}
