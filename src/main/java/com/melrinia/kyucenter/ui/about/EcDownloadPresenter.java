/*
 * Builds the image address from a base URL, the app ID from the app service and a ".png" suffix,
 * and hands it to the view on start. Back presses close the view, and onViewDestory cancels
 * requests tagged with this class's simple name.
 */
package com.melrinia.kyucenter.ui.about;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kyucenter.Constant;
import com.garrora.melrinia.okhttp.http.BaseHttpClient;

class EcDownloadPresenter implements EcDownloadConstract.Presenter {
    private EcDownloadConstract.View mView;

    EcDownloadPresenter(EcDownloadConstract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        Constant constant=new Constant();
        String url=constant.INTERFACE_URL_GET_EWMURL;
        String appid=ArouterTurn.getAppService().getMelriNiaAppID();
        mView.showECImg(url+appid+".png");
    }

    @Override
    public void onViewDestory() {
        BaseHttpClient.cancelRequest(null,this.getClass().getSimpleName());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

}
