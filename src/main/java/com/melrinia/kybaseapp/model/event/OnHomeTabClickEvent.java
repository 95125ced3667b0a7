/*
 * Home tab click event with one flag; a fresh instance reports a non-manual click until
 * isSelectedClick is set to true.
 */
package com.melrinia.kybaseapp.model.event;

public class OnHomeTabClickEvent {

    /**
     * Fragment有二次点击判断,手动点击为true, 非手动为false,触发显示状态变更
     */
    public boolean isSelectedClick = false;

    @Override
    public String toString() {
        return "OnHomeTabClickEvent{" +
                ", isSecClick=" + isSelectedClick +
                '}';
    }
}
