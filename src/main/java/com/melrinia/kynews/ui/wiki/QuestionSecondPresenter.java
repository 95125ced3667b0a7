/*
 * Drives a list screen of second-level question items. setInitParams must run before onStart,
 * because it builds the url that doRefresh requests. onStart, list refresh and empty-view clicks
 * all re-run the same GET, tagged with this class's simple name, and onViewDestory passes that
 * same tag to cancelRequest. The listener shows progress when the request starts and an error
 * state on failure. On success it turns the parsed response back into JSON and hands it to
 * handerDate, which parses it again and fills the list adapter.
 */
package com.melrinia.kynews.ui.wiki;

import android.text.TextUtils;

import com.melrinia.kynews.Constant;
import com.melrinia.kynews.R;
import com.melrinia.kynews.model.httpinterface.QuestionSecondForListItemResponse;
import com.melrinia.kynews.model.httpinterface.QuestionSecondResponse;
import com.melrinia.kywidgetlib.status.StatusLayout;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

class QuestionSecondPresenter implements QuestionSecondConstract.Presenter {

    private QuestionSecondConstract.View mView;
    private String url;

    private String mAppTitles;

    QuestionSecondPresenter(QuestionSecondConstract.View view) {
        mView = view;
    }

    public void onStart() {
        doRefresh();
    }

    public void onViewDestory() {
        // Uses the same simple-name tag that doRefresh attaches to its GET, so the cancel is aimed
        // at this presenter's requests.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onListRefresh(boolean isFromTop) {
        doRefresh();
    }

    @Override
    public void onListItenClick(QuestionSecondForListItemResponse model) {
        // TextUtils.isEmpty is true for both null and "", so an item with either opens the news
        // detail by id; any other url opens in a browser.
        if (TextUtils.isEmpty(model.url)) {
            mView.goNewsDetail(model.id);
        } else {
            mView.goBrowser(model.url);
        }
    }

    @Override
    public void onEmptyClick() {
        doRefresh();
    }

    @Override
    public boolean setInitParams(String titles, String id) {
        mAppTitles = titles;
        // Until this runs, url stays null and doRefresh would request with it; the id is
        // substituted into the module's question URL template, and the method always reports true.
        url = String.format(new Constant().INTERFACE_URL_GET_QUESTION_SECOND, id);
        return true;
    }

    @Override
    public String getUMTitle() {
        return mAppTitles;
    }

    private void handerDate(String data) {
        // The status is reset to NOTHING first, so a parse failure or a response lacking res or
        // res.list leaves that state and an untouched list.
        mView.showStatusContent(StatusLayout.STATUS.NOTHING, null, null);
        QuestionSecondResponse response = null;
        try {
            response = BaseApplication.getApplication().getGson().fromJson(
                    data, QuestionSecondResponse.class);
        } catch (Exception e) {
            // A JSON error only shows a toast; response stays null and the check below ends the
            // method.
            mView.showToastTip(BaseApplication.getApplication().getString(R.string.info_json_error));
        }
        if (response == null || response.res == null || response.res.list == null)
            return;
        mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
        mView.createListAdapter(response.res.list);
    }

    private void doRefresh() {
        BaseHttpClient.get(getClass().getSimpleName(), url , new HttpLoadListener<QuestionSecondResponse>() {
            @Override
            public void onSuccess(int code, QuestionSecondResponse response) {
                // The typed response is serialized again so handerDate can take a JSON string; a
                // null response would reach it as the JSON text "null".
                handerDate(BaseApplication.getApplication().getGson().toJson(response));
            }

            public void onFinish() {
                super.onFinish();
                mView.hideProgress();
                mView.stopListStatus();
            }

            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                mView.showStatusContent(StatusLayout.STATUS.ERROR, null, null);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Hides any earlier status view before the progress indicator appears; onFinish
                // later hides the progress and stops the list's refresh state.
                mView.showStatusContent(StatusLayout.STATUS.INVISIBLE, null, null);
                mView.showProgress();
            }
        });
    }
}
