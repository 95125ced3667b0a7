package com.daldaza.event;

/**
 * Sets the screen brightness of the open pages: 0 to 255, or -1 for the system's brightness.
 */
public class SchemeEvent {
    public int brightness = 0;
}
