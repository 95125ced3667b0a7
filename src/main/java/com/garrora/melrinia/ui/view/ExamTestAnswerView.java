/*
 * Shows the options of one exam question in a ListView and tracks checked rows in checkedStates,
 * which getView reads to style each row. Multiple-choice taps only record checked states. A
 * single-choice tap, once a right position is present, locks the list and compares the tapped
 * choice with the first position in right_posiiton. It then marks the tapped row right or wrong
 * and calls the listener 400 ms later. initData uses answerList, so it depends on initViews having
 * run.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldaza.log.AppLog;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.BaseDataProvider;
import com.garrora.melrinia.bean.ExamTestItemAnswersModel;

import java.util.HashMap;

public class ExamTestAnswerView extends BaseDataLayout {
	private ListView answerList;
	private AnswerAdapter adapter;
	private boolean singleChoice = true;
	/**
	 * Becomes true on the first graded single-choice tap; later single-choice taps return early.
	 */
	private boolean answered = false;
	
	/**
	 * Option icons by row index; rows from the seventh onward get no icon set.
	 */
	private static final int[] answerBackgrounds = new int[]{
		R.drawable.exam_test_answer_a_selector,
		R.drawable.exam_test_answer_b_selector,
		R.drawable.exam_test_answer_c_selector,
		R.drawable.exam_test_answer_d_selector,
		R.drawable.exam_test_answer_e_selector,
		R.drawable.exam_test_answer_f_selector
	};
	
	/**
	 * Row index to checked flag; a missing key counts as unchecked. Single-choice taps clear it
	 * first, so it then holds one entry.
	 */
	private HashMap<Integer, Boolean> checkedStates;
	private ExamTestItemAnswersModel model;


	class ViewHolder{
		public LinearLayout rootLayout;
		public CheckedTextView checkedTextView;
		public ImageView wrongImage;
	}
	
	class AnswerAdapter extends BaseAdapter{

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}
		
		@Override
		public int getCount() {
			return model.content.size();
		}
		
		public CharSequence getItemText(int position){
			return model.content.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.view_exam_anster_item_layout, null);
				ViewHolder holder = new ViewHolder();
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.exam_answer_item_rootlayout);
				holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.exam_answer_item_checktextview);
				holder.wrongImage = (ImageView) convertView.findViewById(R.id.exam_answer_item_wrongimg);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.checkedTextView.setText(getItemText(position));
			
			if (position < answerBackgrounds.length && position >=0) {
				holder.checkedTextView.setCompoundDrawablesWithIntrinsicBounds(answerBackgrounds[position], 0, 0, 0);
			}
			
			// A null entry means the row was never recorded and is drawn unchecked on a white
			// background.
			if (checkedStates.get(position) != null && checkedStates.get(position)) {
				holder.checkedTextView.setChecked(true);
				holder.rootLayout.setBackgroundResource(R.color.common_app_background_color);
			}else {
				holder.checkedTextView.setChecked(false);
				holder.rootLayout.setBackgroundResource(R.color.white);
			}
			
			return convertView;
		}
		
	}
	
	public interface AnswerSelectListener{
		void onSelectedRight();
		void onSelectedWrong();
	}
	
	private AnswerSelectListener listener;
	
	public ExamTestAnswerView(Context context, BaseDataProvider dataProvider, AnswerSelectListener listener) {
		super(context, dataProvider, false);
		this.listener = listener;
		// The listener is stored before initIfNeeded() runs, so code reached from that call
		// already sees it.
		initIfNeeded();
	}

	@Override
	public void initViews() {
		LayoutInflater.from(context).inflate(R.layout.view_exam_test_question_answers_layout, this);
		answerList = (ListView) findViewById(R.id.exam_answer_list);	
	}

	@Override
	public void initData() {
		model = (ExamTestItemAnswersModel) dataProvider;
		// With no model no adapter is set, so the list stays empty and no click listener is
		// installed.
		if (model == null) {
			return;
		}
		AppLog.error(model.toString());
		
		singleChoice = model.isSingleModel;
		checkedStates = new HashMap<Integer, Boolean>();
		adapter = new AnswerAdapter();
		answerList.setAdapter(adapter);
		if (singleChoice) {
			answerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}else {
			answerList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		
		answerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView updates its own choice state before calling this listener, so this is
				// the state after the tap.
				boolean checked = answerList.isItemChecked(position);
				if (singleChoice) {
					if (answered) {
						return;
					}
					// Clearing before the put keeps only the tapped row checked.
					checkedStates.clear();
				}
				checkedStates.put(position, checked);
				adapter.notifyDataSetChanged();
				// Without a right position the tap is only recorded and answered stays false, so
				// single-choice taps remain open.
				if (TextUtils.isEmpty(model.right_posiiton)) {
					return ;
				}
				
				String[] rpStrings = model.right_posiiton.split(",");
				if (rpStrings == null || rpStrings.length < 1) {
					return ;
				}
				
				if(singleChoice && rpStrings != null && rpStrings.length >= 1){
					answered = true;
					int rPosition = 0;
					try {
						// Only the first comma-separated entry is used. If it does not parse,
						// answered is already true, so further taps are ignored without any mark
						// or listener call.
						rPosition = Integer.parseInt(rpStrings[0]);
					} catch (Exception e) {
						return;
					}
					answerList.setClickable(false);
					answerList.setChoiceMode(ListView.CHOICE_MODE_NONE);
					ViewHolder hodler = null;
					if (view != null && view.getTag() != null && view.getTag() instanceof ViewHolder) {
						hodler = (ViewHolder) view.getTag();
					}
					
					// Example: with right_posiiton "2" and row 1 tapped, checkedStates is
					// {1=true}. get(2) is null, so row 1 shows the wrong icon and onSelectedWrong
					// runs after 400 ms.
					if (checkedStates.get(rPosition) == null || checkedStates.get(rPosition) != true) {
						if (hodler != null) {
							hodler.wrongImage.setImageResource(R.drawable.exam_test_wrong);
							hodler.wrongImage.setVisibility(View.VISIBLE);
						}
						if (listener != null) {
							view.postDelayed(new Runnable() {
								@Override
								public void run() {
									listener.onSelectedWrong();
								}
							}, 400);
						}
					}else{
						if (hodler != null) {
							hodler.wrongImage.setImageResource(R.drawable.exam_test_right);
							hodler.wrongImage.setVisibility(View.VISIBLE);
						}
						if (listener != null) {
							view.postDelayed(new Runnable() {
								@Override
								public void run() {
									listener.onSelectedRight();
								}
							}, 400);
						}
					}
				}
				
				
			}
		});
	}

}
