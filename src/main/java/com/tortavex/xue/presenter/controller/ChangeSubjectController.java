/*
 * Edits the user's chosen subjects. attachView shows a loading state and requests the data; the
 * data support answers through requestRespones, modifyResponse or netError. The response groups
 * are flattened into a single row list of header rows and subject rows, with the user's current
 * subjects marked as selected. Clicks toggle rows, allowing at most one selected row per tagname.
 * Submitting sends the comma-joined ids, and on success it broadcasts them on EventBus and the bus
 * and then finishes. The intent flag read in getIntentData picks the bus message code, 1015 or 15,
 * used both on back and after a successful submit.
 */
package com.tortavex.xue.presenter.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tortavex.xue.R;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ChangeSubjectResponseBean;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.model.bean.SubjectSubList;
import com.tortavex.xue.model.datacallback.ChangeSubjectDataCallBack;
import com.tortavex.xue.model.datasupport.ChangeSubjectDataSupport;
import com.tortavex.xue.presenter.manager.TBusManager;
import com.tortavex.xue.presenter.viewaction.ChangeSubjectAction;
import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.presenter.viewcallback.ChangeSubjectCallBack;
import com.tortavex.xue.view.AndroidDisplay;
import com.tortavex.xue.view.listener.OnChangeSubjectClick;
import com.melrinia.kybaseapp.model.event.ChangeSubjectEvent;
import com.garrora.statistics.GAHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChangeSubjectController extends BaseController<ChangeSubjectCallBack> implements ChangeSubjectAction,ChangeSubjectDataCallBack,OnChangeSubjectClick{

    /**
     * Chooses bus message code 1015 instead of 15; set from the "isfromproduct" intent extra.
     */
    private boolean mIsFromProduct;
    private ChangeSubjectCallBack mSubjectCallBack;
    private ChangeSubjectDataSupport mChangeSubjectDataSupport;
    /**
     * Comma-joined ids and names from the last accepted submit; they stay null before one, so
     * back() can post a bundle holding nulls.
     */
    private String mSubjectIds,mSubjectNames;
    public ChangeSubjectController(){
        mIsFromProduct = false;
    }

    @Override
    public void attachView(ChangeSubjectCallBack changeSubjectCallBack) {
        mSubjectCallBack = changeSubjectCallBack;
        mChangeSubjectDataSupport = new ChangeSubjectDataSupport(this);
        mSubjectCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mChangeSubjectDataSupport.requestData();
        TBusManager.getBus().register(this);


        GAHelper.sendView(GAHelper.ga_view_xuetang + "/" + GAHelper.ga_view_tiku + "/" + GAHelper.ga_view_change_subject);
    }

    @Override
    public void detachView(ChangeSubjectCallBack changeSubjectCallBack) {
        TBusManager.getBus().unregister(this);
    }

    @Override
    public void attachDisplay(AndroidDisplay display) {
        this.display = display;
    }

    @Override
    public void netError(int... params) {
        if(mSubjectCallBack != null){
            // Skipped when the activity is finishing, so no UI is touched after the page closes.
            if(!mSubjectCallBack.activityIsFinish()){
                mSubjectCallBack.changePageStatus(BaseCallBack.State.Error);
                mSubjectCallBack.showMessage("网络连接失败");
            }
        }
    }

    @Override
    public void requestRespones(ChangeSubjectResponseBean responseBean) {
        // Shows the error and switches the page to the error status.
        if(responseBean == null || responseBean.res ==null){
            mSubjectCallBack.showMessage(display.getString(R.string.net_error));
            mSubjectCallBack.changePageStatus(BaseCallBack.State.Error);
            return;
        }
        // A non-positive state is a server-side failure; the server's errmsg is shown.
        if(responseBean.state <= 0){
            mSubjectCallBack.showMessage(responseBean.errmsg);
            mSubjectCallBack.changePageStatus(BaseCallBack.State.Error);
        }else {
            // A null info or list switches the page to the error status and returns.
            if(responseBean.res.info == null){
                mSubjectCallBack.changePageStatus(BaseCallBack.State.Error);
                return;
            }
            // Each group produces a header row (type 1, gname) followed by its subjects (type 0),
            // each selected when its id is in info. For example, info [3] and one group A with
            // subjects 3 and 4 give the rows A, 3 (state 1) and 4 (state 0).
            ArrayList<SubjectItemBean> beanList = new ArrayList<>();
            ArrayList<Integer> subjectIdsList = responseBean.res.info;
            if(responseBean.res.list == null){
                mSubjectCallBack.changePageStatus(BaseCallBack.State.Error);
                return;
            }
            for (SubjectSubList lable:responseBean.res.list) {
                //添加顶部分类标签数据
                SubjectItemBean itemBean = new SubjectItemBean();
                itemBean.type = 1;
                itemBean.name = lable.gname;
                beanList.add(itemBean);
                //写入子列表数据
                for (SubjectItemBean item : lable.sub) {
                    if(subjectIdsList.contains(item.id)){
                        item.state = 1;
                    }else{
                        item.state = 0;
                    }
                    item.type = 0;
                    beanList.add(item);
                }
            }
            // An empty result shows the no-data status, but the empty list is still stored and set
            // below.
            if(beanList.size() <= 0){
                mSubjectCallBack.changePageStatus(BaseCallBack.State.NoData);
            }else{
                mSubjectCallBack.changePageStatus(BaseCallBack.State.Success);
            }
            // Stored in the data support, so onClick and clickSubmit work on the same row objects
            // that the adapter shows.
            mChangeSubjectDataSupport.setItemBeans(beanList);
            mSubjectCallBack.setData(mChangeSubjectDataSupport.getItemBeans());
        }
    }

    @Override
    public void modifyResponse(BaseResponseBean responseBean) {
        // Hides the loading view first, whatever the outcome.
        mSubjectCallBack.setLoadingVisible(false);
        if(responseBean == null){
            mSubjectCallBack.showMessage(display.getString(R.string.net_error));
            return;
        }
        if(responseBean.state <= 0){
            mSubjectCallBack.showMessage(responseBean.errmsg);
        }else{
            mSubjectCallBack.showMessage(display.getString(R.string.changesubject_ok_string));
            Message msg = Message.obtain();
            if(mIsFromProduct){
                msg.what = 1015;
            }else{
                msg.what = 15;
            }
            //发送事件通知其它界面
            ChangeSubjectEvent event = new ChangeSubjectEvent();
            event.ids = mSubjectIds;
            event.names = mSubjectNames;
            EventBus.getDefault().post(event);
            Bundle bundle = new Bundle();
            bundle.putString("ids",mSubjectIds);
            bundle.putString("names",mSubjectNames);
            msg.setData(bundle);
            TBusManager.getBus().post(msg);
            mSubjectCallBack.finishActivity();
        }
    }

    @Override
    public void onClick(int position) {
            if(mChangeSubjectDataSupport.getItemBeans() == null) return;
            SubjectItemBean item = mChangeSubjectDataSupport.getItemBeans().get(position);
            if((mChangeSubjectDataSupport.getResponseBean().res.tagname != null)){
                if(item.state == 1){
                    if(mChangeSubjectDataSupport.getResponseBean().res.tagname.contains(item.tagname)){
                        if(item.tagname.equals("数学")){
                            mSubjectCallBack.showMessage("请选择数学(可选一/二/三)");
                            return;
                        } else if(item.tagname.equals("英语")){
                            mSubjectCallBack.showMessage("请选择英语(可选一/二/)");
                            return;
                        }
                    }
                }
            }
            if(item.state == 0){
                item.state = 1;
            }else{
                item.state = 0;
            }
            // On selection, other rows with the same non-empty tagname are cleared; for example,
            // with rows 5 and 6 tagged T and row 5 selected, clicking 6 selects 6 and clears 5.
            if(item.state == 1){
                for (SubjectItemBean itemBean : mChangeSubjectDataSupport.getItemBeans()) {
                    if((itemBean.id != item.id) && (!TextUtils.isEmpty(itemBean.tagname))&&(!TextUtils.isEmpty(item.tagname))){
                        if(itemBean.tagname.equals(item.tagname)){
                            itemBean.state = 0;
                        }
                    }
                }
            }
            mSubjectCallBack.notifyDataChanged();


    }

    @Override
    public void clickSubmit() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        if(mChangeSubjectDataSupport.getItemBeans() != null){
            for (SubjectItemBean bean:mChangeSubjectDataSupport.getItemBeans()) {
                // Rows with id 0 are skipped, and only selected rows contribute to the ids and
                // names.
                if(bean.id != 0){
                    if(bean.state == 1){
                        ids.append(bean.id + ",");
                        names.append(bean.name + ",");
                    }
                }
            }
        }
        // With nothing selected, no request is sent and the loading view stays hidden.
        if(ids.toString().length() <= 0){
            mSubjectCallBack.showMessage("请至少选择一个科目");
            return;
        }
        mSubjectCallBack.setLoadingVisible(true);
        // Removes the trailing comma; for example, selections 3 and 7 turn "3,7," into "3,7", and
        // names are trimmed the same way.
        ids.deleteCharAt(ids.toString().length() - 1);
        names.deleteCharAt(names.toString().length() - 1);
        // Kept so that modifyResponse and back() can report exactly what was submitted.
        mSubjectIds = ids.toString();
        mSubjectNames = names.toString();
        mChangeSubjectDataSupport.submitModify(ids.toString());
    }

    @Override
    public void reloadData() {
        mSubjectCallBack.changePageStatus(BaseCallBack.State.Lodding);
        mChangeSubjectDataSupport.requestData();
    }

    @Override
    public void back() {
        // Sends the same bus message as a successful submit, but with no EventBus event and no
        // server call.
        Message msg = Message.obtain();
        if(mIsFromProduct){
            msg.what = 1015;
        }else{
            msg.what = 15;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ids",mSubjectIds);
        bundle.putString("names",mSubjectNames);
        msg.setData(bundle);
        TBusManager.getBus().post(msg);
        mSubjectCallBack.finishActivity();
    }

    @Override
    public void getIntentData(Intent data) {
        mIsFromProduct = data.getBooleanExtra("isfromproduct",false);
    }
}
