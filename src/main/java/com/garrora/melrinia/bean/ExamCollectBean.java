package com.garrora.melrinia.bean;

import org.litepal.crud.DataSupport;

/**
 * A question the user collected on this device, stored with the book, chapter, section and node it
 * belongs to (tid is the question's id), so that a collection list can be read by any of them.
 */
public class ExamCollectBean extends DataSupport {

    private String bid;
    private String cid;
    private String sid;
    private String nid;
    private String tid;
    private boolean iscollect;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }
}
