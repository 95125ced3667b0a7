/*
 * Single callback with no arguments; the host calls it so the feed fragment can record which
 * position a load-more request came from.
 */
package com.melrinia.kyhome.ui.home;

public interface ICallBack {
    void onCallBack();
}
