/*
 * Loads browse history from the local store on a worker thread and groups it by day for the list.
 * doRefresh starts a thread running mRunnable, which posts the result to a main-looper handler.
 * handleResult then refills the shared group list and map and updates the view. The list and map
 * are created once in onStart and handed to the view's adapter, so every later load changes those
 * same objects.
 */
package com.melrinia.kyucenter.ui.history;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.db.PushOrBrowseHisOperate;
import com.melrinia.kyucenter.model.BrowseHisModel;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 浏览历史
 */
public class BrowseHisPresenter implements BrowseHisConstract.Presenter {

    private BrowseHisConstract.View mView;
    private ArrayList<String> mGroupList;
    private HashMap<String, ArrayList<BrowseHisModel>> mDataList;
    /**
     * This is the group key format. It has no year, so entries from the same month and day of
     * different years share one group.
     */
    private String mDateFormateStr = "MM-dd";
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // The read finishes on another thread, so the fragment may have been detached in the
            // meantime; in that case the result is dropped.
            if (!mView.isViewValid())
                return;
            switch (msg.what) {
                case 0:
                    List<BrowseHisModel> browseHisModels = (List<BrowseHisModel>) msg.obj;
                    handleResult(browseHisModels);
                    break;
            }
        }
    };

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // This runs off the main thread; only the handler touches the view.
            List<BrowseHisModel> list = PushOrBrowseHisOperate.findBrowseHisList();
            Message message = Message.obtain();
            message.obj = list;
            message.what = 0;
            mHandler.sendMessage(message);
        }
    };
    private boolean isLoading = false;

    public BrowseHisPresenter(BrowseHisConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // These two objects are shared with the adapter by reference, so later loads must clear
        // and refill them, never reassign them, or the adapter would keep showing the old objects.
        mGroupList = new ArrayList<String>();
        mDataList = new HashMap<String, ArrayList<BrowseHisModel>>();
        mView.createListAdapter(mGroupList, mDataList);
        mView.showProgress();
        doRefresh();
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestory() {
        // Cancels HTTP requests tagged with this class's simple name, passing null as the first
        // argument.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onListItemClick(Activity activity, Object item) {
        if (!(item instanceof BrowseHisModel))
            return;
        if (!mView.isViewValid())
            return;
        BrowseHisModel browseHisModel = (BrowseHisModel) item;
        // Any value other than 1, 2 or 3 falls through the switch, and the tap does nothing.
        int typeid = browseHisModel.getHistype();

        switch (typeid) {
            //帖子id
            case 1:
                ArouterTurn.goToThreadDetailActivity(browseHisModel.getTargetid(), "", 0, false);
                break;
            //文章id
            case 2:
                ArouterTurn.goToNewsDetailActivity(browseHisModel.getTargetid(), false);
                break;
            //url
            case 3:
                ArouterTurn.getAppService().analysisUrl(activity, browseHisModel.getTargetid());
                break;

        }
    }

    @Override
    public void onListPullDown() {
        doRefresh();
    }

    @Override
    public void onEmptyClick() {
        // Unlike pull-down, where the pull header already shows activity, a tap on the status
        // layout shows the progress tip first.
        mView.showProgress();
        doRefresh();
    }

    /**
     * 执行刷新
     */
    private void doRefresh() {
        if (isLoading)
            return;
        // Hides any earlier empty or error status before a new background read starts.
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
        new Thread(mRunnable).start();
    }

    private void handleResult(List<BrowseHisModel> browseHisModels) {
        // Resets to the empty state with no tip; if the list is null, this remains the only status
        // shown.
        mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
        mGroupList.clear();
        mDataList.clear();
        if (browseHisModels != null) {
            // 按日期分组
            for (BrowseHisModel item : browseHisModels) {
                String dateStr = TimeUtil.formateMillis(item.getCtime(), mDateFormateStr);
                if (!mDataList.containsKey(dateStr)) {
                    mDataList.put(dateStr, new ArrayList<BrowseHisModel>());
                    mGroupList.add(dateStr);
                }
                mDataList.get(dateStr).add(item);
            }
            if (browseHisModels == null || browseHisModels.size() == 0) {
                mView.showStatusContent(StatusLayout.STATUS.NOTHING, BaseApplication.getContext().getString(R.string.pushorbrowse_his_nobrowse), "");
            } else {
                // Once rows exist, pull-down is switched off for this list.
                mView.disableListRefresh();
            }
        }
        // These steps run for null, empty and filled results alike, so the refresh animation and
        // progress tip are cleared in every case.
        mView.stopListRefreshStatus();
        mView.notifyAdapter();
        mView.hideProgress();
        isLoading = false;
    }

}
