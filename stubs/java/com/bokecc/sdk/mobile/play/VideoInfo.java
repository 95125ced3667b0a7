// Stand-in for the CC (bokecc) video/live SDK (not served by any registry): the play information
// that DWMediaPlayer reads from a play-info answer ({"response": {...}}): title, status and its
// text, and the server's default quality, which a caller's definition overrides.
package com.bokecc.sdk.mobile.play;

import org.json.JSONObject;

class VideoInfo {
    private String title;
    private int status;
    private String statusInfo;
    private Integer defaultQuality;
    private Integer quality;
    private int definitionCode;

    VideoInfo() {
    }

    VideoInfo(JSONObject playInfo) {
        JSONObject response = playInfo.optJSONObject("response");
        if (response != null) {
            title = response.optString("title", null);
            status = response.optInt("status", 0);
            statusInfo = response.optString("statusinfo", null);
            if (response.has("defaultquality")) {
                defaultQuality = response.optInt("defaultquality");
            }
        }
    }

    /** Status 0 is a video that can be played; any other status comes with its statusinfo text. */
    boolean isPlayable() {
        return status == 0;
    }

    String getTitle() {
        return title;
    }

    String getStatusInfo() {
        return statusInfo;
    }

    void setDefaultQuality(Integer defaultQuality) {
        this.defaultQuality = defaultQuality;
    }

    /** The quality last played, else the default one; 0 when neither is known. */
    int getQuality() {
        if (quality != null) {
            return quality;
        }
        return defaultQuality != null ? defaultQuality : 0;
    }

    void setQuality(int quality) {
        this.quality = quality;
    }

    int getDefinitionCode() {
        return definitionCode;
    }

    void setDefinitionCode(int definitionCode) {
        this.definitionCode = definitionCode;
    }
}
