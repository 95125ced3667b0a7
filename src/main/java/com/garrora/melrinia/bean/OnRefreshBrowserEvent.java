package com.garrora.melrinia.bean;

/**
 * Description: 通知浏览器刷新 <br/>
 */
public class OnRefreshBrowserEvent {

    /**
     * Carries no data; receiving the event is itself the signal.
     */
    public OnRefreshBrowserEvent() {
    }
}
