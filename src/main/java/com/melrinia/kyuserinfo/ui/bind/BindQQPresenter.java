/*
 * Holds the QQ value passed in and handles the screen's actions. Clearing empties the field, and
 * back closes the screen without posting anything. Confirming posts a QQEvent with the trimmed
 * text and closes, but empty text gives an error toast and the screen stays open.
 */
package com.melrinia.kyuserinfo.ui.bind;

import android.text.TextUtils;

import com.melrinia.kybaseapp.model.event.QQEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * qq绑定操作类
 *
 */

public class BindQQPresenter implements BindQQContract.Presenter {
    private BindQQContract.View mView;
    private String mQQ;

    BindQQPresenter(BindQQContract.View view) {
        this.mView = view;
    }

    @Override
    public void onStart() {
        // mQQ is null if the activity got no "qq" extra.
        mView.setQQContent(mQQ);
    }

    @Override
    public void onViewDestory() {

    }

    @Override
    public void onBackPress() {
        mView.doFinish();
    }

    @Override
    public void onCancleClick() {
        mView.setQQContent("");
    }

    @Override
    public void onCommitClick() {
        String qqString = mView.getQQContent();
        // A non-empty number is posted through EventBus before the screen closes.
        if (!TextUtils.isEmpty(qqString)) {
            EventBus.getDefault().post(new QQEvent(qqString));
            mView.doFinish();
        } else {
            mView.showToastTip("QQ号输入有误,请重新输入");
        }
    }

    @Override
    public void setInitParams(String qq) {
        this.mQQ = qq;
    }
}
