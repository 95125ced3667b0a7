package com.dorlerio.kmf.servicegrouplibrary.torlevo.util;

import com.easefun.polyvsdk.video.PolyvPlayErrorReason;

/**
 * The text shown for a play error of the video player.
 */
public class TorlevoErrorMessageUtils {

    public static String getPlayErrorMessage(@PolyvPlayErrorReason.PlayErrorReason int playErrorReason) {
        return "视频播放失败，请稍后重试";
    }
}
