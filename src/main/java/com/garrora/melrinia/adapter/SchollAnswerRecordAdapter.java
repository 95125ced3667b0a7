/*
 * Binds answer-record beans into list rows that show a title, a date, a progress line and an
 * action button, and turns a tap on that button into a jump to one of four screens. The state
 * field (1 means finished) picks the button label and the progress text. Together with the type
 * field (0 daily practice, 1 mock exam), it also picks the screen to open. The list comes from the
 * constructor or from notifyData, which swaps it and asks the list view to redraw, and getView
 * reads every row from that same list.
 */
package com.garrora.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerRecordBean;
import com.garrora.melrinia.ui.activity.school.EveryDayTestActivity;
import com.garrora.melrinia.ui.activity.school.EveryDayTestReportActivity;
import com.garrora.melrinia.ui.activity.school.ExamReportActivity;
import com.garrora.melrinia.ui.activity.school.ExaminationPaperActvity;
import com.garrora.melrinia.utils.TimeUtil;

import java.util.ArrayList;

public class SchollAnswerRecordAdapter extends BaseAdapter {
	private ArrayList<AnswerRecordBean> mData = null;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	public SchollAnswerRecordAdapter(Context context, ArrayList<AnswerRecordBean> list) {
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
	public void notifyData(ArrayList<AnswerRecordBean> list) {
		// A null or empty list is ignored and the old rows stay on screen, so this method cannot
		// be used to clear the list.
		if (null == list || 0 == list.size())
			return;
		mData = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of failing.
		return (null != mData ? mData.size() : 0);
	}

	@Override
	public AnswerRecordBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a freshly inflated row caches its four text views in a ViewHolder
		// stored as its tag, and a reused row reads them back, so every field below must be set on
		// each call or the previous row's values would show.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_answer_record, null);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(mData.get(position).getTitle());
		// ctime is multiplied by 1000, so it holds seconds and TimeUtil is given milliseconds; for
		// example 1500000000 becomes 1500000000000 before it is formatted as year, month and day.
		holder.time.setText(TimeUtil.formatTime(1000L * mData.get(position).getCtime(), "yyyy年MM月dd日"));
		if(mData.get(position).getState() == 1){
			holder.scanOrDo.setText("查看解析");
		}else{
			holder.scanOrDo.setText("继续做题");
		}
		if(mData.get(position).getState() == 1){
			// For a finished record with all_no 20 and right_no 15 the line reads ",共20题,答对15题".
			holder.status.setText(",共"+mData.get(position).getAll_no()+"题,答对"+mData.get(position).getRight_no()+"题");
		}else{
			holder.status.setText(",未做完");
		}
		//点击查看解析或课继续做题
		holder.scanOrDo.setOnClickListener(new View.OnClickListener() {
			// The listener is set again on every bind, so the captured position always belongs to
			// the row now shown, even on a recycled view.
			@Override
			public void onClick(View v) {
				//type  类型 0每日一练 1模拟试题
				if(mData.get(position).getType() == 0){
					//进入每日一练
					if(mData.get(position).getState() == 1){
						//state 完成状态  0未答完 1完成
						EveryDayTestReportActivity.start(mContext, mData.get(position).getId()+"", mData.get(position).getBid()+"");
					}else{
						//未做完进入每日一练
						EveryDayTestActivity.startWithSheetType(mContext, mData.get(position).getState() == 1, 0, mData.get(position).getId()+"", mData.get(position).getType()+"");
					}
				}else if(mData.get(position).getType() == 1){
					//进入考试界面
					if(mData.get(position).getState() == 1){
						// A finished mock exam opens its report with the record id and bid, both
						// turned into strings.
						ExamReportActivity.start(mContext, mData.get(position).getId()+"", mData.get(position).getBid()+"");
					}else{
						//未做完继续做试卷
						ExaminationPaperActvity.startWithIndex(mContext, mData.get(position).getState() == 1, -1, mData.get(position).getId()+"", mData.get(position).getType()+"");
					}
				}else{
					// Any type other than 0 or 1 only shows a short toast.
					ToastUtil.show("本题暂不支持查看", Toast.LENGTH_SHORT);
				}
			}
		});
		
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
		holder.title = (TextView) converView.findViewById(R.id.tv_item_answer_record_title);
		holder.time = (TextView) converView.findViewById(R.id.tv_item_answer_record_time);
		holder.status = (TextView) converView.findViewById(R.id.tv_item_answer_record_is_down);
		holder.scanOrDo = (TextView) converView.findViewById(R.id.tv_item_scan_or_do);
	}

	private static class ViewHolder {
		TextView title;
		TextView time;
		TextView status;
		TextView scanOrDo;
	}
}
