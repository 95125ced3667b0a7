// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the live room's
// information (its name).
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private String name;

    public String getName() {
        return name;
    }
}
