/*
 * Presenter for a lesson's video-cache page. It loads the lesson's section list through
 * VideoCacheDataSupport and sets each item's download status from DBManager. It also queues chosen
 * items as VideoCacheBean rows. attachView must run before setIntentData, because it creates the
 * data support that setIntentData uses; setData, noData and netError then set the page state.
 * setToDownLoadList checks the item's video id, the network and the wifi-only switch before
 * download checks free space and duplicates. Bus messages reaching handleEvent update one item's
 * status, the whole list, the queued count or the free-space text, each pushed to the view.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.bean.VideoCacheListBean;
import com.tortavex.xue.model.datacallback.VideoCacheDataCallBack;
import com.tortavex.xue.model.datasupport.LiveOrVodDataSupport;
import com.tortavex.xue.model.datasupport.VideoCacheDataSupport;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.util.StorageUtils;
import com.tortavex.xue.presenter.viewaction.VideoCacheAction;
import com.tortavex.xue.presenter.viewcallback.BXVideoCacheCallBack;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kywidgetlib.CustomToast;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存
 */
public class BXVideoCacheController extends BaseController<BXVideoCacheCallBack> implements VideoCacheAction, VideoCacheDataCallBack {
    public static final String TAG = "BXVideoCacheController";
    /**
     * View set in attachView; every method calls it without a null check, so attachView must come
     * first.
     */
    private BXVideoCacheCallBack mCallBack = null;
    /**
     * Sections, each holding a sub list of items; null until setData, and indexed by section and
     * item position in downloads and events.
     */
    private ArrayList<VideoCacheListBean> mListData;
    private VideoCacheDataSupport mVideoCacheDataSupport;

    /**
     * Number of rows returned by DBManager.getDownLoadingList, kept in step by refreshMountNum.
     */
    private int mCacheMount = 0;

    @Override
    public void attachView(BXVideoCacheCallBack viewCallBack) {
        mCallBack = viewCallBack;
        // Registering lets the bus deliver Message posts to handleEvent; detachView undoes it.
        TBusManager.getBus().register(this);
        if (XAppContext.getInstance().getContext() != null) {
            // Video path 1 shows internal storage and 2 the SD card; any other value leaves the
            // free-space text unset.
            if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 1) {
                mCallBack.setLeftSize("内置存储空间:剩余" + StorageUtils.getLeftStorageSize());
            } else if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 2) {
                mCallBack.setLeftSize("外置SD卡:剩余" + StorageUtils.getLeftSDcardStorageSize());
            }
        }
        // The page stays in the loading state until setData, noData or netError changes it.
        mCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mVideoCacheDataSupport = new VideoCacheDataSupport(this);
        // Shows the queued count before the list arrives.
        refreshMountNum();
    }

    @Override
    public void detachView(BXVideoCacheCallBack viewCallBack) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void netError(int... code) {
        mCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    @Override
    public void setIntentData(Intent intent) {
        // The lesson id comes from the "data" bundle under "id"; without the bundle no request is
        // made and the page stays loading.
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            String classlessonnid = bundle.getString("id");
            mVideoCacheDataSupport.getCacheList(classlessonnid);
        }
    }

    @Override
    public void setToDownLoadList(int sectionPosition, int num) {
        // Types "1" and "3" need a ccid and type "2" a number, else a toast and return; other
        // types pass this check unchecked.
        if (TextUtils.equals(mListData.get(sectionPosition).sub.get(num).type, "1")) {
            if (TextUtils.isEmpty(mListData.get(sectionPosition).sub.get(num).ccid)) {
                CustomToast.makeText("该节没有视频", Toast.LENGTH_SHORT);
                return;
            }
        } else if (TextUtils.equals(mListData.get(sectionPosition).sub.get(num).type, "2")) {
            if (TextUtils.isEmpty(mListData.get(sectionPosition).sub.get(num).number)) {
                CustomToast.makeText("该节没有视频", Toast.LENGTH_SHORT);
                return;
            }
        } else if (TextUtils.equals(mListData.get(sectionPosition).sub.get(num).type, "3")) {
            if (TextUtils.isEmpty(mListData.get(sectionPosition).sub.get(num).ccid)) {
                CustomToast.makeText("该节没有视频", Toast.LENGTH_SHORT);
                return;
            }
        }
        // Wifi downloads at once; another connected network downloads only when the wifi switch
        // setting is on; otherwise a dialog explains; no connection gives a toast.
        if (CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
            download(sectionPosition, num);
        } else if (CommonUtils.isNetWorkConnected(display.getContext()) && !CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
            if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getWifiDownloadSwitch()) {
                download(sectionPosition, num);
                CustomToast.makeText("正在非wifi网络下缓存视频", Toast.LENGTH_SHORT);
            } else {
                final TwoButtonDialog dialog = new TwoButtonDialog(display.getContext());
                dialog.setTitle("当前设置不允许在非wifi网络中下载,如仍需下载,请在[设置]中开启");
                dialog.setLeftButtonText("去[设置]");
                dialog.setRightButtonText("取消");
                dialog.setCanceledOnTouchOutside(false);
                // Here cancel() dismisses and opens the settings screen, while ok() only
                // dismisses.
                dialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
                    @Override
                    public void cancel() {
                        dialog.dismiss();
                        display.gotoSettingActivity();
                    }

                    @Override
                    public void ok() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            CustomToast.makeText("无网络,请检查网络设置", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 准备下载
     */
    private void download(int sectionPosition, int num) {
        // Only zero or negative remaining space blocks the download; any positive amount passes.
        if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 1) {
            if (StorageUtils.getLeftStorageSizeLong() <= 0) {
                CustomToast.makeText("剩余空间不足,请清理存储空间", Toast.LENGTH_SHORT);
                return;
            }
        } else if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 2) {
            if (StorageUtils.getLeftSDcardStorageSizeLong() <= 0) {
                CustomToast.makeText("剩余空间不足,请清理存储空间", Toast.LENGTH_SHORT);
                return;
            }
        }
        VideoCacheBean videoCacheBean = new VideoCacheBean();
        VideoCacheListBean listData = mListData.get(sectionPosition).sub.get(num);
        // Type "1" keeps the ccid with sdk_type 0; type "3" builds a local replay id from vid and
        // ccid, keeps the raw ccid as vodid, and uses sdk_type 2.
        if (TextUtils.equals(mListData.get(sectionPosition).sub.get(num).type, "1")) {
            videoCacheBean.sdk_type = 0;
            videoCacheBean.ccid = listData.ccid;
        } else if (TextUtils.equals(mListData.get(sectionPosition).sub.get(num).type, "3")) {
            videoCacheBean.sdk_type = 2;
            videoCacheBean.ccid = LiveOrVodDataSupport.createLocalReplayID(listData.vid, listData.ccid);
            videoCacheBean.vodid = listData.ccid;
        }

        // The cache id is the database key; any existing row stops here, before the animation or
        // an insert.
        List<VideoCacheBean> result = DBManager.getVideoCacheBean(videoCacheBean.getCcid());
        if (result != null && result.size() > 0) {
            CustomToast.makeText("已经添加过该视频", Toast.LENGTH_SHORT);
            return;
        }
        mCallBack.downloadAnimation();
        videoCacheBean.subjectid = listData.subjectid;
        videoCacheBean.subjectName = listData.subjectName;
        videoCacheBean.name = listData.name;
        videoCacheBean.nid = listData.id;
        videoCacheBean.downloadStatus = 3;
        videoCacheBean.name = listData.name;
        videoCacheBean.vodnumber = listData.coursenumber;
        videoCacheBean.vodpwd = listData.coursetoken;
        videoCacheBean.cid = listData.pid;
        videoCacheBean.cname = listData.pname;
        // Positions in mListData are stored so the row can be matched back to its section and
        // item.
        videoCacheBean.num = num;
        videoCacheBean.sectionNum = sectionPosition;
        videoCacheBean.uid = ArouterTurn.getLoginService().getUID();
        videoCacheBean.url = listData.downurl;
        videoCacheBean.vid = listData.vid;
        DBManager.addVideo(videoCacheBean);
        // Rereading the status from the database makes the item show the row just added, then the
        // list is redrawn and the count refreshed.
        mListData.get(sectionPosition).sub.get(num).videostatus = DBManager.checkVideoStatus(videoCacheBean.getCcid());
        mCallBack.setListData(mListData);
        refreshMountNum();
        // The view is asked to notify the download service only when DBManager.getDownLoading
        // returns null.
        if (DBManager.getDownLoading() == null) {
            mCallBack.notifyDownloadService();
        }
    }

    @Override
    public void jumpToVideoManage() {
        display.goToVideoManage();
    }

    @Override
    public void setData(ArrayList<VideoCacheListBean> listData) {
        mCallBack.changePageStatus(BaseCallBack.State.Success);
        // The list is stored first so refreshAllBeanDownloadStatus can overlay database statuses
        // and push it to the view.
        this.mListData = listData;
        refreshAllBeanDownloadStatus();
    }

    @Override
    public void noData() {
        mCallBack.changePageStatus(BaseCallBack.State.NoData);
    }

    @Subscribe
    public void handleEvent(Message msg) {
        Bundle bundle = msg.getData();
        // The bundle's "id" is matched against each item's cache id through isBeanEquals.
        String event = bundle.getString("id");
        switch (msg.what) {
            // Message 7 sets the first matching item to videostatus 2, redraws and returns at
            // once; exceptions from the scan are printed and dropped.
            case 7:
                refreshMountNum();
                try {
                    for (int i = 0; i < mListData.size(); i++) {
                        if (mListData.get(i).sub != null) {
                            for (int j = 0; j < mListData.get(i).sub.size(); j++) {
                                if (isBeanEquals(mListData.get(i).sub.get(j), event)) {
                                    mListData.get(i).sub.get(j).videostatus = 2;
                                    mCallBack.setListData(mListData);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Message 14 does the same scan but sets videostatus 0, stopping early when no list
            // has loaded yet.
            case 14:
                refreshMountNum();
                if (mListData == null) {
                    break;
                }
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).sub != null) {
                        for (int j = 0; j < mListData.get(i).sub.size(); j++) {
                            if (isBeanEquals(mListData.get(i).sub.get(j), event)) {
                                mListData.get(i).sub.get(j).videostatus = 0;
                                mCallBack.setListData(mListData);
                                return;
                            }
                        }
                    }
                }
                break;
            // Message 40 rereads every item's status and the queued count.
            case 40:
                refreshAllBeanDownloadStatus();
                refreshMountNum();
                break;
            // Message 50 refreshes only the free-space text.
            case 50:
                if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 1) {
                    mCallBack.setLeftSize("内置存储空间:剩余" + StorageUtils.getLeftStorageSize());
                } else if (SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getVideoPath() == 2) {
                    mCallBack.setLeftSize("外置SD卡:剩余" + StorageUtils.getLeftSDcardStorageSize());
                }
                break;
        }
    }

    /**
     * Each item's status comes from DBManager.checkVideoStatus on its cache id; sections with a
     * null sub list are skipped, and the view is updated even when the list is null.
     */
    private void refreshAllBeanDownloadStatus() {
        if (mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).sub != null) {
                    for (int j = 0; j < mListData.get(i).sub.size(); j++) {
                        mListData.get(i).sub.get(j).videostatus = DBManager.checkVideoStatus(getDownloadCCID(mListData.get(i).sub.get(j)));
                    }
                }
            }
        }
        mCallBack.setListData(mListData);
    }

    /**
     * Maps an item to its database key: ccid for type "1", genseeid for "2", a replay id from vid
     * and ccid for "3", else null.
     */
    private String getDownloadCCID(VideoCacheListBean cacheListBean) {
        if (cacheListBean == null)
            return null;
        String id = null;
        if (TextUtils.equals(cacheListBean.type, "1")) {
            id = cacheListBean.ccid;
        } else if (TextUtils.equals(cacheListBean.type, "2")) {
            id = cacheListBean.genseeid;
        } else if (TextUtils.equals(cacheListBean.type, "3")) {
            id = LiveOrVodDataSupport.createLocalReplayID(cacheListBean.vid, cacheListBean.ccid);
        }
        return id;
    }

    /**
     * Uses the same type mapping as getDownloadCCID; a null item or an empty id never matches.
     */
    private boolean isBeanEquals(VideoCacheListBean cacheListBean, String cdcid) {
        if (cacheListBean == null || TextUtils.isEmpty(cdcid))
            return false;
        if (TextUtils.equals(cacheListBean.type, "1")) {
            return cdcid.equals(cacheListBean.ccid);
        } else if (TextUtils.equals(cacheListBean.type, "2")) {
            return cdcid.equals(cacheListBean.genseeid);
        } else if (TextUtils.equals(cacheListBean.type, "3")) {
            return cdcid.equals(LiveOrVodDataSupport.createLocalReplayID(cacheListBean.vid, cacheListBean.ccid));
        }
        return false;
    }

    /**
     * A null or empty list gives a count of 0; otherwise its size is stored and shown.
     */
    private void refreshMountNum() {
        List<VideoCacheBean> list = DBManager.getDownLoadingList();
        if (list != null && list.size() > 0) {
            mCacheMount = list.size();
            mCallBack.setMount(mCacheMount);
        } else {
            mCacheMount = 0;
            mCallBack.setMount(0);
        }
    }
}
