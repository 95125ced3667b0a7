/*
 * Fills list rows from past-exam beans, showing the title and intro and, depending on state, a
 * correctness percentage, an unfinished label, or no status at all. notifyData replaces the list
 * and triggers a redraw. getView reads rows from the current list and reuses row views through a
 * ViewHolder kept in the view tag.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.OldExaminationBean;

import java.util.ArrayList;

public class SchollHistorySubjectAdapter extends BaseAdapter {
	private ArrayList<OldExaminationBean> mData = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;

	public SchollHistorySubjectAdapter(Context context,
			ArrayList<OldExaminationBean> list) {
		mData = list;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * 
	 * @Title: notifyData 
	 * @Description: 改变数据
	 * @param list
	 * @return void 返回类型 
	 */
	public void notifyData(ArrayList<OldExaminationBean> list) {
		// A null or empty list is ignored, so the previous rows remain.
		if (null == list || 0 == list.size())
			return;
		mData = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return (null != mData ? mData.size() : 0);
	}

	@Override
	public OldExaminationBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row looks up its views; a recycled row takes them from its tag, so
		// each branch below must reset what an earlier row may have changed.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_history_subject, null);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mData.get(position).getTitle());
		holder.content.setText(mData.get(position).getIntro());
		// State 1 shows the percentage in green with the accuracy label; for example rpercent 85
		// displays "85%", and the percentage is made visible again because a recycled row may have
		// hidden it.
		if(mData.get(position).getState() == 1){
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.mount.setTextColor(Color.parseColor("#ff5ab79c"));
			holder.mount.setText(mData.get(position).getRpercent()+"%");
			holder.mount.setVisibility(View.VISIBLE);
			holder.downContent.setText("正确率");
		}else if(mData.get(position).getState() == 2){
			holder.linearLayout.setVisibility(View.VISIBLE);
			holder.mount.setVisibility(View.GONE);
			holder.downContent.setText("未完成");
		}else{
			// Any other state uses INVISIBLE, which hides the container but keeps the space it
			// takes in the layout.
			holder.linearLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	/**
	 * 
	 * @Title: initView
	 * @Description: 初始化view
	 * @param converView
	 * @param holder
	 * @return void 返回类型
	 */
	private void initView(View converView, ViewHolder holder) {
		holder.title = (TextView) converView.findViewById(R.id.tv_item_history_subject_title);
		holder.content = (TextView) converView.findViewById(R.id.tv_item_history_subject_content);
		holder.mount = (TextView) converView.findViewById(R.id.tv_item_history_subject_right_num);
		holder.downContent = (TextView) converView.findViewById(R.id.tv_item_history_subject_right_tip);
		holder.linearLayout = (LinearLayout) converView.findViewById(R.id.ll_item_history_subject_linearlayout);
	}

	private static class ViewHolder {
		TextView title;
		TextView content;
		TextView mount;
		TextView downContent;
		LinearLayout linearLayout;
	}
}
