/*
 * Presenter that loads system notices page by page over HTTP into a list shared with the view's
 * adapter. After a successful load, it resets a shared home notice counter and posts an event once
 * the page is visible. onStart creates the list and adapter and asks the view to refresh; refresh
 * gestures then reach onListRefresh, where isLoading allows one request at a time. Each HTTP
 * callback returns early once the view is no longer valid. Requests are tagged with the class's
 * simple name, so onViewDestory can cancel them.
 */
package com.melrinia.kyforum.ui.reply;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.model.event.OnResetNoticeShowEvent;
import com.melrinia.kyforum.Constant;
import com.melrinia.kyforum.model.SystemNoticeModel;
import com.melrinia.kyforum.model.httpinterface.SystemNoticeResponse;
import com.melrinia.kyforum.util.ForumUtility;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

class PostNoticePresenter implements PostNoticeConstract.Presenter {
    private PostNoticeConstract.View mView;
    private boolean isLoading; // 是否加载中标识
    private LinkedList<SystemNoticeModel> dataList; // 列表数据
    /**
     * Set after a successful load and cleared once the reset has been sent, so the reset can wait
     * until the page becomes visible.
     */
    private boolean isHaveRefreshData = false;    //是否刷新过系统消息

    PostNoticePresenter(PostNoticeConstract.View view){
        this.mView = view;
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, this.getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        // A new list on each onStart. The adapter is given this instance, so later loads must
        // change it in place rather than replace it.
        dataList =new LinkedList<>();

        mView.createDataAdapter(dataList);
        // 显示加载中状态
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(!mView.isViewValid()){
            return;
        }

        // The flag itself is not read; checkIsCanSendRestRed asks the view for visibility instead.
        checkIsCanSendRestRed();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        // While a request is in flight, further gestures are dropped, so the same page is not
        // fetched twice.
        if(isLoading || !mView.isViewValid()){
            return;
        }
        // Request offset: 0 for a top reload, otherwise the count already held. With 20 items
        // loaded, the next page starts at 20.
        int loadStart = 0;
        if (!isFromTop){
            loadStart = dataList.size();
        }
        String url = String.format(new Constant().INTERFACE_URL_GET_SYSTEMNOTICE_LIST,loadStart);
        final boolean finalIsFromTop = isFromTop;
        isLoading = true;
        BaseHttpClient.get(getClass().getSimpleName(), url,new HttpLoadListener<SystemNoticeResponse>(){
            // Records a failure so that onFinish does not replace the ERROR status with NOTHING;
            // this relies on onFinish coming after onFailure.
            private boolean isFailed;

            @Override
            public void onFinish() {
                if (!mView.isViewValid()){
                    return;
                }
                if (!isFailed){
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);
                }
                mView.notifyDataChange();
                mView.hideProgress();
                // isLoading is cleared only here, so a request that never finishes keeps later
                // refreshes blocked.
                isLoading = false;
                mView.stopListRefreshStatus();
            }

            @Override
            public void onSuccess(int code, SystemNoticeResponse data) {
                if (!mView.isViewValid()){
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.NOTHING,null,null);

                if (data==null){
                    return;
                }
                // A top reload replaces the list and a pull-up appends to it, which keeps the size
                // usable as the next offset.
                if (data!=null && data.res != null && data.res.list != null) {
                    if (finalIsFromTop){
                        dataList.clear();
                    }
                    dataList.addAll(data.res.list);
                    mView.notifyDataChange();
                    // 上拉加载才显示提示语
                    if (!finalIsFromTop) {
                        ForumUtility.showRefreshHaveNoMoreDataNew(String.valueOf(data.res.list.size()), data.res.psize);
                    }
                    isHaveRefreshData = true;
                    // A successful load may now meet the reset condition if the page is already
                    // visible.
                    checkIsCanSendRestRed();
                }
            }

            @Override
            public void onFailure(String reason, String status) {
                if (!mView.isViewValid()){
                    return;
                }
                super.onFailure(reason, status);
                isFailed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR,null,null);
            }

            @Override
            public void onStart() {
                if (!mView.isViewValid()){
                    return;
                }
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,null,null);
            }
        });
    }

    @Override
    public void onListItemClick(int position) {
        if (!mView.isViewValid()){
            return;
        }
        SystemNoticeModel systemNoticeModel = dataList.get(position);
        if (systemNoticeModel==null){
            return;
        }
        mView.turnReplyNoticeDetail(systemNoticeModel);
        // read is set to 0 after the detail screen opens, and the list is redrawn so the row shows
        // the change.
        systemNoticeModel.read = 0;
        mView.notifyDataChange();
    }

    @Override
    public void onStatusClick() {
        // Retrying from the status layout goes through the list widget, which starts a top
        // refresh.
        mView.makeListRefresh();
    }

    /**
     * 系统消息界面可见且已刷新过数据时，清除首页的提醒红点
     */
    @SuppressWarnings("ConstantConditions")
    private void checkIsCanSendRestRed() {
        // Both conditions must hold: the page is visible now, and data has loaded since the last
        // reset.
        if (!mView.getIsUserVisibleHint() || !isHaveRefreshData) {
            return;
        }
        if(ArouterTurn.getAppService().getHomeNoticeInfo()==null){
            return;
        }
        // Zeroes the shared post count and then notifies subscribers; clearing the flag stops
        // repeat resets until the next successful load.
        ArouterTurn.getAppService().getHomeNoticeInfo().post = 0;
        EventBus.getDefault().post(new OnResetNoticeShowEvent());
        isHaveRefreshData = false;
    }
}
