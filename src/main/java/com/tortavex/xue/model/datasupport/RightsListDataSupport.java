/*
 * Fetches a list of member rights, either live courses or question-bank packages, and passes the
 * RightsBean to the callback supplied at construction. The type argument picks the endpoint, and
 * the ids and sid are sent as query parameters.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.RightsBean;
import com.tortavex.xue.model.dataaction.RightsListDataAction;
import com.tortavex.xue.model.datacallback.RightsListDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

public class RightsListDataSupport extends BaseDataSupport implements RightsListDataAction {

    public static final String TAG = RightsListDataSupport.class.getSimpleName();
    private RightsListDataCallBack mCallBack = null;

    public RightsListDataSupport(RightsListDataCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void init() {
    }

    @Override
    public void getListData(String sid, int type, String ids) {
        UrlConstant URL = new UrlConstant();

        // 根据type指定靠那个接口得类型会员的数据   1直播   2题库大礼包
        String url ;
        // Only type 1 selects the live course list. Any other value, such as 0 or 2, falls through
        // to the question-bank endpoint.
        if (1 == type){
            url = URL.COURSE_LIVE_LIST;
        }else{
            url = URL.TIKU_SHEET_EVALUTION;
        }

        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("ids", ids);
        params.put("sid", sid);

        BaseHttpClient.get(TAG, url,params, new HttpLoadListener<RightsBean>() {

            @Override
            public void onSuccess(int code, RightsBean bean) {
                // The bean is forwarded without a null check, and the callback is never checked
                // either, so the constructor must be given a non-null callback.
                mCallBack.setResponse(bean);
            }

            @Override
            public void onFailure(String code, String error) {
                // Any base handling runs first, and then the view is told about the error.
                super.onFailure(code, error);
                mCallBack.netError();
            }
        });
    }

}
