/*
 * Binds a list of MultiTypeBean cells to a grid, each cell showing a one-based question number
 * offset by mStartIndex and styled by the CARDITEMTYPE held in the bean's content. setData and
 * setStartIndex only swap fields and do not notify the view.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.MultiTypeBean;

import java.util.List;

/**
 * Cells of an answer card: each cell shows its question number (counted from the start index
 * that the card's earlier groups take up) in the colour of the answer's state.
 */
public class AnswerGrideAdapter extends BaseAdapter {

	/** The state of one question on the card, held as a cell's content. */
	public enum CARDITEMTYPE {
		RIGHT, WRONG, COMPLETE, UNCOMPLETE
	}

	private Context mContext;
	private List<MultiTypeBean> mItems;
	/**
	 * Numbers shown are mStartIndex + position + 1; with a start of 10 the first cell reads 11.
	 */
	private int mStartIndex = 0;

	public AnswerGrideAdapter(Context context, List<MultiTypeBean> items) {
		mContext = context;
		mItems = items;
	}

	public void setData(List<MultiTypeBean> items) {
		mItems = items;
	}

	public void setStartIndex(int startIndex) {
		mStartIndex = startIndex;
	}

	@Override
	public int getCount() {
		// A null list shows an empty card.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public MultiTypeBean getItem(int position) {
		// Only called for positions below getCount, which is 0 for a null list.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_answercard_item, parent, false);
			// The tag holds the number TextView itself, so a recycled cell skips findViewById.
			convertView.setTag(convertView.findViewById(R.id.tv_answercarditem_num));
		}
		TextView num = (TextView) convertView.getTag();
		num.setText(String.valueOf(mStartIndex + position + 1));
		// Content is compared by identity with the enum constants; null or any other object falls
		// to the uncomplete style with grey text.
		Object state = getItem(position).getContent();
		if (state == CARDITEMTYPE.RIGHT) {
			num.setBackgroundResource(R.drawable.selector_answercard_numstate_right);
			num.setTextColor(Color.parseColor("#FFFFFF"));
		} else if (state == CARDITEMTYPE.WRONG) {
			num.setBackgroundResource(R.drawable.selector_answercard_numstate_wrong);
			num.setTextColor(Color.parseColor("#FFFFFF"));
		} else if (state == CARDITEMTYPE.COMPLETE) {
			num.setBackgroundResource(R.drawable.selector_answercard_numstate_complete);
			num.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			num.setBackgroundResource(R.drawable.selector_answercard_numstate_uncomplete);
			num.setTextColor(Color.parseColor("#999999"));
		}
		return convertView;
	}
}
