/*
 * Presenter for a video cache management screen: it lists finished items read from DBManager and
 * keeps the number of downloads still in progress in mMount, which drives a header row with the
 * count and progress. attachView seeds mMount from the downloading list, registers on the Otto bus
 * and shows the free space of the chosen storage. Message codes on the bus then update the
 * progress header, decrement or recount mMount, reload the list or refresh the free space.
 * getListData must run before jumpToDetail, since it fills mData.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoManagerBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.tortavex.xue.presenter.viewaction.VideoManagerAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoManagerCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 视频管理
 */
public class VideoManagerController extends BaseController implements VideoManagerAction {

    public static final String TAG = "VideoManagerController";
    private VideoManagerCallBack mCallBack = null;
    private List<VideoManagerBean> mData = null;
    private int mMount = 0;

    public void attachView(BaseCallBack callBack) {
        mCallBack = (VideoManagerCallBack) callBack;
        List<VideoCacheBean> downLoadingList = DBManager.getDownLoadingList();

        //初始化下载数量
        if (downLoadingList != null && downLoadingList.size() > 0) {
            // With no downloads pending the header is hidden and mMount keeps its value, 0 on a
            // first attach.
            mMount = downLoadingList.size();
        } else {
            mCallBack.invisibleHead();
        }

        //注册eventbus
        TBusManager.getBus().register(this);

        //显示剩余存储空间
        if (XAppContext.getContext() != null) {
            // Video path 1 selects internal storage and 2 the external SD card; any other value
            // leaves the size label unset.
            if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 1) {

                mCallBack.setLeftSize("内置存储空间:" + "剩余" + StorageUtils.getLeftStorageSize());

            } else if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 2) {

                mCallBack.setLeftSize("外置SD卡:" + "剩余" + StorageUtils.getLeftSDcardStorageSize());
            }
        }
    }

    public void detachView(BaseCallBack callBack) {
        //解绑event
        TBusManager.getBus().unregister(this);
    }

    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    /**
     * 获取列表数据
     *
     * @return List VideoManagerBean
     */
    public List<VideoManagerBean> getListData() {
        mData = DBManager.getManagerList();

        // NoData only when nothing is downloading and nothing is finished; for example mMount 2
        // with an empty list still gives Success, so the header stays visible.
        if (mMount == 0 && (mData == null || mData.size() <= 0)) {
            mCallBack.changePageStatus(BaseCallBack.State.NoData);
        } else {
            mCallBack.changePageStatus(BaseCallBack.State.Success);
        }
        return mData;
    }

    /**
     * 跳转下载列表
     */
    public void jumpToDownLoading() {
        display.goToVideoDownLoading();
    }

    /**
     * 跳转到详情
     *
     * @param index
     */
    public void jumpToDetail(int index) {
        Bundle bundle = new Bundle();
        // index must fall within mData as last loaded; the item's subjectid is passed under
        // "subjectid".
        bundle.putString("subjectid", mData.get(index).subjectid);
        display.goToVideoDetail(bundle);
    }

    @Subscribe
    public void handleEvent(Message msg) {
        Bundle pak = msg.getData();
        switch (msg.what) {

            case 6:

                // Code 6 carries progress and name; with mMount 3 and progress 45 the header shows
                // "3" and "45%".
                int progress = pak.getInt("progress");
                String name = pak.getString("name");
                if (mMount <= 0) {
                    mCallBack.invisibleHead();
                } else {
                    mCallBack.setHeader(mMount + "", progress + "%", progress, name);
                }
                break;
            case 8:

                String videoName = pak.getString("name");
                //设置标题栏
                mCallBack.setHeader(mMount + "", "", 0, videoName);
                mCallBack.setDataList(mData);
                break;
            case 7:

                // Code 7 decrements before the test, so going from 1 to 0 hides the header; the
                // list is then reloaded from the database.
                if (--mMount <= 0) {
                    mCallBack.invisibleHead();
                } else {
                    mCallBack.setHeader(mMount + "", "0%", 0, " ");
                }
                mData = DBManager.getManagerList();
                mCallBack.setDataList(mData);
                break;
            case 50:
                // Code 50 repeats the free-space rule from attachView, without its context null
                // check.
                if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 1) {
                    mCallBack.setLeftSize("内置存储空间:" + "剩余" + StorageUtils.getLeftStorageSize()); //内置储存剩余
                } else if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 2) {
                    mCallBack.setLeftSize("外置SD卡:" + "剩余" + StorageUtils.getLeftSDcardStorageSize());
                }
                break;
            case 40:
                //刷新列表
                mCallBack.setDataList(getListData());
                break;
            case 14:
                //刷新数据
                List<VideoCacheBean> downLoadingList = DBManager.getDownLoadingList();

                if (downLoadingList != null) {
                    mMount = downLoadingList.size();

                } else {
                    mMount = 0;
                }

                //更新header
                if (mMount <= 0) {
                    mCallBack.invisibleHead();
                    // NoData here also needs an empty mData, which this branch does not reload.
                    if (mData == null || mData.size() <= 0) {
                        mCallBack.changePageStatus(BaseCallBack.State.NoData);
                    }
                } else {
                    // Only the count changes; the header's progress text is left as it was.
                    mCallBack.setCount(mMount);
                }
                break;
            case 222:
                // Code 222 reloads the list without touching the page status or the header.
                mData = DBManager.getManagerList();
                mCallBack.setDataList(mData);
                break;
        }
    }
}
