/*
 * Builds and manages the cached-video list for one subject. setIntentData stores the subject id,
 * and getListData reads cached rows from DBManager, groups them by chapter and flattens them into
 * one list of chapter and video rows kept in mViewData. Every later action works on that shared
 * list, so getListData must run after attachView and setIntentData and before clickItem, selectAll
 * or delete. In edit mode a click toggles selection and keeps the select-all flag in step;
 * otherwise it opens playback for the cached file. delete removes selected videos from the
 * database on a worker thread and posts the pruned list back through the main-thread handler.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCatagoryBean;
import com.tortavex.xue.model.bean.VideoCatagoryChapterBean;
import com.tortavex.xue.model.bean.VideoCatagoryUseBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.DownloadUtil;
import com.tortavex.xue.presenter.viewaction.VideoManagerDetailAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoManagerDetailCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.melrinia.kywidgetlib.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 已缓存详情页Controller
 */
public class VideoManagerDetailController extends BaseController implements VideoManagerDetailAction {

    public static final String TAG = "VideoManagerDetailController";
    //-----------------------------data---------------------------------
    private Handler mHandler;
    private VideoManagerDetailCallBack mCallBack = null;
    /**
     * 是否是编辑状态
     */
    private boolean mIsEdit = false;
    /**
     * 科目ID
     */
    private String mSubjectId = null;
    /**
     * 用于页面逻辑展示的数据
     */
    private ArrayList<VideoCatagoryUseBean> mViewData = null;
    /**
     * 是否选择全部
     */
    private boolean mIsSelectAll = false;

    @Override
    public void attachView(BaseCallBack callBack) {
        // The cast assumes the page passes a VideoManagerDetailCallBack; any other BaseCallBack
        // throws ClassCastException. The page is marked successful at once because getListData
        // reads the database directly, with no loading phase.
        mCallBack = (VideoManagerDetailCallBack) callBack;
        mCallBack.changePageStatus(BaseCallBack.State.Success);
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void detachView(BaseCallBack callBack) {

    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void changeEditStatus() {
        // Flipping the flag does not clear isSelect on any row, so selections made earlier survive
        // leaving and re-entering edit mode.
        mIsEdit = !mIsEdit;
        mCallBack.changeEditStatus(mIsEdit);
    }

    @Override
    public List<VideoCatagoryUseBean> getListData() {
        // Stays null if the database read throws, and the steps below then produce an empty list.
        List<VideoCacheBean> list = null;
        try {
            list = DBManager.getCacheListBySubjectId(mSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<VideoCatagoryChapterBean> info = new ArrayList<>();
        // A TreeSet drops duplicate chapter ids and orders them as strings, so cids "9" and "10"
        // come out as "10" then "9".
        Set<String> tempList = new TreeSet<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                tempList.add(list.get(i).cid);
            }
        }
        if (tempList.size() > 0) {
            Iterator iter = tempList.iterator();
            while (iter.hasNext()) {
                VideoCatagoryChapterBean chapterBean = new VideoCatagoryChapterBean();
                // Each cid must parse as an integer, otherwise NumberFormatException escapes
                // getListData.
                chapterBean.id = Integer.parseInt((String) iter.next());

                info.add(chapterBean);
            }
        }
        // info can only be non-empty when list was non-null, because info is filled from list
        // entries.
        if (info.size() > 0) {
            for (int i = 0; i < info.size(); i++) {//章
                // The first cached row of a chapter supplies its name, subject and id, and the
                // break then stops the scan; the chapter's videos come from a second query, not
                // from list.
                for (int j = 0; j < list.size(); j++) {//所有已经下载完成的视频
                    if (info.get(i).id == Integer.parseInt(list.get(j).cid)) {
                        info.get(i).name = list.get(j).cname;
                        info.get(i).subjectid = list.get(j).subjectid;
                        info.get(i).ids = list.get(j).cid;
                        //添加此章节下所有视频
                        List<VideoCacheBean> videoList = null;
                        videoList = DBManager.getCacheListBySubjectIdAndNid(info.get(i).subjectid, list.get(j).cid);
                        List<VideoCatagoryBean> videoList2 = new ArrayList<>();
                        if (videoList != null) {
                            for (int k = 0; k < videoList.size(); k++) {
                                VideoCatagoryBean bean = new VideoCatagoryBean();
                                bean.ids = videoList.get(k).nid;
                                bean.name = videoList.get(k).name;
                                bean.url = videoList.get(k).url;
                                bean.vid = videoList.get(k).vid;
                                bean.subjectid = videoList.get(k).subjectid;
                                bean.cid = videoList.get(k).cid;
                                bean.cname = videoList.get(k).cname;
                                // num is stored one higher than the cached value, for example a
                                // cached num of 0 becomes 1.
                                bean.num = videoList.get(k).num + 1;
                                bean.ccid = videoList.get(k).ccid;
                                bean.cname = videoList.get(k).cname;
                                bean.definition = videoList.get(k).definition;
                                bean.vname = videoList.get(k).vname;
                                bean.path = videoList.get(k).path;
                                bean.size = videoList.get(k).size;
                                bean.sdk_type = videoList.get(k).sdk_type;
                                bean.vodId = videoList.get(k).vodid;
                                bean.vodnumber = videoList.get(k).vodnumber;
                                bean.vodpwd = videoList.get(k).vodpwd;
                                videoList2.add(bean);
                            }
                        }
                        info.get(i).sub = videoList2;
                        break;
                    }
                }
            }
        }
        return changeDataToUi(info);
    }

    /**
     * Flattens chapters into one list: a chapter row (type 1) followed by its videos, where each
     * video is type 2 except the chapter's last video, which is type 3. For a chapter with three
     * videos the rows are 1, 2, 2, 3, and a chapter with no videos gives a lone type 1 row. For
     * chapter rows num counts from 1 across the list; for video rows it restarts at 1 within each
     * chapter.
     */
    private ArrayList<VideoCatagoryUseBean> changeDataToUi(List<VideoCatagoryChapterBean> info) {
        ArrayList<VideoCatagoryUseBean> arr = new ArrayList<>();
        for (int i = 0; i < info.size(); i++) {
            VideoCatagoryUseBean chapterBean = new VideoCatagoryUseBean();
            chapterBean.type = 1;
            chapterBean.ctime = info.get(i).ctime;
            chapterBean.id = "" + info.get(i).ids;
            chapterBean.name = info.get(i).name;
            chapterBean.num = i + 1;
            chapterBean.subjectid = info.get(i).subjectid;
            chapterBean.state = info.get(i).state;

            arr.add(chapterBean);
            if (info.get(i).sub != null) {
                for (int j = 0; j < info.get(i).sub.size(); j++) {
                    VideoCatagoryUseBean nodeBean = new VideoCatagoryUseBean();
                    if (j == (info.get(i).sub.size() - 1)) {
                        nodeBean.type = 3;
                    } else {
                        nodeBean.type = 2;
                    }
                    nodeBean.ctime = info.get(i).sub.get(j).ctime;
                    nodeBean.id = "" + info.get(i).sub.get(j).id;
                    nodeBean.name = info.get(i).sub.get(j).name;
                    nodeBean.num = j + 1;
                    nodeBean.subjectid = info.get(i).sub.get(j).subjectid;
                    nodeBean.state = info.get(i).sub.get(j).state;
                    nodeBean.vname = info.get(i).sub.get(j).vname;
                    nodeBean.url = info.get(i).sub.get(j).url;
                    nodeBean.vid = info.get(i).sub.get(j).vid;
                    nodeBean.ccid = info.get(i).sub.get(j).ccid;
                    nodeBean.cid = info.get(i).sub.get(j).cid;
                    nodeBean.path = info.get(i).sub.get(j).path;
                    nodeBean.size = info.get(i).sub.get(j).size;
                    nodeBean.sdk_type = info.get(i).sub.get(j).sdk_type;
                    nodeBean.vodId = info.get(i).sub.get(j).vodId;
                    nodeBean.vodnumber = info.get(i).sub.get(j).vodnumber;
                    nodeBean.vodpwd = info.get(i).sub.get(j).vodpwd;
                    arr.add(nodeBean);
                }
            }
        }
        // Stored so that clicks, select-all and delete index into the same list the page shows.
        mViewData = arr;
        return arr;
    }


    /**
     * 设置传递过来的数据
     */
    @Override
    public void setIntentData(Intent intent) {
        // Without a "data" bundle mSubjectId stays null, and the database query receives null.
        if (intent.getBundleExtra("data") != null) {
            mSubjectId = intent.getBundleExtra("data").getString("subjectid");
        }
    }

    @Override
    public void clickItem(int position) {
        // position indexes mViewData, so it must match the list last returned to or set on the
        // page.
        if (mIsEdit) {
            mViewData.get(position).isSelect = !mViewData.get(position).isSelect;
            mCallBack.notifyItem(mViewData, position);
            //循环判断是否全选，设置全选状态
            mIsSelectAll = true;
            for (VideoCatagoryUseBean bean : mViewData) {
                if (bean.type != 1) {
                    if (!bean.isSelect) {
                        mIsSelectAll = false;
                    }
                }
            }
            mCallBack.setSelectAll(mIsSelectAll);
        } else {
            //跳转播放
            //判断SDK类型
            if (mViewData.get(position).sdk_type == 0) {
                if (TextUtils.isEmpty(mViewData.get(position).path) || !(new File(mViewData.get(position).path).exists())) {
                    CustomToast.makeText("缓存文件丢失", Toast.LENGTH_SHORT);
                } else {
                    Bundle data = new Bundle();
                    data.putString("path", mViewData.get(position).path);
                    data.putString("ccid", mViewData.get(position).ccid);
                    data.putString("subjectid", mViewData.get(position).subjectid);
                    data.putString("name", mViewData.get(position).name);
                    data.putString("vid", mViewData.get(position).vid);
                    data.putBoolean("local", true);
                    display.goToVideoFullScreen(data);
                }
            } else if (mViewData.get(position).sdk_type == 2) {
                String dest = mViewData.get(position).path;
                // For type 2 the stored path is the downloaded file, and playback needs the
                // directory that DownloadUtil derives from it to exist.
                if (!TextUtils.isEmpty(dest) && new File(DownloadUtil.getUnzipDir(new File(dest))).exists()) {
                    Bundle data = new Bundle();
                    data.putBoolean("CCLIVE_ISLIVE", false);
                    data.putString("CCLIVE_LIVEID", mViewData.get(position).vid);
                    data.putString("CCLIVE_RECORDID", mViewData.get(position).vodId);
                    data.putString("CCLIVE_ISBUY", "1");
                    data.putString("CCLIVE_ISTRY", "0");
                    data.putBoolean("CCLIVE_ISLOCAL", true);
                    display.gotoCCLivePlayBackActivity(data);
                } else {
                    CustomToast.makeText("缓存文件丢失", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * 全选
     */
    @Override
    public void selectAll() {
        // Acts as a toggle driven by the flag, not by the rows, so the result depends on the
        // flag's last value as left by clickItem or a previous call.
        if (mIsSelectAll) {
            mIsSelectAll = false;
            for (int i = 0; i < mViewData.size(); i++) {
                if (mViewData.get(i).type != 1) {
                    mViewData.get(i).isSelect = false;
                }
            }
        } else {
            mIsSelectAll = true;
            for (int i = 0; i < mViewData.size(); i++) {
                if (mViewData.get(i).type != 1) {
                    mViewData.get(i).isSelect = true;
                }
            }
        }

        // The whole list is pushed back because every video row may have changed.
        mCallBack.setDataList(mViewData);
        mCallBack.setSelectAll(mIsSelectAll);
    }

    /**
     * 删除
     */
    @Override
    public void delete() {
        showStatus(BaseCallBack.State.Lodding);
        // The shallow copy shares row objects with mViewData, so removeAll on it matches the
        // selected rows while mViewData itself stays unchanged until the handler swaps the copy
        // in.
        final ArrayList<VideoCatagoryUseBean> data = new ArrayList<>(mViewData);
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<VideoCatagoryUseBean> list = new ArrayList<>();
                // Database rows are deleted one by one as selected videos are found, before any
                // change reaches the page.
                for (int i = 0; i < mViewData.size(); i++) {
                    if (mViewData.get(i).type != 1) {
                        if (mViewData.get(i).isSelect) {
                            DBManager.deleteVideo(mViewData.get(i).ccid);
                            list.add(mViewData.get(i));
                        }
                    }
                }
                // With nothing selected, the list stays untouched and nothing is broadcast.
                if (list.size() == 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showStatus(BaseCallBack.State.Success);
                            CustomToast.makeText("您还没有选择要删除的视频", Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                }
                //移除该记录
                data.removeAll(list);
                //判断-如果视频列表为空则，则删除章节
                ArrayList<VideoCatagoryUseBean> chapter = new ArrayList<>();
                // A chapter is dropped when no remaining video row has a cid equal to its id;
                // changeDataToUi built the chapter id from the chapter's cid, so both are the same
                // string.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).type == 1) {
                        boolean isCan = true;
                        for (int j = 0; j < data.size(); j++) {
                            if (data.get(j).type != 1) {
                                if (data.get(j).cid.equals(data.get(i).id)) {
                                    isCan = false;
                                }
                            }
                        }
                        if (isCan) {
                            chapter.add(data.get(i));
                        }
                    }
                }
                if (chapter.size() > 0) {
                    data.removeAll(chapter);
                }

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Applied on the main thread so that mViewData and the page change
                        // together; message 40 is then posted on the shared bus.
                        mViewData = data;
                        mCallBack.setDataList(mViewData);
                        Message msg = new Message();
                        msg.what = 40;
                        TBusManager.getBus().post(msg);
                        showStatus(BaseCallBack.State.Success);
                    }
                });
            }
        }).start();
    }

    private void showStatus(BaseCallBack.State what) {
        mCallBack.changePageStatus(what);
    }
}
