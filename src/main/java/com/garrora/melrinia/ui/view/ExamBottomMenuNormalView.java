/*
 * Bottom toolbar for an exam screen: it shows a timer and buttons for collect, answer card, error
 * report and delete, and forwards their clicks to an ExamBottomMenuListener. A java.util.Timer
 * ticks every second on a background thread. It changes leftTime while holding this view's monitor
 * and posts to handlers, built on the thread that created the view. These update the time text
 * and, when the count reaches zero, call onTimeOver. toggleCollect and deleteExam send HTTP
 * requests that share one requesting flag, so a second request is dropped while one is pending. On
 * success they update local collect records, the collect icon and the listener.
 */
package com.garrora.melrinia.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.SimpleArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldaza.http.HttpClient;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.TikuUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.http.ResponseCallback;
import com.garrora.melrinia.bean.AnswerAndExplainModel;
import com.garrora.melrinia.bean.ExamCollectBean;
import com.garrora.melrinia.bean.httpinterface.InterfaceResponseBase;
import com.garrora.melrinia.iInterface.ExamBottomMenuListener;
import com.garrora.melrinia.iInterface.RequestCallback;
import com.garrora.melrinia.utils.TimeUtil;
import com.garrora.melrinia.utils.LocalDataHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ExamBottomMenuNormalView extends LinearLayout {

	public enum DisplayType {
		NORMAL, WRONG_BOOK, COLLECT
	}

	public enum TimerDirection {
		INC, DEC, NONE
	}

	private TextView timeView = null;
	private TextView collectView = null;
	private TextView answerCardView = null;
	private TextView sendWrongView = null;

	private TextView deleteView = null;
	private Timer countdownTimer = null;
	/**
	 * Seconds shown; it counts up or down by timerDirection, and volatile lets getLeftTime read it
	 * without the lock.
	 */
	private volatile long leftTime;         // 考试剩余时间
	private boolean collected = false;      // 当前试题是否已经收藏
	/**
	 * Shared by toggleCollect and deleteExam; each returns at once while it is set.
	 */
	private boolean requesting = false;
	/**
	 * When false, every button click is ignored.
	 */
	private boolean clickable = true;

	private DisplayType displayType = DisplayType.NORMAL;
	private TimerDirection timerDirection = TimerDirection.INC;
	private ExamBottomMenuListener menuListener = null;

	/**
	 * Negative values are shown as zero.
	 */
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			synchronized (ExamBottomMenuNormalView.this) {
				if (leftTime < 0) {
					leftTime = 0;
				}
				timeView.setText(TimeUtil.formatSeconds((int) leftTime));
			}
		}
	};
	/**
	 * Assumes a listener has been set before the time runs out.
	 */
	private Handler finishHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);
			menuListener.onTimeOver();
		}
	};

	public ExamBottomMenuNormalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ExamBottomMenuNormalView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_exambottommenu_normal, this, true);
		timeView = (TextView) findViewById(R.id.tv_exambottommenu_time);
		collectView = (TextView) findViewById(R.id.tv_exambottommenu_collect);
		answerCardView = (TextView) findViewById(R.id.tv_exambottommenu_answercard);
		sendWrongView = (TextView) findViewById(R.id.tv_exambottommenu_sendwrong);
		deleteView = (TextView) findViewById(R.id.tv_exambottommenu_delete);
		bindClickListeners();
	}

	private void bindClickListeners() {
		collectView.setOnClickListener(clickListener);
		answerCardView.setOnClickListener(clickListener);
		sendWrongView.setOnClickListener(clickListener);
		timeView.setOnClickListener(clickListener);
		deleteView.setOnClickListener(clickListener);
	}

	/**
	 * applyDisplayType only hides views, so views hidden by an earlier call stay hidden.
	 */
	public void setType(DisplayType type) {
		displayType = type;
		applyDisplayType();
	}

	/**
	 * Only sets the value and direction; the running task reads both on its next tick.
	 */
	public synchronized void setTimer(TimerDirection direction, long seconds) {
		timerDirection = direction;
		leftTime = seconds;
		timeView.setText(TimeUtil.formatSeconds((int) leftTime));
	}

	private void applyDisplayType() {
		switch (this.displayType) {
			case NORMAL:
				deleteView.setVisibility(GONE);
				break;
			case WRONG_BOOK:
				// The wrong-question book keeps only the error report and delete buttons.
				timeView.setVisibility(GONE);
				collectView.setVisibility(GONE);
				answerCardView.setVisibility(GONE);
				break;
			case COLLECT:
				deleteView.setVisibility(GONE);
				timeView.setVisibility(GONE);
				answerCardView.setVisibility(GONE);
				break;
		}
	}

	public synchronized void startTimer() {
		// A second call while a timer runs does nothing.
		if (countdownTimer == null) {
			final Timer timer = new Timer();
			countdownTimer = timer;

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					synchronized (ExamBottomMenuNormalView.this) {
						// A task whose timer has been replaced ends without touching the current one.
						if (countdownTimer != timer) {
							cancel();
							return;
						}

						if (timerDirection == TimerDirection.INC) {
							++leftTime;
						} else if (timerDirection == TimerDirection.DEC) {
							--leftTime;
						}

						Message message = timeHandler.obtainMessage();
						timeHandler.sendMessage(message);

						// Counting down from 3 shows 2, 1 and 0, and the third tick also posts the
						// finish message and stops the timer.
						if (leftTime <= 0) {
							Message finishMessage = finishHandler.obtainMessage();
							finishHandler.sendMessage(finishMessage);
							// This thread already holds the monitor, which is reentrant, so
							// stopTimer runs here without blocking.
							stopTimer();
						}
					}
				}
			};

			// The first tick comes one second after start, then one every second.
			countdownTimer.schedule(task, 1000, 1000);
		}
	}

	public synchronized void stopTimer() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	public int getLeftTime() {
		return (int) leftTime;
	}

	// 收藏或取消收藏
	public void toggleCollect(final AnswerAndExplainModel model) {
		String url;
		if (requesting) {
			return;
		}

		// The current collected state decides whether the request removes or adds the question.
		if (collected) {
			url = new TikuUrls().tikuCollDelUrl;
		} else {
			url = new TikuUrls().tikuCollAddUrl;
		}
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("id", model.id);
		params.put("bid", model.bid);
		params.put("sid", model.sid);
		params.put("cid", model.cid);
		params.put("nid", model.nid);
		params.put("ftype", "1");
		requesting = true;
		// toString() serves as the request tag.
		HttpClient.request(toString(), url, params,
				new ResponseCallback<InterfaceResponseBase>(url, new RequestCallback() {
					@Override
					public void onSuccess(int statusCode, String responseString, Object response, String tag) {
						requesting = false;
						InterfaceResponseBase base = null;
						if ((response instanceof InterfaceResponseBase)) {
							base = (InterfaceResponseBase) response;
						}
						if (null != base) {
							// A state above zero counts as success; anything else shows the
							// server's errmsg.
							if (Integer.parseInt(base.state) > 0) {
								// The local record is written with the new state before
								// setcollectstate flips collected, so the toast below reads the
								// new value.
								updateCollectRecord(model, !collected);
								setcollectstate(!collected);
								if (collected) {
									ToastUtil.show(getContext().getString(R.string.activity_everydaytest_collectok_string), 1000);
								} else {
									ToastUtil.show(getContext().getString(R.string.activity_everydaytest_canclecollectok_string), 1000);
								}
								menuListener.onCollectChanged(model);
							} else {
								ToastUtil.show(base.errmsg, 1000);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable, String responseString, Object response, String tag) {
						ToastUtil.show(getContext().getString(R.string.inf_connect_server_fail), 1000);
						requesting = false;
					}
				}) {
		});
	}

	/**
	 * 删除试题
	 *
	 * @param model
	 */
	public void deleteExam(final AnswerAndExplainModel model) {

		String url;
		if (requesting) {
			return;
		}

		url = new TikuUrls().tikuWrongDelUrl;
		SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
		params.put("id", model.id);
		params.put("bid", model.bid);
		params.put("sid", model.sid);
		params.put("cid", model.cid);
		params.put("nid", model.nid);
		requesting = true;
		HttpClient.request("", url, params,
				new ResponseCallback<InterfaceResponseBase>("delete", new RequestCallback() {
					@Override
					public void onFailure(int statusCode, Throwable throwable, String responseString, Object response, String tag) {
						ToastUtil.show(getContext().getString(R.string.info_operate_faile_tip_string), 1000);
						requesting = false;
					}

					@Override
					public void onSuccess(int statusCode, String responseString, Object response, String tag) {
						requesting = false;
						InterfaceResponseBase base = null;
						if ((response instanceof InterfaceResponseBase)) {
							base = (InterfaceResponseBase) response;
						}
						if (base != null) {
							// Any exception here, including one thrown by the listener, is
							// swallowed.
							try {
								if (Integer.parseInt(base.state) > 0) {
									menuListener.onDeleted(model);
									ToastUtil.show(getContext().getString(R.string.delete_ok), 1000);
								} else {
									ToastUtil.show(base.errmsg, 1000);
								}
							} catch (Exception e) {
							}

						}
					}
				}) {
		});
	}

	/**
	 * 更新收藏数据库记录
	 *
	 * @param model
	 * @param collect 是否收藏
	 */
	private void updateCollectRecord(AnswerAndExplainModel model, boolean collect) {
		// A record is saved only when none is found for this question id, so repeated collects add
		// no duplicates.
		if (collect) {
			if (LocalDataHelper.findCollects(4, model.id).size() == 0) {
				ExamCollectBean collectBean = new ExamCollectBean();
				if (model != null) {
					collectBean.setBid(model.bid);
					collectBean.setCid(model.cid);
					collectBean.setSid(model.sid);
					collectBean.setNid(model.nid);
					collectBean.setIscollect(true);
					collectBean.setTid(model.id);
					collectBean.save();
				}
			}
		} else if (LocalDataHelper.findCollects(4, model.id).size() > 0) {
			LocalDataHelper.deleteCollectsByTid(model.id);
		}
	}

	// 设置收藏状态
	public void setcollectstate(boolean isCollected) {
		// Bounds must be set because setCompoundDrawables draws with each drawable's own bounds.
		Drawable collectDrawable = getResources().getDrawable(R.drawable.exam_everydaytest_collect);
		Drawable collectedDrawable = getResources().getDrawable(R.drawable.exam_everydaytest_collected);

		collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
		collectedDrawable.setBounds(0, 0, collectedDrawable.getMinimumWidth(), collectedDrawable.getMinimumHeight());

		if (isCollected) {
			this.collectView.setCompoundDrawables(null, collectedDrawable, null, null);
		} else {
			this.collectView.setCompoundDrawables(null, collectDrawable, null, null);
		}
		// Changes only the view's state and icon; no request is sent.
		collected = isCollected;
	}

	/**
	 * 设置是否可点击
	 *
	 * @param isClickable
	 */
	public void setIsClickable(boolean isClickable) {
		clickable = isClickable;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if ((menuListener == null) || (!clickable)) {
				return;
			}

			switch (v.getId()) {
				case R.id.tv_exambottommenu_time:
					menuListener.onPauseClick();

					break;
				case R.id.tv_exambottommenu_collect:
					// 收藏
					menuListener.onCollectClick();
					break;

				case R.id.tv_exambottommenu_answercard:
					// 答题卡
					menuListener.onAnswerCardClick();
					break;

				case R.id.tv_exambottommenu_delete:
					// 删除
					menuListener.onDeleteClick();
					break;

				case R.id.tv_exambottommenu_sendwrong:
					// 纠错
					menuListener.onCorrectClick();
					break;

				default:
					break;
			}
		}
	};
	public void setOnExamBottomMenuClickListener(ExamBottomMenuListener listener) {
		menuListener = listener;
	}

	public boolean getIsCollected() {
		return collected;
	}

	/** Hands the question's text (the app's name without one) to the system's share sheet. */
	public void share(AnswerAndExplainModel model) {
		// Falls back to the app name when there is no model or it has no content.
		String text = model != null && model.content != null ? model.content : getContext().getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an Activity.
		getContext().startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
