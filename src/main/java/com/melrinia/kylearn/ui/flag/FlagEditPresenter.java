/*
 * Presenter for the flag editing screen: it keeps the text it was opened with, caps typed text at
 * 40 characters while updating a "length/40" counter, and on save posts the text to the server
 * only if it changed. A response with state "1" broadcasts a FlagEditEvent on EventBus, shows a
 * success toast and closes the view, while every other outcome shows a toast. initParams must run
 * before onStart, because onStart puts the stored text into the view. Requests are tagged with the
 * class's simple name so that onViewDestory can cancel them.
 */
package com.melrinia.kylearn.ui.flag;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kylearn.Constant;
import com.melrinia.kylearn.R;
import com.melrinia.kylearn.model.FlagEditEvent;
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBase;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import org.greenrobot.eventbus.EventBus;

public class FlagEditPresenter implements FlagEditConstract.Presenter {
    private FlagEditConstract.View mView;
    private String mEditContent;
    /**
     * Static, so one limit is shared by every presenter instance.
     */
    private static int mMaxFlagCount = 40;

    public FlagEditPresenter(FlagEditConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // The counter starts at "0/40", but setting the text fires the activity's text watcher,
        // which calls onEditContentChange and shows the real count.
        mView.showEditContentCount("0" + "/" + mMaxFlagCount);
        mView.setEditContent(mEditContent);
    }

    @Override
    public void initParams(String paramsJsonStr) {
        mEditContent=paramsJsonStr;
    }

    @Override
    public void onSaveClick() {
        //soft input
        mView.hideSoftInput();
        //check if edit
        final String inputStr=mView.getEditContent();
        // Unchanged text closes without a request; the view returns trimmed text, so an original
        // with leading or trailing spaces counts as changed.
        if(TextUtils.equals(inputStr,mEditContent)){
            mView.finishView();
            return;
        }
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("flag", inputStr);
        BaseHttpClient.post(getClass().getSimpleName(), new Constant().INTERFACE_URL_POST_SAVEFLAG, params, new HttpLoadListener<InterfaceResponseBase>(){
            @Override
            public void onSuccess(int statusCode, String rawResponse, InterfaceResponseBase data) {
                super.onSuccess(statusCode, rawResponse, data);
            }

            @Override
            public void onSuccess(int statusCode, InterfaceResponseBase data) {
                // A null body or a finishing view is reported as a failure, and nothing is
                // broadcast.
                if(data==null || !mView.isViewValid()){
                    String tip = KyBaseApp.getContext().getString(R.string.info_operate_faile_tip_string);
                    mView.showToastTip(tip);
                    return;
                }
                // Only state "1" means success; otherwise the server's errmsg is shown, or the
                // generic failure text if it is empty.
                if(!"1".equals(data.state)){
                    String tip=TextUtils.isEmpty(data.errmsg)?KyBaseApp.getContext().getString(R.string.info_operate_faile_tip_string):data.errmsg;
                    mView.showToastTip(tip);
                    return;
                }
                //发送到ui change
                EventBus.getDefault().post(new FlagEditEvent(inputStr));
                //success tip
                String tip = KyBaseApp.getContext().getString(R.string.info_operate_success_tip_string);
                mView.showToastTip(tip);
                mView.finishView();
            }

            @Override
            public void onStart() {
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE,"","");
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                String tip = TextUtils.isEmpty(strMsg)?KyBaseApp.getContext().getString(R.string.info_operate_faile_tip_string):strMsg;
                mView.showToastTip(tip);
            }
        });
    }

    @Override
    public void onQuitClick() {
        mView.finishView();
    }

    @Override
    public void onEditContentChange(String content) {
        if(!TextUtils.isEmpty(content)){
            int length=content.length();
            // For example, 45 characters are cut to the first 40; setEditContent re-enters this
            // method through the text watcher, which shows "40/40", so returning here skips a
            // stale count.
            if(length>mMaxFlagCount){
                mView.setEditContent(content.substring(0,mMaxFlagCount));
                return ;
            }
        }
        int length=content.length();
        mView.showEditContentCount(length + "/" + mMaxFlagCount);
    }

    @Override
    public void onBGClick() {
        mView.hideSoftInput();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null,this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        //check if edit
        final String inputStr=mView.getEditContent();
        //soft
        mView.hideSoftInput();
        // Same check as on save: changed text opens the save-or-quit dialog instead of closing.
        if(TextUtils.equals(inputStr,mEditContent)){
            mView.finishView();
            return;
        }
        mView.showEditSaveTip();
    }
}
