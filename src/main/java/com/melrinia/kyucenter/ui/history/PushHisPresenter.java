/*
 * Loads push-notification history into a list grouped by day. onStart creates an empty group list
 * and a map from "MM-dd" day keys to entries, hands both to the view's adapter, and reads the
 * local database on a worker thread. The result comes back on the main looper through mHandler,
 * replaces the groups, and then calls makeListRefresh on the view. The server request in doRefresh
 * runs from onListPullDown and asks for records newer than the stored refresh time. Server records
 * are put in front of the same shared collections, the server's current time becomes the next
 * request time, and the records are saved to the database on another thread.
 */
package com.melrinia.kyucenter.ui.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.db.PushOrBrowseHisOperate;
import com.melrinia.kyucenter.model.PushListModel;
import com.melrinia.kyucenter.model.httpinterface.PushListResponse;
import com.melrinia.kyucenter.ui.qa.SuggestionReplayActivity;
import com.melrinia.kyucenter.util.UCenterSettings;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public  class PushHisPresenter implements PushHisConstract.Presenter{

    private PushHisConstract.View mView ;

    /**
     * Pattern that turns each record's start time into its day key; it has no year, so records
     * from the same month and day of different years share one group.
     */
    private String mDateFormateStr = "MM-dd";
    /**
     * Day keys in display order, each matching one key in mDataList; the adapter holds these same
     * instances, so they are changed in place and followed by notifyAdapter rather than replaced.
     */
    private ArrayList<String> mGroupList;
    private HashMap<String,ArrayList<PushListModel>> mDataList;

    /**
     *  处理本地数据库查询结果
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, and the result is dropped once the view is no longer valid,
            // so a finished screen gets no UI calls.
            if (msg.what == 0 && mView.isViewValid()) {
                List<PushListModel> list = (List<PushListModel>) msg.obj;
                handleLocalResult(list);
            }
        }
    };

    /**
     *  从本地数据库获取推送浏览历史记录
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a plain thread started by getLocalData, keeping the database query off the
            // main thread; the list goes back to the main looper through mHandler.
            List<PushListModel> localHisList = PushOrBrowseHisOperate.findPushHisList();
            Message result = Message.obtain();
            result.obj = localHisList;
            result.what = 0;
            mHandler.sendMessage(result);
        }
    };

    @Override
    public void onViewDestory() {
        // Cancels server requests tagged with this class's simple name, the same tag doRefresh
        // passes to BaseHttpClient.get.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        // New collections on each onStart; they reach the adapter before any load, so later steps
        // only fill them.
        mGroupList = new ArrayList<String>();
        mDataList = new HashMap<String,ArrayList<PushListModel>>();
        mView.createListAdapter(mGroupList,mDataList);
        mView.showProgress();
        getLocalData();
    }

    public PushHisPresenter(PushHisConstract.View view) {
        mView = view;
    }

    /**
     * Set when the server request starts and cleared when it finishes and at the end of
     * handleLocalResult; while true, doRefresh and getLocalData return at once.
     */
    private boolean isLoading = false;

    @Override
    public void onListItemClick(Activity mActivity, Object object) {

        if(object instanceof PushListModel == false || !mView.isViewValid()) return;

        PushListModel Model = (PushListModel) object;

        // The push type arrives as a string; a value that fails to parse leaves -1, so the method
        // returns without navigating. For example "13" opens news, while "abc" does nothing.
        int pushType = -1;
        try {
            pushType = Integer.parseInt(Model.getPushtype());
        } catch (Exception e) {
        }

        if(Model == null) {
            return;
        }
        if(pushType < 0) {
            return;
        }

        // Push types with no case below do nothing.
        switch (pushType){
            /** 考雅文章详情  */
            case 22:
                ArouterTurn.goToThreadDetailActivity(Model.getPushid(),"",0,false);
                break;
            /** 考雅新闻推送 */
            case 13: {
                if(Model == null) return;
                if(TextUtils.isEmpty(Model.getPushid())){
                    return;
                }
                // A pushid with an http or https prefix is passed to analysisUrl as a link; any
                // other value is treated as a news id.
                if(Model.getPushid().startsWith("http://") || Model.getPushid().startsWith("https://")){
                    ArouterTurn.getAppService().analysisUrl(mActivity, Model.getPushid());
                }else {
                    ArouterTurn.goToNewsDetailActivity(Model.getPushid(),false);
                }
            }
                break;
            // Type 41 opens the reply screen and ignores pushid.
            case 41:
                mActivity.startActivity(new Intent(mActivity,SuggestionReplayActivity.class));
                break;
            case 4: {
                ArouterTurn.getAppService().analysisUrl(mActivity,Model.getPushid());
            }
            break;
        }
    }

    @Override
    public void onListPullDown() {
        doRefresh();
    }

    @Override
    public void onEmptyClick() {
        // Leads to a server refresh through the view's list refresh instead of calling doRefresh
        // directly.
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onViewResume() {
        // Checked on every resume, so the settings prompt disappears after the user grants
        // notification permission and returns.
        boolean haveNotificationPermission = mView.isHaveNotificationPermission();
        mView.setShowSettingView(!haveNotificationPermission);
    }

    @Override
    public void onGoSettingClick() {
        mView.goSetting();
    }

    @Override
    public void onBackPress() {
    }

    /** 进行服务器刷新操作 */
    private void doRefresh(){
        if(isLoading || !mView.isViewValid()) return;
        // The stored refresh time is formatted into the URL; a non-empty response replaces it with
        // the server's currtime, so the next call asks only for newer records.
        String url = String.format(new Constant().INTERFACE_URL_GET_PUSHHISLIST, UCenterSettings.getInstance().getPushHisListRefreshTime());
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<PushListResponse>() {

            @Override
            public void onStart() {
                if(!mView.isViewValid()) return;
                isLoading = true;
                mView.showProgress();
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
            }

            @Override
            public void onFinish() {
                if(!mView.isViewValid()) return;
                isLoading = false;
                mView.hideProgress();
                mView.stopListRefreshStatus();
            }

            @Override
            public void onSuccess(int i, PushListResponse bean) {
                if(!mView.isViewValid()) return;
                // A response without res or list leaves the data and status as they are.
                if(bean != null && bean.res != null && bean.res.list != null){
                    handleServerResult(bean.res.list,bean.res.currtime);
                    // Once any data is present, further pull refresh on the list is turned off.
                    if(mDataList.size() > 0){
                        mView.disableListRefresh();
                    }
                    mView.showStatusContent(mDataList.size() > 0 ? StatusLayout.STATUS.INVISIBLE : StatusLayout.STATUS.NOTHING,null,null);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // Existing entries stay visible on failure; the error state shows only when
                // nothing is loaded.
                mView.showStatusContent(mDataList.size() > 0 ? StatusLayout.STATUS.INVISIBLE : StatusLayout.STATUS.ERROR,null,null);
            }
        });
    }

    /** 对于服务器请求结果的下一步处理  */
    private void handleServerResult(final ArrayList<PushListModel> models,long currentTime){

        int size = models.size();
        // An empty response returns before the refresh time is saved, so the old time is kept.
        if(size == 0)return;

        //将数据key放到组列表中
        for(int i = size - 1 ; i >=0 ; i --){

            // Walks backwards and inserts each record at index 0 of its day list, and each new key
            // at index 0 of the groups, so server order is kept in front of older local groups.
            // Example: groups [04-30], server [A(05-02), B(05-01)]: B gives [05-01, 04-30], then A
            // gives [05-02, 05-01, 04-30].
            final PushListModel pushListModel = models.get(i);
            // starttime is in seconds; multiplying by the long 1000l gives milliseconds in long
            // arithmetic, avoiding int overflow.
            String keyDate = TimeUtil.formateMillis(pushListModel.getStarttime() * 1000l, mDateFormateStr);
            if (!mDataList.containsKey(keyDate)){
                mDataList.put(keyDate, new ArrayList<PushListModel>());
                mGroupList.add(0,keyDate);
            }
            mDataList.get(keyDate).add(0,pushListModel);
        }
        mView.notifyAdapter();
        mView.hideProgress();

        //把服务器返回的当前时间作为下一个刷新的请求时间
        UCenterSettings.getInstance().setPushHisListRefreshTime(currentTime);

        //将数据存数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Saved on a separate thread with the same list that was just grouped.
                PushOrBrowseHisOperate.savePushHisInfo(models);
            }
        }).start();
    }

    /** 从本地数据库加载推送历史 */
    private void getLocalData() {
        // Skipped while a server request is running.
        if(isLoading) return;
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
        new Thread(mRunnable).start();
    }

    private void handleLocalResult(List<PushListModel> models){

        mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
        //将数据分组
        mGroupList.clear();
        // Both collections are cleared so the local result replaces what was shown instead of
        // merging with it.
        mDataList.clear();
        if(models != null){
            int size = models.size();
            for(int i = 0 ; i < size ; i ++) {
                // Groups are appended in first-seen order, so the database's record order decides
                // group order.
                final PushListModel pushListModel = models.get(i);
                String keyDate = TimeUtil.formateMillis(pushListModel.getStarttime() * 1000l, mDateFormateStr);
                if (!mDataList.containsKey(keyDate)){
                    mDataList.put(keyDate, new ArrayList<PushListModel>());
                    mGroupList.add(keyDate); //时间走向未来，最新的时间insert到0，不显示了就"add"直接在末尾
                }
                mDataList.get(keyDate).add(pushListModel);
            }

            // An empty database result shows the no-push message.
            if(models == null || models.size() == 0){
                mView.showStatusContent(StatusLayout.STATUS.NOTHING,
                        BaseApplication.getContext().getString(R.string.pushorbrowse_his_nopush),"");
            }
        }
        mView.notifyAdapter();
        mView.hideProgress();
        // isLoading is cleared before makeListRefresh so the refresh that follows is not blocked
        // by the guard.
        isLoading = false;
        mView.makeListRefresh();
    }
}
