// Stand-in for the Polyv VOD SDK (not served by any registry): a pause advertisement (teaser) to
// show.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnTeaserOutListener {
    void onOut(String teaserId);
}
