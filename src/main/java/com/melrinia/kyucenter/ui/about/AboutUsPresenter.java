/*
 * Turns about-screen row clicks into navigation or app-service calls through ArouterTurn. onStart
 * puts the version name into a localized string and gives it to the view. Version checks go to the
 * app service with the current activity, and progress follows that listener's onStart and
 * onFinish. It holds no request state, so onViewDestory does nothing.
 */
package com.melrinia.kyucenter.ui.about;

import android.app.Activity;
import android.content.Context;

import com.melrinia.kybaseapp.ArouterTurn;
import com.melrinia.kybaseapp.listener.CommonOperateListener;
import com.melrinia.kyucenter.R;
import com.daldaza.BaseApplication;

class AboutUsPresenter implements AboutUsContract.AboutUsPresenter {

    private AboutUsContract.AboutUsView mView;

    public AboutUsPresenter(AboutUsContract.AboutUsView view) {
        mView = view;
        // Hands itself to the view through setPresenter as soon as it is built.
        view.setPresenter(this);
    }

    @Override
    public void onViewDestory() {
    }

    @Override
    public void onAboutAppClick() {
        mView.goToAboutApp();
    }

    @Override
    public void onCheckVersionClick() {
        checkUpdateInfo();
    }

    @Override
    public void onUserTreatyClick() {
        ArouterTurn.goToUserTreatyExternal(mView.getNowActivity());
    }

    @Override
    public void onSecretTreatyClick() {
        ArouterTurn.goToPrivacyPermission();
    }

    @Override
    public void onGatherInformationClick() {
        ArouterTurn.goToGatherInformationExternal(mView.getNowActivity());
    }

    @Override
    public void onThirdInformationClick() {
        ArouterTurn.goToThirdInformationExternal(mView.getNowActivity());
    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onStart() {

        // The resource string is a format pattern, and the version name fills its placeholder.
        String version = String.format(BaseApplication.getApplication()
                .getString(R.string.about_us_version_info_string), getVersionName(BaseApplication.getContext()));
        mView.setVersionText(version);
    }

    /**
     * The context argument is not used; the version name comes from the app service.
     */
    private String getVersionName(Context mContext) {
        return ArouterTurn.getAppService().getAppVersionName();
    }

    public void checkUpdateInfo() {
        // Only progress is driven from here; the result flag is ignored and any dialog is left to
        // the app service.
        ArouterTurn.getAppService().checkUpdateInfo(mView.getNowActivity(), new CommonOperateListener() {
            @Override
            public void onStart() {
                mView.showProgress();
            }

            @Override
            public void onFinish() {
                mView.hideProgress();
            }

            @Override
            public void onResult(boolean isSuccess) {

            }
        });
    }

    /**
     * Called on each resume of the about screen, so that the app service can close any update
     * dialog it shows for that activity.
     */
    public void dismissUpdateDialog(Activity mContext) {
        ArouterTurn.getAppService().disMissUpdateDialog(mContext);
    }
}
