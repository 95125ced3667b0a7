/*
 * Requests the chapter and section sheet of either wrong-answer or collected questions, chosen by
 * typeId, and forwards the parsed response or a network error to the callback given at
 * construction.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.ChapterSectionResponseBean;
import com.tortavex.xue.model.dataaction.WrongOrCollectSheetDataAction;
import com.tortavex.xue.model.datacallback.WrongOrCollectSheetDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * 功能：错题或收藏题目表单选数据提供层
 *
 */

public class WrongOrCollectSheetDataSupport extends BaseDataSupport implements WrongOrCollectSheetDataAction {
    private static final String TAG = WrongOrCollectSheetDataSupport.class.getSimpleName();
    private WrongOrCollectSheetDataCallBack mWrongOrCollectSheetDataCallBack;
    public WrongOrCollectSheetDataSupport(WrongOrCollectSheetDataCallBack wrongOrCollectSheetDataCallBack) {
        this.mWrongOrCollectSheetDataCallBack = wrongOrCollectSheetDataCallBack;
    }

    @Override
    public void requestData(int sid, int typeId) {
        SimpleArrayMap<String,Object> params = new SimpleArrayMap<>();
        // sid is sent as a string. typeId 0 selects the wrong-question list and 1 the collected
        // list; any other value leaves url empty.
        params.put("sid",String.valueOf(sid));
        String url = "";
        if (typeId == 0){
            url = new UrlConstant().WRONG_LIST;
        }else if(typeId == 1){
            url = new UrlConstant().COLL_LIST;
        }
        BaseHttpClient.get(TAG, url, params, new HttpLoadListener<ChapterSectionResponseBean>() {
            @Override
            public void onSuccess(int tag, ChapterSectionResponseBean response) {
                // A null response is dropped without any callback, so in that case the caller gets
                // neither setResponse nor netError.
                if (response != null){
                    mWrongOrCollectSheetDataCallBack.setResponse(response);
                }
            }

            @Override
            public void onFailure(String error, String errorCode) {
                // The base listener's failure handling runs before the callback is told of the
                // network error.
                super.onFailure(error, errorCode);
                mWrongOrCollectSheetDataCallBack.netError();
            }
        });
    }

    @Override
    public void init() {
    }
}
