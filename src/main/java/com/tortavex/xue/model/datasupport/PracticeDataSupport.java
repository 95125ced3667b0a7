/*
 * Loads the practice home data and per-subject sheet info, and passes the results to a
 * PracticeDataCallBack. The no-argument requestData caches the subject list from the home
 * response, and getPageData and getPageDataBySid read from that cache. Both return null until that
 * request has succeeded. The callback is attached only when setBaseDataCallBack gets the
 * PracticeController tag. Without it, every response is ignored.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.PracticeResponseBean;
import com.tortavex.xue.model.bean.PracticeSubjectBean;
import com.tortavex.xue.model.bean.UserSheetInfoResponseBean;
import com.tortavex.xue.model.dataaction.PracticeDataAction;
import com.tortavex.xue.model.datacallback.BaseDataCallBack;
import com.tortavex.xue.model.datacallback.PracticeDataCallBack;
import com.tortavex.xue.presenter.controller.PracticeController;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class PracticeDataSupport extends BaseDataSupport implements PracticeDataAction {

    private static final String TAG = PracticeDataSupport.class.getSimpleName();
    private PracticeDataCallBack mPracticeDataCallBack;
    private ArrayList<PracticeSubjectBean> mList; //分好的数据

    @Override
    public void init() {
    }

    /**
     * cTag must not be null, because equals is called on it. The cast throws if a callback passed
     * with the matching tag is not a PracticeDataCallBack.
     */
    public void setBaseDataCallBack(BaseDataCallBack baseDataCallBack, String cTag) {
        if (cTag.equals(PracticeController.TAG)) {
            mPracticeDataCallBack = (PracticeDataCallBack) baseDataCallBack;
        }
    }

    @Override
    public void requestData() {
        UrlConstant URL = new UrlConstant();
        BaseHttpClient.get(TAG, URL.PRACTICE_HOME, new HttpLoadListener<PracticeResponseBean>() {
            @Override
            public void onSuccess(int code, PracticeResponseBean bean) {
                if (mPracticeDataCallBack == null) {
                    return;
                }
                if (bean == null) {
                    mPracticeDataCallBack.netError();
                    return;
                }
                // The cached list is replaced only when res is present. A null res keeps the
                // previous list but still forwards the bean to the callback.
                if (bean.res != null) {
                    mList = bean.res.list;
                }
                mPracticeDataCallBack.practiceRespones(bean);
            }

            @Override
            public void onFailure(String code, String error) {
                if (mPracticeDataCallBack == null) {
                    return;
                }
                mPracticeDataCallBack.netError();
            }
        });
    }

    @Override
    public PracticeSubjectBean getPageData(int position) {
        if (mList != null) {
            // The position is not bounds-checked, so an index outside the cached list throws
            // IndexOutOfBoundsException.
            return mList.get(position);
        }
        return null;
    }

    @Override
    public PracticeSubjectBean getPageDataBySid(int curSid) {
        if (mList != null) {
            // A linear scan that returns the first subject whose id matches. If ids repeat, the
            // earliest one wins, and null means no match or no list yet.
            for (PracticeSubjectBean bean : mList) {
                if (bean.id == curSid) {
                    return bean;
                }
            }
        }
        return null;
    }

    @Override
    public void requestData(final int sid) {
        UrlConstant URL = new UrlConstant();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        // sid is final so the listener can pass it back in sheetInfoResponse. That tells the
        // callback which subject the answer belongs to when several requests overlap.
        params.put("sid", String.valueOf(sid));

        BaseHttpClient.get(TAG, URL.PRACTICE_HOME_DATA, params, new HttpLoadListener<UserSheetInfoResponseBean>() {

            @Override
            public void onSuccess(int code, UserSheetInfoResponseBean bean) {
                if (mPracticeDataCallBack == null) {
                    return;
                }
                if (bean == null) {
                    mPracticeDataCallBack.netError();
                    return;
                }
                mPracticeDataCallBack.sheetInfoResponse(bean, sid);
            }

            @Override
            public void onFailure(String code, String error) {
                if (mPracticeDataCallBack == null) {
                    return;
                }
                mPracticeDataCallBack.netError();
            }
        });
    }

}
