/*
 * Sends the two global-search requests, a word search and a hot-info fetch, through OkHttpUtils
 * and hands parsed results to the view. Both success callbacks read a JSON envelope whose integer
 * status must be 200, then parse its result field with Gson into a model and call the view. Other
 * statuses, request failures and lost connectivity become short toasts. A sequence number lets
 * only the newest word search reach the view, and onViewDestroy clears the view so late responses
 * stop early.
 */
package com.melrinia.kysearch.ui.search2;

import android.widget.Toast;
import com.google.gson.reflect.TypeToken;
import com.melrinia.kybaseapp.KyBaseApp;
import com.melrinia.kysearch.Constant;
import com.melrinia.kysearch.model.HotSearchInfoModel;
import com.melrinia.kysearch.model.SearchInfoModel;
import com.melrinia.kysearch.util.SearchSensorUtils;
import com.melrinia.kywidgetlib.CustomToast;
import com.daldaza.BaseApplication;
import com.garrora.qz.network.OkHttpUtils;
import com.garrora.qz.network.interfaces.HttpResponseCallback;
import com.garrora.qz.network.params.HttpResponse;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class GlobalNewSearchPresenter implements GlobalNewSearchContract.Presenter {
    /**
     * Set in the constructor and cleared by onViewDestroy; each success callback checks it before
     * use.
     */
    private GlobalNewSearchContract.View view;
    private static final String HTTP_TAG = "GLOBAL_SEARCH";
    /**
     * Hold the last parsed models; each successful response overwrites them.
     */
    private SearchInfoModel searchInfoModel;
    private HotSearchInfoModel hotSearchInfoModel;
    /**
     * Incremented for every searchWord call, and each callback keeps its own copy. For example, if
     * "a" is sent as 1 and "ab" as 2, a late reply for "a" sees 1 != 2 and is dropped.
     */
    private int mSearchSeq;

    public GlobalNewSearchPresenter(GlobalNewSearchContract.View view) {
        this.view = view;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void searchWord(final String wa,final String wordFrom) {
        // The word is placed into the GLOBAL_SEARCH_WORD format template as given.
        String url = String.format(Constant.GLOBAL_SEARCH_WORD, wa);
        // Taken before the request starts, so the callback compares against the number of its own
        // request.
        final int seq = ++mSearchSeq;
        OkHttpUtils.get("v1", KyBaseApp.getApplication(),  url,
                new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        try {
                            // A null response or view, or the answer to an older word, ends the
                            // callback with no toast.
                            if (response == null || view == null || seq != mSearchSeq) {
                                return;
                            }
                            String returnString = response.getResult();
                            JSONObject jsonObj = new JSONObject(returnString);
                            // optInt returns 0 when status is missing or not numeric, so such
                            // replies take the toast branch.
                            int code = jsonObj.optInt("status");
                            if (code == 200) {
                                // The anonymous TypeToken subclass captures the model type for
                                // Gson.
                                Type type = new TypeToken<SearchInfoModel>() {
                                }.getType();
                                searchInfoModel = BaseApplication
                                        .getApplication().getGson()
                                        .fromJson(jsonObj.optString("result"), type);
                                // Gson may yield a null model; the activity's searchOnSuccess
                                // handles that case.
                                view.searchOnSuccess(searchInfoModel);
                                // The analytics report is sent only after the view has the result,
                                // using the source category and word given to searchWord plus the
                                // response trace id.
                                SearchSensorUtils.getInstance().handleSearchClick("5", wordFrom, wa, response.getTraceId());
                            } else {
                                // For a non-200 status the view is not called, so the screen keeps
                                // its current panels.
                                CustomToast.makeText(
                                        "返回数据解析错误",
                                        Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            // JSON parse errors and exceptions thrown inside the view callback end
                            // up here and are only printed, with no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFailed(String message) {
                        // Shows the request library's message as a short toast; the view is left
                        // as it is.
                        CustomToast.makeText(
                                message,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void networkConnectedStatus(boolean isConnected) {
                        // A toast appears only when the connection is reported lost.
                        if (!isConnected) {
                            CustomToast.makeText(
                                    "请连接网络",
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void searchHotInfo() {
        // There is no sequence check here; the shown activity starts this fetch once, from
        // initOthers.
        OkHttpUtils.get("v1", KyBaseApp.getApplication(),  Constant.GLOBAL_SEARCH_HOT,
                new HttpResponseCallback() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                        try {
                            if (response == null || view == null) {
                                return;
                            }
                            String returnString = response.getResult();
                            JSONObject jsonObj = new JSONObject(returnString);
                            int code = jsonObj.optInt("status");
                            if (code == 200) {
                                Type type = new TypeToken<HotSearchInfoModel>() {
                                }.getType();
                                hotSearchInfoModel = BaseApplication
                                        .getApplication().getGson()
                                        .fromJson(jsonObj.optString("result"), type);
                                // Any of the three lists may be null; the activity skips null
                                // school and major lists and treats null hot words as none.
                                if (view != null && hotSearchInfoModel != null) {
                                    view.searchHotInfoSuccess(hotSearchInfoModel.getSearchWord(), hotSearchInfoModel.getSearchSchool(), hotSearchInfoModel.getSearchMajor());
                                }

                            } else {
                                CustomToast.makeText(
                                        "返回数据解析错误",
                                        Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRequestFailed(String message) {
                        CustomToast.makeText(
                                message,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void networkConnectedStatus(boolean isConnected) {
                        if (!isConnected) {
                            CustomToast.makeText(
                                    "请连接网络",
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onViewDestroy() {
        // After this, success callbacks return at their null check, while failure and connectivity
        // toasts still show because they do not read the view.
        view = null;
    }
}
