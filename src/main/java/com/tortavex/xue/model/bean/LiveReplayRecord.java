/*
 * Stores a playback position, as a long, for one ccid through LitePal's DataSupport, with plain
 * getter and setter pairs.
 */
package com.tortavex.xue.model.bean;

import org.litepal.crud.DataSupport;

public class LiveReplayRecord extends DataSupport {

    private String ccid;
    private long position;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

}
