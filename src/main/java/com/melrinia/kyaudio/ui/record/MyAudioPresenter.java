/*
 * Loads the user's audio list page by page over HTTP and keeps it in one ArrayList that the view's
 * adapter also displays. onStart creates the list, has the view build its adapter on it and starts
 * a refresh. Pulls and status taps go through doRefresh, whose isLoading flag drops a new request
 * while one is in flight. Each request's callbacks update the list, the status layout, the
 * progress indicator and the pull-to-refresh state.
 */
package com.melrinia.kyaudio.ui.record;

import com.melrinia.kyaudio.Constant;
import com.melrinia.kyaudio.model.AudioModel;
import com.melrinia.kyaudio.model.httpinterface.MyAudioListRespense;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

/**
 * 说明: 我的拍录VP
 */

public class MyAudioPresenter implements MyAudioConstract.Presenter {

    private MyAudioConstract.View mView;
    private ArrayList<AudioModel> mDataList;
    private boolean isLoading = false;//接口正在加载

    MyAudioPresenter(MyAudioConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        mDataList = new ArrayList<>();
        mView.onCreateAdapter(mDataList);
        mView.showProgress();
        mView.makeListRefresh();
    }

    @Override
    public void onViewDestory() {
        //取消网络请求
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onListItemClick(int position) {
        // Rejects header taps, which arrive as negative positions, and indexes past the end. An
        // item whose state is 1 only shows an expiry toast instead of opening playback.
        if (position < 0 || position >= mDataList.size()) return;
        //该音频已过期
        if (mDataList.get(position).state == 1) {
            //audio out
            mView.showToastTip("该音频已过期");
            return;
        }
        //进入拍录播放页面
        mView.goAudioDetail(mDataList.get(position).id);
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        //刷新API
        doRefresh(isFromTop);
    }

    @Override
    public void onEmptyClick() {
        mView.showProgress();
        doRefresh(true);
    }

    private void doRefresh(final boolean isFromTop) {
        if (isLoading) return;
        Constant constant = new Constant();
        // A reload starts at offset 0; loading more starts at the current row count, so with 20
        // rows loaded the formatted URL gets start 20.
        int start = isFromTop ? 0 : mDataList.size();
        String refreshAPI = String.format(constant.INTERFACE_URL_GET_MYAUDIOLIST, start);
        // The class's simple name is the request tag, the same tag onViewDestory passes to
        // cancelRequest.
        BaseHttpClient.get(getClass().getSimpleName(), refreshAPI, new HttpLoadListener<MyAudioListRespense>() {
            // This flag is set per request, so onFinish can leave an ERROR status from onFailure
            // in place instead of replacing it with NOTHING.
            private boolean failed = false;

            @Override
            public void onSuccess(int statusCode, MyAudioListRespense response) {
                if (response == null || response.res == null || response.res.list == null) {
                    //非法API数据，显示内容为空
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                } else {
                    //显示正常数据
                    if (isFromTop) mDataList.clear();
                    // On a reload the old rows are cleared only once valid data arrives, so a
                    // failed reload keeps the previous list on screen.
                    mDataList.addAll(response.res.list);
                    mView.notifyDatasetChange();
                }
            }

            @Override
            public void onStart() {
                isLoading = true;
                //加载时隐藏状态View
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
            }

            @Override
            public void onFinish() {
                isLoading = false;
                //空View可以显示
                if (!failed) {
                    mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
                }
                mView.notifyDatasetChange();
                mView.hideProgress();
                mView.stopListRefresh();
            }

            @Override
            public void onFailure(String errCode, String tipMsg) {
                super.onFailure(errCode, tipMsg);
                //网络错误
                failed = true;
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }
        });
    }

}
