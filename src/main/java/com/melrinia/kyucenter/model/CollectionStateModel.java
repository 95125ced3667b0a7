package com.melrinia.kyucenter.model;

import org.litepal.crud.DataSupport;

/**
 * One collected item of one user, stored locally: the item's id (mid), its kind (type) and the
 * user's uid.
 */
public class CollectionStateModel extends DataSupport {

    private String mid;
    private String type;
    private String uid;

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
