/*
 * Binds a list of EnglishWordBean to rows through a ViewHolder kept in each row's tag, showing the
 * name and, when the meaning is non-empty, the meaning rendered as HTML.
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
import com.garrora.melrinia.bean.EnglishWordBean;

import java.util.ArrayList;

/**
 * Rows of a word list: the word and, when it has one, its meaning (the block's own beans; the
 * kyenglishword module's adapter does the same for its beans).
 */
public class EnglishWordAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<EnglishWordBean> dataList;

	public EnglishWordAdapter(Context context, ArrayList<EnglishWordBean> dataList) {
		mContext = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// Requires a non-null list.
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
		if (convertView == null) {
			// With a null root, the layout_ attributes of the row's root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_englishword_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mTitle = (TextView) convertView.findViewById(R.id.englishword_title);
			holder.mInfo = (TextView) convertView.findViewById(R.id.englishword_info);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		String meaning = getItem(position).meaning;
		// A null or empty meaning hides the info line. Otherwise the title is drawn bold, and each
		// literal \r\n, \r or \n text in the meaning becomes <br/>, so a\r\nb renders as two
		// lines; \r\n is matched before \r, so it yields one break.
		if (!TextUtils.isEmpty(meaning)) {
			holder.mInfo.setVisibility(View.VISIBLE);
			holder.mTitle.getPaint().setFakeBoldText(true);
			// the meaning holds its line breaks as the text "\r\n"
			holder.mInfo.setText(Html.fromHtml(meaning.replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>")));
		} else {
			holder.mInfo.setVisibility(View.GONE);
		}
		holder.mTitle.setText(getItem(position).name);
		return convertView;
	}

	/**
	 * Holds the row's two TextViews so binding skips findViewById.
	 */
	private static class ViewHolder {
		TextView mTitle;
		TextView mInfo;
	}
}
