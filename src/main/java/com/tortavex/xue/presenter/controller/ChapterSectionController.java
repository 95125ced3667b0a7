/*
 * Loads and shows the chapter and section tree for one subject id, and opens an exam when a tree
 * item is clicked. getIntentData must run before attachView, which requests the data, shows the
 * loading state, registers on the event bus and sets the title. The data support reports back
 * through setResponse or netError, and these turn the result into list data and a page state on
 * the view. Bus messages with what 63 make the view change its theme.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.datacallback.ChapterSectionDataCallBack;
import com.tortavex.xue.model.datasupport.ChapterSectionDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.ChapterSectionAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ChapterSectionCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.ChapterTreeItemHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ChapterSectionController
        extends BaseController<ChapterSectionCallBack>
        implements ChapterSectionAction, ChapterSectionDataCallBack, ChapterTreeItemHolder.OnTreeViewItemClick {

    private ChapterSectionDataSupport mChapterSectionDataSupport;
    private ChapterSectionCallBack mChapterSectionCallBack;
    /**
     * -1 means the intent has not been read yet; getIntentData stores the "sid" extra, or 0 when
     * it is absent, so any call to it passes the check in attachView.
     */
    private int mSid = -1;
    private String mTitle;
    private ArrayList<BookItemBean> mListData;

    @Override
    public void attachView(ChapterSectionCallBack view) {
        if (mSid == -1) {
            throw new RuntimeException("attachview之前请调用getintentdata");
        }
        mChapterSectionCallBack = view;
        // The data support is built with this controller as its callback, and reloadData reuses
        // it, so reloadData needs attachView to have run first.
        mChapterSectionDataSupport = new ChapterSectionDataSupport(this);
        mChapterSectionDataSupport.requestData(mSid);
        mChapterSectionCallBack.changePageStatus(BaseCallBack.State.Lodding);
        TBusManager.getBus().register(this);
        mChapterSectionCallBack.setTitle(mTitle);
    }

    @Override
    public void detachView(ChapterSectionCallBack view) {
        // Only the bus registration is undone here; the view and data support fields keep their
        // references.
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void setResponse(ChapterSectionResponseBean response) {
        // A null response or a null res body is shown as Error whatever its state.
        if (response != null && response.res != null) {
            // A state of zero or below is a failure: the server's errmsg is shown, then the Error
            // page.
            if (response.state <= 0) {
                mChapterSectionCallBack.showMessage(response.errmsg);
                mChapterSectionCallBack.changePageStatus(BaseCallBack.State.Error);
            } else {
                // The list is kept so that resetTreeView can push it to the view again without a
                // new request.
                mListData = response.res.list;
                mChapterSectionCallBack.setData(response.res.list);
                // An empty list still goes to the view, but the page shows NoData rather than
                // Success.
                if (response.res.list.size() <= 0) {
                    mChapterSectionCallBack.changePageStatus(BaseCallBack.State.NoData);
                } else {
                    mChapterSectionCallBack.changePageStatus(BaseCallBack.State.Success);
                }
            }
        } else {
            mChapterSectionCallBack.changePageStatus(BaseCallBack.State.Error);
        }
    }

    @Override
    public void netError(int... args) {
        mChapterSectionCallBack.showMessage(display.getString(R.string.net_error));
        mChapterSectionCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    @Override
    public void getIntentData(Intent intent) {
        mSid = intent.getIntExtra("sid", 0);
        mTitle = intent.getStringExtra("name");
    }

    @Override
    public void reloadData() {
        mChapterSectionCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mChapterSectionDataSupport.requestData(mSid);
    }

    @Override
    public void onClick(ChapterTreeItemHolder.NormalTreeItem item) {
        // The bundle asks the exam page for a new answer sheet with no explanations, with stype 3
        // and the subject id plus the clicked item's bid, cid and nid.
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExamPagerController.PAGE_TYPE, ExamPagerController.ComeType.COMMON);
        bundle.putBoolean(ExamPagerController.EXPLAIN, false);
        // 新建答题卡
        bundle.putBoolean(ExamPagerController.CREATE_SHEET, true);
        bundle.putInt("stype", 3);
        bundle.putInt("sid", mSid);
        bundle.putInt("bid", item.bid);
        bundle.putInt("cid", item.cid);
        bundle.putInt("nid", item.nid);
        display.gotoExamActivity(bundle);
    }

    public void resetTreeView() {
        // This does nothing until a successful response has stored the list.
        if (mListData != null) {
            mChapterSectionCallBack.setData(mListData);
        }
    }

    @Subscribe
    public void receiveEvent(Message msg) {// 切换主题
        // Messages with any other what value are ignored.
        if (msg.what == 63) {
            mChapterSectionCallBack.changeTheme();
        }
    }
}
