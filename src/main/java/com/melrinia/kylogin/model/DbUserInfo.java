package com.melrinia.kylogin.model;

import org.litepal.crud.DataSupport;

/**
 * The cached login user: one row holding the UserBasicInfoModel as JSON (see UserDBInfoOperate).
 */
public class DbUserInfo extends DataSupport {

    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
