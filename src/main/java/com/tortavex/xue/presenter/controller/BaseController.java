/*
 * Presenter base in the MVP sense: views attach and detach a typed callback, a display is passed
 * in through attachDisplay, and sendEvent does nothing unless overridden.
 */
package com.tortavex.xue.presenter.controller;

import com.tortavex.xue.presenter.viewcallback.BaseCallBack;
import com.tortavex.xue.view.AndroidDisplay;

import java.util.Map;

/**
 * MVP中的P层
 */

public abstract class BaseController<T extends BaseCallBack> {
    public AndroidDisplay display;
    public abstract void attachView(T viewCallBack);

    public abstract void detachView(T viewCallBack);

    public void sendEvent(String event, Map dataMap) {
    }

    public abstract void attachDisplay(AndroidDisplay display);
}
