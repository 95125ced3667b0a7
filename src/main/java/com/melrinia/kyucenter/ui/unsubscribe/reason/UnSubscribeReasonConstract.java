/*
 * Declares the view and presenter roles for the deletion-reason screen: the presenter takes a
 * reason id and description, and the view receives success or failure callbacks.
 */
package com.melrinia.kyucenter.ui.unsubscribe.reason;

import com.melrinia.kyucenter.ui.BasePresenter;
import com.melrinia.kyucenter.ui.BaseView;

/**
 * @Description: 注销账号选择原因页面注销账号接口
 */
public interface UnSubscribeReasonConstract {

    interface View extends BaseView<Presenter> {

        /**
         * 注销账号登入操作成功后调用
         */
        void onUnSubscribeSuccess();

        /**
         * 注销账号登入操作失败后调用
         */
        void onUnSubscribeErro();
    }

    interface Presenter extends BasePresenter {

        /**
         * 点击提交注销原因
         * @param reason_id
         * @param reason_desc
         */
        void onCommit(int reason_id, String reason_desc);
    }
}
