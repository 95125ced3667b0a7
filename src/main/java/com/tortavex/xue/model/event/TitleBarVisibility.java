package com.tortavex.xue.model.event;

/**
 * Bus event: show or hide the title bar of the video page.
 */
public class TitleBarVisibility {
    public boolean visible;

    public TitleBarVisibility(boolean visible) {
        this.visible = visible;
    }
}
