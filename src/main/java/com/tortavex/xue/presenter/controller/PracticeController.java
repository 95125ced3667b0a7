/*
 * Drives the practice screen, which lists the learner's subjects as pager tabs. attachView takes
 * the data support shared under TAG, starts a request, shows loading, then sets itself as the
 * callback and registers on the bus. practiceRespones turns the subject list into tab titles,
 * while sheetInfoResponse stores one subject's statistics and posts 1017 so the subject pages
 * redraw. reloadData and bus events trigger fresh requests, except that with no course selected,
 * reload opens subject selection instead.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.tortavex.xue.model.bean.PracticeResponseBean;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.model.bean.UserSheetInfoResponseBean;
import com.tortavex.xue.model.datacallback.PracticeDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.PracticeDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.PracticeAction;
import com.tortavex.xue.presenter.viewcallback.PracticeCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

public class PracticeController extends BaseController<PracticeCallBack> implements PracticeDataCallBack, PracticeAction {

    /**
     * Key under which this screen's PracticeDataSupport is shared; PracticePagerController reads
     * page data through the same key.
     */
    public static final String TAG = "PracticeController";

    private PracticeDataSupport mPracticeDataSupport;

    private PracticeCallBack mPracticeCallBack;

    private int mIndex;
    /**
     * Set to 1 when the response lists no subjects, which makes reloadData navigate instead of
     * refetching; nothing in this class sets it back.
     */
    private int mCourseState;

    public PracticeController() {
    }


    @Override
    public void attachView(PracticeCallBack view) {
        mPracticeCallBack = view;
        mPracticeDataSupport = (PracticeDataSupport) DataSupportFactory.getInstance()
                .getDataSupportByTag(TAG);
        mPracticeDataSupport.requestData();
        mPracticeCallBack.showLoading();
        mPracticeDataSupport.setBaseDataCallBack(this, TAG);
        TBusManager.getBus().register(this);
        GAHelper.sendView(GAHelper.ga_view_xuetang+"/"+GAHelper.ga_view_tiku);
    }

    @Override
    public void detachView(PracticeCallBack view) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void practiceRespones(PracticeResponseBean responseBean) {
        try {
            // A positive state means success; subject names become tab titles in list order, while
            // an empty or missing list shows the no-course view and skips the pager.
            if (responseBean.state > 0) {
                ArrayList<String> arrayList = new ArrayList<>();
                if (responseBean.res.list != null) {
                    for (PracticeSubjectBean practiceSubjectBean : responseBean.res.list) {
                        arrayList.add(practiceSubjectBean.name);
                    }
                }
                if (arrayList.size() == 0) {
                    mPracticeCallBack.showNoSelectCourse();
                    // no course selected
                    mCourseState = 1;
                    return;
                }
                mPracticeCallBack.initPager(arrayList);
                mPracticeCallBack.hideStatusView();
            } else {
                mPracticeCallBack.showMessage(responseBean.errmsg);
                mPracticeCallBack.showErrorView();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netError(int... which) {
        mPracticeCallBack.showErrorView();
    }

    @Override
    public void sheetInfoResponse(UserSheetInfoResponseBean response, int sid) {
        // The count is replaced only when the response, its res and info, and the page entry for
        // sid all exist; otherwise the call returns silently.
        if (response == null || response.res == null) return;
        PracticeSubjectBean practiceSubjectBean = mPracticeDataSupport.getPageDataBySid(sid);
        if (practiceSubjectBean == null || response.res == null || response.res.info == null)
            return;
        practiceSubjectBean.count = response.res.info;
        Message message = Message.obtain();
        // Posting 1017 lets subject pages redraw with the new count; any exception thrown while
        // posting is swallowed.
        message.what = 1017;
        try {
            TBusManager.getBus().post(message);
        } catch (Exception e) {

        }
    }

    @Override
    public void getArguments(Bundle arguments) {
        mIndex = arguments.getInt("index");
    }

    @Override
    public void reloadData() {
        // With no course selected, reload opens subject selection with isfromproduct false rather
        // than repeating a request that listed nothing.
        if (mCourseState == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isfromproduct", false);
            display.gotoChangeSubjectActivity(bundle);
        } else {
            mPracticeDataSupport.requestData();
            mPracticeCallBack.showLoading();
        }

    }

    @Subscribe
    public void onEventSubjectChange(Message message) {
        switch (message.what) {
            case 1011:
                // For 1011, a missing or zero "sid" is ignored; any other id re-requests that
                // subject alone and shows no loading view.
                int id = message.getData().getInt("sid", 0);
                if (id != 0) {
                    mPracticeDataSupport.requestData(id);
                }
                break;
            case 15:
                Log.e("init", "CHANGE_SUBJECT");
                // For 15, the whole list is refetched and the loading view shown, just as on
                // attach.
                mPracticeDataSupport.requestData();
                mPracticeCallBack.showLoading();
                break;
        }
    }
}
