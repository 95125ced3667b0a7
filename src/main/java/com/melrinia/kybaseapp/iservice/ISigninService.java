package com.melrinia.kybaseapp.iservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/*
 * 考研帮签到信息接口，公共服务app的接口
 *
 * */
public interface ISigninService extends IProvider {

    /**
     * 获取格式话的日历数据
     */
    String getCalendarFormat();
}
