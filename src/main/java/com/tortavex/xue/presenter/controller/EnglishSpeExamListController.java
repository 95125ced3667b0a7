/*
 * Loads the list of sheets for the subject id passed in the intent and opens the exam screen for a
 * tapped sheet. getIntentData must run before attachView, which shows the loading state, sends the
 * request for mSid and sets the title; pull-to-refresh repeats the request. The data support
 * answers through setResponse or netError, which end the pull and set the page state; on success
 * the stored items are replaced, and onClick later indexes into them.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.SpeSheetListResponseBean;
import com.tortavex.xue.model.datacallback.EnglishSpeExamListDataCallBack;
import com.tortavex.xue.model.datasupport.EnglishSpeExamListDataSupport;
import com.tortavex.xue.presenter.viewaction.EnglishSpeExamListAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.EnglishSpeExamCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.listener.OnFindListItemClick;
import com.garrora.statistics.GAHelper;

public class EnglishSpeExamListController extends BaseController<EnglishSpeExamCallBack> implements EnglishSpeExamListAction, EnglishSpeExamListDataCallBack, OnFindListItemClick {
    /**
     * Subject id from the "sid" extra; 0 when the extra is absent.
     */
    private int mSid;
    private String mTitle;
    private EnglishSpeExamListDataSupport mEnglishSpeExamListDataSupport;
    private EnglishSpeExamCallBack mEnglishSpeExamCallBack;

    @Override
    public void attachView(EnglishSpeExamCallBack englishSpeExamCallBack) {
        mEnglishSpeExamCallBack = englishSpeExamCallBack;
        mEnglishSpeExamListDataSupport = new EnglishSpeExamListDataSupport(this);
        mEnglishSpeExamCallBack.changePageStatus(BaseCallBack.State.Lodding);//加载数据
        mEnglishSpeExamListDataSupport.requestData(mSid);//成行网络请求
        mEnglishSpeExamCallBack.setTitle(mTitle);

        GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/" + GAHelper.ga_view_spe);
    }

    @Override
    public void detachView(EnglishSpeExamCallBack englishSpeExamCallBack) {

    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void pullToUpdate() {
        mEnglishSpeExamListDataSupport.requestData(mSid);//成行网络请求
    }

    @Override
    public void getIntentData(Intent intent) {
        mSid = intent.getIntExtra("sid", 0);
        mTitle = intent.getStringExtra("name");
    }

    @Override
    public void setResponse(SpeSheetListResponseBean response) {
        // Called first so the refresh indicator stops on every outcome, including a null or failed
        // response.
        mEnglishSpeExamCallBack.pullComplete();
        if (null == response) {
            mEnglishSpeExamCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }

        // A state of 0 or below counts as failure; its errmsg is shown along with the error page.
        if (response.state <= 0) {
            mEnglishSpeExamCallBack.showMessage(response.errmsg);
            mEnglishSpeExamCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }

        // Clearing before addAll replaces the items rather than appending, so a pull-to-refresh
        // leaves no duplicates and positions match what the view shows.
        mEnglishSpeExamListDataSupport.getSpeSheetListItems().clear();
        mEnglishSpeExamListDataSupport.getSpeSheetListItems().addAll(response.res.list);

        mEnglishSpeExamCallBack.setData(mEnglishSpeExamListDataSupport.getSpeSheetListItems());
        mEnglishSpeExamCallBack.changePageStatus(BaseCallBack.State.Success);//内容页

    }

    @Override
    public void netError(int... which) {
        mEnglishSpeExamCallBack.pullComplete();
        // Network failures show a fixed string, since there is no response message to show.
        mEnglishSpeExamCallBack.showMessage(display.getString(R.string.net_error));
        mEnglishSpeExamCallBack.changePageStatus(BaseCallBack.State.Error);//网络错误界面
    }

    @Override
    public void onClick(int index) {
        // index must be a position in the list stored by setResponse.
        SpeSheetListResponseBean.SpeSheetListItem speSheetListItem = mEnglishSpeExamListDataSupport.getSpeSheetListItems().get(index);

        Bundle bundle = new Bundle();
        // Requests a new common sheet for the chosen item: explanation off, CREATE_SHEET true,
        // stype 1, the item id as qtype and the subject id as sid.
        bundle.putSerializable(ExamPagerController.PAGE_TYPE, ExamPagerController.ComeType.COMMON);
        bundle.putBoolean(ExamPagerController.EXPLAIN, false);
        bundle.putBoolean(ExamPagerController.CREATE_SHEET, true);
        bundle.putInt("stype", 1);
        bundle.putInt("qtype", speSheetListItem.id);
        bundle.putInt("sid", mSid);
        display.gotoExamActivity(bundle);
    }
}
