/*
 * Keeps the in-memory list of unfinished video downloads for a download-queue screen in step with
 * the database and the view. getListData loads that list and must run before the bus handler,
 * clicks, delete or start-all, all of which index into it. Download events arrive as Message
 * objects on the Otto bus, which attachView registers and detachView unregisters. Each event
 * changes the matching items' status, progress or speed and pushes the whole list back through
 * setDataList. User actions write the new downloadStatus to both the database and the list, then
 * ask the callback to start or pause the real downloads. Going by the calls made, status 1 means
 * downloading, 2 paused and 3 waiting.
 */
package com.tortavex.xue.presenter.controller;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCacheBean;
import com.tortavex.xue.model.db.DBManager;
import com.tortavex.xue.presenter.XAppContext;
import com.tortavex.xue.presenter.manager.SharedPreferencesManager;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.viewaction.VideoCacheLoadingAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoCacheLoadingCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.dialog.TwoButtonDialog;
import com.melrinia.kywidgetlib.CustomToast;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheLoadingController extends BaseController implements VideoCacheLoadingAction {
    public static final String TAG = VideoCacheLoadingController.class.getSimpleName();

    /**
     * Set by a cast in attachView and never cleared in detachView, so every method below assumes
     * attachView has already run.
     */
    private VideoCacheLoadingCallBack mCallBack = null;

    /**
     * The same list object is handed to setDataList every time, so in-place edits to its items are
     * what the view redraws.
     */
    private List<VideoCacheBean> mData = null;
    /**
     * Switches clickItem between toggling a row's selection for deletion and starting or pausing
     * that row.
     */
    private boolean isEdit = false;
    /**
     * Kept across events so a repeated non-wifi event reuses one dialog; the isShowing check stops
     * it being shown twice.
     */
    private TwoButtonDialog mTipDialog = null;

    @Override
    public void attachView(BaseCallBack callback) {
        mCallBack = (VideoCacheLoadingCallBack) callback;
        // Registering lets the @Subscribe method handleEvent receive the Messages posted on the
        // bus.
        TBusManager.getBus().register(this);
    }

    @Override
    public void detachView(BaseCallBack callback) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        // display comes from BaseController and supplies the Context for network checks and
        // dialogs, plus navigation to the settings screen.
        this.display = display;
    }

    @Override
    public List<VideoCacheBean> getListData() {
        // Replaces the list on each call, so in-memory statuses and selections are dropped and
        // reloaded from the database.
        mData = DBManager.getDownLoadingList();
        if (mData == null) {
            // A null result switches the page to NoData, but null is still returned to the caller.
            mCallBack.changePageStatus(BaseCallBack.State.NoData);
        }
        return mData;
    }

    @Subscribe
    public void handleEvent(Message message) {
        Bundle bundle = message.getData();
        // Most branches match items by the bundle's "id" string against each item's ccid; case 51
        // reads the key "ccid" instead.
        switch (message.what) {
            // 下载完成
            case 7: {
                String ccid = bundle.getString("id");
                // The finished item leaves the list; the toast points the user to the cache
                // management screen.
                for (int i = 0; i < mData.size(); i++) {
                    if (ccid.equals(mData.get(i).ccid)) {
                        mData.remove(i);
                    }
                }
                CustomToast.makeText("下载完成，请返回缓存管理查看", Toast.LENGTH_SHORT);
                mCallBack.setDataList(mData);
                break;
            }
            // 下载出错
            case 9:
                // The catch also absorbs a NullPointerException when the bundle has no "id",
                // because ccid.equals is then called on null.
                try {
                    String ccid = bundle.getString("id");
                    for (int i = 0; i < mData.size(); i++) {
                        if (ccid.equals(mData.get(i).ccid)) {
                            // An error leaves the item paused with an empty speed; only the
                            // in-memory state changes, not the database.
                            mData.get(i).downloadStatus = 2;
                            mData.get(i).speed = "";
                        }
                    }
                    mCallBack.setDataList(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 下载进度更新
            case 6:
                String ccid = bundle.getString("id");
                int progress = bundle.getInt("progress");
                String progresstext = bundle.getString("progresstext");
                String size = bundle.getString("total");
                String speed = bundle.getString("speed");
                android.util.Log.e("GenseeService", "progress--" + progress + "progresstext" + progresstext + "total" + size + "speed" + speed);
                for (int i = 0; i < mData.size(); i++) {
                    if (ccid.equals(mData.get(i).ccid)) {
                        mData.get(i).downloadStatus = 1;
                        // An empty speed keeps the last rate shown instead of blanking it.
                        if (!TextUtils.isEmpty(speed)) {
                            mData.get(i).speed = speed;
                        }
                        // Progress only moves forward. With 40 stored, an event reporting 35
                        // changes nothing here, while an event reporting 40 refreshes the progress
                        // text and size.
                        if (mData.get(i).progress <= progress) {
                            mData.get(i).progress = progress;
                            mData.get(i).progresstext = progresstext;
                            mData.get(i).sizetext = size;
                        }
                    }
                }
                mCallBack.setDataList(mData);
                break;
            case 8:
                // Reuses the ccid variable declared in case 6, since switch cases share one scope.
                // This marks the item as downloading without touching any other field.
                ccid = bundle.getString("id");
                for (int i = 0; i < mData.size(); i++) {
                    if (ccid.equals(mData.get(i).ccid)) {
                        mData.get(i).downloadStatus = 1;
                    }
                }
                mCallBack.setDataList(mData);
                break;
            // 非wifi环境，询问是否继续下载
            case 47:
                // Every item is set to paused in memory only, before the user is asked whether to
                // go on.
                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).downloadStatus = 2;
                    }
                }
                mCallBack.setDataList(mData);
                if(mTipDialog==null){
                    mTipDialog=new TwoButtonDialog(display.getContext());
                }
                mTipDialog.setTitle("当前为非wifi环境,是否继续下载?");
                mTipDialog.setCanceledOnTouchOutside(false);
                // The listener is replaced on each event. ok resumes through startNojugeNet and
                // sets the global non-wifi allowance; cancel only closes the dialog, so the items
                // stay paused.
                mTipDialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
                    public void ok() {
                        mCallBack.startNojugeNet();
                        mTipDialog.dismiss();
                        XAppContext.isAllowNoWifiDownLoad = true;
                    }

                    public void cancel() {
                        mTipDialog.dismiss();
                    }
                });
                if (!mTipDialog.isShowing()) {
                    mTipDialog.show();
                }
                break;
            case 46:
                // Does the same in-memory pause of every item as case 47, but shows no dialog.
                if (mData != null) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).downloadStatus = 2;
                    }
                }
                mCallBack.setDataList(mData);
                break;
            case 51:
                try {
                    String ccidstring = bundle.getString("ccid");
                    // The named item goes to waiting, and so does every item that is still
                    // downloading. For example, with A downloading and B paused and the ccid
                    // naming B, both end as 3. A is saved inside the loop and B after it.
                    for (int i = 0; i < mData.size(); i++) {
                        if (ccidstring.equals(mData.get(i).ccid)) {
                            mData.get(i).downloadStatus = 3;
                            mData.get(i).speed = "";
                        }
                        if (mData.get(i).downloadStatus == 1) {
                            mData.get(i).downloadStatus = 3;
                            mData.get(i).speed = "";
                            DBManager.updateByCcid(mData.get(i).ccid, 3);
                        }
                    }
                    mCallBack.setDataList(mData);
                    DBManager.updateByCcid(ccidstring, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 把正在下载的改为等待
            case 52:
                try {
                    for (int i = 0; i < mData.size(); i++) {
                        // Only items in status 1 change, and each change is written to the
                        // database right away.
                        if (mData.get(i).downloadStatus == 1) {
                            mData.get(i).downloadStatus = 3;
                            mData.get(i).speed = "";
                            DBManager.updateByCcid(mData.get(i).ccid, 3);
                        }
                    }
                    mCallBack.setDataList(mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clickItem(int position) {
        if (isEdit) {
            // In edit mode only the touched row is redrawn, through notifyOne.
            mData.get(position).isSelect = !mData.get(position).isSelect;
            mCallBack.notifyOne(mData, position);
        } else {
            VideoCacheBean node = mData.get(position);
            if (node != null) {
                if (node.downloadStatus == 1) {
                    // Pausing writes the database first, then memory, then stops the transfer
                    // through pauseItem.
                    DBManager.updateByCcid(node.ccid, 2);
                    node.downloadStatus = 2;
                    mCallBack.pauseItem(node);
                    mCallBack.setDataList(mData);
                } else if (node.downloadStatus == 2) {
                    // 判断是不是有网络
                    if (!CommonUtils.isNetWorkConnected(display.getContext())) {
                        CustomToast.makeText("无网络,请检查网络设置", Toast.LENGTH_SHORT);
                    } else {
                        // 判断是不是wifi
                        if (!CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
	        				/*判断是不是允许非wifi环境下载*/
                            if (!SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getWifiDownloadSwitch()) {
                                // When the wifi-only setting blocks the download, the click ends
                                // at the return with no status change; the dialog's cancel
                                // callback opens the settings screen.
                                final TwoButtonDialog dialog = new TwoButtonDialog(display.getContext());
                                dialog.setTitle("当前设置不允许在非wifi网络中下载,如仍需下载,请在[设置]中开启");
                                dialog.setLeftButtonText("去[设置]");
                                dialog.setRightButtonText("取消");
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
                                    public void ok() {
                                        dialog.dismiss();
                                    }

                                    public void cancel() {
                                        dialog.dismiss();
                                        display.gotoSettingActivity();
                                    }
                                });
                                dialog.show();
                                return;
                            } else {
                                // When non-wifi download is allowed, the toast is only a notice
                                // and the start goes ahead.
                                CustomToast.makeText("正在非wifi网络下缓存视频", Toast.LENGTH_SHORT);
                            }
                        }
                        // 判断前面有没有在下载的，如果有则开始等待，没有则开始下载
                        boolean isDownload = false;
                        // Only one item downloads at a time. If any item is in status 1, the
                        // clicked item is queued as waiting.
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).downloadStatus == 1) {
                                isDownload = true;
                                break;
                            }
                        }
                        if (isDownload) {
                            node.downloadStatus = 3;
                            DBManager.updateByCcid(node.ccid, 3);
                            mCallBack.setDataList(mData);
                        } else {
                            // Only the database gets status 1 here; the in-memory item stays 2
                            // until a progress or case 8 event sets it to 1.
                            DBManager.updateByCcid(node.ccid, 1);
                            mCallBack.downloadVideo(node);
                        }
                    }
                } else if (node.downloadStatus == 3) {
                    // 判断是不是有网络
                    if (!CommonUtils.isNetWorkConnected(display.getContext())) {
                        CustomToast.makeText("无网络,请检查网络设置", Toast.LENGTH_SHORT);
                    } else {
                        // A click on a waiting item takes it out of the queue by setting it back
                        // to paused. This still requires a network connection.
                        node.downloadStatus = 2;
                        DBManager.updateByCcid(node.ccid, 2);
                        mCallBack.setDataList(mData);
                    }
                }
            }
        }
    }

    @Override
    public void deleteVideo() {
        // Selected items are collected first so the list is not changed while it is being scanned.
        List<VideoCacheBean> mdataes_should_deled = new ArrayList<>();
        boolean isPosdown = false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelect) {
                mdataes_should_deled.add(mData.get(i));
                if (mData.get(i).downloadStatus == 1) {
                    isPosdown = true;
                }
            }
        }
        if (mdataes_should_deled.size() == 0) {
            CustomToast.makeText("您还没有选择要删除的视频", Toast.LENGTH_SHORT);
            return;
        }
        if (isPosdown) {
            // If any selected item was downloading, every download is paused before the rows are
            // deleted, not only the selected one.
            mCallBack.pauseAll();
        }
        for (int i = 0; i < mdataes_should_deled.size(); i++) {
            DBManager.deleteVideo(mdataes_should_deled.get(i).ccid);
        }
        mData.removeAll(mdataes_should_deled);
        mCallBack.setDataList(mData);
        if (mData.size() > 0) {
            // With items left, the callback gets the chance to start the next queued download.
            mCallBack.checkNextStart();
        }
    }

    @Override
    public void allStart() {
        // A null or empty list only shows a prompt to cache videos first.
        if (mData == null || mData.size() <= 0) {
            CustomToast.makeText("请先缓存视频", Toast.LENGTH_SHORT);
            return;
        }
        // 判断网络环境
        if (!CommonUtils.isNetWorkConnected(display.getContext())) {
            CustomToast.makeText("无网络,请检查网络设置", Toast.LENGTH_SHORT);
        } else if (!CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
	        /*判断是不是允许非wifi环境下载*/
            if (!SharedPreferencesManager.getInstance(XAppContext.getInstance().getContext()).getWifiDownloadSwitch()) {
                final TwoButtonDialog dialog = new TwoButtonDialog(display.getContext());
                dialog.setTitle("当前设置不允许在非wifi网络中下载,如仍需下载,请在[设置]中开启");
                dialog.setLeftButtonText("去[设置]");
                dialog.setRightButtonText("取消");
                dialog.setCanceledOnTouchOutside(false);
                dialog.initCallBack(new TwoButtonDialog.ButtonListenner() {
                    public void ok() {
                        dialog.dismiss();
                    }

                    public void cancel() {
                        dialog.dismiss();
                        display.gotoSettingActivity();
                    }
                });
                dialog.show();
                return;
            } else {
                CustomToast.makeText("正在非wifi网络下缓存视频", Toast.LENGTH_SHORT);
            }
        }
        // 将所有不在下载状态的item改为等待
        DBManager.updateVideoAllWioutdownLoad(3);
        mCallBack.startAll();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).downloadStatus != 1) {
                    mData.get(i).downloadStatus = 3;
                }
            }
        }
        mCallBack.setDataList(mData);
    }

    @Override
    public void allPause() {
        // All rows become paused in both the database and memory, waiting items included.
        DBManager.updateVideoAll(2);
        mCallBack.pauseAll();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).downloadStatus = 2;
            }
        }
        mCallBack.setDataList(mData);
    }

    @Override
    public void setEditStatus() {
        // Selections are not cleared when edit mode is toggled, so isSelect flags carry over into
        // the next edit session.
        isEdit = !isEdit;
        mCallBack.setEditStatus(isEdit);
    }


}
