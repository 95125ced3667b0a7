package com.garrora.melrinia.iInterface;

/** Asks the date page to reload. */
public interface DateRefreshListener {
    void onDateRefresh();
}
