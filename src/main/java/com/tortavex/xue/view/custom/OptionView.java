/*
 * Builds a list of answer rows from AnswerBean items, one row per bean, with a top separator, thin
 * dividers between rows and a hidden answer-summary panel at the end. SetOptionType and
 * setIsOnlyView must be called before setOptionList, because building the rows reads both:
 * single-choice rows get round markers and multi-choice rows get rectangular ones. A click writes
 * isSelect on the stored beans, redraws the marker, refreshes the summary through ResetMyAnswer
 * and notifies the onSelectOption listener. In only-view mode the markers show the correct answers
 * (state == 1) and clicks change nothing. changeTheme recolors the existing children for night or
 * day mode without rebuilding them.
 */
package com.tortavex.xue.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class OptionView extends LinearLayout {

	// 选择类型
	public enum OptionType {
		// 无类型选择
		NONE("0"),
		// 单选
		SINGLE_OPTION("1"),
		// 多选
		MUTI_OPTION("2");

		/**
		 * String code for each constant: "0", "1" or "2".
		 */
		private String mType;

		OptionType(String type) {
			this.mType = type;
		}

		/**
		 * Linear search over the constants, so "2" gives MUTI_OPTION; any other code, including
		 * null, falls through to NONE.
		 */
		public static OptionType getOptionType(String type) {

			for (OptionType item : OptionType.values()) {
				if (item.getType().equals(type)) {
					return item;
				}
			}

			return NONE;
		}

		public String getType() {
			return mType;
		}
	}

	// 选项类型
	private OptionType mOptionType = OptionType.SINGLE_OPTION;

	// 数据源
	private ArrayList<AnswerBean> mOptionList = new ArrayList<>();
	/**
	 * Row views in the same order as mOptionList. Index i matches bean i and the Integer tag on
	 * that row, which SelectOne and changeTheme rely on.
	 */
	private ArrayList<View> mOptionViewList = new ArrayList<>();
	// 正确答案View
	private View mRightAnswerView = null;
	// 是否是单独显示作用
	private boolean mIsOnlyView = false;
	/**
	 * One-dp top separator, created again on every setOptionList; changeTheme recolors it.
	 */
	private View septop;
	private Context mContext = null;

	// 下划线列表
	private ArrayList<View> mLineViews = new ArrayList<>();

	public OptionView(Context context) {
		super(context);
		mContext = context;
	}

	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * The list reference is stored as given, so clicks write isSelect straight into the caller's
	 * AnswerBean objects. All children are removed before the rebuild.
	 */
	public void setOptionList(ArrayList<AnswerBean> optionList) {
		removeAllViews();
		mOptionViewList.clear();
		mOptionList = optionList;
		initOptionList();
	}

	/**
	 * Children are added in this order: separator, then rows with dividers, then the summary panel
	 * last. With NONE only the separator and the panel are added. The panel is inflated without
	 * being attached so it can be added explicitly and kept GONE until SetRightAnswerVisible.
	 */
	private void initOptionList() {
		septop = new View(getContext());
		boolean isNight = SettingManager.getInstance().isNightModel();
		septop.setBackgroundColor(getResources().getColor(
				isNight ? R.color.white_1Affffff : R.color.rules_gray_e5e5e5));
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, CommonUtils.dp2px(1.0f, mContext));
		septop.setLayoutParams(params);
		addView(septop);

		switch (mOptionType) {
		case SINGLE_OPTION:
			initSingleOptionList();
			break;
		case MUTI_OPTION:
			initMutiOptionList();
			break;
		default:
			break;
		}
		mRightAnswerView = LayoutInflater.from(getContext()).inflate(
				R.layout.view_option_answer, this, false);
		mRightAnswerView.setVisibility(View.GONE);
		addView(mRightAnswerView);
	}

	private void initSingleOptionList() {
		boolean isNight = SettingManager.getInstance().isNightModel();
		mLineViews.clear();
		for (int i = 0; i < mOptionList.size(); i++) {
			View optionItemView = LayoutInflater.from(getContext()).inflate(
					R.layout.view_option_item, null, false);
			LinearLayout container = (LinearLayout) optionItemView
					.findViewById(R.id.container);
			// The row background comes from a theme attribute resolved to a resource id. A plain
			// white attribute is used in only-view mode, and a click selector is used otherwise.
			if (mIsOnlyView) {
				TypedValue typedValue = new TypedValue();
				mContext.getTheme().resolveAttribute(R.attr.white_ffffff,
						typedValue, true);
				container.setBackgroundResource(typedValue.resourceId);
			} else {
				TypedValue typedValue = new TypedValue();
				mContext.getTheme().resolveAttribute(
						R.attr.selector_item_clickbackground, typedValue, true);
				container.setBackgroundResource(typedValue.resourceId);
			}
			TextView tv_option_checkbox = (TextView) optionItemView
					.findViewById(R.id.tv_option_checkbox);
			tv_option_checkbox.setText(mOptionList.get(i).title);
			// Only-view mode marks the correct answers; otherwise the marker shows the user's
			// current selection.
			if (mIsOnlyView) {
				tv_option_checkbox.setSelected(mOptionList.get(i).state == 1);
			} else {
				tv_option_checkbox.setSelected(mOptionList.get(i).isSelect);
			}
			tv_option_checkbox.setBackgroundResource(isNight ? R.drawable.selector_option_round_night: R.drawable.selector_option_round);
			View lineView = new View(getContext());
			lineView.setBackgroundColor(getResources().getColor(
					isNight ? R.color.white_1Affffff : R.color.gray_dfdfdf));
			// The divider is 2 raw pixels tall, not dp, and inset 10dp from the left.
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 2);
			params.setMargins(CommonUtils.dp2px(10.0f, getContext()), 0, 0, 0);
			lineView.setLayoutParams(params);
			PicTextView tv_option_text = (PicTextView) optionItemView
					.findViewById(R.id.tv_option_text);
			tv_option_text.setDataList(mOptionList.get(i).appcontent);

			// The tag carries the row index that the click listener reads back.
			optionItemView.setTag(i);
			optionItemView.setOnClickListener(onSingleClicklistener);
			mOptionViewList.add(optionItemView);
			addView(optionItemView);
			// Dividers go only between rows, so n options give n-1 dividers (4 options give 3).
			// They are kept for changeTheme.
			if (i < mOptionList.size()-1) {
				addView(lineView);
				mLineViews.add(lineView);
			}
		}
	}

	/**
	 * Same build as the single-choice version, but with rectangular markers, ImageView dividers
	 * and the toggling onClickListener.
	 */
	private void initMutiOptionList() {
		boolean isNight = SettingManager.getInstance().isNightModel();
		mLineViews.clear();
		for (int i = 0; i < mOptionList.size(); i++) {
			View optionItemView = LayoutInflater.from(getContext()).inflate(
					R.layout.view_option_item, null, false);
			LinearLayout container = (LinearLayout) optionItemView
					.findViewById(R.id.container);

			if (mIsOnlyView) {
				TypedValue typedValue = new TypedValue();
				mContext.getTheme().resolveAttribute(R.attr.white_ffffff, typedValue, true);
				container.setBackgroundResource(typedValue.resourceId);
			} else {
				TypedValue typedValue = new TypedValue();
				mContext.getTheme().resolveAttribute(R.attr.selector_item_clickbackground, typedValue, true);
				container.setBackgroundResource(typedValue.resourceId);
			}

			TextView tv_option_checkbox = (TextView) optionItemView.findViewById(R.id.tv_option_checkbox);
			tv_option_checkbox.setText(mOptionList.get(i).title);
			if (mIsOnlyView) {
				tv_option_checkbox.setSelected(mOptionList.get(i).state == 1);
			} else {
				tv_option_checkbox.setSelected(mOptionList.get(i).isSelect);
			}
			tv_option_checkbox.setBackgroundResource(isNight ? R.drawable.selector_option_rect_night: R.drawable.selector_option_rect);
			PicTextView tv_option_text = (PicTextView) optionItemView
					.findViewById(R.id.tv_option_text);
			ImageView imageView = new ImageView(getContext());
			imageView.setBackgroundColor(getResources().getColor(
					isNight ? R.color.white_1Affffff : R.color.gray_dfdfdf));
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, 2);
			params.setMargins(CommonUtils.dp2px(10, getContext()), 0, 0, 0);
			imageView.setLayoutParams(params);

			tv_option_text.setDataList(mOptionList.get(i).appcontent);
			optionItemView.setTag(i);
			optionItemView.setOnClickListener(onClickListener);
			mOptionViewList.add(optionItemView);
			addView(optionItemView);
			if (i < mOptionList.size()-1) {
				addView(imageView);
				mLineViews.add(imageView);
			}
		}
	}

	/**
	 * Multi-choice click: flips isSelect on the tapped bean only, then notifies the listener
	 * before refreshing the summary. In only-view mode only the tracking call runs.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!mIsOnlyView){
			int position = (Integer) v.getTag();
			mOptionList.get(position).isSelect = !mOptionList.get(position).isSelect;
			TextView tv_option_checkbox = (TextView) v
					.findViewById(R.id.tv_option_checkbox);
			tv_option_checkbox.setSelected(mOptionList.get(position).isSelect);
			if (mOnselect != null)
				mOnselect.onMutiSelect();
			ResetMyAnswer();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Single-choice click: selects the tapped row exclusively, refreshes the summary and then
	 * notifies the listener.
	 */
	private OnClickListener onSingleClicklistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!mIsOnlyView){
			int position = (Integer) v.getTag();
			SelectOne(position);
			ResetMyAnswer();
			if (mOnselect != null)
				mOnselect.onSelect();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Walks the row views and assumes mOptionList has at least as many beans in the same order.
	 * For position 2 of 4, beans 0, 1 and 3 become false and bean 2 becomes true, with the markers
	 * matching.
	 */
	private void SelectOne(int position) {
		for (int i = 0; i < mOptionViewList.size(); i++) {
			View item = mOptionViewList.get(i);
			if (position == i) {
				mOptionList.get(i).isSelect = true;
				TextView tv_option_checkbox = (TextView) item
						.findViewById(R.id.tv_option_checkbox);
				tv_option_checkbox.setSelected(true);
			} else {
				mOptionList.get(i).isSelect = false;
				TextView tv_option_checkbox = (TextView) item
						.findViewById(R.id.tv_option_checkbox);
				tv_option_checkbox.setSelected(false);
			}
		}
	}

	/**
	 * True as soon as any bean is selected; an empty list gives false.
	 */
	public boolean IsUserSelectOption() {
		for (AnswerBean item : mOptionList) {
			if (item.isSelect)
				return true;
		}
		return false;
	}

	// 判断用户选择的答案和正确答案是否一致
	public boolean GetIsAnswerIsRight() {
		// An exact match is required: every bean with state 1 must be selected and no other bean
		// may be. With A and C correct and only A selected, the check fails at C. An empty list
		// returns true.
		for (AnswerBean item : mOptionList) {
			if (item.state == 1) {
				if (!item.isSelect)
					return false;
			} else {
				if (item.isSelect)
					return false;
			}
		}
		return true;
	}

	/**
	 * 设置选项类型
	 */
	public void SetOptionType(OptionType optionType) {
		// Takes effect on the next setOptionList; changeTheme also reads it to pick the marker
		// shape.
		mOptionType = optionType;
	}

	/**
	 * 获取选项类型
	 */
	public OptionType GetOptionType() {
		return mOptionType;
	}

	/**
	 * Builds both answers by joining titles in list order. With titles A, B, C, state 1 on A and
	 * C, and B selected, the panel shows right "AC" and mine "B", and the answer_wrong tip is
	 * shown in red.
	 */
	private void ResetMyAnswer() {
		if (mOptionList == null)
			return;
		String rightAnswer = "";
		String myAnswer = "";
		for (int i = 0; i < mOptionList.size(); i++) {
			if (mOptionList.get(i).state == 1)
				rightAnswer += mOptionList.get(i).title;
			if (mOptionList.get(i).isSelect)
				myAnswer += mOptionList.get(i).title;
		}
		// Before the first setOptionList there is no panel, so only the strings are computed.
		if (mRightAnswerView == null)
			return;
		TextView option_answer_right = (TextView) mRightAnswerView
				.findViewById(R.id.option_answer_right);
		TextView option_answer_my = (TextView) mRightAnswerView
				.findViewById(R.id.option_answer_my);
		TextView option_answer_tips = (TextView) mRightAnswerView
				.findViewById(R.id.option_answer_tips);
		option_answer_right.setText(rightAnswer);
		// 正确答案永远用绿色
		option_answer_right.setTextColor(getResources().getColor(
				R.color.green_65c078));
		// No selection shows the uncheck_answer string. Its red color is then overwritten by the
		// right or wrong branch below.
		if (myAnswer.length() == 0) {
			option_answer_my.setText(R.string.uncheck_answer);
			option_answer_my.setTextColor(getResources().getColor(
					R.color.red_ff5a00));
		} else {
			option_answer_my.setText(myAnswer);
		}

		if (GetIsAnswerIsRight()) {
			option_answer_tips.setText(R.string.answer_right);
			option_answer_tips.setTextColor(getResources().getColor(
					R.color.green_65c078));
			option_answer_my.setTextColor(getResources().getColor(
					R.color.green_65c078));
		} else {
			option_answer_tips.setText(R.string.answer_wrong);
			option_answer_tips.setTextColor(getResources().getColor(
					R.color.red_ff5a00));
			option_answer_my.setTextColor(getResources().getColor(
					R.color.red_ff5a00));
		}
	}

	/**
	 * Recomputes the summary first so the panel reflects the current selections. The argument is
	 * passed straight to setVisibility.
	 */
	public void SetRightAnswerVisible(int visable) {
		ResetMyAnswer();
		if (mRightAnswerView != null)
			mRightAnswerView.setVisibility(visable);
	}

	/**
	 * The build uses this flag only on the next setOptionList, but the click listeners read it on
	 * every click.
	 */
	public void setIsOnlyView(boolean isOnlyView) {
		mIsOnlyView = isOnlyView;
	}

	private onSelectOption mOnselect = null;

	/**
	 * onSelect is called from single-choice clicks and onMutiSelect from multi-choice clicks.
	 */
	public interface onSelectOption {
		void onSelect();
		void onMutiSelect();
	}

	public void setOnSelectListener(onSelectOption onSelect) {
		mOnselect = onSelect;
	}

	/**
	 * Recolors the children in place. Unlike the build, the row backgrounds here are chosen
	 * directly from color or drawable resources for night or day, not from theme attributes.
	 */
	public void changeTheme() {
		boolean isNight = SettingManager.getInstance().isNightModel();
		if (septop != null) {
			septop.setBackgroundColor(getResources().getColor(
					isNight ? R.color.white_1Affffff : R.color.rules_gray_e5e5e5));
		}
		for (int i = 0; i < mOptionViewList.size(); i++) {
			View optionItemView = mOptionViewList.get(i);
			PicTextView tv_option_text = (PicTextView) optionItemView
					.findViewById(R.id.tv_option_text);
			tv_option_text.setTextColor(ContextCompat.getColor(getContext(),
					isNight ? R.color.white_88ffffff : R.color.gray_333333));
			// The text is cleared and appcontent is applied again after the new text color is set.
			// The index guard skips rows that have no matching bean.
			tv_option_text.setText("");
			if(i<mOptionList.size()){
				tv_option_text
				.setDataList(mOptionList.get(i).appcontent);	
			}
			
			if (mIsOnlyView) {
				optionItemView.findViewById(R.id.container)
						.setBackgroundResource(
								isNight ? R.color.black_1d1f23
										: R.color.white_ffffff);
			} else {
				optionItemView.findViewById(R.id.container)
						.setBackgroundResource(
								isNight ? R.drawable.selector_item_clickbackground_night
										: R.drawable.selector_item_clickbackground);
			}
			if (mOptionType == OptionType.MUTI_OPTION) {
				optionItemView.findViewById(R.id.tv_option_checkbox)
						.setBackgroundResource(
								isNight ? R.drawable.selector_option_rect_night
										: R.drawable.selector_option_rect);
			} else {
				optionItemView.findViewById(R.id.tv_option_checkbox)
						.setBackgroundResource(
								isNight ? R.drawable.selector_option_round_night
										: R.drawable.selector_option_round);
			}
		}
		if (mRightAnswerView != null) {
			mRightAnswerView
					.findViewById(R.id.root_option_answer_right)
					.setBackgroundResource(
							isNight ? R.color.gray_292c32 : R.color.blue_e8f5ff);
			((TextView) mRightAnswerView
					.findViewById(R.id.tv_option_answer_right))
					.setTextColor(ContextCompat
							.getColor(getContext(), isNight ? R.color.white_b2ffffff : R.color.black_000000));
			((TextView) mRightAnswerView
					.findViewById(R.id.tv_option_answer_my))
					.setTextColor(ContextCompat
							.getColor(getContext(), isNight ? R.color.white_b2ffffff : R.color.black_000000));
		}
		// Only the dividers recorded by the last build are recolored.
		for(View item:mLineViews){
			item.setBackgroundColor(getResources().getColor(
					isNight ? R.color.white_1Affffff : R.color.gray_dfdfdf));
		}
	}
}
