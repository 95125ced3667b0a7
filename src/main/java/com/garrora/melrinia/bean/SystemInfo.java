/*
 * Holds the server timestamp and the video line length, both as strings.
 */
package com.garrora.melrinia.bean;

public class SystemInfo {
    public String timestamp;
    public String video_line_length;//视频线路长度
}
