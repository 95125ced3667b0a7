// Stand-in for the Polyv VOD SDK (not served by any registry): a subtitle line.
package com.easefun.polyvsdk.srt;

public class PolyvSRTItemVO {
    private String subTitle;

    public String getSubTitle() {
        return subTitle;
    }
}
