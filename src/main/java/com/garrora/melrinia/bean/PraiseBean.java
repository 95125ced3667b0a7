/*
 * Stores a praise count and state per uid as a LitePal row through DataSupport.
 */
package com.garrora.melrinia.bean;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 点赞类
 * **/

public class PraiseBean extends DataSupport implements Serializable {

    private int mount;
    /**
     * The unique constraint allows at most one stored row per uid.
     */
    @Column(unique = true)
    private int uid;
    private boolean ispraise;
    public int getMount() {
        return mount;
    }

    public void setMount(int mount) {
        this.mount = mount;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public boolean isIspraise() {
        return ispraise;
    }

    public void setIspraise(boolean ispraise) {
        this.ispraise = ispraise;
    }
}
