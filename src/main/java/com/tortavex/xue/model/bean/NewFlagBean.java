package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

/**
 * Marks a node (nid) of a type as seen, so its "new" flag is not shown again.
 */
public class NewFlagBean extends DataSupport {
    public String nid;
    public String type;

    public NewFlagBean() {
    }

    public NewFlagBean(String nid, String type) {
        this.nid = nid;
        this.type = type;
    }
}
