/*
 * Presenter for a video catalogue screen: it reads the gid, subject id, purchase flag and play ids
 * from the launching Intent, asks a VideoInfoDataSupport for the catalogue, and pushes the result
 * or an error state back to the VideoInfoCallBack. attachView must run before setIntentData and
 * getVideoInfo, because it creates mDataSupport, and attachDisplay supplies the display used for
 * tab switching, the network check and the browser. The class also listens on the Otto bus for
 * title bar visibility and Message events that close the screen, show end-of-play, or store an H5
 * url that clickZX later opens. The purchase flag lives in a static field of VideoInfoDataSupport,
 * so every instance shares it.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortavex.xue.model.bean.VideoCatagoryResponseBean;
import com.tortavex.xue.model.datacallback.VideoInfoDataCallBack;
import com.tortavex.xue.model.datasupport.DataSupportFactory;
import com.tortavex.xue.model.datasupport.VideoInfoDataSupport;
import com.tortavex.xue.model.event.TitleBarVisibility;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.util.CommonUtils;
import com.tortavex.xue.presenter.viewaction.VideoInfoAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.VideoInfoCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.melrinia.kywidgetlib.CustomToast;
import com.squareup.otto.Subscribe;

/**
 * 课程目录
 */
public class VideoInfoController extends BaseController implements VideoInfoAction, VideoInfoDataCallBack {

    public static final String TAG = "VideoInfoController";
    private VideoInfoCallBack mVideoInfoCallBack = null;
    private VideoInfoDataSupport mDataSupport = null;
    private String mGid = null;
    private String mSubjectId = null;
    private String mH5Url;

    @Override
    public void attachView(BaseCallBack callBack) {

        // Registers on the Otto bus so both handleEvent methods receive posted events; detachView
        // unregisters.
        TBusManager.getBus().register(this);

        //初始化回调接口
        mVideoInfoCallBack = (VideoInfoCallBack) callBack;

        // Drops any data support cached under TAG first, so this attach gets a new instance
        // instead of reusing the cached one.
        DataSupportFactory.getInstance().clearDataSupportByTag(TAG);
        mDataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG); //获取DataSupport
        // From here the data support reports back through setResponseData, netError and noLogin.
        mDataSupport.registCallBack(this, TAG);
    }

    @Override
    public void detachView(BaseCallBack callBack) {

        TBusManager.getBus().unregister(this);

        //取消请求
        mDataSupport.cancleRequest(display.getContext());
        DataSupportFactory.getInstance().clearDataSupportByTag(TAG);
    }

    /**
     * 重置数据
     */
    public void resetData(){
        // Same rebuild as in attachView, but the bus registration and view callback are left as
        // they are.
        DataSupportFactory.getInstance().clearDataSupportByTag(TAG);
        //获取dataSupport
        mDataSupport = (VideoInfoDataSupport) DataSupportFactory.getInstance().getDataSupportByTag(TAG);
        mDataSupport.registCallBack(this, TAG);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void switchTab(String tag, int containerId) {
        display.ChangeVideoFragment(tag, containerId);
    }

    @Subscribe
    public void handleEvent(TitleBarVisibility event) {
        mVideoInfoCallBack.setTitleBarVisibility(event.visible);
    }

    @Subscribe
    public void handleEvent(Message msg) {
        switch (msg.what) {
            // Codes 24 and 38 both close the screen.
            case 24:
            case 38:
                mVideoInfoCallBack.finishActivity();
                break;
            case 19:
                // The end-of-play view is shown only while the shared purchase flag is false.
                if (!VideoInfoDataSupport.mIsBuy) {
                    mVideoInfoCallBack.showEndPlay(); //显示结束
                }
                break;
            case 16:
                // A code 16 message carries "h5url" in its bundle; each one replaces the stored
                // url.
                Bundle data = msg.getData();
                mH5Url = data.getString("h5url");
                break;
        }
    }
    /**************************************************** view -> logic *********************************************************************/

    @Override
    public void getVideoInfo() {
        // Sends the ids stored by setIntentData; without that call both are still null.
        mDataSupport.getVideoInfo(mGid, mSubjectId);
    }

    @Override
    public void setIntentData(Intent intent) {
        // Expects a "data" bundle; gid falls back to "" while the subject id stays null when
        // absent.
        Bundle pak = intent.getBundleExtra("data");
        mGid = pak.getString("gid", "");
        mSubjectId = pak.getString("id");
        // Static, so this value is shared by every instance and is read by the code 19 branch.
        VideoInfoDataSupport.mIsBuy = pak.getBoolean("isbuy");

        //设置播放参数
        mDataSupport.mNid = pak.getString("nid");
        mDataSupport.mCid = pak.getString("cid");
        mDataSupport.mFid = pak.getString("vid");
    }
    /**************************************************** logic -> view *********************************************************************/


    @Override
    public void netError(int... values) {
        // Any network error, whatever values it carries, turns the page to Error.
        mVideoInfoCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    @Override
    public void setResponseData(VideoCatagoryResponseBean responseBean) {
        if (responseBean != null) {
            mVideoInfoCallBack.changePageStatus(BaseCallBack.State.Success);
            mVideoInfoCallBack.setVideoData(responseBean);
            // Warns about mobile data after the list is shown whenever the reported network type
            // is not exactly "wifi".
            if (!CommonUtils.getWifiOr2gOr3G(display.getContext()).equals("wifi")) {
                CustomToast.makeText("当前为非wifi环境,请注意流量", Toast.LENGTH_SHORT);
            }
        } else {
            mVideoInfoCallBack.changePageStatus(BaseCallBack.State.Error);
        }
    }

    @Override
    public void noLogin() {
        mVideoInfoCallBack.changePageStatus(BaseCallBack.State.NOLOGIN);
    }

    @Override
    public VideoInfoDataSupport getDataSupport() {
        return mDataSupport;
    }

    /**
     * 点击资讯
     */
    public void clickZX() {
        // Clicks do nothing until a code 16 message has supplied a non-empty url.
        if (TextUtils.isEmpty(mH5Url)) {
            return;
        }
        display.gotoBrowserActivity(mH5Url);
    }
}
