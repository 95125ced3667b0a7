package com.melrinia.kylogin.model;

import org.litepal.crud.DataSupport;

/**
 * The way a user last logged in (ltype), one row per uid (see UserLoginTypeOperate).
 */
public class UserLoginTypeBean extends DataSupport {

    private String uid;
    private String ltype;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLtype() {
        return ltype;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
    }
}
