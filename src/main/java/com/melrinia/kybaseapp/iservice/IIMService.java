/*
 * Declares an ARouter-provided IM service for connection state, start and close, user changes, a
 * notification id, and a total-notice listener that callers register and unregister.
 */
package com.melrinia.kybaseapp.iservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melrinia.kybaseapp.listener.IMChatNoticeListener;

/*
 * im服务接口
 * */
public interface IIMService extends IProvider {

    boolean isIMConnect();

    void startIMService(Context mContext);

    void closeIMConnect();

    boolean isNeedConnect();

    void onUserChange();

    int getNotificationID();

    void registerTotalNoticeListener(IMChatNoticeListener mListener);

    void unregisterTotalNoticeListener();
}
