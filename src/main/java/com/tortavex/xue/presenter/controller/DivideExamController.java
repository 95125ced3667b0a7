/*
 * Shows one multi-part question of an exam as a pager of sub-answers and keeps the exam screen in
 * step through bus messages. getArguments should run before attachView, which resets the shared
 * sub-index to 0, registers on the bus and fills the title, type name and pages from the sheet
 * held by the data support stored under ExamPagerController.TAG. Each page change updates the
 * shared sub-index, posts the new sub-answer's collect state and number, notifies the sheet's
 * upload manager and stops playing voice. Bus messages trigger refreshes, theme changes,
 * auto-advance and page selection.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import com.tortavex.xue.model.bean.QuestionBean;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.ExamPagerDataSupport;
import com.tortavex.xue.presenter.manager.SubjectiveAnserUploadManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.DivideExamAction;
import com.tortavex.xue.presenter.viewcallback.DivideExamCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.daldaza.voice.VoicePlayer;
import com.squareup.otto.Subscribe;

public class DivideExamController extends BaseController<DivideExamCallBack> implements DivideExamAction, ViewPager.OnPageChangeListener {
    private ExamPagerDataSupport mExamPagerDataSupport;
    private DivideExamCallBack mDivideExamCallBack;
    /**
     * Position of this question in the sheet's qlist, read from the "index" argument; it stays 0
     * if getArguments was not called first.
     */
    private int mIndex;

    @Override
    public void attachView(DivideExamCallBack divideExamCallBack) {
        mDivideExamCallBack = divideExamCallBack;

        // The cast assumes the entry under ExamPagerController.TAG is an ExamPagerDataSupport and
        // exists before this view attaches.
        mExamPagerDataSupport = (ExamPagerDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(ExamPagerController.TAG);
        // Each newly attached question starts on its first sub-answer.
        mExamPagerDataSupport.setCurrentSelectSubIndex(0);

        TBusManager.getBus().register(this);
        setViewData();
    }

    @Override
    public void detachView(DivideExamCallBack divideExamCallBack) {
        mDivideExamCallBack = null;

        TBusManager.getBus().unregister(this);
    }


    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void getArguments(Bundle bundle) {
        mIndex = bundle.getInt("index");
    }

    /**
     * 刷新界面数据
     */
    private void setViewData() {
        // Does nothing until the sheet and its question list are loaded; mIndex must still lie
        // within qlist.
        if (mExamPagerDataSupport.getSheetBean() != null
                && mExamPagerDataSupport.getSheetBean().qlist != null) {

            QuestionBean question = mExamPagerDataSupport.getSheetBean().qlist.get(mIndex);
            mDivideExamCallBack.setTitleData(question.appcontent);
            mDivideExamCallBack.setTypeName(question.getTypename());
            mDivideExamCallBack.setViewPagerData(question.answerdata, mIndex);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the visible page as the shared sub-index so the data support reflects the
        // current sub-answer.
        mExamPagerDataSupport.setCurrentSelectSubIndex(position);
        sendIsCollectEvent(position);
        sendSheetNumEvent(position);

        SubjectiveAnserUploadManager.getSubjectiveAnserUploadManager(String.valueOf(mExamPagerDataSupport.getSheetBean().sheet.id)).changePosition();

        //页面切换，播放状态停止
        if (VoicePlayer.getInstance(display.getContext()).isPlaying()) {
            VoicePlayer.getInstance(display.getContext()).stop();
        }
    }

    /**
     * Posts 1006 when the sub-answer at position is collected, and 1007 when it is not, is null or
     * lies past the list. The question comes from the shared current index, not mIndex. Nothing is
     * posted if that index is past qlist or the question has no sub-answers. Example: three
     * sub-answers and position 5 post 1007.
     */
    void sendIsCollectEvent(int position) {
        if (mExamPagerDataSupport.getCurrentSelectIndex() < mExamPagerDataSupport.getSheetBean().qlist.size()) {
            QuestionBean questionBean = mExamPagerDataSupport.getSheetBean().qlist.get(mExamPagerDataSupport.getCurrentSelectIndex());
            Message collectMessage = Message.obtain();
            if(questionBean.answerdata != null && questionBean.answerdata.size() >= 1){

                if(position < questionBean.answerdata.size() && questionBean.answerdata.get(position) != null){
                    if (questionBean.answerdata.get(position).iscollect) {
                        collectMessage.what = 1006;
                    } else {
                        collectMessage.what = 1007;
                    }
                } else {
                    collectMessage.what = 1007;
                }
                TBusManager.getBus().post(collectMessage);
            }
        }
    }

    /**
     * Posts 1010 with the sub-answer's num under "index" for the question at the shared current
     * index; a null sub-answer or null answer list gives 0, and a position at or past the list
     * size posts the bundle without an "index" key.
     */
    void sendSheetNumEvent(int position) {
        if (mExamPagerDataSupport.getCurrentSelectIndex() >= mExamPagerDataSupport.getSheetBean().qlist.size()) {
            return;
        }
        QuestionBean questionBean = mExamPagerDataSupport.getSheetBean().qlist.get(mExamPagerDataSupport.getCurrentSelectIndex());
        Message sheetNumMessage = Message.obtain();
        sheetNumMessage.what = 1010;
        Bundle bundle = new Bundle();
        if(questionBean.answerdata != null){

            if(position < questionBean.answerdata.size()){

                if(questionBean.answerdata.get(position) != null){
                    bundle.putInt("index", questionBean.answerdata.get(position).num);
                } else {
                    bundle.putInt("index", 0);
                }
            }
        } else {
            bundle.putInt("index", 0);
        }

        sheetNumMessage.setData(bundle);
        TBusManager.getBus().post(sheetNumMessage);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Cases that carry an "index" act only when it names this question, so several instances can
     * share the bus.
     */
    @Subscribe
    public void onDeletePager(Message message) {
        switch (message.what) {
            case 11:
            case 10:
                mDivideExamCallBack.flushView();
                break;
            case 63:
                mDivideExamCallBack.changeTheme();
                break;
            //选中答案，滑动到下一页
            case 13:
                Bundle bundle = message.getData();
                int index = bundle.getInt("index");
                int subIndex = bundle.getInt("subindex");
                if (index == mIndex) {
                    mDivideExamCallBack.nextPage();
                    // Posts 12 only when the answered sub-answer is the last; with four
                    // sub-answers, subindex 3 triggers it, while subindex 2 just moves to the next
                    // page.
                    if (index < mExamPagerDataSupport.getSheetBean().qlist.size()
                            && subIndex == mExamPagerDataSupport.getSheetBean().qlist.get(index).answerdata.size() - 1) {
                        Message message1 = Message.obtain();
                        message1.what = 12;
                        TBusManager.getBus().post(message1);

                    }
                }
                break;
//          主观题删除小页
            case 1005:

                // These positions are one-based, so both are reduced by 1: index 3 with subindex 2
                // selects page 1 in the instance whose mIndex is 2.
                int mainIndex = message.getData().getInt("index") - 1;
                int subinPager = message.getData().getInt("subindex") - 1;
                if (mainIndex == mIndex) {
                    mDivideExamCallBack.selectPager(subinPager);
                }
                break;
//              重新发送当前小页的题号与收藏状态
            case 1012:
                // Defaults to 0 when absent, so such a message targets the first question.
                int mainIndex2 = message.getData().getInt("index", 0);
                if (mIndex == mainIndex2) {
                    // Uses the page the view reports as visible rather than the shared sub-index.
                    sendSheetNumEvent(mDivideExamCallBack.getCurrentSelectPage());
                    sendIsCollectEvent(mDivideExamCallBack.getCurrentSelectPage());

                }
                break;
        }
    }

    /**
     * 更新标题内容
     */
    public void resetTitle() {
        // Same guard as setViewData, but only the title is refreshed; type name and pages stay as
        // they are.
        if (mExamPagerDataSupport.getSheetBean() != null
                && mExamPagerDataSupport.getSheetBean().qlist != null) {

            QuestionBean question = mExamPagerDataSupport.getSheetBean().qlist.get(mIndex);
            mDivideExamCallBack.setTitleData(question.appcontent);
        }

    }

}
