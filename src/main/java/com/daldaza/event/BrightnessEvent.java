package com.daldaza.event;

/**
 * 屏幕亮度发
 *
 */
public class BrightnessEvent {
    /**
     * 亮度，0-255之间，当亮度为-1时，则按系统亮度显示
     */
    public int brightness = 0;

}
