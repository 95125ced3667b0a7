/*
 * Fetches the whole question list in a single GET and splits it into top-level items (pid 0) and
 * one child list per parent, then hands both to the view. list and map hold the last successful
 * result, and onLeftClick reads map to swap the right column. The request is tagged with the
 * class's simple name so that onViewDestory can cancel it by that tag.
 */
package com.melrinia.kynews.ui.wiki;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.QuestionResponse;
import com.melrinia.kynews.model.httpinterface.QuestionResponseItem;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuestionPresenter implements QuestionConstract.Presenter {
    private QuestionConstract.View mView;
    private String url;
    private Gson gson = new Gson();
    private List<QuestionResponseItem> list;
    /**
     * Keys are parent ids. A parent with no children gets no entry, so get returns null for it.
     */
    private Map<Integer, List<QuestionResponseItem>> map;


    QuestionPresenter(QuestionConstract.View view) {
        this.mView = view;
    }


    @Override
    public void onStart() {
        // url is set only here and onEmptyClick reuses it, so onStart must run before any reload.
        url = new Constant().INTERFACE_URL_GET_QUESTION;
        loadData();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onLeftClick(QuestionResponseItem data) {
        if (data == null) {
            return;
        }
        int key = data.id;
        // For a childless category this returns null, which is passed through to the view as is.
        List<QuestionResponseItem> dates = map.get(key);
        mView.reSetRightDate(dates);
    }

    @Override
    public void onRightClick(QuestionResponseItem data) {
        if (data == null) {
            return;
        }
        mView.goQuestionSecond(data.name, String.valueOf(data.id));
    }


    @Override
    public void onEmptyClick() {
        loadData();
    }


    /**
     * 加载数据
     */
    private void loadData() {
        BaseHttpClient.get(getClass().getSimpleName(), url, new HttpLoadListener<QuestionResponse>() {

            @Override
            public void onSuccess(int id, QuestionResponse result) {
                // The parsed result is serialized back to JSON so that handleDate can reparse it
                // and catch malformed data in one place.
                handleDate(gson.toJson(result));
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                // onStart clears the status before showing progress, and onFinish hides progress
                // after either success or failure.
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
            }

            @Override
            public void onStart() {
                super.onStart();
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
            }
        });
    }

    /**
     * 处理数据
     */
    private void handleDate(String date) {
        // Empty input returns while the NOTHING state is showing; every other path sets INVISIBLE
        // below before checking the data.
        mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
        if (TextUtils.isEmpty(date)) {
            return;
        }
        QuestionResponse responseData = null;
        try {
            responseData = gson.fromJson(date, QuestionResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_json_error));
        }
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
        if (responseData == null || responseData.res == null || responseData.res.list == null) {
            return;
        }
        list = responseData.res.list;
        List<QuestionResponseItem> mleft = new ArrayList<>();
        map = new HashMap<>();
        //查出左边的list
        for (QuestionResponseItem item : list) {
            // An item with pid 0 is a top-level category for the left column.
            if (item.pid == 0) {
                mleft.add(item);
            }
        }
        //存储右边的数据
        for (QuestionResponseItem itemLeft : mleft) {
            // Example: with items {id 1, pid 0}, {id 2, pid 0}, {id 5, pid 1} and {id 6, pid 1},
            // mleft is [1, 2] and map is {1: [5, 6]}, with no key for 2. Both keep the server's
            // order.
            List<QuestionResponseItem> mright = new ArrayList<>();
            for (QuestionResponseItem itemRight : list) {
                if (itemRight.pid == itemLeft.id) {
                    mright.add(itemRight);
                    // The put repeats for each match with the same list object, so the entry
                    // exists only once a parent has at least one child.
                    map.put(itemLeft.id, mright);
                }
            }
        }
        // The left column is built first so that its row 0 highlight matches the right column
        // filled on the next line.
        mView.createLeftAdapter(mleft);
        //默认显示第一个的数据
        mView.createRightAdapter(mleft.isEmpty() ? null : map.get(mleft.get(0).id));
    }
}
