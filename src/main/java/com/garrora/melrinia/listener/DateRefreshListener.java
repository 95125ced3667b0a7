package com.garrora.melrinia.listener;

/** Asks the date page to reload; DateDateViewPager takes it as its iInterface.DateRefreshListener. */
public interface DateRefreshListener extends com.garrora.melrinia.iInterface.DateRefreshListener {
}
