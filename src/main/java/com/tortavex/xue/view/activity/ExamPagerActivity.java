/*
 * Runs the exam-question screen. It builds the title bar, question ViewPager, status view, bottom
 * menu and guide overlay, then creates an ExamPagerController and attaches itself and an
 * AndroidDisplay to it. It registers the controller as the listener for menu, timer, page-change
 * and status-view events. The controller calls back through ExamPagerCallBack to fill the pager,
 * drive the timer, and show the answer card, the pause, loading and input dialogs and the tip
 * dialogs. Lifecycle events go to the controller, and the exit, commit and time-over tips share
 * one dialog slot that is released before each new tip is built.
 */
package com.tortavex.xue.view.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.controller.ExamPagerController;
import com.tortavex.xue.presenter.manager.SettingManager;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamPagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.ExamMainViewPagerAdapter;
import com.tortavex.xue.view.custom.AnswerCardPopWindow;
import com.tortavex.xue.view.custom.CStatusView;
import com.tortavex.xue.view.custom.CTitleBar;
import com.tortavex.xue.view.custom.DivideViewPager;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;
import com.tortavex.xue.view.custom.FixedSpeedScroller;
import com.tortavex.xue.view.dialog.InputDialog;
import com.tortavex.xue.view.dialog.LoadingDialog;
import com.tortavex.xue.view.dialog.SelectModelPopupWindow;
import com.tortavex.xue.view.dialog.SheetInfoDialog;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.tortavex.xue.view.listener.OnSheetInfoDialogStartClick;
import com.melrinia.kywidgetlib.CustomToast;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ExamPagerActivity extends BXBaseActivity implements ExamPagerCallBack, View.OnClickListener {// 基础做题界面

	private CTitleBar mTitleBar;
	private DivideViewPager mViewPager;// 做题界面的ViewPager
	private ExamMainViewPagerAdapter mPagerAdapter;// 做题界面Adapter
	private CStatusView mStatusView;//状态显示view
	private ExamBottomMenuNormalView mExamBottomMenuNormalView;// 做题界面底部菜单
	/**
	 * Created in initOthers. Most callbacks and setUmengAnalyze use it without a null check, so
	 * they must not run before initOthers.
	 */
	private ExamPagerController mExamPagerController;
	private AndroidDisplay mAndroidDisplay;
	/**
	 * Built on the first showAnswerCard and then reused, so the explain flag and list passed on
	 * that first call stay with it.
	 */
	private AnswerCardPopWindow mAnswerCardPopWindow;//答题卡Popwindow
	private SelectModelPopupWindow mSelectModelPopupWindow;
	/**
	 * Built lazily by initPauseDialog and rebuilt by changeTheme. dismissPauseDialog and
	 * setPauseDialogText need it to exist already.
	 */
	private Dialog mPauseDialog;//暂停Dialog
	private InputDialog mInputDialog;// 答题错误Dialog
	private SheetInfoDialog mSheetInfoDialog;//试卷信息Dialog
	private RelativeLayout mTop;//上方蒙版
	private LoadingDialog mLoadingDialog;// loading界面
	/**
	 * The one slot for the exit, commit and time-over tips. releaseTipDialog empties it before
	 * each new tip, so this activity holds at most one of them.
	 */
	private TwoButtonDialog mDialog;//提示Dialog

	@Override
	public int setLayoutId() {
		return R.layout.bangxue_activity_exampager;
	}

	@Override
	public void initViews() {
		this.mTitleBar = (CTitleBar) findView(R.id.titlebar);
		this.mViewPager = (DivideViewPager) findView(R.id.vp_main_viewpager);
		this.mStatusView = (CStatusView) findView(R.id.status_view);
		this.mExamBottomMenuNormalView = (ExamBottomMenuNormalView) findView(R.id.view_exam_paper_opratemenu);
		mTop = (RelativeLayout) findView(R.id.rl_exam_paper_top);
		// Must run after mViewPager is assigned, because it reads the pager's context and replaces
		// the pager's scroller.
		setViewPagerScrollSpeed();//设置ViewPager切换的动画时间

		//先看是否显示上方如何使用蒙版
		boolean isGuide = SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getSheetGuide();
		// A true stored guide flag hides the overlay at once. Otherwise it stays up until a click
		// on it reaches controller.clickTop, which may later call hideSheetGuide.
		if (isGuide) {
			mTop.setVisibility(View.GONE);
		}

	}


	@Override
	public String setUmengAnalyze() {
		// Picks the analytics page name from the come type. COMMON is split by isExplain into an
		// answer-explanation page and a question page, and any other type gives null.
		if (mExamPagerController.getComeType() == ExamPagerController.ComeType.COLLECT) {
			return "收藏夹详情";
		} else if (mExamPagerController.getComeType() == ExamPagerController.ComeType.COMMON) {
			if (mExamPagerController.isExplain()) {
				return "答案解析";
			}
			return "做题页面";
		} else if (mExamPagerController.getComeType() == ExamPagerController.ComeType.WRONG) {
			return "错题本详情";
		}
		return null;
	}


	@Override
	public void initListener() {
		mTop.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.mExamPagerController.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.mExamPagerController.onStop();
	}

	@Override
	protected void onDestroy() {
		// Skipped if the controller was never created. The view is detached before the controller
		// is destroyed, so it stops calling back into this activity.
		if (null != mExamPagerController) {
			mExamPagerController.detachView(this);
			mExamPagerController.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// When the answer card is showing, the first Back only closes it. Otherwise the controller
		// handles Back, because this override never calls super; backProgress is the way to reach
		// the default behaviour.
		if (null != this.mAnswerCardPopWindow && this.mAnswerCardPopWindow.isShowing()) {// 如果答题卡已显示
			this.mAnswerCardPopWindow.dismiss();
		} else {// 否则返回
			mExamPagerController.clickBack();
		}
	}

	@Override
	public void initOthers() {
		// The title bar's back arrow goes through onBackPressed, so it gets the same answer-card
		// and controller handling as the hardware key.
		this.mTitleBar.init(true, "", CTitleBar.FUNCTION_TYPE.FUNCTION_TEXT, "", new CTitleBar.Onclick() {

			@Override
			public void function() {

			}

			@Override
			public void back() {
				onBackPressed();
			}
		});
		mExamPagerController = new ExamPagerController();
		// The controller reads its intent extras before the display and the view are attached to
		// it.
		mExamPagerController.getIntentData(getIntent());

		this.mAndroidDisplay = new AndroidDisplay(this);

		// 绑定控制器
		mExamPagerController.attachDisplay(mAndroidDisplay);
		mExamPagerController.attachView(this);

		// 控制器与View事件监听关联
		mExamBottomMenuNormalView.setOnExamBottomMenuClickListener(mExamPagerController);
		mExamBottomMenuNormalView.setOnExamTimerListener(mExamPagerController);

		mViewPager.addOnPageChangeListener(mExamPagerController);
		mStatusView.setOnclickCallBack(mExamPagerController);

	}


	@Override
	public void showMessage(String msg) {
		CustomToast.makeText(msg, Toast.LENGTH_SHORT);
	}

	@Override
	public void setQuestionData(ArrayList<QuestionBean> data) {
		// Drops question data that arrives after the activity has begun finishing, so no adapter
		// is attached to a closing screen.
		if (isFinishing()) {
			return;
		}
		mPagerAdapter = new ExamMainViewPagerAdapter(getSupportFragmentManager(), data);
		// Keeps four pages alive on each side of the current one, so fragments for nearby
		// questions are not recreated while swiping.
		int offscreenPageLimit = 4;
		this.mViewPager.setOffscreenPageLimit(offscreenPageLimit);
		this.mViewPager.setAdapter(this.mPagerAdapter);

	}


	@Override
	public void setSheetInfoData(SheetInfoBean data) {
		// The dialog cannot be cancelled. The key listener below turns Back into closing the whole
		// activity and consumes every other key.
		mSheetInfoDialog = new SheetInfoDialog(this, R.style.Bangxue_CommonDialog, data);
		mSheetInfoDialog.setCancelable(false);
		mSheetInfoDialog.show();
		mSheetInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					ExamPagerActivity.this.finish();
					// Back finishes the activity and returns false, so the event is not marked as
					// handled. Any other key returns true and is swallowed.
					return false;
				}
				return true;
			}
		});

		mSheetInfoDialog.setOnClickListener(new OnSheetInfoDialogStartClick() {

			@Override
			public void onClickStart() {
				// The exam timer starts only when the user taps start, and then the controller is
				// told that the info dialog is gone.
				mExamBottomMenuNormalView.startTimer();
				mExamPagerController.sheetInfoDialogDismiss();
			}
		});
	}

	/**
	 * Swaps ViewPager's private mScroller field for a FixedSpeedScroller by reflection to change
	 * the page-switch animation time. If the field is missing or not accessible, the exception is
	 * swallowed and the default scroller stays.
	 */
	private void setViewPagerScrollSpeed() {
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(mViewPager.getContext());
			mField.set(mViewPager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	@Override
	public void showAnswerCard(ArrayList<AnswerCardNumBean> list, boolean isExplain) {// 显示答题卡
		// On later calls the existing popup is kept and only refreshed and shown again.
		if (this.mAnswerCardPopWindow == null) {
			this.mAnswerCardPopWindow = new AnswerCardPopWindow(this, isExplain);
			this.mAnswerCardPopWindow.setOnAnswerCardClick(this.mExamPagerController);
			this.mAnswerCardPopWindow.setAnswerList(list);
			this.mAnswerCardPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Closing by any route, including Back through onBackPressed, tells the
					// controller the card was dismissed.
					ExamPagerActivity.this.mExamPagerController.answerCardDismiss();
				}
			});
		}
		this.mAnswerCardPopWindow.notifyDataChanged();
		this.mAnswerCardPopWindow.showAtLocation(this.mExamBottomMenuNormalView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void hideAnswerCard() {
		// Needs an earlier showAnswerCard to have created the popup.
		this.mAnswerCardPopWindow.dismiss();
	}

	@Override
	public void setMenuType(ExamBottomMenuNormalView.MenuType type) {// 设置做题界面底部菜单样式
		this.mExamBottomMenuNormalView.setType(type);
	}


	@Override
	public void stopTimer() {// 停止计时
		this.mExamBottomMenuNormalView.stopTimer();
	}

	@Override
	public void startTimer() {// 启动计时
		this.mExamBottomMenuNormalView.startTimer();
	}

	@Override
	public void showPauseDialog(int totalNum, int doneNum) {// 弹出暂停Dialog
		if (isFinishing()) {
			return;
		}
		if (null == mPauseDialog) {
			initPauseDialog();
		}
		// The format string takes the total first and the done count second, both as strings. For
		// example, 20 and 7 fill its two placeholders with "20" and "7".
		String content = getString(R.string.total_done_string);
		String totalDone = String.format(content, String.valueOf(totalNum),
				String.valueOf(doneNum));
		TextView titleTv = (TextView) mPauseDialog.findViewById(R.id.tv_exam_pause_continue_tips);
		titleTv.setText(totalDone);
		mPauseDialog.show();
	}

	/**
	 * 初始化暂停Dialog
	 */
	public void initPauseDialog() {
		// The dialog has no title and cannot be cancelled, so the user leaves it through the
		// continue button, which goes to controller.clickContinue.
		mPauseDialog = new Dialog(this, R.style.CustomPauseDialog);
		mPauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPauseDialog.setCancelable(false);
		mPauseDialog.setContentView(R.layout.view_exampause_dialog);
		mPauseDialog.findViewById(R.id.tv_exam_pause_continue).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mExamPagerController.clickContinue();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
	}

	@Override
	public void dismissPauseDialog() {// 取消暂停Dialog
		mPauseDialog.dismiss();
	}

	@Override
	public void setPauseDialogText(String msg) {// 设置暂停Dialog文本
		TextView continueTv = (TextView) mPauseDialog.findViewById(R.id.tv_exam_pause_continue);
		continueTv.setText(msg);
	}

	@Override
	public void hideBottomMenu() {// 隐藏底部菜单
		this.mExamBottomMenuNormalView.setVisibility(View.GONE);
	}

	@Override
	public void showBottomMenu() {// 显示底部菜单
		this.mExamBottomMenuNormalView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPagerTitle(String title) {
		this.mTitleBar.setTitle(title);
	}

	@Override
	public void flushExamData() {
		// Needs setQuestionData to have created the adapter first.
		mPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public void showSendWrong() {
		if (isFinishing()) {
			return;
		}
		if (null == mInputDialog) {
			mInputDialog = new InputDialog(this);
			mInputDialog.setCanceledOnTouchOutside(true);
			mInputDialog.setHitStr(getString(R.string.show_thissheet_wrong));
			mInputDialog.setSendListener(this.mExamPagerController);
		}
		// The dismiss listener is set again on every show. The dialog itself, with the controller
		// as its send listener, is built only once.
		mInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				ExamPagerActivity.this.mExamPagerController.sendWrongDismiss();
			}
		});
		mInputDialog.show();
		mInputDialog.setActivityHighlight(false);
		mInputDialog.setFullWidth();
	}

	@Override
	public void hideSendWrong() {// 隐藏错题界面
		if (null == mInputDialog) {
			return;
		}
		mInputDialog.dismiss();
	}

	@Override
	public void nextPage() {// 切换到下一页
		// Moves one page forward. ViewPager clamps an index past the last page, so on the final
		// question this stays put.
		mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
	}


	@Override
	public void selectPager(int position) {// 界面跳转到选定某一页
		if (null != mViewPager) {
			mViewPager.setCurrentItem(position);
		}
	}


	@Override
	public void showExitDialog() {//退出 Dialog
		if (isFinishing()) {
			return;
		}
		// Drops any tip still showing before a new one takes the shared slot.
		releaseTipDialog();
		mDialog = new TwoButtonDialog(this);
		mDialog.setLeftButtonText("取消");
		mDialog.setRightButtonText("确定");
		mDialog.setTopImageVisibale(false);
		mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
			@Override
			public void cancel() {
				mDialog.dismiss();
			}

			@Override
			public void ok() {
				mDialog.dismiss();
				mExamPagerController.clickExitButton();
			}
		});
		mDialog.setTitle(getString(R.string.tips_string));
		mDialog.show();
		mDialog.setContent(getString(R.string.exit_tips_string));
	}

	@Override
	public void showExitHaveUnfinishDialog() {// 退出时有未完成的题目弹出Dialog
		if (isFinishing()) {
			return;
		}
		releaseTipDialog();
		mDialog = new TwoButtonDialog(this);
		mDialog.setLeftButtonText("取消");
		mDialog.setRightButtonText("确定");
		mDialog.setTopImageVisibale(false);
		mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
			@Override
			public void cancel() {
				mDialog.dismiss();
			}

			@Override
			public void ok() {
				mDialog.dismiss();
				mExamPagerController.clickCommitInExitUnFinishTip();
			}
		});
		mDialog.setTitle(getString(R.string.tips_string));
		mDialog.setContent(getString(R.string.bangxue_examexit_unfinish_tip));
		mDialog.show();
	}

	@Override
	public void backProgress() {
		// Runs the base Back handling directly, skipping the answer-card check and the controller
		// routing in onBackPressed.
		super.onBackPressed();
	}


	@Override
	public int getLeftTime() {// 获取剩余时间
		return this.mExamBottomMenuNormalView.getLeftTime();
	}

	@Override
	public void setCollectState(boolean isCollect) {//设置ExamMenu中的收藏图标状态
		mExamBottomMenuNormalView.setcollectstate(isCollect);
	}

	@Override
	public String getWrongDialogText() {// 获取纠错输入内容
		// Needs showSendWrong to have created the input dialog.
		return mInputDialog.getEdit();
	}

	@Override
	public void clearWrongDialog() {// 清空纠错输入并关闭
		// The input dialog is reused, so clearing its text makes the next report start empty.
		mInputDialog.setEditContent("");
		mInputDialog.dismiss();
	}

	@Override
	public void closeActivity() {
		finish();
	}

	@Override
	public void setLoadingVisible(boolean visible) {
		// Created lazily and shared with setLoadingText, so whichever method runs first builds the
		// dialog with the default loading title.
		if (null == mLoadingDialog) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setTitle(getString(R.string.loading_string));
		}
		if (visible) {
			mLoadingDialog.show();
		} else {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void setLoadingText(String text) {
		if (null == mLoadingDialog) {
			mLoadingDialog = new LoadingDialog(this);
			mLoadingDialog.setTitle(getString(R.string.loading_string));
		}
		mLoadingDialog.setTitle(text);
	}

	/**
	 * 提交时如果没做完
	 */
	@Override
	public void showCommitSheetTips(int total, int done) {
		if (isFinishing()) {
			return;
		}
		releaseTipDialog();
		mDialog = new TwoButtonDialog(this);
		mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
			@Override
			public void cancel() {
				mDialog.dismiss();
			}

			@Override
			public void ok() {
				// Unlike cancel, ok does not dismiss the dialog itself. It stays up until the
				// controller acts or releaseTipDialog replaces it.
				mExamPagerController.clickCommitInCommitUnDoTip();
			}
		});
		mDialog.setTitle(getString(R.string.tips_string));
		mDialog.setTopImageVisibale(false);
		// Zero answered gives a fixed prompt. Otherwise the remaining count is total minus done;
		// for example, 10 and 7 give "还有3题未做".
		if (done == 0) {//如果没有做，给出提交提示
			mDialog.setContent("一道题都没做，是否继续提交");
		} else {//否则弹出提示
			mDialog.setContent("还有" + (total - done) + "题未做，是否提交");
		}

		mDialog.setLeftButtonText(getString(R.string.bangxue_examupload_tip_cancel));
		mDialog.setRightButtonText(getString(R.string.bangxue_examupload_tip_commit));
		mDialog.show();
	}


	@Override
	public void showHaveUnFinishTip() {
		// 如果activity已经结束了，不显示dialog
		if (isFinishing()) {
			return;
		}
		releaseTipDialog();
		this.mDialog = new TwoButtonDialog(this);
		mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
			@Override
			public void cancel() {
				mDialog.dismiss();

			}

			@Override
			public void ok() {
				mExamPagerController.clickCommitInCommitUnFinishTip();
			}
		});
		mDialog.setTitle(getString(R.string.tips_string));
		mDialog.setTopImageVisibale(false);
		mDialog.setContent(getString(R.string.bangxue_examupload_unfinish_tip));
		mDialog.setLeftButtonText(getString(R.string.bangxue_examupload_tip_unfinish_cancel));
		mDialog.setRightButtonText(getString(R.string.bangxue_examupload_tip_commit));
		mDialog.show();
	}

	@Override
	public void showHaveErrorTip() {
		// 如果activity已经结束了，不显示dialog
		if (isFinishing()) {
			return;
		}
		releaseTipDialog();
		this.mDialog = new TwoButtonDialog(this);
		mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
			@Override
			public void cancel() {
				mDialog.dismiss();

			}

			@Override
			public void ok() {
				mExamPagerController.clickCommitInCommitErrorTip();
			}
		});
		mDialog.setTitle(getString(R.string.tips_string));
		mDialog.setTopImageVisibale(false);
		mDialog.setContent(getString(R.string.bangxue_examupload_error_tip));
		mDialog.setLeftButtonText(getString(R.string.bangxue_examupload_tip_error_cancel));
		mDialog.setRightButtonText(getString(R.string.bangxue_examupload_tip_commit));
		mDialog.show();
	}

	@Override
	public void showTimeOverDialog() {
		if (isFinishing()) {
			return;
		}
		releaseTipDialog();
		mDialog = new TwoButtonDialog(this);
		mDialog.setTitle(getString(R.string.tips_string));
		mDialog.setLeftButtonText("放弃");
		mDialog.setRightButtonText("提交");
		mDialog.setTopImageVisibale(false);
		mDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
			@Override
			public void cancel() {
				// Giving up saves the exam time through the controller and then closes the screen
				// without committing.
				mDialog.dismiss();
				// 放弃考试
				mExamPagerController.saveExamTime();
				finish();
			}

			@Override
			public void ok() {
				// 提交
				changePageStatus(BaseCallBack.State.Lodding);
				mExamPagerController.commitSheet();
				mDialog.dismiss();
			}
		});

		mDialog.show();
		mDialog.setContent(getString(R.string.timeover_commit_string));


	}


	@Override
	public void hideSheetGuide() {
		mTop.setVisibility(View.GONE);
	}


	@Override
	public int getCurrentPosition() {
		return mViewPager.getCurrentItem();
	}

	/**
	 * 释放提示dialog
	 */
	private void releaseTipDialog() {
		// Dismisses the old tip if it is visible and drops the reference, so it is not held after
		// it has been replaced.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}

	@Override
	public void setSheetNum(String title) {
		mTitleBar.setFunctionText(title);
	}

	@Override
	public void setTimerType(ExamBottomMenuNormalView.TimerType type, int time) {
		mExamBottomMenuNormalView.setTimerType(type, time);
	}

	@Override
	public void changePageStatus(BaseCallBack.State state) {
		// Maps the callback state onto the status view. Success hides it, NoData shows the
		// empty-category text, and any state not listed is ignored.
		switch (state) {
		case Success:
			mStatusView.controlDiaplay(CStatusView.STATUS.INVISIBLE);
			break;
		case Error:
			mStatusView.controlDiaplay(CStatusView.STATUS.ERROR);
			break;
		case NoData:
			mStatusView.controlDiaplay(CStatusView.STATUS.NOTHING, "该分类暂无题目", "去做做其他题吧");
			break;
		case Lodding:
			mStatusView.controlDiaplay(CStatusView.STATUS.LOADING);
			break;
		default:
			break;  
		}
	}

	@Override
	public void onClick(View v) {
		// Only the guide overlay has its own handling, but the click-tracking call below runs for
		// every click.
		switch (v.getId()) {
		case R.id.rl_exam_paper_top://隐藏用户引导界面
			mExamPagerController.clickTop();
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}
	
	
	/**
	 * Built lazily with this listener. Picking the mode that is already active returns early and
	 * leaves the popup open.
	 */
	public void showSelectModel() {
		if (null == mSelectModelPopupWindow) {//设置日/夜间模式popwindow
			mSelectModelPopupWindow = new SelectModelPopupWindow(this,
					new SelectModelPopupWindow.OnSelectModelListener() {

						@Override
						public void selectNormal() {
							if (isFinishing()) {
								return;
							}
							boolean isNight = SettingManager.getInstance()
									.isNightModel();
							if (!isNight) {
								return;
							}
							mSelectModelPopupWindow.dismiss();
							SettingManager.getInstance().setNightModel(false);
							// setTheme does not restyle views that are already inflated, so
							// changeTheme repaints the existing views by hand afterwards.
							setTheme(R.style.Theme_setting_day);
							
							changeTheme();

						}

						@Override
						public void selectNight() {
							if (isFinishing()) {
								return;
							}
							boolean isNight = SettingManager.getInstance()
									.isNightModel();
							if (isNight) {
								return;
							}
							mSelectModelPopupWindow.dismiss();
							SettingManager.getInstance().setNightModel(true);
							setTheme(R.style.Theme_setting_night);
							changeTheme();

						}

						@Override
						public void cancel() {
							mSelectModelPopupWindow.dismiss();
						}
					});
		}
		mSelectModelPopupWindow.showAtLocation(
				(View) findViewById(R.id.view_exam_paper_opratemenu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);

	}
	
	public void changeTheme() {
		// The title bar background and its back-button selector follow the stored night-mode flag.
		if (SettingManager.getInstance().isNightModel()) {
			findView(R.id.titlebar)
					.setBackgroundResource(R.color.black_191a1e);
			findView(R.id.title_bar_back).setBackgroundResource(
					R.drawable.selector_title_item_bg_night);

		} else {
			findView(R.id.titlebar)
					.setBackgroundResource(R.color.gray_f5f5f5);
			findView(R.id.title_bar_back).setBackgroundResource(
					R.drawable.selector_title_item_bg);

		}

		
		// Each popup or dialog that already exists repaints itself. Ones not yet created pick up
		// the mode when they are built.
		mExamBottomMenuNormalView.changeTheme();

		if (null != mAnswerCardPopWindow) {
			this.mAnswerCardPopWindow.changeTheme();

		}
		
		if (mSheetInfoDialog != null) {
			mSheetInfoDialog.changeTheme();
		}
		
		if (mInputDialog != null) {
			this.mInputDialog.changeTheme();
		}
		
		if (mSelectModelPopupWindow != null) {
			this.mSelectModelPopupWindow.changeTheme();
		}
		// Rebuilds the pause dialog so its layout is inflated again under the new theme, replacing
		// the old instance.
		initPauseDialog();
		// Posts a message on the TBusManager bus so other subscribers can react to the theme
		// change. Its what code must match what those subscribers check.
		Message m = new Message();
		m.what = 63;
		TBusManager.getBus().post(m);
		
		
		
	}

	@Override
	public boolean activityIsDestory() {
		// Reports the activity as destroyed as soon as it is finishing, so the controller can skip
		// calling back into a closing screen.
		return isFinishing();
	}


	
}
