/*
 * Formats a duration given in whole seconds as a clock string. Each field is zero-padded to two
 * digits, and an hours field is added only when the duration reaches one hour.
 */
package com.melrinia.kyaudio.util;

/**
 * 音频公用工具
 */
public class AudioUtility
{
    
    /**
     * 将total time（秒）转换为[时:]分:秒的数据
     * @return 格式化后的时长字符串
     */
    public static String getAudioPlayTotalTime(int totalTime)
    {
        StringBuilder mAudioTotalTime = new StringBuilder("");
        // Hours appear only for totalTime >= 3600, e.g. 3725 gives "01:02:05". Hours are not
        // limited to two digits, so 360000 gives "100:00:00".
        if (totalTime / 3600 > 0)
        {
            // 小时
            int time = totalTime / 3600;
            if (time < 10)
            {
                mAudioTotalTime.append("0");
            }
            mAudioTotalTime.append(time);
            mAudioTotalTime.append(":");
        }
        // 总分钟
        if (totalTime / 60 > 0)
        {
            // Taking % 3600 first keeps minutes within 0–59 even though the hours have already
            // been printed above.
            int minute = totalTime % 3600 / 60;
            if (minute < 10)
            {
                mAudioTotalTime.append("0");
            }
            mAudioTotalTime.append(minute);
            mAudioTotalTime.append(":");
        }
        else
        {
            // Durations under a minute still get a minutes field, so 5 gives "00:05".
            mAudioTotalTime.append("0");
            mAudioTotalTime.append("0");
            mAudioTotalTime.append(":");
        }
        
        // 秒
        int second = totalTime % 60;
        if (second < 10)
        {
            mAudioTotalTime.append("0");
        }
        mAudioTotalTime.append(second);
        if(mAudioTotalTime.length() == 0)
            return "";
        return mAudioTotalTime.toString();
    }
}
