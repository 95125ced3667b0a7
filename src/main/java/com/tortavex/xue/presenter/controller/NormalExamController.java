/*
 * Presents one exam question, or one sub-question of a composite question, as a page of the exam
 * pager. attachView registers on the shared event bus, takes the exam-pager data support shared
 * under ExamPagerController.TAG, and fills the view from the sheet's question list through
 * setViewData. Only after that does it register itself as the data callback, keyed by the question
 * id that setViewData derived. getArguments has to run before attachView, because mIndex,
 * mSubIndex and mType choose which entry is shown. User actions arrive through the listener
 * interfaces and leave as bus messages, URL handling or display navigation.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tortavex.xue.model.bean.AnswerDataBean;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ExamPointBean;
import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.bean.VideoCommunityBean;
import com.tortavex.xue.model.datacallback.NormalExamDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.UrlHandle;
import com.tortavex.xue.presenter.viewaction.NormalExamAction;
import com.tortavex.xue.presenter.viewcallback.NormalExamCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.adapter.SubjectiveAnswerImageAdapter;
import com.tortavex.xue.view.custom.ExamCorePointView;
import com.tortavex.xue.view.custom.ExplainView;
import com.tortavex.xue.view.custom.OptionView;
import com.tortavex.xue.view.listener.AdsListener;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the presenter for the page and also as listener for core points, explanation videos, ads
 * and subjective-answer images.
 */
public class NormalExamController extends BaseController<NormalExamCallBack> implements
        NormalExamAction, NormalExamDataCallBack,
        ExamCorePointView.OnExamCorePointClick,
        ExplainView.OnVideoClick, AdsListener,
        SubjectiveAnswerImageAdapter.OnImageItemOperateListener {

    /**
     * Position of the question in the sheet's qlist, read from the "index" argument.
     */
    private int mIndex = 0;
    /**
     * Position inside that question's answerdata list, read from the "subindex" argument.
     */
    private int mSubIndex = 0;
    /**
     * 0 shows a question with the parent's appcontent as title; 1 shows a sub-question and changes
     * the next-page message.
     */
    private int mType = 0;
    /**
     * Id of the shown answer, written by setViewData and used as the data-callback key; it stays 0
     * if no sheet is loaded yet.
     */
    private int mQid = 0;

    private ExamPagerDataSupport mExamPagerDataSupport;

    private NormalExamCallBack mNormalExamCallBack;

    /**
     * Answer data on screen; when the sheet has none, an empty bean stands in so later field reads
     * still work.
     */
    private AnswerDataBean mAnswerDataBean;

    @Override
    public void attachView(NormalExamCallBack view) {
        TBusManager.getBus().register(this);
        mNormalExamCallBack = view;
        mExamPagerDataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance()
                .getDataSupportByTag(ExamPagerController.TAG);
        // setViewData must run first so that mQid holds the shown answer's id before it becomes
        // the callback key below.
        setViewData();
        mExamPagerDataSupport.setDataCallBack(this, String.valueOf(mQid));
    }

    @Override
    public void detachView(NormalExamCallBack view) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    /**
     * Rebuilds every part of the page from the cached sheet: title and type name, option mode,
     * subjective input, explanation, core points, the learner's own subjective answer, the teacher
     * reply, and then the ads. Most visibility choices hinge on isShowExplain, so the same page
     * serves both answering and reviewing.
     */
    private void setViewData() {
        if (mExamPagerDataSupport != null) {
            if (mExamPagerDataSupport.getSheetBean() != null
                    && mExamPagerDataSupport.getSheetBean().qlist != null) {
                QuestionBean questionBean = mExamPagerDataSupport.getSheetBean().qlist.get(mIndex);
                if (questionBean != null && questionBean.answerdata != null) {
                    // The sub-question is taken at mSubIndex even for type 0, since its options
                    // and explanation are what get shown.
                    mAnswerDataBean = questionBean.answerdata.get(mSubIndex);
                }
                if (mAnswerDataBean == null) {
                    mAnswerDataBean = new AnswerDataBean();
                }
                if (mType == 0) {
                    // Type 0 shows the whole question, so the parent's appcontent overwrites the
                    // answer's own title.
                    mAnswerDataBean.appcontent = questionBean.appcontent;
                }
                mQid = mAnswerDataBean.id;
                mNormalExamCallBack.setTitleContent(mAnswerDataBean.appcontent);
                mNormalExamCallBack.setTypeName(mAnswerDataBean.typename);
                //是否展示解析
                boolean isShowExplain = mExamPagerDataSupport.isShowExplain();
                if (isSupport()) {
                    // Type ids 1 and 6 use the single-option view and 2 and 3 the multi-option
                    // view; a supported subjective answer with another id sets no option type.
                    if (isSingle(mAnswerDataBean.typeid)) {
                        mNormalExamCallBack.setOptionType(OptionView.OptionType.SINGLE_OPTION);
                    } else if (isMulti(mAnswerDataBean.typeid)) {
                        mNormalExamCallBack.setOptionType(OptionView.OptionType.MUTI_OPTION);
                    }
                    if (mAnswerDataBean.answer != null) {
                        mNormalExamCallBack.setOptionViewCanClick(isShowExplain);
                        mNormalExamCallBack.setOptionView(mAnswerDataBean.answer);
                    }
                    // Only in answer mode does a subjective question get the input area, which
                    // receives the answer bean and the sheet id as a string.
                    if (!isShowExplain) {
                        if (mAnswerDataBean.isSubjective()) {
                            mNormalExamCallBack.setSubjectiveInputViewVisiable(true);
                            mNormalExamCallBack.setSubjectiveInputInfo(mAnswerDataBean,
                                    "" + mExamPagerDataSupport.getSheetBean().sheet.id);
                        }
                    }
                    mNormalExamCallBack.setNotsupportViewVisible(View.GONE);
                } else {
                    // An unsupported type shows the not-supported notice only in answer mode; in
                    // review mode its visibility is left unchanged.
                    if (!isShowExplain) {
                        mNormalExamCallBack.setNotsupportViewVisible(View.VISIBLE);
                    }
                }
                // The explanation and core points need both review mode and a non-null explain;
                // otherwise the explanation view is hidden.
                if (isShowExplain && mAnswerDataBean.explain != null) {
                    mNormalExamCallBack.setExplainViewVisible(View.VISIBLE);
                    mNormalExamCallBack.setExplainView(mAnswerDataBean.explain);
                    mNormalExamCallBack.setCorePointView(mAnswerDataBean.book);
                } else {
                    mNormalExamCallBack.setExplainViewVisible(View.GONE);
                }
                mNormalExamCallBack.setCorePointViewVisible(isShowExplain ? View.VISIBLE : View.GONE);
                mNormalExamCallBack.setOptionViewRight(isShowExplain ? View.VISIBLE : View.GONE);

                //设置主观我的答案布局
                if (isShowExplain && mAnswerDataBean.isright > 2) {
                    // In review mode any isright above 2 shows the learner's stored desc, imgs and
                    // audios.
                    mNormalExamCallBack.setSubjectiveMyAnswerVisiable(true);
                    mNormalExamCallBack.setMySubjectiveAnswer(mAnswerDataBean.desc,mAnswerDataBean.imgs,mAnswerDataBean.audios);
                } else {
                    mNormalExamCallBack.setSubjectiveMyAnswerVisiable(false);
                }

                // Only isright 3 or 4 shows the teacher reply, and the boolean passed is true for
                // 3 and false for 4.
                if (isShowExplain && (mAnswerDataBean.isright == 3 || mAnswerDataBean.isright == 4)) {
                    mNormalExamCallBack.setTeacherReplyVisiable(true);
                    mNormalExamCallBack.setTeacherReply(mAnswerDataBean.isright == 3, mAnswerDataBean.teacher);
                } else {
                    mNormalExamCallBack.setTeacherReplyVisiable(false);
                }

            }
        }
        // Ads are set whenever a sheet exists, whatever the question type or explain mode.
        if (mExamPagerDataSupport.getSheetBean() != null) {
            mNormalExamCallBack.setAds(mExamPagerDataSupport.getSheetBean().ainfo);
        }
    }

    @Override
    public void getArguments(Bundle arguments) {
        // Missing keys fall back to 0, which selects the first question, its first sub-question
        // and type 0.
        mIndex = arguments.getInt("index", 0);
        mSubIndex = arguments.getInt("subindex", 0);
        mType = arguments.getInt("type", 0);
    }

    @Override
    public void sendSelectEvent() {
        Message message = Message.obtain();
        message.what = 5;
        TBusManager.getBus().post(message);
        sendNextPageEvent();
    }

    @Override
    public void sendMutiSelectEvent() {
        Message message = Message.obtain();
        message.what = 5;
        TBusManager.getBus().post(message);
    }

    private void sendNextPageEvent() {
        // Type 0 posts a bare 12. Type 1 posts 13 with index and subindex attached, so the
        // receiver knows which sub-question to move past. Any other type posts nothing.
        if (mType == 0) {
            Message message = Message.obtain();
            message.what = 12;
            TBusManager.getBus().post(message);
        } else if (mType == 1) {
            Message message = Message.obtain();
            message.what = 13;
            Bundle bundle = new Bundle();
            bundle.putInt("index", mIndex);
            bundle.putInt("subindex", mSubIndex);
            message.setData(bundle);
            TBusManager.getBus().post(message);
        }
    }

    @Override
    public void netError(int... which) {

    }

    // Subjective questions and type ids 1, 2, 3, 6 are supported
    private boolean isSupport() {
        boolean flag = false;
        int typeid = mAnswerDataBean.typeid;
        // Subjective answers return before the type id is checked; for example, a subjective
        // answer with typeid 4 still counts as supported.
        if (mAnswerDataBean.isSubjective()) {
            return true;
        }
        if (typeid == 1 || typeid == 2
                || typeid == 3
                || typeid == 6) {
            flag = true;
        }
        return flag;
    }

    private boolean isMulti(int typeid) {
        if (typeid == 2
                || typeid == 3) {
            return true;
        }
        return false;
    }

    private boolean isSingle(int typeid) {
        if (typeid == 1
                || typeid == 6) {
            return true;
        }
        return false;
    }

    /**
     * Maps a type id to its display name; ids 1 and 6 share a name, and any id outside 1 to 6
     * yields the fallback string.
     */
    private String getTypeNameByid(int index) {
        HashMap<Integer, String> hashMap = new HashMap<>();
        hashMap.put(1, "单选题");
        hashMap.put(2, "多选题");
        hashMap.put(3, "不定选");
        hashMap.put(4, "填空题");
        hashMap.put(5, "解答题");
        hashMap.put(6, "单选题");
        return hashMap.get(index) != null ? hashMap.get(index) : "未知题型";
    }

    @Override
    public void setWriteCommentResponse(BaseResponseBean baseResponseBean) {
    }

    @Override
    public void setCommentResponse(VideoCommunityBean videoCommunityBean) {

    }

    /**
     * Core-point click: a statistics event is logged, then the point's url is handed to UrlHandle
     * with this controller's display.
     */
    @Override
    public void onClick(ExamPointBean examPointBean) {
        GAHelper.sendEvent(GAHelper.ga_event_category_tiku, GAHelper.ga_event_action_tiku_analysis_exam_point, "");
        UrlHandle.handleUrl(display, examPointBean.url);
    }

    /**
     * Video click: an empty id only shows an error message. Otherwise full-screen playback opens
     * only when the sheet's allow equals 1, with the id passed as path and the sheet title as
     * name; any other allow shows the purchase prompt, and with no sheet nothing happens.
     */
    @Override
    public void onClick(String videoid) {
        if (TextUtils.isEmpty(videoid)) {
            mNormalExamCallBack.showMessage("视频错误");
            return;
        }
        if (mExamPagerDataSupport.getSheetBean() != null && mExamPagerDataSupport.getSheetBean().sheet != null) {
            if (mExamPagerDataSupport.getSheetBean().sheet.allow == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("path", videoid);
                bundle.putString("name", mExamPagerDataSupport.getSheetBean().sheet.title);
                display.goToVideoFullScreen(bundle);
            } else {
                mNormalExamCallBack.showMessage("没有权限查看，请购买");
            }
        }
    }

    /**
     * Puts the title back: type 0 uses the question's appcontent and type 1 that of the
     * sub-question at mSubIndex; with no sheet or list nothing changes.
     */
    public void resetTitle() {
        if (mType == 0 && mExamPagerDataSupport.getSheetBean() != null
                && mExamPagerDataSupport.getSheetBean().qlist != null) {
            QuestionBean questionBean = mExamPagerDataSupport.getSheetBean().qlist.get(mIndex);
            mNormalExamCallBack.setTitleContent(questionBean.appcontent);
        } else if (mType == 1 && mExamPagerDataSupport.getSheetBean() != null
                && mExamPagerDataSupport.getSheetBean().qlist != null) {
            AnswerDataBean answerDataBean = mExamPagerDataSupport.getSheetBean().qlist.get(mIndex).answerdata.get(mSubIndex);
            mNormalExamCallBack.setTitleContent(answerDataBean.appcontent);
        }
    }

    // 63: theme changed, 67: ads closed
    @Subscribe
    public void receiveEvent(Message message) {
        switch (message.what) {
            case 63:
                mNormalExamCallBack.changeTheme();
                break;
            case 67:
                mNormalExamCallBack.closeAds();
                break;
        }
    }

    @Override
    public void onCancel() {
        SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).setExplainAdsTime(System.currentTimeMillis());
        Message message = Message.obtain();
        message.what = 67;
        TBusManager.getBus().post(message);
    }

    @Override
    public void onClickContent(String link) {
        // A fresh AndroidDisplay built on the application context is passed here instead of the
        // attached display.
        UrlHandle.handleUrl(new AndroidDisplay(XAppContext.getInstance().getContext()), link);
    }

    @Override
    public void onImageItemClick(int index, ArrayList<String> imageItems) {

        // An out-of-range index or a null list returns without action; for example, index 2 with a
        // two-item list opens nothing.
        if (index < 0 || imageItems == null || index >= imageItems.size()) return;

        // Opens the image viewer on the tapped image and hands over the whole list as an array so
        // the others can be browsed.
        display.gotoImageActivity(imageItems.get(index), imageItems.toArray(new String[imageItems.size()]));

    }
}
