// Stand-in for the Polyv VOD SDK (not served by any registry): the end of a pause advertisement
// (teaser).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnTeaserCountDownListener {
    void onEnd();
}
