/*
 * Loads the about text from the server and pushes it to the view. onStart sends one GET request
 * tagged with this class's simple name. onViewDestory cancels by that same tag, so the two must
 * stay in step. Progress is shown before the request and hidden in the listener's onFinish.
 */
package com.melrinia.kyucenter.ui.about;

import com.melrinia.kyucenter.Constant;
import com.melrinia.kyucenter.R;
import com.melrinia.kyucenter.model.httpinterface.AboutUsResponse;
import com.daldaza.BaseApplication;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

class AboutAppPresenter implements AboutAppConstract.Presenter {
    AboutAppConstract.View mView;

    public AboutAppPresenter(AboutAppConstract.View view) {
        mView = view;
    }

    @Override
    public void onStart() {
        getAboutUsInfo();
    }

    @Override
    public void onViewDestory() {
        // Uses the same tag string as the request in getAboutUsInfo, so a request still in flight
        // is the one cancelled.
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    private void getAboutUsInfo()
    {
        mView.showProgress();
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_GET_ABOUTUSINFO,
                new HttpLoadListener<AboutUsResponse>() {

                    @Override
                    public void onSuccess(int responseCode, AboutUsResponse response) {
                        // A missing body or a null res leaves the text unchanged and reports no
                        // error.
                        if (response != null && response.res != null)
                        {
                            mView.setAboutText(response.res.content);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Progress is hidden only here; neither onSuccess nor onFailure touches
                        // it.
                        mView.hideProgress();
                    }

                    @Override
                    public void onFailure(String errorCode, String errmsg) {
                        // The server's error code and message are ignored, and the user sees one
                        // fixed connection-failure string.
                        mView.showToastTip(BaseApplication
                                .getApplication().getString(R.string.inf_connect_server_fail));
                    }
                });
    }
}
