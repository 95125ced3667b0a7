/*
 * Fetches the subject list and submits a changed subject selection over HTTP, reporting each
 * outcome to the callback given at construction. requestData keeps the parsed list response so
 * getResponseBean can return it later, while the item list holds only what a caller last put in
 * with setItemBeans. Both requests run asynchronously, so their results arrive later through the
 * listeners.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.BaseResponseBean;
import com.tortavex.xue.model.bean.ChangeSubjectResponseBean;
import com.tortavex.xue.model.bean.SubjectItemBean;
import com.tortavex.xue.model.dataaction.ChangeSubjectDataAction;
import com.tortavex.xue.model.datacallback.ChangeSubjectDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class ChangeSubjectDataSupport extends BaseDataSupport implements ChangeSubjectDataAction {

    private static String TAG = "ChangeSubjectDataSupport";

    private ChangeSubjectDataCallBack mChangeSubjectDataCallBack = null;
    /**
     * Null until setItemBeans is called; no request in this class fills it.
     */
    private ArrayList<SubjectItemBean> mItemBeans = null;
    /**
     * Holds the last successful subject-list response and stays null until one arrives.
     */
    private ChangeSubjectResponseBean mResponseBean = null;

    public ChangeSubjectDataSupport(ChangeSubjectDataCallBack changeSubjectDataCallBack) {
        mChangeSubjectDataCallBack = changeSubjectDataCallBack;
    }

    @Override
    public void requestData() {
        BaseHttpClient.get(TAG, new UrlConstant().SUBJECT_LIST, new HttpLoadListener<ChangeSubjectResponseBean>() {
            @Override
            public void onSuccess(int statuscode, ChangeSubjectResponseBean response) {
                // The callback runs before the field below is set, so inside requestRespones
                // getResponseBean still returns the earlier response, or null on the first load.
                mChangeSubjectDataCallBack.requestRespones(response);
                mResponseBean = response;
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                mChangeSubjectDataCallBack.netError();
            }
        });
    }

    public ChangeSubjectResponseBean getResponseBean() {
        return mResponseBean;
    }

    public ArrayList<SubjectItemBean> getItemBeans() {
        return mItemBeans;
    }

    public void setItemBeans(ArrayList<SubjectItemBean> itemBeans) {
        mItemBeans = itemBeans;
    }

    @Override
    public void submitModify(String data) {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        // The whole selection is sent as one string under "ids"; its format is left to the caller.
        map.put("ids", data);
        BaseHttpClient.post(TAG, new UrlConstant().MODIFY_SUBJECT, map, new HttpLoadListener<BaseResponseBean>() {
            @Override
            public void onSuccess(int statuscode, BaseResponseBean response) {
                if (null != mChangeSubjectDataCallBack) {
                    mChangeSubjectDataCallBack.modifyResponse(response);
                }
            }

            @Override
            public void onFailure(String errorcode, String msg) {
                // Both outcomes of this request are guarded against a null callback.
                super.onFailure(errorcode, msg);
                if (null != mChangeSubjectDataCallBack) {
                    mChangeSubjectDataCallBack.netError();
                }
            }
        });
    }

    @Override
    public void init() {
    }

}
