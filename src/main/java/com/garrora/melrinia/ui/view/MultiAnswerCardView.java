/*
 * An answer-sheet card: it turns a list of SheetModel sections into grid cells, marks each
 * question as uncomplete, complete, right or wrong, and submits the selected answers. refreshCards
 * rebuilds cardItems and answerMap together, and buildAnswerString sends answerMap, so a
 * submission reflects the selections as they were at the last refresh. Tapping the commit area
 * calls checkAndSubmit, which asks for confirmation while questions remain unanswered. A
 * successful response posts events, re-marks the cells as right or wrong, and after 1.5 s calls
 * the jump listener and opens the report screen. The net, answer-select and jump listeners are
 * called without null checks, so they must be set before requests or taps.
 */
package com.garrora.melrinia.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.http.Http;
import com.daldaza.http.callback.ResultCallback;
import com.daldaza.widget.ToastUtils;
import com.garrora.melrinia.R;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.adapter.AnswerGrideAdapter;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.AnswerModel;
import com.garrora.melrinia.bean.EveryDayListRefreshEvent;
import com.garrora.melrinia.bean.MultiTypeBean;
import com.garrora.melrinia.bean.OnExamCompleteEvent;
import com.garrora.melrinia.bean.SheetModel;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.IndexListener;
import com.garrora.melrinia.iInterface.OnGridItemClickListener;
import com.garrora.melrinia.ui.activity.school.ExamReportActivity;
import com.garrora.melrinia.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiAnswerCardView extends LinearLayout implements
		OnGridItemClickListener {
	private MultiGridView gridView = null;
	private TextView titleView = null;
	private LinearLayout commitLayout = null;
	private IndexListener answerSelectListener = null;
	private OnJumpListener jumpListener = null;
	private NetRequestListener netRequestListener = null;
	private String bid = "";
	private String sheetId = "";
	private ArrayList<SheetModel> sheetList = null;

	/**
	 * Keys are sub-question ids (answer.qid) and values are the selected answer ids, in the order
	 * they were found.
	 */
	private Map<String, ArrayList<String>> answerMap = new HashMap<String, ArrayList<String>>();
	private boolean isCommited = false;// 该选项卡是否提交过
	/**
	 * Set only through setLeftNum and used only in the confirmation message; this class does not
	 * count it.
	 */
	private int leftNum = 0;// 没有提交的数量

	private ArrayList<MultiTypeBean> cardItems = new ArrayList<MultiTypeBean>();

	public interface NetRequestListener {
		public void onRequestStart();

		public void onRequestFinish();
	}

	public interface OnJumpListener {
		public void onJump();
	}

	public MultiAnswerCardView(Context context, String bid, String id) {
		super(context);
		this.bid = bid;
		this.sheetId = id;
		initView();
	}

	/**
	 * 每一条选项卡
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.view_answercard_inner_multi, this, true);
		commitLayout = (LinearLayout) findViewById(R.id.view_answercard_inner_multi_commitresult);
		gridView = (MultiGridView) findViewById(R.id.view_answercard_inner_multi_gridview);
		titleView = (TextView) findViewById(R.id.view_answercard_inner_multi_title);
		gridView.setOnMultiGridItemClickListener(this);

		commitLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkAndSubmit();
			}
		});
	}

	public void setCommitButtonVisible(int visible) {
		this.commitLayout.setVisibility(visible);
	}

	/**
	 * 提交前的确认
	 */
	private void checkAndSubmit() {
		if (!isAllCompleted()) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
			dialog.setMessage(String.format(
					getContext().getString(
							R.string.view_answercar_uncompletetips_string),
					leftNum));
			dialog.setTitle(getContext().getString(
					R.string.activity_everydaytest_tips_string));
			dialog.setPositiveButton(
					getContext().getString(R.string.info_btn_commit_string),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							submitAnswers();
						}
					});
			dialog.setNegativeButton(
					getContext().getString(R.string.info_btn_cancle_string),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.create().show();
		} else {
			submitAnswers();
		}
	}

	/**
	 * refreshCards already pushes cardItems through gridView.updateData, and the same list is then
	 * handed to setGridData.
	 */
	public void setDataList(ArrayList<SheetModel> list) {
		this.sheetList = list;
		refreshCards();
		gridView.setGridData(cardItems);
	}

	/**
	 * 是否全部完成
	 * 
	 * @return
	 */
	private boolean isAllCompleted() {
		// Returns false at the first question cell still marked UNCOMPLETE. A card with no
		// question cells counts as complete.
		for (MultiTypeBean type : cardItems) {
			// type=2是介绍
			if (!type.getType().equals("2")) {
				if (type.getContent() == AnswerGrideAdapter.CARDITEMTYPE.UNCOMPLETE) {
					return false;
				}
			}
		}
		return true;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * 提交答案
	 */
	private void submitAnswers() {
		String answers = buildAnswerString();
		SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
		// The body carries the sheet id, bid, a fixed type of "1" and the serialised answers.
		map.put("sheetid", sheetId);
		map.put("bid", bid);
		map.put("type", "1");
		map.put("answers", answers);
		Http.post(toString(), new TikuUrls().tikuSheetSubmitUrl, map,
				new ResultCallback<InterfaceResponseBase>() {

					@Override
					public void onSuccess(int statusCode, InterfaceResponseBase response) {
						handleResponse(statusCode, response);
					}

					public void handleResponse(int statusCode,
							InterfaceResponseBase json) {
						// A null response is ignored, so the cells keep their state and no event
						// is posted.
						if (json != null) {
							handleSubmitResult(json);
						}
					}

					@Override
					public void onStart() {
						netRequestListener.onRequestStart();
					}

					@Override
					public void onFinish() {
						netRequestListener.onRequestFinish();
					}
				});
	}

	/**
	 * 处理提交结果
	 * 
	 * @param json
	 */
	private void handleSubmitResult(InterfaceResponseBase json) {
		if (json != null) {
			// A state of "1" means success; any other value takes the failure branch.
			if (json.state.equals("1")) {
				ToastUtils
				.showToast(
						getContext()
								.getString(
										R.string.answercardview_submmit_succed_string),
										1000);
				OnExamCompleteEvent event = new OnExamCompleteEvent();
				event.setId(sheetId);
				EventBus.getDefault().post(event);
				EveryDayListRefreshEvent everyDayListRefreshEvent = new EveryDayListRefreshEvent();
				EventBus.getDefault().post(everyDayListRefreshEvent);
				// Sets the committed flag, and the rebuild that follows turns each answered cell
				// from COMPLETE into RIGHT or WRONG.
				setIsCommited(true);
				// After 1500 ms the jump listener runs first, and then the report activity starts
				// with the same sheetId and bid.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						jumpListener.onJump();
						ExamReportActivity.start(getContext(),
								sheetId, bid);
					}
				}, 1500L);
			} else {
				// On failure the cells are rebuilt as not committed, so answered ones stay
				// COMPLETE, and the list-refresh event is still posted.
				setIsCommited(false);
				EveryDayListRefreshEvent everyDayListRefreshEvent = new EveryDayListRefreshEvent();
				EventBus.getDefault().post(everyDayListRefreshEvent);
				ToastUtils
						.showToast(
								getContext()
										.getString(
												R.string.answercardview_submmit_failture_string),
								1000);
			}
		}
	}

	public void setOnNetrequest(NetRequestListener netRequestListener) {
		this.netRequestListener = netRequestListener;
	}

	public void setOnAnswerSelect(IndexListener answerSelectListener) {
		this.answerSelectListener = answerSelectListener;
	}

	public void setOnJumpListener(OnJumpListener l) {
		this.jumpListener = l;
	}

	/**
	 * 选中某个答案
	 */
	@Override
	public void onClick(int index) {
		answerSelectListener.onIndexChanged(index);
	}

	/**
	 * 是否提交成功
	 * 
	 * @param isCommited
	 */
	private void setIsCommited(boolean isCommited) {
		this.isCommited = isCommited;
		refreshCards();
	}

	/**
	 * 创建提交答案字符串 qid_aid|aid,qid_aid|aid
	 * 
	 * @return
	 */
	private String buildAnswerString() {
		// For example, a map of {q1:[a,b], q2:[c]} becomes "q1_a|b,q2_c". HashMap order is not
		// fixed, so the pairs may come in any order. Each list built by refreshCards holds at
		// least one id, so trimming the trailing "|" is safe, and an empty map gives "".
		String answer = "";
		for (Map.Entry<String, ArrayList<String>> entry : answerMap.entrySet()) {
			String ans = "";
			for (String str : entry.getValue()) {
				ans += (str + "|");
			}
			ans = ans.substring(0, ans.length() - 1);
			answer += (entry.getKey() + "_" + ans + ",");
		}
		return (answer.length() != 0) ? answer.substring(0,
				answer.length() - 1) : answer;
	}

	/**
	 * 单题是否正确
	 * 
	 * @param answerModels
	 * @return
	 */
	public boolean isAnswerCorrect(ArrayList<AnswerModel> answerModels) {
		// Every option with state "1" must be selected and every other option must not be. With
		// correct options A and C, selecting only A gives false. An empty list gives true.
		for (AnswerModel answerModel : answerModels) {
			if (answerModel.state.equals("1")) {
				// 没有选中，即非正确答案
				if (!answerModel.isSelect) {
					return false;
				}
			} else {
				// 选择，即为错误答案
				if (answerModel.isSelect) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 设置未完成的数量
	 * 
	 * @param leftNum
	 */
	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}

	/**
	 * 刷新数据
	 */
	public void refreshCards() {
		// Both collections are cleared, so answers are collected again from the current isSelect
		// flags. sheetList must already have been set by setDataList.
		this.cardItems.clear();
		this.answerMap.clear();
		for (SheetModel sheet : this.sheetList) {
			if (sheet.isintroduce) {
				// 如果是Info，就向界面中设置子标题
				MultiTypeBean answerCardItem = new MultiTypeBean();
				// 2是标题的时候
				answerCardItem.setType("2");
				// A title cell gets its text only when sheetconfig is present; otherwise its
				// content stays unset.
				if (sheet.sheetconfig != null) {
					answerCardItem.setContent(sheet.sheetconfig.getKname());
				}
				this.cardItems.add(answerCardItem);
			} else {
				if (sheet.sdata != null) {
					for (AnswerAndExplainModel question : sheet.sdata) {
						// 是否有选中的答案
						boolean isComplete = false;
						// 不统计答案的题默认为正确
						boolean isCorrect = true;
						// 只统计列表中题型的选中答案
						if (AppUtil.containsString(question.kid,
								new TikuUrls().subjectCodesA)) {
							if (question.answer != null) {
								for (AnswerModel answer : question.answer) {
									// 按小题id收集选中的答案
									if (answer.isSelect) {
										if ((answerMap.get(answer.qid)) != null) {
											answerMap.get(answer.qid).add(
													answer.id);
											isComplete = true;
										} else {
											ArrayList<String> list = new ArrayList<String>();
											list.add(answer.id);
											answerMap.put(answer.qid, list);
											isComplete = true;
										}
									}

								}
								// A question is correct only if something is selected and
								// isAnswerCorrect agrees. If the answer list is null, isComplete
								// stays false, so isCorrect is never used.
								if (isComplete
										&& isAnswerCorrect(question.answer)) {
									isCorrect = true;
								} else {
									isCorrect = false;
								}
							}
						}
						MultiTypeBean delegate = new MultiTypeBean();
						// 1是题目
						delegate.setType("1");
						delegate.setIndex(question.num);
						// No selection gives UNCOMPLETE. A selection before a successful commit
						// gives COMPLETE. After a successful commit, the result is RIGHT or WRONG.
						if (isComplete) {
							if (isCommited) {
								if (isCorrect) {
									delegate.setContent(AnswerGrideAdapter.CARDITEMTYPE.RIGHT);
									this.cardItems.add(delegate);
								} else {
									delegate.setContent(AnswerGrideAdapter.CARDITEMTYPE.WRONG);
									this.cardItems.add(delegate);
								}
							} else {
								delegate.setContent(AnswerGrideAdapter.CARDITEMTYPE.COMPLETE);
								this.cardItems.add(delegate);
							}
						} else {
							delegate.setContent(AnswerGrideAdapter.CARDITEMTYPE.UNCOMPLETE);
							this.cardItems.add(delegate);
						}
					}
				}
			}
		}
		gridView.updateData(cardItems);
	}
}
