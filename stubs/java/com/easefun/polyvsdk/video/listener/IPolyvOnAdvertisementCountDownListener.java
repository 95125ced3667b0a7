// Stand-in for the Polyv VOD SDK (not served by any registry): the countdown of a front
// advertisement.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnAdvertisementCountDownListener {
    void onCountDown(int seconds);

    void onEnd();

    void onSkipButtonShow(boolean isAuto, String cacheDomain);

    void advertText(String text);
}
