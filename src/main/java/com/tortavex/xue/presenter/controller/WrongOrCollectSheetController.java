/*
 * Loads and shows the chapter tree for one subject id, either the wrong-answer book (type 0) or
 * the favourites (any other type). getIntentData must run before attachView, because attachView
 * requests data with mSid and mType straight away; results arrive through setResponse or netError
 * and are passed on to the page callback. While attached, the controller is registered on the
 * shared bus, so deletion and theme messages update the tree. Tapping a node opens the exam page
 * with the matching book, chapter or section id.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BookItemBean;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.datacallback.WrongOrCollectSheetDataCallBack;
import com.tortavex.xue.model.datasupport.WrongOrCollectSheetDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.WrongOrCollectSheetAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.WrongOrCollectSheetCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.custom.ChapterTreeItemButtonHolder;
import com.tortavex.xue.view.listener.OnTreeViewItemClick;
import com.squareup.otto.Subscribe;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

/**
 * 错题集、收藏夹数据加载表。
 */
public class WrongOrCollectSheetController extends BaseController<WrongOrCollectSheetCallBack> implements WrongOrCollectSheetAction, WrongOrCollectSheetDataCallBack, OnTreeViewItemClick {
    //-------------------------------data------------------------------------
    private WrongOrCollectSheetCallBack mWrongOrCollectSheetCallBack;
    /**
     * Created anew on each attachView; reloadData depends on it, so it can only be called after
     * attachView.
     */
    private WrongOrCollectSheetDataSupport mWrongOrCollectSheetDataSupport;
    private int mType;
    private int mSid;
    /**
     * The last non-empty list received, kept so that resetTreeView can rebuild the tree without a
     * new request.
     */
    private ArrayList<BookItemBean> mListData;

    @Override
    public void attachView(WrongOrCollectSheetCallBack wrongOrCollectSheetCallBack) {
        // Registered first so that bus messages arrive for as long as the page is attached;
        // detachView unregisters it to balance this.
        TBusManager.getBus().register(this);
        //持有页面对象，便于回调。
        mWrongOrCollectSheetCallBack = wrongOrCollectSheetCallBack;
        mWrongOrCollectSheetDataSupport = new WrongOrCollectSheetDataSupport(this);
        mWrongOrCollectSheetDataSupport.requestData(mSid, mType);
        mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.Lodding);
        if (mType == 0) {
            mWrongOrCollectSheetCallBack.setTitle(display.getString(R.string.wrong_book_string));
            GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/" + GAHelper.ga_view_wrong);
        } else {
            mWrongOrCollectSheetCallBack.setTitle(display.getString(R.string.collect_folder_string));
            GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/" + GAHelper.ga_view_collect);
        }
    }

    @Override
    public void detachView(WrongOrCollectSheetCallBack callBack) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void netError(int... what) {
        mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    @Override
    public void setResponse(ChapterSectionResponseBean response) {
        // A non-positive state counts as a failure: its errmsg is shown and the page shows no
        // data.
        if (response.state <= 0) {
            mWrongOrCollectSheetCallBack.showMessage(response.errmsg);
            mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.NoData);
        } else {
            if (response.res != null) {
                // An empty or missing list leaves mListData holding any earlier list.
                if (response.res.list != null && response.res.list.size() > 0) {
                    mListData = response.res.list;
                    mWrongOrCollectSheetCallBack.setData(response.res.list, mType);
                    mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.Success);
                } else {
                    mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.NoData);
                }
            } else {
                mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.NoData);
            }
        }
    }

    @Override
    public void getIntentData(Intent intent) {
        // Both default to 0 when absent, so a missing type opens the wrong-answer book.
        mType = intent.getIntExtra("type", 0);
        mSid = intent.getIntExtra("sid", 0);
    }

    /**
     * 当网络出错的时候，重新加载数据。
     */
    @Override
    public void reloadData() {
        mWrongOrCollectSheetCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mWrongOrCollectSheetDataSupport.requestData(mSid, mType);
    }

    @Override
    public void onClick(ChapterTreeItemButtonHolder.NormalTreeItem normalTreeItem) {
        Bundle bundle = new Bundle();
        bundle.putInt("sid", mSid);
        if (mType == 0) {
            // Both modes show explanations without a split sheet; the exam page receives type 2
            // here and 3 in the favourites branch.
            bundle.putSerializable(ExamPagerController.PAGE_TYPE, ExamPagerController.ComeType.WRONG);
            bundle.putBoolean(ExamPagerController.EXPLAIN, true);
            bundle.putBoolean(ExamPagerController.SHEETSPLIT, false);
            bundle.putInt("type", 2);
        } else {
            bundle.putSerializable(ExamPagerController.PAGE_TYPE, ExamPagerController.ComeType.COLLECT);
            bundle.putBoolean(ExamPagerController.EXPLAIN, true);
            bundle.putBoolean(ExamPagerController.SHEETSPLIT, false);
            bundle.putInt("type", 3);
        }
        // 树节点层级：0 书，1 章，2 节
        switch (normalTreeItem.index) {
            // A node index outside 0 to 2 sends only sid and the page-type extras.
            case 0:
                bundle.putInt("bid", normalTreeItem.id);
                break;
            case 1:
                bundle.putInt("cid", normalTreeItem.id);
                break;
            case 2:
                bundle.putInt("nid", normalTreeItem.id);
                break;
        }
        display.gotoExamActivity(bundle);
    }

    @Subscribe
    public void onDeleteTreeNode(Message message) {
        // Messages 10 and 11 carry the ids of a deleted tree node, and a key missing from the
        // bundle reads as 0. Message 63 asks the page to change its theme; all other codes are
        // ignored.
        switch (message.what) {
            case 10:
            case 11:
                Bundle bundle = message.getData();
                int bid = bundle.getInt("bid");
                int cid = bundle.getInt("cid");
                int nid = bundle.getInt("nid");
                mWrongOrCollectSheetCallBack.deleteTreeItem(bid, cid, nid);
                break;
            case 63:
                mWrongOrCollectSheetCallBack.changeTheme();
                break;
        }
    }

    public int getType() {
        return mType;
    }

    /**
     * 重新设置treeView，目的是保持treeView的展开状态。
     */
    public void resetTreeView() {
        // Does nothing until a non-empty response has arrived.
        if (mListData != null) {
            mWrongOrCollectSheetCallBack.setData(mListData, mType);
        }
    }

}
