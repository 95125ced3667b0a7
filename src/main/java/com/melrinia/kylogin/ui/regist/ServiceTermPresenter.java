/*
 * Fetches the terms of service with a GET request when started and hands the content to the view.
 * Requests are tagged with the class's simple name so that onViewDestory can cancel them by the
 * same tag, and back presses simply close the view.
 */
package com.melrinia.kylogin.ui.regist;

import com.melrinia.kylogin.Constant;
import com.melrinia.kylogin.model.httpinterface.LoginTermResponse;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener;

/**
 * 服务条款
 */
public class ServiceTermPresenter implements ServiceTermConstract.Presenter {

    private ServiceTermConstract.View mView;

    ServiceTermPresenter(ServiceTermConstract.View view){
        mView=view;
    }

    @Override
    public void onStart() {
        getTermInfo();
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null, getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    private void getTermInfo(){
        mView.showProgress();
        BaseHttpClient.get(getClass().getSimpleName(), new Constant().INTERFACE_URL_GET_TERMOFSERVICE, new HttpLoadListener<LoginTermResponse>() {
            @Override
            public void onSuccess(int statusCode, LoginTermResponse loginTermResponse) {
                // A null response or a null res leaves the text as it was; the progress indicator
                // is hidden in onFinish instead.
                if(loginTermResponse!=null&&loginTermResponse.res!=null){
                    mView.setTermContent(loginTermResponse.res.content);
                }
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }
        });
    }
}
