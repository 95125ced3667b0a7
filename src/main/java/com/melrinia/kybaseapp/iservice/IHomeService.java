package com.melrinia.kybaseapp.iservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/*
 * 主页接口
 */
public interface IHomeService extends IProvider {
    /**
     * 对用户订阅广播进行点赞
     */
    void doDayBroadcastLike(String cpId, String subId);
}
