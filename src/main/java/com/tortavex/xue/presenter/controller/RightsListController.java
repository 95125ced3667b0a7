/*
 * Shows a list of rights entries fetched through RightsListDataSupport and routes taps on them to
 * an exam, a report or a toast. setIntentData reads source, ids and sid from the intent's "data"
 * bundle and picks the title. getListData hands those three values to the data support, which
 * answers through setResponse or netError. setResponse caches the list so clickItem can look
 * entries up by position. attachView must run first, because setIntentData and the response
 * handlers all use mCallBack, and its bus registration lets handleEvent receive theme-change
 * messages.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tortavex.xue.model.bean.RightsBean;
import com.tortavex.xue.model.bean.RightsListBean;
import com.tortavex.xue.model.datacallback.RightsListDataCallBack;
import com.tortavex.xue.model.datasupport.RightsListDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.RightsListAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.RightsListCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.melrinia.kywidgetlib.CustomToast;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * 类说明：权益列表
 */
public class RightsListController extends BaseController implements RightsListAction ,RightsListDataCallBack {
    public static final String TAG = "RightsListController";
    private RightsListCallBack mCallBack = null;
    /**
     * Nothing in this class assigns mIsBuy after its declaration, so setListData always receives
     * false.
     */
    private boolean mIsBuy = false;
    /**
     * Starts at 1, but setIntentData overwrites it with Bundle.getInt, which yields 0 when the
     * "source" key is absent, and 0 selects the second title.
     */
    private int mSource = 1;
    private RightsListDataSupport mDataSupport = null;
    private String mGid = null;
    private String mIds = null;
    /**
     * Holds the last list accepted by setResponse; clickItem indexes into it, so taps are only
     * expected after a successful response.
     */
    private List<RightsListBean> mData = null;
	private String mSid=null;

    @Override
    @SuppressWarnings("unchecked")
    public void attachView(BaseCallBack v) {
        // The view passed in must implement RightsListCallBack or this cast throws
        // ClassCastException.
        mCallBack = (RightsListCallBack) v;
        // The data support receives this controller as its RightsListDataCallBack, which is how
        // results come back to setResponse and netError.
        mDataSupport = new RightsListDataSupport(this);
        TBusManager.getBus().register(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void detachView(BaseCallBack v) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void setIntentData(Intent intent) {
        // Each read fetches the "data" bundle again; the intent must carry that bundle, or
        // getBundleExtra returns null and the get call throws.
        mSource = intent.getBundleExtra("data").getInt("source" );
        mIds = intent.getBundleExtra("data").getString("ids");
        mSid=intent.getBundleExtra("data").getString(
                "sid");
        // Source 1 picks the first title and every other value the second; mCallBack must already
        // be attached here.
        if(mSource == 1){
            mCallBack.setTitle("直播指导");
        }else{
            mCallBack.setTitle("阶段测评");
        }

    }

    @Override
    public void netError(int... resId) {
        mCallBack.changePageStatus(BaseCallBack.State.Error);
    }

    @Override
    public void getListData() {
        mDataSupport.getListData(mSid,mSource,mIds);
    }

    @Override
    public void setResponse(RightsBean data) {
        // Only a null bean or a null list counts as no data; an empty list still passes through
        // and ends in the Success state.
        if(data == null || data.getRes() == null){
            mCallBack.changePageStatus(BaseCallBack.State.NoData);
            return;
        }
        mCallBack.changePageStatus(BaseCallBack.State.Success);
        List<RightsListBean> list = data.getRes();
        mData = list;
        // The second argument to setListData is 2 for source 1 and 1 for every other source.
        if(mSource == 1){
            mCallBack.setListData(list, 2,mIsBuy);
        }else{
            mCallBack.setListData(list, 1,mIsBuy);
        }
    }

    @Override
    public void clickItem(int position) {
        if(mSource == 1){
            Bundle bundle = new Bundle();
            bundle.putString("id",mData.get(position).getId());
        }else{
            // State is compared as a string: "1" shows a toast, "4" opens the report, and "3" or
            // any other value opens the exam. The id string is parsed with Integer.parseInt, so a
            // non-numeric id throws NumberFormatException.
            if(mData.get(position).getState().equals("1")){
                CustomToast.makeText("暂未上线",Toast.LENGTH_SHORT);
            } else if (mData.get(position).getState().equals("3")){
                Bundle bundle = new Bundle();
                bundle.putInt(ExamPagerController.SHEETID, Integer.parseInt(mData.get(position).getId()));
                display.gotoExamActivity(bundle);
            }else if(mData.get(position).getState().equals("4")){
                Bundle bundle = new Bundle();
                bundle.putInt(ExamPagerController.SHEETID, Integer.parseInt(mData.get(position).getId()));
                display.gotoExamReportActivity(bundle);
            }else{
                Bundle bundle = new Bundle();
                bundle.putInt(ExamPagerController.SHEETID, Integer.parseInt(mData.get(position).getId()));
                display.gotoExamActivity(bundle);
            }
        }
    }

    @Subscribe
    public void handleEvent(Message msg) {
        // Only message code 63 is handled; every other code falls to default and is ignored.
        switch (msg.what) {
            case 63:{ // 切换主题
                mCallBack.changeTheme();
            }
            break;
            default:
                break;
        }
    }
}
