package com.tortavex.xue.presenter.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.AnswerBean;
import com.tortavex.xue.model.bean.AnswerCardNumBean;
import com.tortavex.xue.model.bean.AnswerCardStateType;
import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.AnswerInfoBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.SheetConfigBean;
import com.tortavex.xue.model.bean.SheetInfoBean;
import com.tortavex.xue.model.bean.SheetResponseBean;
import com.tortavex.xue.model.datacallback.ExamPagerDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.ExamPagerAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamPagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.ExamBottomMenuNormalView;
import com.tortavex.xue.view.dialog.InputDialog;
import com.tortavex.xue.view.dialog.SelectModelPopupWindow;
import com.tortavex.xue.view.listener.OnAnswerCardClick;
import com.tortavex.xue.view.listener.OnExamBottomMenuClickListener;
import com.tortavex.xue.view.listener.OnExamTimerListener;
import com.tortavex.xue.view.listener.StatusViewOnclickCallBack;
import com.melrinia.kybaseapp.ArouterTurn;
import com.daldaza.photo.PhotoPickManager;
import com.daldaza.voice.VoicePlayer;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;
import com.garrora.statistics.melrinia.MelriniaStatistics;
import com.garrora.statistics.melrinia.MelriniaStatisticsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ExamPagerController extends BaseController<ExamPagerCallBack>
        implements ExamPagerAction, ExamPagerDataCallBack, OnExamBottomMenuClickListener,
        OnExamTimerListener, ViewPager.OnPageChangeListener, OnAnswerCardClick,
        InputDialog.SendListener, StatusViewOnclickCallBack,
        SelectModelPopupWindow.OnSelectModelListener {
    /**
     * Intent extra keys that getIntentData reads; CREATE_SHEET selects requestCreateSheetData over
     * requestData in attachView and click.
     */
    public static String CREATE_SHEET = "CREATE_SHEET";
    final static public String TAG = ExamPagerController.class.getSimpleName();
    public static String PAGE_TYPE = "PAGE_TYPE";
    public static String PAGE_TITLE = "PAGE_TITLE";
    public static String SHEETSPLIT = "SHEETSPLIT";
    public static String SHEETID = "SHEETID";
    public static String EXPLAIN = "EXPLAIN";
    public static String WRONGEXPLAIN = "WRONGEXPLAIN";
    /**
     * JUMPINDEX carries an answer-item num, not a pager position; dealData turns it into a page
     * through selectIndexPager.
     */
    public static String JUMPINDEX = "JUMPINDEX";
    /**
     * Request parameters taken from the intent; mSid is also the subject id sent with wrong-book
     * deletes in clickDelete.
     */
    private int mQtype;
    private int mSid;
    private boolean mIsRedo;

    /**
     * Where the screen was opened from; setPageParams chooses the menu, title and loading text
     * from it, dealTimeShow and timeOver act only for COMMON, and setDeCollectResponse removes
     * items locally only for COLLECT.
     */
    public static enum ComeType {
        COLLECT, WRONG, COMMON
    }

    public ComeType getComeType() {
        return mComeType;
    }

    private int mStype;
    /**
     * onStart skips the timer start on its first call and then clears this flag, so only later
     * returns to the foreground restart the timer.
     */
    private boolean mIsFirstCreate = true;
    /**
     * Set by clickTime and cleared by clickContinue; while it is true onStop and onStart leave the
     * timer alone, so the pause dialog's state is kept.
     */
    private boolean mIsMannualPause = false;
    private String mPageTitle;
    /**
     * From SHEETSPLIT, default true; when false dealData adds no type-title rows.
     */
    private boolean mIsHasSplit = true;
    private ExamPagerDataSupport mExamPagerDataSupport;
    private ExamPagerCallBack mExamPagerCallBack;
    private ComeType mComeType = ComeType.COMMON;
    /**
     * Starts at 1, but getIntentData replaces it with the "type" extra, defaulting to 0, whenever
     * the intent has extras.
     */
    private int mType = 1;
    private int mBid;
    private int mCid;
    private int mNid;
    /**
     * Selected options saved locally for this sheet, loaded in dealData; isContainsLocalId matches
     * their kid against option ids.
     */
    private ArrayList<AnswerBean> mAnswerBeans;
    /**
     * Locally saved per-question answer infos; checkAnswerInfo reattaches them by qid.
     */
    private ArrayList<AnswerInfoBean> mAnswerInfos;
    /**
     * Starts as the intent's SHEETID and, for COMMON pages, is replaced by the server sheet id in
     * dealTimeShow; DB caches and the upload manager are keyed by its string form.
     */
    private int mSheetid;
    /**
     * -1 means no jump requested.
     */
    private int mJumpIndex = -1;
    /**
     * Num of the first answer item with nothing done, or mTotalNum when all are done; set only by
     * addLocalAnswerInto, so it stays -1 in explain mode.
     */
    private int mLastDoIndex = -1;
    /**
     * Count of answer items in question rows; the sheet-number label shows "num/mTotalNum", and
     * resetSheetNum recounts it after removals.
     */
    private int mTotalNum;
    private boolean mIsCreateSheet = false;
    private boolean mIsExplain = false;
    private boolean mIsWrongExplain = false;

    /**
     * Wires the data support and its callback before requesting, so the response has somewhere to
     * land; the loading state is shown right away and replaced by setResponse or netError.
     */
    @Override
    public void attachView(ExamPagerCallBack view) {
        mExamPagerCallBack = view;
        // The factory hands out the support registered under TAG; detachView clears that entry, so
        // a later attach gets whatever the factory supplies then.
        mExamPagerDataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);
        mExamPagerDataSupport.setDataCallBack(this, "");
        if (mIsCreateSheet)
            mExamPagerDataSupport.requestCreateSheetData(mStype, mQtype, mSid, mBid, mCid, mNid);
        else
            mExamPagerDataSupport.requestData(mSheetid, mType, mBid, mCid, mNid, mSid, mIsRedo);
        //添加loadingview
        mExamPagerCallBack.changePageStatus(BaseCallBack.State.Lodding);
        //注册事件总线
        TBusManager.getBus().register(this);
        // Runs after the data support is set because it calls setIsShowExplain on it, which
        // onStart, dealData and dealAnswerCardData later read.
        setPageParams();
        // Only stype 2 sends the random-exam page view.
        if (mStype == 2)
            GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/"
                    + GAHelper.ga_view_random_exam);
    }

    /**
     * Set in detachView; netError reads it to skip the toast once the screen is gone.
     */
    private boolean mIsDestroy = false;

    /**
     * Tears down in order: bus unregister first so no further events reach the view, then pending
     * requests are cancelled, voice playback stopped, the upload manager for this sheet released
     * and the data support dropped from the factory.
     */
    @Override
    public void detachView(ExamPagerCallBack view) {
        mIsDestroy = true;
        TBusManager.getBus().unregister(this);
        mExamPagerDataSupport.cancleRequest(display.getContext());
        if (VoicePlayer.getInstance(display.getContext()).isPlaying())
            VoicePlayer.getInstance(display.getContext()).stop();
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).release();
        DataSupportFactory.getInstance().clearDataSupportByTag(TAG);
    }

    /**
     * Retry from the status view: shows loading and repeats the same request choice as attachView.
     */
    @Override
    public void click() {
        mExamPagerCallBack.changePageStatus(BaseCallBack.State.Lodding);
        if (mIsCreateSheet)
            mExamPagerDataSupport.requestCreateSheetData(mStype, mQtype, mSid, mBid, mCid, mNid);
        else
            mExamPagerDataSupport.requestData(mSheetid, mType, mBid, mCid, mNid, mSid, mIsRedo);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    /**
     * Counts every row of qlist, so after dealData the total includes type-title rows and the
     * answer-card page; 0 before any sheet is loaded.
     */
    public int getCount() {
        if (mExamPagerDataSupport.getSheetBean() != null &&
                mExamPagerDataSupport.getSheetBean().qlist != null)
            return mExamPagerDataSupport.getSheetBean().qlist.size();
        else
            return 0;
    }

    /**
     * Handles the sheet load: null means a network failure (Error state), state <= 0 shows errmsg
     * with the NoData state, anything else switches to Success and builds the pages in dealData.
     */
    @Override
    public void setResponse(final SheetResponseBean response) {
        if (response == null) {
            mExamPagerCallBack.showMessage(display.getString(R.string.net_error));
            mExamPagerCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }

        if (response.state <= 0) {
            mExamPagerCallBack.showMessage(response.errmsg);
            mExamPagerCallBack.changePageStatus(BaseCallBack.State.NoData);
            return;
        }
//        显示内容页
        mExamPagerCallBack.changePageStatus(BaseCallBack.State.Success);
        dealData();

        // An ad view event is sent only when the response carries an ad id, the user is logged in,
        // the activity is alive and more than a day has passed since the stored explain-ads time.
        if (response != null && response.res != null && response.res.ainfo != null
                && !TextUtils.isEmpty(response.res.ainfo.id)) {
            if (ArouterTurn.getLoginService().isUserLogin()
                    && !mExamPagerCallBack.activityIsDestory()) {
                // 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
                if (System.currentTimeMillis() - SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getExplainAdsTime() > 1
                        * 24 * 60 * 60 * 1000) {
                    MelriniaStatisticsModel km = new MelriniaStatisticsModel(ArouterTurn.getLoginService().getUID(),
                            response.res.ainfo.id, response.res.ainfo.pid);
                    MelriniaStatistics.sendADViewEvent(km);
                }
            }
        }
    }

    /**
     * 获取收藏接口回调
     *
     * @param response
     * @param id
     */
    @Override
    public void setCollectResponse(BaseResponseBean response, int id) {
        // Loading is hidden before any check, so the spinner from clickCollect goes away on every
        // outcome, including a null response.
        mExamPagerCallBack.setLoadingVisible(false);
        if (response == null)
            return;
        if (response.state <= 0) {
            mExamPagerCallBack.showMessage(response.errmsg);
            return;
        }
        mExamPagerCallBack.showMessage(display.getString(R.string.collect_ok_string));
        setCollectState(id, true);

    }

    /**
     * Writes the flag on every answer item with this id across all questions, then updates the
     * menu icon; question rows with null answerdata are skipped.
     */
    private void setCollectState(int id, boolean state) {
        for (QuestionBean questionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            if (questionBean.answerdata == null) continue;
            for (AnswerDataBean answerDataBean : questionBean.answerdata) {
                if (answerDataBean.id == id) {
                    answerDataBean.iscollect = state;
                }
            }
        }
        mExamPagerCallBack.setCollectState(state);
    }

    /**
     * 取消收藏接口回调
     *
     * @param response
     * @param id
     */
    @Override
    public void setDeCollectResponse(BaseResponseBean response, int id) {
        // Mirrors setCollectResponse for removal; the loading started in clickCollect is hidden
        // first on every outcome.
        mExamPagerCallBack.setLoadingVisible(false);
        if (response == null)
            return;
        if (response.state <= 0) {
            mExamPagerCallBack.showMessage(response.errmsg);
            return;
        }
        setCollectState(id, false);
        mExamPagerCallBack.showMessage("取消收藏成功");

        // In the collect folder the removed item disappears from the current question, and a
        // question left with no items is removed from qlist, after which the view is told to
        // reload its pages.
        if (mComeType == ComeType.COLLECT) {
            // Kept before the removals so its bid, cid and nid can still be posted if the whole
            // question is dropped.
            QuestionBean questionBean = mExamPagerDataSupport.getSheetBean()
                    .qlist
                    .get(mExamPagerDataSupport.getCurrentSelectIndex());
            mExamPagerDataSupport.getSheetBean().qlist
                    .get(mExamPagerDataSupport.getCurrentSelectIndex()).answerdata
                    .remove(mExamPagerDataSupport.getCurrentSelectSubIndex());
            if (mExamPagerDataSupport.getSheetBean().qlist
                    .get(mExamPagerDataSupport.getCurrentSelectIndex()).answerdata
                    .size() == 0) {
                mExamPagerDataSupport.getSheetBean().qlist
                        .remove(mExamPagerDataSupport.getCurrentSelectIndex());
                mExamPagerCallBack.flushExamData();

            }
            // Posts what 10 with the question's bid, cid and nid; receiveEvent here has no case
            // for 10.
            Message msg = Message.obtain();
            msg.what = 10;
            Bundle b = new Bundle();
            b.putInt("bid", questionBean.bid);
            b.putInt("cid", questionBean.cid);
            b.putInt("nid", questionBean.nid);
            msg.setData(b);

            TBusManager.getBus().post(msg);

            // An emptied list switches to NoData and blanks the sheet-number label.
            if (mExamPagerDataSupport.getSheetBean().qlist == null
                    || mExamPagerDataSupport.getSheetBean().qlist.size() == 0) {
                mExamPagerCallBack.changePageStatus(BaseCallBack.State.NoData);
                mExamPagerCallBack.setSheetNum("");
            }
            // Renumbers the remaining items so labels stay continuous, then refreshes the collect
            // icon and number for whatever now sits at the current index.
            resetSheetNum();
            sendIsCollectEvent(mExamPagerDataSupport.getCurrentSelectIndex());
            sendSheetNumEvent(mExamPagerDataSupport.getCurrentSelectIndex(), mExamPagerDataSupport.getCurrentSelectSubIndex());
        }
    }

    /**
     * Numbers answer items 1..n across question rows (split 0 or 1) in list order and stores n in
     * mTotalNum; title and card rows are skipped. For example items counts 2 and 3 get nums 1,2
     * and 3,4,5, giving mTotalNum 5.
     */
    private void resetSheetNum() {
        int id = 0;
        for (QuestionBean questionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            if (questionBean.split == 0 || questionBean.split == 1) {
                if (questionBean.answerdata == null) continue;

                for (AnswerDataBean answerDataBean : questionBean.answerdata) {
                    id++;
                    answerDataBean.num = id;
                }
            }
        }
        mTotalNum = id;
    }

    @Override
    public void setDeleteWrongResponse(BaseResponseBean response) {
        mExamPagerCallBack.setLoadingVisible(false);
        if (response == null)
            return;
        if (response.state <= 0) {
            mExamPagerCallBack.showMessage(response.errmsg);
            return;
        }

        if (mExamPagerDataSupport != null
                && mExamPagerDataSupport.getSheetBean() != null
                && mExamPagerDataSupport.getSheetBean().qlist != null
                && mExamPagerDataSupport.getSheetBean().qlist.size() > mExamPagerDataSupport
                .getCurrentSelectIndex()) {
            QuestionBean questionBean = mExamPagerDataSupport.getSheetBean()
                    .qlist.get(mExamPagerDataSupport.getCurrentSelectIndex());
            mExamPagerDataSupport.getSheetBean().qlist
                    .get(mExamPagerDataSupport.getCurrentSelectIndex()).answerdata
                    .remove(mExamPagerDataSupport.getCurrentSelectSubIndex());
            if (mExamPagerDataSupport.getSheetBean().qlist
                    .get(mExamPagerDataSupport.getCurrentSelectIndex()).answerdata
                    .size() == 0) {
                mExamPagerDataSupport.getSheetBean().qlist
                        .remove(mExamPagerDataSupport.getCurrentSelectIndex());
                mExamPagerCallBack.flushExamData();

            }
            Message msg = Message.obtain();
            msg.what = 11;
            Bundle b = new Bundle();
            b.putInt("bid", questionBean.bid);
            b.putInt("cid", questionBean.cid);
            b.putInt("nid", questionBean.nid);
            msg.setData(b);

            TBusManager.getBus().post(msg);
        }

        // This check and the renumbering run even when the bounds guard above skipped the removal.
        if (mExamPagerDataSupport.getSheetBean().qlist == null
                || mExamPagerDataSupport.getSheetBean().qlist.size() == 0) {
            mExamPagerCallBack.changePageStatus(BaseCallBack.State.NoData);
            mExamPagerCallBack.setSheetNum("");
        }
        resetSheetNum();
        sendIsCollectEvent(mExamPagerDataSupport.getCurrentSelectIndex());
        sendSheetNumEvent(mExamPagerDataSupport.getCurrentSelectIndex(), mExamPagerDataSupport.getCurrentSelectSubIndex());
    }

    /**
     * 答题卡提交回调
     *
     * @param response
     */
    @Override
    public void setCommitResponse(BaseResponseBean response) {

        if (response == null)
            return;
        if (response.state <= 0) {
            mExamPagerCallBack.showMessage(response.errmsg);

            return;
        }

        if (response.state > 0) {
            mExamPagerCallBack.changePageStatus(BaseCallBack.State.Success);
            // 删除本地缓存数据
            DBManager.deleteAnswerList(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id));
            DBManager.deleteAnswerInfoList(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id));

            // 跳转到答题报告界面
            Bundle bundle = new Bundle();
            bundle.putInt(SHEETID, mExamPagerDataSupport.getSheetBean().sheet.id);
            bundle.putInt("type",
                    mExamPagerDataSupport.getSheetBean().sheet.countdown);
            display.gotoExamReportActivity(bundle);

            // 关闭当前页面
            mExamPagerCallBack.closeActivity();
            Message msg = Message.obtain();
            msg.what = 1011;
            Bundle b = new Bundle();
            b.putInt("sheetid",
                    mExamPagerDataSupport.getSheetBean().sheet.id);
            b.putInt("sid", mExamPagerDataSupport.getSheetBean().sheet.sid);
            msg.setData(b);
            TBusManager.getBus().post(msg);
        }

    }

    /**
     * 添加纠错回调
     *
     * @param response
     */
    @Override
    public void setCommitWrongResponse(BaseResponseBean response) {
        // Error-report result: errmsg on failure, otherwise a success message and the report
        // dialog is cleared.
        if (response == null)
            return;
        if (response.state <= 0) {
            mExamPagerCallBack.showMessage(response.errmsg);
            return;
        }
        mExamPagerCallBack.showMessage("添加纠错成功");
        mExamPagerCallBack.clearWrongDialog();
    }

    @Override
    public void setPauseResponse(BaseResponseBean response, int sheetid) {
        if (response == null)
            return;
        if (response.state <= 0) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1011;
        Bundle b = new Bundle();
        b.putInt("sheetid", sheetid);
        message.setData(b);
        TBusManager.getBus().post(message);
    }

    /**
     * Wrong-explain filter: marks the server's answer option ids as selected, keeps only items
     * that were answered and not fully right, and drops questions left with no items. For example
     * items answered right, answered wrong and unanswered reduce to the single wrong one.
     */
    private void deleteWrong() {
        ArrayList<QuestionBean> mQuestionBeans = new ArrayList<>();
        for (QuestionBean questionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            ArrayList<AnswerDataBean> mAnswerBeans = new ArrayList<>();
            // answerdata is not null-checked here; dealData calls dealwrongData first, which
            // removes questions whose answerdata is null.
            for (AnswerDataBean answerDataBean : questionBean.answerdata) {
                if (answerDataBean.answer != null) {
                    for (AnswerBean answerBean : answerDataBean.answer) {
                        if (isContainsId(answerBean.id)) {
                            answerBean.isSelect = true;
                        }
                    }
                    boolean ishasanswer = getHasAnswer(answerDataBean.answer);
                    if (ishasanswer) {
                        boolean isright = getIsAnswerIsRight(answerDataBean.answer);
                        if (!isright) {
                            mAnswerBeans.add(answerDataBean);
                        }
                    }
                }
            }
            questionBean.answerdata = mAnswerBeans;
            if (questionBean.answerdata.size() > 0)
                mQuestionBeans.add(questionBean);
        }
        mExamPagerDataSupport.getSheetBean().qlist = mQuestionBeans;
    }

    /**
     * Removes questions whose answerdata is null, so later passes in dealData such as deleteWrong,
     * addAnswerInto and addLocalAnswerInto can iterate it directly.
     */
    private void dealwrongData() {
        Iterator<QuestionBean> iterator = mExamPagerDataSupport.getSheetBean().qlist.iterator();
        while (iterator.hasNext()) {
            QuestionBean bean = iterator.next();
            if (bean.answerdata == null) {
                iterator.remove();
                continue;
            }
        }
    }


    /**
     * Builds the pager rows from the loaded sheet: loads local caches, prunes, counts, fills
     * selections and collect flags, inserts title and card rows, then pushes the list, timer,
     * title and first-page events to the view before applying any jump.
     */
    private void dealData() {
        //得到本地保存的答题卡信息
        mAnswerBeans = DBManager.getAnswerList(String.valueOf(mSheetid));

        mAnswerInfos = DBManager.getAnswerInfoList(String.valueOf(mSheetid));
        dealwrongData();

        // Taken before selections are filled in, so only the total, index 0, is used.
        int[] nums = calculateTotalAndDone();
        mTotalNum = nums[0];

        // mTotalNum was counted before this filter, so in wrong-explain mode it includes the items
        // the filter removes.
        if (mIsWrongExplain)
            deleteWrong();

        // Explain mode shows the server's stored answers; otherwise local selections are restored,
        // which also sets mLastDoIndex.
        if (mIsExplain)
            addAnswerInto();
        else
            addLocalAnswerInto();

        addCollectInto();
        ArrayList<QuestionBean> mQuestionBeans = new ArrayList<>();
        // A title row (split 3) is inserted each time converge differs from the previous question.
        // lastConverge starts at -1, so the first question always gets one. For example, converges
        // 1,1,2 give [title1, q, q, title2, q]. A type that comes back after another type gets a
        // second title.
        if (mIsHasSplit) {
            int lastConverge = -1;
            for (QuestionBean questionBean : mExamPagerDataSupport.getSheetBean().qlist) {
                if (lastConverge != questionBean.converge) {
                    QuestionBean mQuestionBeanTypeTitle = new QuestionBean();
                    mQuestionBeanTypeTitle.split = 3;
                    SheetConfigBean sheetConfigBean = getConfigInfo(
                            mExamPagerDataSupport.getSheetBean().sheet,
                            questionBean.converge);
                    if (sheetConfigBean != null) {
                        mQuestionBeanTypeTitle.intro = sheetConfigBean.intro;
                        mQuestionBeanTypeTitle.typename = sheetConfigBean.type;
                    } else {
                        mQuestionBeanTypeTitle.intro = "";
                        mQuestionBeanTypeTitle.typename = "";
                    }
                    lastConverge = questionBean.converge;
                    mQuestionBeans.add(mQuestionBeanTypeTitle);
                }
                mQuestionBeans.add(questionBean);
            }
        } else {
            mQuestionBeans.addAll(mExamPagerDataSupport.getSheetBean().qlist);
        }
        // Outside explain mode a split 2 row is appended; onPageSelected treats the last position
        // as this answer-card page.
        if (!mIsExplain) {
            QuestionBean questionBean2 = new QuestionBean();
            questionBean2.split = 2;
            mQuestionBeans.add(questionBean2);
        }
        // Replaces qlist, so from here on list positions include the title and card rows.
        mExamPagerDataSupport.getSheetBean().qlist = mQuestionBeans;
        mExamPagerCallBack.setQuestionData(mExamPagerDataSupport.getSheetBean().qlist);
        dealTimeShow();

        // Sheet info and the truncated sheet title are pushed only for COMMON pages outside
        // explain mode, and only while the activity is not finishing.
        if (mComeType == ComeType.COMMON) {
            if (!mExamPagerDataSupport.isShowExplain()) {

                if (!((Activity) display.getContext()).isFinishing()) {
                    mExamPagerCallBack.setSheetInfoData(mExamPagerDataSupport
                            .getSheetBean().sheet);

                    // Titles over 10 characters keep their first 10 plus "...", so a 12-character
                    // title shows 10 characters and the ellipsis.
                    String title = mExamPagerDataSupport.getSheetBean().sheet.title;
                    if (!TextUtils.isEmpty(title)
                            && title.length() > 10) {
                        title = title.substring(0, 10) + "...";
                    }
                    mExamPagerCallBack.setPagerTitle(title);

                }
            }
        }
        // Collect icon and number label start from row 0, which may be a title row whose events
        // carry 1007 and index 0.
        sendIsCollectEvent(0);
        sendSheetNumEvent(0);

        // Both jumps post 1005; when both are set the last-done jump is posted second.
        if (mJumpIndex != -1)
            selectIndexPager(mJumpIndex);
        if (mLastDoIndex != -1)
            selectIndexPager(mLastDoIndex);
    }

    /**
     * 处理时间显示
     */
    void dealTimeShow() {
        if (mComeType == ComeType.COMMON) {
            // The server sheet id replaces the intent value here, which the timer lookup below and
            // later DB and upload-manager calls then use.
            if (mExamPagerDataSupport.getSheetBean() != null && mExamPagerDataSupport.getSheetBean().sheet != null)
                mSheetid = mExamPagerDataSupport.getSheetBean().sheet.id;
            int date = DBManager.getExamTime(String.valueOf(mSheetid));
            ExamBottomMenuNormalView.TimerType mTimerType;
            if (mExamPagerDataSupport.getSheetBean().sheet.countdown == 0) {
                mTimerType = ExamBottomMenuNormalView.TimerType.INC;
            } else {
                mTimerType = ExamBottomMenuNormalView.TimerType.DEC;
            }
            if (mIsExplain) {
                if (date != -1) {
                    if (mTimerType.equals(ExamBottomMenuNormalView.TimerType.INC)) {
                        mExamPagerCallBack.setTimerType(mTimerType, date);
                    } else {
                        // For a countdown in explain mode the view gets timers * 60 minus the
                        // stored value, e.g. 30 minutes and a stored 600 gives 1200; with no
                        // stored value a countdown gets no timer call at all.
                        int leftSecond = mExamPagerDataSupport.getSheetBean().sheet.timers * 60 - date;
                        mExamPagerCallBack.setTimerType(mTimerType, leftSecond);
                    }
                } else {
                    if (mTimerType.equals(ExamBottomMenuNormalView.TimerType.INC))
                        mExamPagerCallBack.setTimerType(mTimerType, 0);
                }
            } else {
                // A countdown sheet with timers 0 ignores any stored value and falls into the
                // branch below.
                if (mExamPagerDataSupport.getSheetBean().sheet.timers == 0 && mTimerType.equals(ExamBottomMenuNormalView.TimerType.DEC)) {
                    date = -1;
                }

                // A stored value is passed through as it is in either direction; otherwise INC
                // starts at 0 and DEC at timers * 60, e.g. 45 minutes gives 2700.
                if (date != -1) {
                    mExamPagerCallBack.setTimerType(mTimerType, date);
                } else {
                    if (mTimerType.equals(ExamBottomMenuNormalView.TimerType.INC)) {
                        mExamPagerCallBack.setTimerType(mTimerType, 0);
                    } else {
                        mExamPagerCallBack.setTimerType(mTimerType,
                                mExamPagerDataSupport.getSheetBean().sheet.timers * 60);
                    }
                }
            }
        }
    }

    //设置收藏
    private void addCollectInto() {
        // Returns early when the server sent no collect list, so flags stay as they were;
        // otherwise each item with an id above 0 is set true or false from collqid.
        if (mExamPagerDataSupport.getSheetBean().collqid == null)
            return;
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                if (answerDataBean.id > 0) {
                    if (isContainsCollectId(answerDataBean.id)) {
                        answerDataBean.iscollect = true;
                    } else {
                        answerDataBean.iscollect = false;
                    }
                }
            }
        }
    }

    /**
     * Maps an answer-item num to a pager position and posts it as what 1005. id counts rows from 1
     * and index_value counts items within the matched row from 1; e.g. rows [title, q(1,2), q(3)]
     * and num 3 give index 3, subindex 1, and receiveEvent selects page 2. With no match id ends
     * at the row count, which selects the last page.
     */
    private void selectIndexPager(int index) {
        int id = 0;
        int index_value = 0;
        boolean isBreak = false;
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            id++;
            index_value = 0;
            if (mQuestionBean.answerdata == null)
                continue;
            for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                index_value++;
                if (answerDataBean.num == index) {
                    isBreak = true;
                    break;
                }
            }
            if (isBreak)
                break;
        }
        Message msg = Message.obtain();
        msg.what = 1005;
        Bundle b = new Bundle();
        b.putInt("index", id);
        b.putInt("subindex", index_value);
        msg.setData(b);
        // receiveEvent here reads only "index" from this message.
        TBusManager.getBus().post(msg);
    }

    //设置答题卡已涂部分
    private void addAnswerInto() {
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                if (answerDataBean.answer != null) {
                    for (AnswerBean answerBean : answerDataBean.answer) {
                        if (isContainsId(answerBean.id)) {
                            answerBean.isSelect = true;
                        }
                    }
                }
            }
        }
    }


    //设置高亮显示
    private void addLocalAnswerInto() {
        boolean isBreak2 = false;
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                checkAnswerInfo(answerDataBean);
                boolean havedo = false;
                // answerinfo is dereferenced here after checkAnswerInfo on the line above has set
                // it from the cache or through buildAnserInfo.
                if (answerDataBean.isSubjective() && answerDataBean.answerinfo.isHaveDo()) {
                    havedo = true;
                }
                if (!havedo && answerDataBean.answer != null) {
                    for (AnswerBean answerBean : answerDataBean.answer) {
                        if (isContainsLocalId(answerBean.id)) {
                            answerBean.isSelect = true;
                            havedo = true;
                        }
                    }
                }
                // isBreak2 only stops mLastDoIndex from being overwritten; the loops still run to
                // the end so every selection gets restored.
                if (!havedo && !isBreak2) {
                    mLastDoIndex = answerDataBean.num;
                    isBreak2 = true;
                }
            }
        }
        if (!isBreak2)
            mLastDoIndex = mTotalNum;
    }

    //回填本地保存的作答信息，没有则新建
    private void checkAnswerInfo(AnswerDataBean answerDataBean) {
        if (answerDataBean == null)
            return;
        for (AnswerInfoBean answerInfoBean : mAnswerInfos) {
            if (answerInfoBean.getQid() == answerDataBean.id) {
                answerDataBean.answerinfo = answerInfoBean;
                SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid))
                        .resumeFromLocal(answerDataBean, answerDataBean.answerinfo.getResourcestr());
                return;
            }
        }
        answerDataBean.buildAnserInfo(mSheetid);
    }

    /**
     * Returns the first config whose typeid equals the converge value, or null when the sheet has
     * no config list or nothing matches; dealData then uses empty intro and type name.
     */
    private SheetConfigBean getConfigInfo(SheetInfoBean sheetInfoBean, int converge) {
        if (sheetInfoBean.conf == null)
            return null;
        for (SheetConfigBean sheetConfigBean : sheetInfoBean.conf) {
            if (converge == sheetConfigBean.typeid) {
                return sheetConfigBean;
            }
        }
        return null;
    }

    @Override
    public void netError(int... requestid) {
        if (!mIsDestroy)
            mExamPagerCallBack.showMessage(display.getString(R.string.net_error));
        mExamPagerCallBack.changePageStatus(BaseCallBack.State.Error);
        mExamPagerCallBack.setLoadingVisible(false);
    }

    //点击收藏
    @Override
    public void clickCollect() {
        int index = mExamPagerDataSupport.getCurrentSelectIndex();
        int subindex = mExamPagerDataSupport.getCurrentSelectSubIndex();
        if (mExamPagerDataSupport.getSheetBean() == null ||
                mExamPagerDataSupport.getSheetBean().qlist == null ||
                mExamPagerDataSupport.getSheetBean().qlist.size() <= 0 ||
                index >= mExamPagerDataSupport.getSheetBean().qlist.size() ||
                mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata == null) {
            mExamPagerCallBack.showMessage(display.getString(R.string.cannot_collect_string));
            return;
        }
        if (index < mExamPagerDataSupport.getSheetBean().qlist.size() &&
                subindex < mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata.size()) {
            int qid = mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata.get(subindex).id;
            int sid = mExamPagerDataSupport.getSheetBean().qlist.get(index).sid;
            // Already collected leads to decollectSheet; otherwise collectSheet also sends the
            // sheet id.
            if (mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata.get(subindex).iscollect) {
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku,
                        GAHelper.ga_event_action_tiku_collection_info,
                        mExamPagerDataSupport.getSheetBean().qlist.get(index).getId() + "");

                //取消收藏
                mExamPagerDataSupport.decollectSheet(qid, sid);

            } else {
                GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_exam_collection,
                        mExamPagerDataSupport.getSheetBean().sheet.id + "_"
                                + mExamPagerDataSupport.getSheetBean().qlist.get(index).getId());

                //收藏
                mExamPagerDataSupport.collectSheet(qid, sid,
                        mExamPagerDataSupport.getSheetBean().sheet.id);
            }
            mExamPagerCallBack.setLoadingVisible(true);
        } else {
            mExamPagerCallBack.showMessage(display.getString(R.string.cannot_collect_string));
        }
    }

    //处理答题卡数据
    private void dealAnswerCardData() {
        mExamPagerDataSupport.getAnswerCardNumBeans().clear();
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            if (mQuestionBean.split == 0
                    || mQuestionBean.split == 1) {
                if (mQuestionBean.answerdata == null) {
                    AnswerCardNumBean mAnswerCardNumBean = new AnswerCardNumBean();
                    mAnswerCardNumBean.type = 0;
                    mAnswerCardNumBean.content = AnswerCardStateType.UNCOMPLETE;
                    mExamPagerDataSupport.getAnswerCardNumBeans().add(mAnswerCardNumBean);
                    continue;
                }
                for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                    AnswerCardNumBean mAnswerCardNumBean = new AnswerCardNumBean();
                    mAnswerCardNumBean.type = 0;
                    mAnswerCardNumBean.title = "";
                    mAnswerCardNumBean.index = answerDataBean.num;
                    // In explain mode the state comes from isright: 0 WRONG, 1 RIGHT, 2
                    // UNCOMPLETE, 3 UNCORRECT, 4 CORRECTED; other values leave content unset.
                    if (mExamPagerDataSupport.isShowExplain()) {
                        switch (answerDataBean.isright) {
                            case 0:
                                mAnswerCardNumBean.content = AnswerCardStateType.WRONG;
                                break;
                            case 2:
                                mAnswerCardNumBean.content = AnswerCardStateType.UNCOMPLETE;
                                break;
                            case 1:
                                mAnswerCardNumBean.content = AnswerCardStateType.RIGHT;
                                break;
                            case 3:
                                mAnswerCardNumBean.content = AnswerCardStateType.UNCORRECT;
                                break;
                            case 4:
                                mAnswerCardNumBean.content = AnswerCardStateType.CORRECTED;
                                break;
                        }
                    } else {
                        // Outside explain mode a cell is COMPLETE when any option is selected or a
                        // subjective item's info says it was done, the same rule
                        // calculateTotalAndDone counts.
                        boolean ishasanswer = false;
                        if (answerDataBean.answer != null) {
                            for (AnswerBean answerBean : answerDataBean.answer) {
                                if (answerBean.isSelect == true) {
                                    ishasanswer = true;
                                }
                            }

                        }
                        if (!ishasanswer && answerDataBean.isSubjective()
                                && answerDataBean.answerinfo != null) {
                            ishasanswer = answerDataBean.answerinfo.isHaveDo();
                        }
                        if (ishasanswer) {
                            mAnswerCardNumBean.content = AnswerCardStateType.COMPLETE;
                        } else {
                            mAnswerCardNumBean.content = AnswerCardStateType.UNCOMPLETE;
                        }
                    }
                    mExamPagerDataSupport.getAnswerCardNumBeans().add(mAnswerCardNumBean);
                }
            } else if (mQuestionBean.split == 3) {
                AnswerCardNumBean mAnswerCardNumBean = new AnswerCardNumBean();
                mAnswerCardNumBean.type = 1;
                mAnswerCardNumBean.title = mQuestionBean.typename;
                mExamPagerDataSupport.getAnswerCardNumBeans().add(mAnswerCardNumBean);
            }
        }

    }


    /**
     * True when any option is selected; a null list gives false.
     */
    public boolean getHasAnswer(
            ArrayList<AnswerBean> mOptionList) {
        if (mOptionList == null)
            return false;
        for (AnswerBean optionbean : mOptionList) {
            if (optionbean.isSelect)
                return true;
        }
        return false;
    }

    /**
     * Right only when the selection matches exactly the options with state 1: answer {A,C} with A
     * chosen gives false, A and C gives true, A, C and B gives false; an empty list gives true.
     * deleteWrong calls it only after getHasAnswer returned true, so the list is non-null there.
     */
    public boolean getIsAnswerIsRight(ArrayList<AnswerBean> answerBeans) {
        boolean isALl = true;
        for (AnswerBean answerBean : answerBeans) {
            if (answerBean.state == 1) {
                if (!answerBean.isSelect)
                    isALl = false;
            } else {
                if (answerBean.isSelect) {
                    isALl = false;
                }
            }
        }
        return isALl;
    }

    //判断后台返回的答案id是否包含当前的id，是为了回填已选中的选项
    private boolean isContainsId(int id) {
        if (mExamPagerDataSupport.getSheetBean().answer == null)
            return false;
        for (Integer cid : mExamPagerDataSupport.getSheetBean().answer) {
            if (id == cid)
                return true;
        }
        return false;
    }

    /**
     * Linear search of the server collect list; false when it is null.
     */
    private boolean isContainsCollectId(int qid) {
        if (mExamPagerDataSupport.getSheetBean().collqid == null)
            return false;
        for (Integer cid : mExamPagerDataSupport.getSheetBean().collqid) {
            if (cid.equals(qid))
                return true;
        }
        return false;
    }

    /**
     * Matches against kid, which saveAnswerList sets to the option id before storing, so restored
     * selections line up with option ids.
     */
    private boolean isContainsLocalId(int id) {
        if (mAnswerBeans != null)
            for (AnswerBean answerBean : mAnswerBeans) {
                if (answerBean.kid == id)
                    return true;
            }
        return false;
    }

    /**
     * 获取考试题总数量和已涂数量 index 0 =总数 index 1 =已涂
     *
     * @return
     */
    int[] calculateTotalAndDone() {
        int[] doneNums = new int[]{0, 0};
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            if (mQuestionBean.split == 0 || mQuestionBean.split == 1) {
                if (mQuestionBean.answerdata == null)
                    continue;
                for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                    doneNums[0]++;
                    boolean ishasanswer = false;
                    if (answerDataBean.answer != null) {
                        for (AnswerBean answerBean : answerDataBean.answer) {
                            if (answerBean.isSelect == true) {
                                ishasanswer = true;
                            }
                        }

                    }
                    if (!ishasanswer && answerDataBean.isSubjective()
                            && answerDataBean.answerinfo != null) {
                        ishasanswer = answerDataBean.answerinfo.isHaveDo();
                    }
                    if (ishasanswer) {
                        doneNums[1]++;
                    }
                }
            }

        }
        return doneNums;
    }

    @Override
    public void clickAnswerCard() {
        dealAnswerCardData();
        mExamPagerCallBack.showAnswerCard(mExamPagerDataSupport.getAnswerCardNumBeans(), mIsExplain);
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).pauseLearn();
        try {
            GAHelper.sendEvent(GAHelper.ga_event_category_tiku,
                    GAHelper.ga_event_action_tiku_exam_answersheet, mExamPagerDataSupport.getSheetBean().sheet.id + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void answerCardDismiss() {
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).startLearn();
    }

    @Override
    public void sendWrongDismiss() {
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).startLearn();
    }

    @Override
    public void sheetInfoDialogDismiss() {
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).startLearn();
    }

    @Override
    public void clickSendWrong() {
        mExamPagerCallBack.showSendWrong();
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).pauseLearn();

        try {
            int index = mExamPagerDataSupport.getCurrentSelectIndex();
            GAHelper.sendEvent(GAHelper.ga_event_category_tiku,
                    GAHelper.ga_event_action_tiku_exam_errorrecovery,
                    mExamPagerDataSupport.getSheetBean().sheet.id + "_"
                            + mExamPagerDataSupport.getSheetBean().qlist.get(index).getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickDelete() {
        int index = mExamPagerDataSupport.getCurrentSelectIndex();
        int subindex = mExamPagerDataSupport.getCurrentSelectSubIndex();
        if (mExamPagerDataSupport.getSheetBean() == null ||
                mExamPagerDataSupport.getSheetBean().qlist == null ||
                index >= mExamPagerDataSupport.getSheetBean().qlist.size() ||
                mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata == null) {
            mExamPagerCallBack.showMessage(display.getString(R.string.cannot_delete_string));
            return;
        }
        int qid = mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata.get(subindex).id;
        //错题本删除
        mExamPagerDataSupport.deleteWrongSheet(qid, mSid);
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_wrong_info, qid + "");
        mExamPagerCallBack.setLoadingVisible(true);
    }

    @Override
    public void timeOver() {
        if (!mIsExplain)
            if (mComeType.equals(ComeType.COMMON)) {
                mExamPagerCallBack.showTimeOverDialog();
            }
    }

    @Override
    public void getIntentData(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().get(PAGE_TYPE) != null)
                mComeType = (ComeType) intent.getExtras().get(PAGE_TYPE);
            mIsExplain = intent.getExtras().getBoolean(EXPLAIN, false);
            mIsCreateSheet = intent.getExtras().getBoolean(CREATE_SHEET, false);
            mSheetid = intent.getIntExtra(SHEETID, 0);
            mIsWrongExplain = intent.getBooleanExtra(WRONGEXPLAIN, false);
            mIsHasSplit = intent.getBooleanExtra(SHEETSPLIT, true);
            mJumpIndex = intent.getIntExtra(JUMPINDEX, -1);
            mBid = intent.getIntExtra("bid", 0);
            mCid = intent.getIntExtra("cid", 0);
            mNid = intent.getIntExtra("nid", 0);
            mType = intent.getIntExtra("type", 0);
            mStype = intent.getIntExtra("stype", 0);
            mQtype = intent.getIntExtra("qtype", 0);
            mSid = intent.getIntExtra("sid", 0);

            mPageTitle = intent.getStringExtra(PAGE_TITLE);
            if (!TextUtils.isEmpty(mPageTitle) && mPageTitle.length() > 10)
                mPageTitle = mPageTitle.substring(0, 10) + "...";

            mIsRedo = intent.getBooleanExtra("redo", false);
            // Sends one page view: error explain, plain explain, or the question view.
            if (mIsExplain) {
                if (mIsWrongExplain) {
                    GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/"
                            + GAHelper.ga_view_error_explain);
                } else {
                    GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/"
                            + GAHelper.ga_view_explain);
                }
            } else {
                GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/"
                        + GAHelper.ga_view_question);
            }
        }

    }

    /**
     * 设置页面参数
     */
    void setPageParams() {
        mExamPagerDataSupport.setIsShowExplain(mIsExplain);
        switch (mComeType) {
            case COMMON:
                mExamPagerCallBack.setMenuType(ExamBottomMenuNormalView.MenuType.NORMAL);
                if (!TextUtils.isEmpty(mPageTitle))
                    mExamPagerCallBack.setPagerTitle(mPageTitle);
                else if (mIsExplain)
                    mExamPagerCallBack.setPagerTitle(display.getString(R.string.answer_explain_string));
                break;
            case WRONG:
                mExamPagerCallBack.setMenuType(ExamBottomMenuNormalView.MenuType.WRONG_BOOK);
                mExamPagerCallBack.setPagerTitle(display.getString(R.string.wrong_book_string));
                mExamPagerCallBack.setLoadingText("正在删除");
                break;
            case COLLECT:
                mExamPagerCallBack.setMenuType(ExamBottomMenuNormalView.MenuType.COLLECT);
                mExamPagerCallBack.setPagerTitle(display.getString(R.string.collect_folder_string));
                mExamPagerCallBack.setLoadingText("正在取消收藏");
                break;
        }
    }

    @Override
    public void onStop() {
        if (!mIsMannualPause)
            mExamPagerCallBack.stopTimer();
    }

    @Override
    public void onDestroy() {
        mExamPagerCallBack.stopTimer();
    }

    public boolean isExplain() {
        return mIsExplain;
    }

    @Override
    public void onStart() {
        if (!mIsMannualPause && !mExamPagerDataSupport.isShowExplain() && !mIsFirstCreate) {
            mExamPagerCallBack.startTimer();
        }
        mIsFirstCreate = false;
    }

    @Override
    public void clickTime() {
        if (mIsExplain)
            return;
        mExamPagerCallBack.stopTimer();
        mIsMannualPause = true;
        int[] nums = calculateTotalAndDone();
        mExamPagerCallBack.showPauseDialog(nums[0], nums[1]);
        mExamPagerDataSupport.pauseAndResume(mSheetid, 1);
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).pauseLearn();
    }

    @Override
    public void clickContinue() {
        mExamPagerCallBack.startTimer();
        mExamPagerCallBack.dismissPauseDialog();
        mIsMannualPause = false;
        mExamPagerDataSupport.pauseAndResume(mSheetid, 2);
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).startLearn();
    }

    @Override
    public void clickBack() {
        if (mExamPagerDataSupport.getSheetBean() == null) {
            mExamPagerCallBack.backProgress();
            return;
        }
        if (mIsExplain)
            mExamPagerCallBack.closeActivity();
        else {
            if (calculateTotalAndDone()[1] > 0) {
                mExamPagerCallBack.showExitDialog();
            } else {
                //保存时间
                saveExamTime();
                mExamPagerDataSupport.pauseAndResume(mSheetid, 1);
                mExamPagerCallBack.backProgress();
            }

        }
    }

    /**
     * 点击退出按钮
     */
    @Override
    public void clickExitButton() {
        if (SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id)).getUploadUnFinishQuestion() != null) {
            mExamPagerCallBack.showExitHaveUnfinishDialog();
        } else {
            clickCommitInExitUnFinishTip();
        }
    }

    /**
     * 点击退出中，未完成提示点击提交
     */
    @Override
    public void clickCommitInExitUnFinishTip() {
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).deleteAllUnFinishUploads();
        saveAnswerList();
        DBManager.setExamTime(String.valueOf(mSheetid), mExamPagerCallBack.getLeftTime());
        mExamPagerDataSupport.pauseAndResume(mSheetid, 1);
        if (SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).isHaveUploadOperate()) {
            new PhotoPickManager((FragmentActivity) display.getContext()).clearCache();
        }
        mExamPagerCallBack.backProgress();
    }

    @Override
    public void saveExamTime() {
        DBManager.setExamTime(String.valueOf(mSheetid),
                mExamPagerCallBack.getLeftTime());
    }

    @Override
    public void clickTop() {
        mExamPagerCallBack.hideSheetGuide();
        SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).setSheetGuide(true);
    }

    //计时回调相关
    @Override
    public void onTimer(long time) {
        mExamPagerDataSupport.setTimerCount(time);
    }

    //保存本地答题卡信息
    private void saveAnswerList() {
        if (mIsExplain)
            return;
        DBManager.deleteAnswerList(String.valueOf(mSheetid));
        ArrayList<AnswerBean> alreadyselect = new ArrayList<>();

        DBManager.deleteAnswerInfoList(String.valueOf(mSheetid));
        ArrayList<AnswerInfoBean> mAnswerInfoBeans = new ArrayList<>();
        // Resources are saved through the upload manager before the answer infos are collected and
        // written.
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).saveAllResourcesForLocal();
        for (QuestionBean mQuestionBean1 : mExamPagerDataSupport.getSheetBean().qlist) {
            if (mQuestionBean1.answerdata == null)
                continue;
            for (AnswerDataBean answerDataBean : mQuestionBean1.answerdata) {
                if (answerDataBean.answerinfo != null) {
                    answerDataBean.answerinfo.clearSavedState();
                    mAnswerInfoBeans.add(answerDataBean.answerinfo);
                }
                if (answerDataBean.answer == null)
                    continue;
                for (AnswerBean answerBean : answerDataBean.answer) {
                    if (answerBean.isSelect == true) {
                        answerBean.sheetid = mSheetid;
                        answerBean.kid = answerBean.id;
                        alreadyselect.add(answerBean);
                    }
                }
            }
        }
        DBManager.saveAnswerList(alreadyselect);
        DBManager.saveAnswerInfoList(mAnswerInfoBeans);
    }

    @Override
    public void onPageSelected(int position) {
        if (!mIsExplain) {
            //滑到最后一页答题卡界面
            if (position == mExamPagerDataSupport.getSheetBean().qlist.size() - 1) {
                mExamPagerCallBack.hideBottomMenu();
                mExamPagerCallBack.setPagerTitle(display.getString(R.string.answercard_string));
            } else {
                mExamPagerCallBack.showBottomMenu();
                String title = mExamPagerDataSupport.getSheetBean().sheet.title;
                if (!TextUtils.isEmpty(title)
                        && title.length() > 10) {
                    title = title.substring(0, 10) + "...";
                }
                mExamPagerCallBack.setPagerTitle(title);
            }

            if (VoicePlayer.getInstance(display.getContext()).isPlaying())
                VoicePlayer.getInstance(display.getContext()).stop();
        }
        mExamPagerDataSupport.setCurrentSelectIndex(position);
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).changePosition();
        sendIsCollectEvent(position);
        sendSheetNumEvent(position);
        Message msg = Message.obtain();
        msg.what = 1012;
        Bundle b = new Bundle();
        b.putInt("index", position);
        msg.setData(b);
        TBusManager.getBus().post(msg);

    }

    /**
     * Posts 1006 when the row's first item is collected and 1007 otherwise, including title and
     * card rows and out-of-range indexes being ignored; receiveEvent turns these into the collect
     * icon state, and any exception from posting is swallowed.
     */
    void sendIsCollectEvent(int index) {
        if (mExamPagerDataSupport.getSheetBean().qlist == null ||
                mExamPagerDataSupport.getSheetBean().qlist.size() == 0)
            return;
        if (index >= mExamPagerDataSupport.getSheetBean().qlist.size())
            return;
        QuestionBean mQuestionBean = mExamPagerDataSupport.getSheetBean().qlist.get(index);
        Message msg = Message.obtain();
        if (mQuestionBean.answerdata != null
                && mQuestionBean.answerdata.size() > 0) {
            if (mQuestionBean.answerdata.get(0) != null) {
                if (mQuestionBean.answerdata.get(0).iscollect)
                    msg.what = 1006;
                else
                    msg.what = 1007;
            } else {
                msg.what = 1007;
            }
        } else {
            msg.what = 1007;
        }
        try {
            TBusManager.getBus().post(msg);
        } catch (Exception e) {

        }
    }

    //发送第几页消息
    void sendSheetNumEvent(int index) {
        if (mExamPagerDataSupport.getSheetBean().qlist == null ||
                mExamPagerDataSupport.getSheetBean().qlist.size() == 0)
            return;
        QuestionBean mQuestionBean = mExamPagerDataSupport.getSheetBean().qlist.get(index);
        Message msg = Message.obtain();
        msg.what = 1010;
        Bundle b = new Bundle();
        if (mQuestionBean.answerdata != null
                && mQuestionBean.answerdata.size() > 0) {
            if (mQuestionBean.answerdata.get(0) != null) {
                b.putInt("index", mQuestionBean.answerdata.get(0).num);
            } else {
                b.putInt("index", 0);
            }
        } else {
            b.putInt("index", 0);
        }
        msg.setData(b);
        TBusManager.getBus().post(msg);
    }

    //发送第几页消息
    void sendSheetNumEvent(int index, int subindex) {
        if (mExamPagerDataSupport.getSheetBean().qlist == null ||
                mExamPagerDataSupport.getSheetBean().qlist.size() == 0)
            return;
        QuestionBean mQuestionBean = mExamPagerDataSupport.getSheetBean().qlist.get(index);
        Message msg = Message.obtain();
        msg.what = 1010;
        Bundle b = new Bundle();
        if (mQuestionBean.answerdata != null
                && mQuestionBean.answerdata.size() > 0) {
            if (mQuestionBean.answerdata.get(0) != null && mQuestionBean.answerdata.size() == 1) {
                b.putInt("index", mQuestionBean.answerdata.get(0).num);
            } else if (mQuestionBean.answerdata.get(0) != null && mQuestionBean.answerdata.size() > 1) {
                b.putInt("index", mQuestionBean.answerdata.get(Math.min(subindex, mQuestionBean.answerdata.size() - 1)).num);
            } else {
                b.putInt("index", 0);
            }
        } else {
            b.putInt("index", 0);
        }
        msg.setData(b);
        TBusManager.getBus().post(msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //点击提交
    @Override
    public void onCommitClick() {
        int[] nums = calculateTotalAndDone();
        if (nums[0] == nums[1]) {
            clickCommitInCommitUnDoTip();
        } else {
            mExamPagerCallBack.showCommitSheetTips(nums[0], nums[1]);
        }
    }

    /**
     * 点击提交，未做提示中提交
     */
    @Override
    public void clickCommitInCommitUnDoTip() {
        if (SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id)).getUploadingQuestion() != null) {
            mExamPagerCallBack.showHaveUnFinishTip();
        } else {
            clickCommitInCommitUnFinishTip();
        }
    }

    /**
     * 点击提交，未完成提示中提交
     */
    @Override
    public void clickCommitInCommitUnFinishTip() {
        if (SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id)).getUploadErrorQuestion() != null) {
            mExamPagerCallBack.showHaveErrorTip();
        } else {
            clickCommitInCommitErrorTip();
        }
    }

    /**
     * 点击提交，错误提示中提交
     */
    @Override
    public void clickCommitInCommitErrorTip() {
        commitSheet();
    }

    /**
     * Submits the sheet: unfinished uploads are deleted, the time is saved and the answer string
     * and upload options go to commitResult with a final 0. For a countdown sheet time spent is
     * timers * 60 minus the timer count, e.g. 60 minutes and 900 gives 2700; otherwise the count
     * is sent as it is.
     */
    public void commitSheet() {
        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mSheetid)).deleteAllUnFinishUploads();
        int sheetId = mExamPagerDataSupport.getSheetBean().sheet.id;
        int sid = mExamPagerDataSupport.getSheetBean().sheet.sid;
        long totaltime = mExamPagerDataSupport.getTimerCount();
        if (mExamPagerDataSupport.getSheetBean().sheet.countdown == 1) {
            totaltime = mExamPagerDataSupport.getSheetBean().sheet.timers * 60 - totaltime;
        }
        String strResult = getCommitResult();
        //保存时间
        saveExamTime();
        String strOptions = SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(sheetId)).getCommitOptions();
        mExamPagerDataSupport.commitResult(sheetId, sid, totaltime, strResult, strOptions, 0);
    }

    /**
     * Card cells carry the item num, so selectIndexPager converts it to a page before the card
     * closes.
     */
    @Override
    public void onItemClick(int index) {
        //跳到ViewPager对应的页面
        selectIndexPager(index);
        mExamPagerCallBack.hideAnswerCard();

    }

    @Override
    public void selectNight() {

    }

    @Override
    public void selectNormal() {

    }

    @Override
    public void cacel() {
        mExamPagerCallBack.hideSendWrong();
    }

    @Override
    public void cancel() {

    }

    @Override
    public void ok() {
        if (TextUtils.isEmpty(mExamPagerCallBack.getWrongDialogText())) {
            mExamPagerCallBack.showMessage("请输入纠错内容");
            return;
        }
        int index = mExamPagerDataSupport.getCurrentSelectIndex();
        int subindex = mExamPagerDataSupport.getCurrentSelectSubIndex();
        if (mExamPagerDataSupport.getSheetBean() == null ||
                mExamPagerDataSupport.getSheetBean().qlist == null ||
                mExamPagerDataSupport.getSheetBean().qlist.size() <= 0 ||
                index >= mExamPagerDataSupport.getSheetBean().qlist.size() ||
                mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata == null) {
            mExamPagerCallBack.showMessage("纠错只针对试题");
            return;
        }
        int qid = mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata.get(subindex).id;
        //纠错
        mExamPagerDataSupport.commitWrongInfo(qid, mExamPagerCallBack.getWrongDialogText());
    }

    /**
     * Bus subscriber registered in attachView: 1004 takes an item num and 1005 a 1-based row
     * position, so 1005 selects pageIndex - 1; 1006 and 1007 set the collect icon; 1009 closes;
     * 1010 sets the "num/total" label or blanks it for 0; 12 moves to the next page.
     */
    @Subscribe
    public void receiveEvent(Message msg) {
        switch (msg.what) {
            case 1004:
                int curIndex = msg.getData().getInt("index");//题目index
                selectIndexPager(curIndex);
                break;
            case 1005:
                int pageIndex = msg.getData().getInt("index");
                mExamPagerCallBack.selectPager(pageIndex - 1);
                break;
            case 1006:
                //当前页收藏
                mExamPagerCallBack.setCollectState(true);
                break;
            case 1007:
                //当前页未收藏
                mExamPagerCallBack.setCollectState(false);
                break;
            case 1009:
                mExamPagerCallBack.closeActivity();
                break;
            case 1010:
                int sheetNum = msg.getData().getInt("index", 0);
                if (sheetNum == 0)
                    mExamPagerCallBack.setSheetNum("");
                else
                    mExamPagerCallBack.setSheetNum(sheetNum + "/" + mTotalNum);
                break;
            case 12:
                // The next-page move runs 100 ms later on a Handler bound to the looper of the
                // thread delivering the event.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mExamPagerCallBack.nextPage();
                    }
                }, 100);
                break;
        }
    }

    /**
     * Builds the commit string: each selected option adds "itemId_optionId|optionTitle_typeid,"
     * and a done subjective item with no selection adds "itemId_0|0_typeid,"; the trailing comma
     * is cut. Item 7 with option 21 titled A and type 1 plus subjective item 9 of type 5 give
     * "7_21|A_1,9_0|0_5"; with nothing chosen the result is empty.
     */
    public String getCommitResult() {
        String result = "";
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            if (mQuestionBean.answerdata == null)
                continue;
            for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                boolean findChoose = false;
                if (answerDataBean.answer != null) {
                    for (AnswerBean answerBean : answerDataBean.answer) {
                        if (answerBean.isSelect) {
                            result += answerDataBean.id + "_" + answerBean.id + "|"
                                    + answerBean.title + "_" + answerDataBean.typeid + ",";
                            findChoose = true;
                        }
                    }
                }
                if (!findChoose && answerDataBean.isSubjective() && answerDataBean.answerinfo != null
                        && answerDataBean.answerinfo.isHaveDo()) {
                    result += answerDataBean.id + "_0|0_" + answerDataBean.typeid + ",";
                }
            }
        }
        if (TextUtils.isEmpty(result))
            return result;
        return result.substring(0, result.length() - 1);
    }

    /**
     * Groups selected option ids by option qid in the data support's result map after clearing it,
     * then joins them as "qid_id1|id2" entries separated by commas, e.g. qid 7 with options 21 and
     * 22 gives "7_21|22"; entry order follows the map's iteration order.
     */
    private String getAnswerResult() {
        //先清空map
        mExamPagerDataSupport.getResultMap().clear();
        for (QuestionBean mQuestionBean : mExamPagerDataSupport.getSheetBean().qlist) {
            if (mQuestionBean.answerdata == null)
                continue;
            for (AnswerDataBean answerDataBean : mQuestionBean.answerdata) {
                if (answerDataBean.answer == null)
                    continue;
                for (AnswerBean answerBean : answerDataBean.answer) {
                    if (answerBean.isSelect) {
                        if (mExamPagerDataSupport.getResultMap().get(answerBean.qid) != null) {
                            mExamPagerDataSupport.getResultMap().get(answerBean.qid).add(answerBean.id);
                        } else {
                            ArrayList<Integer> mArrayList = new ArrayList<>();
                            mArrayList.add(answerBean.id);
                            mExamPagerDataSupport.getResultMap().put(answerBean.qid, mArrayList);
                        }
                    }
                }
            }
        }
        String answerSave = "";
        for (Map.Entry<Integer, ArrayList<Integer>> mEntry : mExamPagerDataSupport.getResultMap().entrySet()) {
            String answerSave2 = "";
            for (int i : mEntry.getValue()) {
                answerSave2 += i + "|";
            }
            answerSave2 = answerSave2.substring(0, answerSave2.length() - 1);
            answerSave += mEntry.getKey() + "_" + answerSave2 + ",";
        }
        if (answerSave.length() == 0)
            return answerSave;
        else
            return answerSave.substring(0, answerSave.length() - 1);
    }


}
