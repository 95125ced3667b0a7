/*
 * Presents the result report for one finished question sheet. getIntentData must run before
 * attachView, because attachView requests the report with mSheetId and would otherwise send 0.
 * ExamReportDataSupport answers through netError or setResponse. setResponse turns the report's
 * cards into answer-card rows for the view and sets the permission flags. The click handlers check
 * those flags before they open the explanation, purchase or redo screens. Messages on the event
 * bus restyle the view, and a redo posts a message carrying the sheet id.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerCardStateType;
import com.tortavex.xue.model.bean.AnswerInfoBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.ExamReportBean;
import com.tortavex.xue.model.bean.ExamReportCardBean;
import com.tortavex.xue.model.bean.ExamReportResponseBean;
import com.tortavex.xue.model.bean.SheetConfigBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.model.datacallback.ExamReportDataCallBack;
import com.tortavex.xue.model.datasupport.ExamReportDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.ExamReportAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamReportCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.dialog.TwoButtonSelectDialog;
import com.tortavex.xue.view.listener.OnItemClick;
import com.melrinia.kybaseapp.ArouterTurn;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;
import com.garrora.statistics.melrinia.MelriniaStatistics;
import com.garrora.statistics.melrinia.MelriniaStatisticsModel;

import java.util.ArrayList;

/**
 * 做题报告
 */
public class ExamReportController extends BaseController<ExamReportCallBack> implements ExamReportAction, ExamReportDataCallBack, OnItemClick, ExamCorePointView.OnExamCorePointClick {

    /**
     * Set in attachView; every callback and click handler dereferences it, so none may run before
     * attachView.
     */
    private ExamReportCallBack mExamReportCallBack;

    /**
     * Read from the intent and used as an int for the request and bundles, and as a string for
     * purchase, database and analytics calls.
     */
    private int mSheetId;
    /**
     * Counted in dealData from cards whose isright is 0; only clickWrong reads it.
     */
    private int mWrongNum = 0;

    private ExamReportDataSupport mExamReportDataSupport;

    /**
     * Before a successful response, explanation and redo stay allowed while mIsBuy is false, so
     * explanation clicks lead to the purchase screen.
     */
    private boolean mIsAllowExplain = true;
    private boolean mIsAllowRedo = true;
    private boolean mIsBuy;
    /**
     * Passed through unchanged to setData.
     */
    private int mType;
    /**
     * Kept as a field so the dialog's own listener and receiveEvent can reach it.
     */
    private TwoButtonSelectDialog dialog;
    /**
     * Stored on success; getConvergeTitle reads its conf list.
     */
    private SheetInfoBean mSheetInfoBean;

    /**
     * Registers on the bus first so receiveEvent gets messages, then starts the request and shows
     * the loading state while it runs.
     */
    @Override
    public void attachView(ExamReportCallBack mvpView) {
        TBusManager.getBus().register(this);
        mExamReportCallBack = mvpView;
        mExamReportDataSupport = new ExamReportDataSupport(this);
        mExamReportDataSupport.requestData(mSheetId);
        mExamReportCallBack.changePageStatus(BaseCallBack.State.Lodding);

        GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/" + GAHelper.ga_view_report);
    }

    /**
     * Only undoes the bus registration made in attachView.
     */
    @Override
    public void detachView(ExamReportCallBack mvpView) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    /**
     * The status codes are ignored; every network failure gets the same message and error state.
     */
    @Override
    public void netError(int... statusCode) {
        mExamReportCallBack.showMessage(display.getString(R.string.net_error));
        mExamReportCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    /**
     * A null response gives the error state with no message. A state of 0 or below shows the
     * server's errmsg. Otherwise the report is handed to dealData.
     */
    @Override
    public void setResponse(ExamReportResponseBean examReportResponseBean) {
        if (examReportResponseBean == null) {
            mExamReportCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }
        if (examReportResponseBean.state <= 0) {
            mExamReportCallBack.showMessage(examReportResponseBean.errmsg);
            mExamReportCallBack.changePageStatus(BaseCallBack.State.Error);
        } else {
            mExamReportCallBack.changePageStatus(BaseCallBack.State.Success);
            // Must be stored before dealData, because getConvergeTitle reads it while the rows are
            // built.
            mSheetInfoBean = examReportResponseBean.res.info;
            dealData(examReportResponseBean.res);
        }
        //广告统计

        if (examReportResponseBean != null && examReportResponseBean.res != null && examReportResponseBean.res.adsurl != null && !TextUtils.isEmpty(examReportResponseBean.res.adsurl.id)) {
            // The ad view is only counted for a logged-in user whose page is still alive.
            if (ArouterTurn.getLoginService().isUserLogin() && !mExamReportCallBack.activityIsDestory()) {
                // Returns unless more than 86,400,000 ms (24 hours) have passed since the stored
                // ads time. For example, a time stored 23 hours ago returns without sending.
                if (!(System.currentTimeMillis() - SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getAdsTime() > 24 * 60 * 60 * 1000))
                    return;
                MelriniaStatistics.sendADViewEvent(new MelriniaStatisticsModel(ArouterTurn.getLoginService().getUID(), examReportResponseBean.res.adsurl.id, examReportResponseBean.res.adsurl.pid));
            }
        }
    }

    /**
     * Returns the typename of the first conf entry whose typeid matches, or "" when none matches;
     * mSheetInfoBean must not be null.
     */
    private String getConvergeTitle(int type) {
        for (SheetConfigBean item : mSheetInfoBean.conf) {
            if (item.typeid == type) {
                return item.typename;
            }
        }
        return "";
    }

    /**
     * Builds the answer-card rows in order: one type 2 row, then a type 1 header whenever converge
     * changes, then a numbered type 0 row per card, then one type 3 row. Cards with converge 1, 1,
     * 2 give [2, header, q1, q2, header, q3, 3]. Because type starts at 0, leading cards with
     * converge 0 get no header.
     */
    private void dealData(ExamReportBean examReportBean) {
        if (examReportBean == null) {
            return;
        }
        // Any non-zero server value counts as true.
        mIsAllowExplain = examReportBean.info.isexplain == 0 ? false : true;
        mIsAllowRedo = examReportBean.info.isreplay == 0 ? false : true;
        mIsBuy = examReportBean.info.isbuy == 0 ? false : true;
        // Both explanation entries are locked whenever the sheet is not bought.
        mExamReportCallBack.setLockExplainAll(!mIsBuy);
        mExamReportCallBack.setLockExplainError(!mIsBuy);
        ArrayList<AnswerCardNumBean> list = new ArrayList<>();
        AnswerCardNumBean answerCardNumBean = new AnswerCardNumBean();
        answerCardNumBean.type = 2;
        list.add(answerCardNumBean);
        int type = 0;
        int index = 0;
        for (ExamReportCardBean item : examReportBean.card) {
            if (item.converge != type) {
                answerCardNumBean = new AnswerCardNumBean();
                answerCardNumBean.type = 1;
                answerCardNumBean.title = getConvergeTitle(item.converge);
                list.add(answerCardNumBean);
                type = item.converge;
            }
            answerCardNumBean = new AnswerCardNumBean();
            answerCardNumBean.type = 0;
            answerCardNumBean.title = "";
            // Question numbers run from 1 across all groups, not per group.
            answerCardNumBean.index = ++index;
            // An isright value outside 0 to 4 leaves content at its default.
            switch (item.isright) {
                case 0:
                    answerCardNumBean.content = AnswerCardStateType.WRONG;
                    ++mWrongNum;
                    break;
                case 1:
                    answerCardNumBean.content = AnswerCardStateType.RIGHT;
                    break;
                case 2:
                    answerCardNumBean.content = AnswerCardStateType.UNCOMPLETE;
                    break;
                case 3:
                    answerCardNumBean.content = AnswerCardStateType.UNCORRECT;
                    break;
                case 4:
                    answerCardNumBean.content = AnswerCardStateType.CORRECTED;
                    break;
            }
            list.add(answerCardNumBean);
        }
        answerCardNumBean = new AnswerCardNumBean();
        answerCardNumBean.type = 3;
        list.add(answerCardNumBean);

        mExamReportCallBack.setData(list, examReportBean, mType);

        // If saved answers or answer info exist locally for this sheet, the redo button is
        // relabelled to continue the sheet.
        ArrayList<AnswerBean> answerBeanList = DBManager.getAnswerList(mSheetId + "");
        ArrayList<AnswerInfoBean> infoBeanList = DBManager.getAnswerInfoList(mSheetId + "");
        if ((answerBeanList != null && answerBeanList.size() > 0) || (infoBeanList != null && infoBeanList.size() > 0)) {
            Log.e("init", "mSheetId" + mSheetId);
            mExamReportCallBack.setRedoText("继续做题");
        }
    }

    @Override
    public void getIntentData(Intent intent) {
        // Missing extras default to 0.
        mSheetId = intent.getIntExtra(ExamPagerController.SHEETID, 0);
        mType = intent.getIntExtra("type", 0);
    }

    /**
     * The checks run in order: explanation allowed, then bought, then at least one wrong answer.
     * An unbought sheet goes to purchase even when nothing is wrong.
     */
    @Override
    public void clickWrong() {
        if (!mIsAllowExplain) {
            mExamReportCallBack.showMessage("抱歉，该试题暂不支持查看解析");
            return;
        }
        if (!mIsBuy) {
            display.gotoSheetBuy(mSheetId + "");
            return;
        }
        if (mWrongNum == 0) {
            mExamReportCallBack.showMessage("没有错题");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(ExamPagerController.EXPLAIN, true);
        bundle.putInt(ExamPagerController.SHEETID, mSheetId);
        bundle.putBoolean(ExamPagerController.WRONGEXPLAIN, true);
        bundle.putBoolean(ExamPagerController.SHEETSPLIT, false);
        bundle.putString(ExamPagerController.PAGE_TITLE, display.getString(R.string.wrong_explain_string));
        display.gotoExamActivity(bundle);
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_report_analysis_wrong, mSheetId + "");
    }

    /**
     * Same gates as clickWrong without the wrong-count check; it opens explanations of every
     * question.
     */
    @Override
    public void clickAll() {
        if (!mIsAllowExplain) {
            mExamReportCallBack.showMessage("抱歉，该试题暂不支持查看解析");
            return;
        }
        if (!mIsBuy) {
            display.gotoSheetBuy(mSheetId + "");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(ExamPagerController.EXPLAIN, true);
        bundle.putInt(ExamPagerController.SHEETID, mSheetId);
        bundle.putBoolean(ExamPagerController.WRONGEXPLAIN, false);
        bundle.putBoolean(ExamPagerController.SHEETSPLIT, false);
        bundle.putString(ExamPagerController.PAGE_TITLE, display.getString(R.string.all_explain_string));
        display.gotoExamActivity(bundle);
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_report_analysis_all, mSheetId + "");
    }

    /**
     * Does nothing once the activity is destroyed. When getShowTips is true the redo starts at
     * once; otherwise a confirmation dialog asks first.
     */
    @Override
    public void clickRedo() {
        if (mExamReportCallBack.activityIsDestory()){
            return;
        }
        if (!mIsAllowRedo) {
            mExamReportCallBack.showMessage("抱歉，该试题暂不支持重新做题");
            return;
        }
        // Both branches do the same steps: open a fresh exam with redo set, finish this report,
        // delete the stored exam time for the sheet, and post the redo message.
        if (SharedPreferencesManager.getInstance(display.getContext()).getShowTips()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(ExamPagerController.EXPLAIN, false);
            bundle.putInt(ExamPagerController.SHEETID, mSheetId);
            bundle.putBoolean("redo", true);
            display.gotoExamActivity(bundle);
            mExamReportCallBack.finishActivity();
            DBManager.deleteExamTime(mSheetId+"");
            showRedoEvent();
        } else {
            dialog = new TwoButtonSelectDialog(display.getContext());
            dialog.setContent("重新做题会清空上一次做题记录,确定重新做题吗?");
            dialog.initCallBack(new TwoButtonSelectDialog.ButtonListenner() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void ok() {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(ExamPagerController.EXPLAIN, false);
                    bundle.putInt(ExamPagerController.SHEETID, mSheetId);
                    bundle.putBoolean("redo", true);
                    display.gotoExamActivity(bundle);
                    mExamReportCallBack.finishActivity();
                    DBManager.deleteExamTime(mSheetId+"");
                    showRedoEvent();
                }
            });
            // Only the dialog's buttons close it, so a redo needs an explicit choice.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        // Sent on every click that passes the checks, including when the dialog is later
        // cancelled.
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_report_redo, mSheetId + "");
    }


    /**
     * Posts a bus message with what 10110 and the sheet id under "sheetid"; Message.obtain reuses
     * a pooled instance.
     */
    private void showRedoEvent() {
        Message m = Message.obtain();
        m.what = 10110;
        Bundle b = new Bundle();
        b.putInt("sheetid",mSheetId);
        m.setData(b);
        TBusManager.getBus().post(m);
    }
    /**
     * Answer-card tap: same gates as clickAll, then opens the explanation at the tapped position.
     * It sets no page title and sends no analytics event.
     */
    @Override
    public void onClick(int position) {
        if (!mIsAllowExplain) {
            mExamReportCallBack.showMessage("抱歉，该试题暂不支持查看解析");
            return;
        }
        if (!mIsBuy) {
            display.gotoSheetBuy(mSheetId + "");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(ExamPagerController.EXPLAIN, true);
        bundle.putInt(ExamPagerController.SHEETID, mSheetId);
        bundle.putBoolean(ExamPagerController.WRONGEXPLAIN, false);
        bundle.putBoolean(ExamPagerController.SHEETSPLIT, false);
        bundle.putInt(ExamPagerController.JUMPINDEX, position);
        display.gotoExamActivity(bundle);
    }

    /**
     * Logs the tap, then routes the point's url through UrlHandle.
     */
    @Override
    public void onClick(ExamPointBean examPointBean) {
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_report_exam_point, "");
        UrlHandle.handleUrl(display, examPointBean.url);
    }

    /**
     * Only messages with what 63 are handled: they restyle the open dialog, if one was ever
     * created, and the view. Other messages are ignored.
     */
    @Subscribe
    public void receiveEvent(Message event) {
        switch (event.what) {
            case 63:
                if (dialog!=null){
                    dialog.changeTheme();
                }
                mExamReportCallBack.changeTheme();
                break;
        }
    }
}
