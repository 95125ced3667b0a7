/*
 * Builds a question's option rows as children of this layout from a list of AnswerModel items. The
 * rows are single-choice or multiple-choice according to optionType, and a divider and a hidden
 * answer panel follow them. Row clicks change each model's isSelect and mirror it to that row's
 * checkbox. The answer panel and isAnswerCorrect compare those selections against state "1", which
 * marks a correct option. setOptionType and setIsOnlyView must be called before setOptionList,
 * because rows are built from their values at that moment.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.util.NetworkChecker;
import com.garrora.melrinia.R;
import com.garrora.melrinia.bean.AnswerModel;

import java.util.ArrayList;

public class OptionView extends LinearLayout {
	/**
	 * Maps the codes "0", "1" and "2" to types; fromValue returns NONE for any other code,
	 * including null.
	 */
	enum OptionType {
		NONE("0"), SINGLE_OPTION("1"), MUTI_OPTION("2");

		private String value = "";

		OptionType(String value) {
			this.value = value;
		}

		public static OptionType fromValue(String value) {
			for (OptionType type : OptionType.values()) {
				if (type.getValue().equals(value)) {
					return type;
				}
			}
			return NONE;
		}

		public String getValue() {
			return value;
		}
	}

	/**
	 * Multiple choice by default; NONE builds no option rows, only the divider and the answer
	 * panel.
	 */
	private OptionType optionType = OptionType.MUTI_OPTION;
	private ArrayList<AnswerModel> options = new ArrayList<AnswerModel>();
	/**
	 * Row views in the same order as options, so index i refers to the same option in both lists;
	 * dividers are not stored here.
	 */
	private ArrayList<View> optionViews = new ArrayList<View>();

	private View answerView = null;
	/**
	 * When true, rows get a plain white background and clicks do nothing.
	 */
	private boolean onlyView = false;
	private Context context = null;
	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public OptionView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置选项列表
	 * 
	 * @param options
	 */
	public void setOptionList(ArrayList<AnswerModel> options) {
		// The list is kept as given, and the click handlers write isSelect into these same models.
		this.options = options;
		initOptionViews();
	}

	/**
	 * 添加自定义选项
	 */
	private void initOptionViews() {
		// optionType and onlyView are read here, so they only take effect if set before
		// setOptionList.
		switch (optionType) {
		case MUTI_OPTION:
			addMultiOptions();
			break;

		case SINGLE_OPTION:
			addSingleOptions();
			break;
		default:
			break;
		}
        
        ImageView split = new ImageView(getContext());
        split.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
        // Full-width divider 1 dp tall, converted to pixels by the NetworkChecker helper.
        split.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, new NetworkChecker().convertDpToPx(1.0F, context)));
        addView(split);
		// 添加答案组件
		answerView =
		LayoutInflater.from(getContext()).inflate(R.layout.activity_option_answer, this, false);
		// Inflated against this layout without attaching, so its XML layout params apply. It stays
		// hidden until setAdapter... until setAnswerVisibility fills it in and shows it.
		answerView.setVisibility(View.GONE);
		addView(answerView);
	}

	/**
	 * 添加单选选项
	 */
	private void addSingleOptions() {
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				View view =
				LayoutInflater.from(getContext()).inflate(R.layout.activity_option_item, null);
				LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
				if (onlyView) {
					container.setBackgroundResource(R.color.white);
				} else {
					container.setBackgroundResource(R.drawable.download_item_background_selector);
				}

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.option_checkbox);
				checkbox.setText(options.get(i).title);
				checkbox.setChecked(options.get(i).isSelect);
				// The checkbox only displays state; a tap anywhere on the row reaches the row's
				// listener, which sets it.
				checkbox.setEnabled(false);
				checkbox.setBackgroundResource(R.drawable.activity_everyday_option_round_selector);
				
				ImageView split = new ImageView(getContext());
				split.setBackgroundColor(getResources().getColor(R.color.gray_dfdfdf));
				// A 2 px divider inset 10 dp on the left, added only between rows, so n options
				// get n-1 dividers.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                params.setMargins(new NetworkChecker().convertDpToPx(10.0F, getContext()), 0, 0, 0);
                split.setLayoutParams(params);
				PicTextView optionText = (PicTextView) view.findViewById(R.id.option_text);
				optionText.setDataList(options.get(i).appcontent);

				// The tag holds the option index that the click listeners read back.
				view.setTag(i);
				view.setOnClickListener(singleClickListener);
				optionViews.add(view);
				addView(view);
				if (i < options.size() -1) {
					addView(split);
				}
			}
		}
	}

	/**
	 * 添加多选选项
	 */
	private void addMultiOptions() {
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				View view =
				LayoutInflater.from(getContext()).inflate(R.layout.activity_option_item, null);
				LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
				if (onlyView) {
					container.setBackgroundResource(R.color.white);
				} else {
					container.setBackgroundResource(R.drawable.download_item_background_selector);
				}

				CheckBox checkbox = (CheckBox) view.findViewById(R.id.option_checkbox);
				checkbox.setText(options.get(i).title);
				checkbox.setChecked(options.get(i).isSelect);
				checkbox.setEnabled(false);
				// A square selector marks multiple choice, against the round one used for single
				// choice.
				checkbox.setBackgroundResource(R.drawable.activity_everyday_option_rect_selector);
				PicTextView optionText = (PicTextView) view.findViewById(R.id.option_text);
				ImageView split = new ImageView(getContext());
				split.setBackgroundColor(getResources().getColor(R.color.gray_dfdfdf));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                params.setMargins(new NetworkChecker().convertDpToPx(10.0F, getContext()), 0, 0, 0);
                split.setLayoutParams(params);
				optionText.setDataList(options.get(i).appcontent);

				view.setTag(i);
				// Same build as the single-choice rows apart from the selector and this listener.
				view.setOnClickListener(multiClickListener);
				optionViews.add(view);
				addView(view);
				if (i < options.size() -1) {
					addView(split);
				}
			}
		}
	}

	/**
	 * 选择其中一个选项
	 * 
	 * @param selectedIndex
	 */
	private void selectSingleOption(int selectedIndex) {
		// Walks all rows so exactly one option ends up selected; for example, choosing index 2 of
		// 4 leaves isSelect true only at index 2.
		for (int i = 0,count = optionViews.size(); i < count; i++) {
			View optionView = optionViews.get(i);
			if (selectedIndex == i) {
				options.get(i).isSelect = true;
				CheckBox checkbox = (CheckBox) optionView.findViewById(R.id.option_checkbox);
				checkbox.setChecked(true);
			} else {
				options.get(i).isSelect = false;
				CheckBox checkbox = (CheckBox) optionView.findViewById(R.id.option_checkbox);
				checkbox.setChecked(false);
			}
		}
	}

	/**
	 * 判断答案是否正确
	 */
	public boolean isAnswerCorrect() {
		// Correct only when the selections match exactly: every option with state "1" is selected
		// and no other is. For example, states 1,0,1 with selections true,false,true is correct,
		// while selecting only the first option is not. An empty list counts as correct.
		boolean result = true;
		for (AnswerModel model : options) {
			if (model.state.equals("1")) {
				if (!model.isSelect) {
					result = false;
					break;
				}
			} else {
				if (model.isSelect) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	public void setOptionType(OptionType optionType) {
		this.optionType = optionType;
	}

	private void updateAnswerView() {
		// Concatenates titles in list order; for example, titles A, B, C with state "1" on A and C
		// give "AC".
		String rightAnswer = "";
		String currentAnswer = "";
		if (options != null) {
			for (int i = 0; i < options.size(); i++) {
				if (options.get(i).state.equals("1")) {
					rightAnswer += options.get(i).title;
				}
				if (options.get(i).isSelect) {
					currentAnswer += options.get(i).title;
				}
			}
			if (answerView != null) {
				TextView tvRightAnswer = (TextView) answerView.findViewById(R.id.option_answer_right);
				TextView tvCurrentAnswer = (TextView) answerView.findViewById(R.id.option_answer_my);
				TextView tvResult = (TextView) answerView.findViewById(R.id.option_answer_tips);
				tvRightAnswer.setText(rightAnswer);
				tvRightAnswer.setTextColor(getResources().getColor(R.color.green_65c078));
				// With nothing selected, a placeholder is shown; the correctness check below then
				// sets its final colour.
				if (currentAnswer.length() == 0) {
					tvCurrentAnswer.setText(getContext().getString(R.string.view_optionview_uncheckanswer_string));
					tvCurrentAnswer.setTextColor(getResources().getColor(R.color.red_ff5a00));
				} else {
					tvCurrentAnswer.setText(currentAnswer);
				}
				
				if (isAnswerCorrect()) {
					tvResult.setText(getContext().getString(R.string.view_optionview_answerright_string));
					tvResult.setTextColor(getResources().getColor(R.color.green_65c078));
					tvCurrentAnswer.setTextColor(getResources().getColor(R.color.green_65c078));
				} else {
					tvResult.setText(getContext().getString(R.string.view_optionview_answerwrong_string));
					tvResult.setTextColor(getResources().getColor(R.color.red_ff5a00));
					tvCurrentAnswer.setTextColor(getResources().getColor(R.color.red_ff5a00));
				}
			}
		}
	}

	/**
	 * Refreshes the panel text before changing visibility, so what it shows matches the current
	 * selections.
	 */
	public void setAnswerVisibility(int visibility) {
		updateAnswerView();
		if (answerView != null) {
			answerView.setVisibility(visibility);
		}
	}

	public void setIsOnlyView(boolean onlyView) {
		this.onlyView = onlyView;
	}

	/**
	 * Flips only the tapped option; unlike single choice, it calls no select listener.
	 */
	private OnClickListener multiClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onlyView) {
				return;
			}
			int position = (Integer) v.getTag();
			options.get(position).isSelect = !options.get(position).isSelect;
			CheckBox checkbox = (CheckBox) v.findViewById(R.id.option_checkbox);
			checkbox.setChecked(options.get(position).isSelect);
			updateAnswerView();
		}
	};

	private OnClickListener singleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onlyView) {
				return;
			}
			// Selects the option, refreshes the panel, then notifies the listener.
			int selectedIndex = (Integer) v.getTag();
			selectSingleOption(selectedIndex);
			updateAnswerView();
			if (selectListener != null) {
				selectListener.onOptionSelected();
			}
		}
	};

	/**
	 * Optional; only single-choice clicks call it.
	 */
	private OnOptionSelectListener selectListener = null;
	public void setOnSelectListener(OnOptionSelectListener listener) {
		selectListener = listener;
	}
	
	public interface OnOptionSelectListener {
		public void onOptionSelected();
	}
}
