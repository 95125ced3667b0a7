// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the logged-in viewer
// (its id).
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
    private String id;

    public String getId() {
        return id;
    }
}
