/*
 * Shows the exam history for the subject id from the intent as a paged list, PAGESIZE entries at a
 * time, with mSkip as the offset of the next page. attachView, pull-down and reload reset mSkip to
 * 0 and ask for a cleared list; onLoadMore appends at the current mSkip. Messages 1011 and 10110
 * refresh one sheet's entry, and setOneResponse swaps it in by id. A tapped entry opens the exam
 * or its report depending on its status.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.ExamHistoryListResponseBean;
import com.tortavex.xue.model.bean.SheetHistoryItemBean;
import com.tortavex.xue.model.datacallback.ExamHistoryDataCallBack;
import com.tortavex.xue.model.datasupport.ExamHistoryDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.ExamHistoryAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ExamHistoryCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.listener.OnHistoryListItemClick;
import com.tortavex.xue.view.listener.OnLoadMoreListener;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

public class ExamHistoryController extends BaseController<ExamHistoryCallBack> implements ExamHistoryAction, ExamHistoryDataCallBack, OnLoadMoreListener, OnHistoryListItemClick {
    private ExamHistoryDataSupport mExamHistoryDataSupport;
    private ExamHistoryCallBack mExamHistoryCallBack;
    private int mSid;
    /**
     * Offset of the next page to request; advanced by PAGESIZE after each page that is not the
     * last.
     */
    private int mSkip = 0;//跳跃位置
    /**
     * Also the last-page threshold: a later page with fewer items than this ends loading.
     */
    private static int PAGESIZE = 20;//分页大小


    @Override
    public void attachView(ExamHistoryCallBack examHistoryCallBack) {
        mExamHistoryCallBack = examHistoryCallBack;
        mExamHistoryDataSupport = new ExamHistoryDataSupport(this);
        // getIntentData must already have set mSid; the first page is requested with clearing on.
        mExamHistoryDataSupport.requestData(mSid, mSkip,true);
        mExamHistoryCallBack.changePageStatus(BaseCallBack.State.Lodding);
        TBusManager.getBus().register(this);

        GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/" + GAHelper.ga_view_record);
    }

    @Override
    public void detachView(ExamHistoryCallBack examHistoryCallBack) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void pullDownUpdate() {
        mSkip = 0;
        mExamHistoryDataSupport.requestData(mSid,mSkip,true);
    }

    @Override
    public void getIntentData(Intent intent) {
        mSid = intent.getIntExtra("sid",0);
    }

    @Override
    public void reloadData() {
        mExamHistoryCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mSkip = 0;
        mExamHistoryDataSupport.requestData(mSid, mSkip,true);
    }

    @Override
    public void setResponse(ExamHistoryListResponseBean response,boolean iscleardata) {
        if (response.state <= 0) {
            mExamHistoryCallBack.showMessage(response.errmsg);
            mExamHistoryCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }else{
            if (iscleardata){//是否清理数据
                mExamHistoryDataSupport.getHistoryItemBeans().clear();
            }

            // An empty first page shows NoData and returns before mSkip advances; with clearing
            // on, the list was already emptied.
            if (mSkip == 0 && (response.res ==null || response.res.list == null||response.res.list.size()==0)) {
                mExamHistoryCallBack.refreshComplete();
                mExamHistoryCallBack.changePageStatus(BaseCallBack.State.NoData);
                return;
            }
            if (response.res != null && response.res.list != null){
                mExamHistoryDataSupport.getHistoryItemBeans().addAll(response.res.list);
            }

            // Only cleared loads push the list and page state to the view; appended pages rely on
            // notifyDataChanged below.
            if (iscleardata){//是否需要刷新数据
                mExamHistoryCallBack.setData(mExamHistoryDataSupport.getHistoryItemBeans());
                mExamHistoryCallBack.refreshComplete();
                if(mExamHistoryDataSupport.getHistoryItemBeans().size() > 0){
                    mExamHistoryCallBack.changePageStatus(BaseCallBack.State.Success);
                } else {
                    mExamHistoryCallBack.changePageStatus(BaseCallBack.State.NoData);
                }

            }

            //加载完成后，无更多，给出提示，刷新一次下
            mExamHistoryCallBack.notifyDataChanged();
            // Example: the first page returns 20 items and mSkip becomes 20; load more returns 7,
            // fewer than 20 with mSkip not 0, so no-more is shown and mSkip stays 20. A short
            // first page still moves mSkip to 20 because mSkip was 0.
            if (mSkip != 0 && (response.res == null || response.res.list == null || response.res.list.size() < PAGESIZE)) {
                mExamHistoryCallBack.noMoreData();
                mExamHistoryCallBack.showMessage(display.getString(R.string.nomore_string));
                mExamHistoryCallBack.notifyDataChanged();
                return;
            }
            mSkip += PAGESIZE;
        }
    }

    @Override
    public void setOneResponse(ExamHistoryListResponseBean response){
        // Failed responses are ignored; only a reply with exactly one item replaces the stored
        // entry with the same id, and the view is notified whenever a list is present.
        if(response.state <= 0){
            return;
        }

        if(response.res != null && response.res.list != null){

            if(response.res.list.size() == 1){
                SheetHistoryItemBean newBean = response.res.list.get(0);
                for(int index = 0;  index < mExamHistoryDataSupport.getHistoryItemBeans().size(); index ++){
                    SheetHistoryItemBean oldBean = mExamHistoryDataSupport.getHistoryItemBeans().get(index);
                    if(oldBean.id == newBean.id){
                        mExamHistoryDataSupport.getHistoryItemBeans().set(index,newBean);
                        break;
                    }
                }
            }

            mExamHistoryCallBack.notifyDataChanged();
        }
    }

    @Subscribe
    public void onEvent(Message message){

        switch (message.what){
            case 63 :
                mExamHistoryCallBack.changeTheme(); break;
            case 1011 :  // 更新对应试卷的历史数据
            case 10110 : {
                int sheetid = message.getData().getInt("sheetid",0);
                // Finds the position of sheetid by counting: ids 5, 8, 9 with sheetid 8 give 1.
                // With no match the count ends on the last position, or stays -1 for an empty
                // list.
                int index = -1;
                for(SheetHistoryItemBean historyItemBean : mExamHistoryDataSupport.getHistoryItemBeans()){
                    index ++;
                    if(historyItemBean.id == sheetid){
                        break;
                    }
                }
                // The reply arrives in setOneResponse, which matches by id rather than by this
                // index.
                mExamHistoryDataSupport.requestOneData(String.valueOf(mSid),index);
            } break;
            default : break;
        }
    }


    @Override
    public void netError(int... which) {
        mExamHistoryCallBack.changePageStatus(BaseCallBack.State.Error);
    }


    @Override
    public void onLoadMore() {
        // Appends at the current offset without clearing; mSkip advances in setResponse.
        mExamHistoryDataSupport.requestData(mSid,mSkip,false);
    }

    @Override
    public void onClick(int sheetid, int status) {
        Bundle bundle = new Bundle();
        bundle.putInt(ExamPagerController.SHEETID, sheetid);
        // Status 0 or 2 reopens the exam with explanation off; any other status opens the report,
        // and only the sheet id is passed either way.
        if(status == 0 || status == 2){
            bundle.putBoolean(ExamPagerController.EXPLAIN,false);
            display.gotoExamActivity(bundle);
        } else{
            display.gotoExamReportActivity(bundle);
        }
    }
}
