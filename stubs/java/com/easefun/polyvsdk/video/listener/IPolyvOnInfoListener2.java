// Stand-in for the Polyv VOD SDK (not served by any registry): player information (what, extra);
// true when handled.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
