/*
 * Requests exam-sheet lists in three ways and passes them to the SheetListDataCallBack given at
 * construction. The full query can be filtered by year, school and department, a second call looks
 * sheets up by id, and a third fetches a single item. Filters stored by setFilterData apply only
 * to the full query, and only when type is 2.
 */
package com.tortavex.xue.model.datasupport;

import androidx.collection.SimpleArrayMap;

import com.tortavex.xue.model.UrlConstant;
import com.tortavex.xue.model.bean.SheetFilterListBean;
import com.tortavex.xue.model.bean.SheetListItem;
import com.tortavex.xue.model.bean.SheetListResponseBean;
import com.tortavex.xue.model.dataaction.SheetListDataAction;
import com.tortavex.xue.model.datacallback.SheetListDataCallBack;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;

public class SheetListDataSupport extends BaseDataSupport implements SheetListDataAction {

    private static final String TAG = SheetListDataSupport.class.getSimpleName();

    private SheetListDataCallBack mSheetListDataCallBack;

    /**
     * These three are read only by the type-2 branch of requestData. Each stays null until
     * setFilterData is called.
     */
    private SheetFilterListBean mYear; //年份 按照上面保存的来
    private SheetFilterListBean mSchool; //学校 按照上面保存的来
    private SheetFilterListBean mSpecial; //院系 按照上面保存的来

    private ArrayList<SheetListItem> mSheetListItems = new ArrayList<>();

    @Override
    public void init() {
    }

    public SheetListDataSupport(SheetListDataCallBack sheetListDataCallBack) {
        mSheetListDataCallBack = sheetListDataCallBack;
    }

    public void setFilterData(SheetFilterListBean year, SheetFilterListBean school, SheetFilterListBean spe) {
        mYear = year;
        mSchool = school;
        mSpecial = spe;
    }

    @Override
    public void requestData(int sid, int type, int skip, String spe, String year, String school, String sheetids, final boolean isClearData) {
        UrlConstant URL = new UrlConstant();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("sid", String.valueOf(sid));
        params.put("type", String.valueOf(type));
        params.put("skip", String.valueOf(skip));
        params.put("year", year);
        params.put("schid", school);
        params.put("speid", spe);
        params.put("sheetids", sheetids);
        if (type == 2) { // 1推荐tab，2按条件筛选tab
            // A null stored filter keeps whatever the caller passed for that key.
            if (mYear != null) {
                params.put("year", mYear.id);
            }
            if (mSchool != null) {
                params.put("schid", mSchool.id);
            }
            if (mSpecial != null) {
                params.put("speid", mSpecial.id);
            }
        }

        BaseHttpClient.get(TAG, URL.SHEET_LIST, params, new HttpLoadListener<SheetListResponseBean>() {

            @Override
            public void onSuccess(int code, SheetListResponseBean bean) {
                // A null bean becomes netError. Otherwise isClearData is passed through unchanged
                // with the response.
                if (bean == null) {
                    mSheetListDataCallBack.netError();
                    return;
                }

                mSheetListDataCallBack.setResponse(bean,isClearData);
            }

            @Override
            public void onFailure(String code, String error) {
                mSheetListDataCallBack.netError();
            }
        });
    }

    // 按ids获取试卷相关信息.
    // 与requestData的区别在于，本方法没有sid,type,spe,year,school等参数。
    @Override
    public void requestData(String ids, int skip, final boolean isClearData) {
        UrlConstant URL = new UrlConstant();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("ids", ids);
        params.put("skip", String.valueOf(skip));

        BaseHttpClient.get(TAG, URL.SHEET_GET, params, new HttpLoadListener<SheetListResponseBean>() {

            @Override
            public void onSuccess(int code, SheetListResponseBean bean) {
                // Unlike the filtered overload, a null bean is passed to setResponse here rather
                // than turned into netError.
                mSheetListDataCallBack.setResponse(bean,isClearData);
            }

            @Override
            public void onFailure(String code, String error) {
                mSheetListDataCallBack.netError();
            }
        });
    }

    @Override
    public void requestOneData(String sid, int type, int skip) {
        UrlConstant URL = new UrlConstant();
        SimpleArrayMap<String, Object> params = new SimpleArrayMap<>();
        params.put("sid", String.valueOf(sid));
        params.put("skip", String.valueOf(skip));
        params.put("type", String.valueOf(type));
        // A page size of "1" asks for a single sheet, and the result goes to setOneResponse. sid
        // is already a String, and String.valueOf turns a null into the text "null".
        params.put("psize", "1");
        BaseHttpClient.get(TAG, URL.SHEET_LIST, params, new HttpLoadListener<SheetListResponseBean>() {

            @Override
            public void onSuccess(int code, SheetListResponseBean bean) {
                mSheetListDataCallBack.setOneResponse(bean);
            }

            @Override
            public void onFailure(String code, String error) {
                mSheetListDataCallBack.netError();
            }
        });
    }

    public ArrayList<SheetListItem> getSheetListItems(){
        return mSheetListItems;
    }
}
