/*
 * Holds one process-wide MainThreadBus and returns it to every caller typed as an Otto Bus.
 */
package com.tortavex.xue.presenter.manager;

import com.tortavex.xue.presenter.util.MainThreadBus;
import com.squareup.otto.Bus;

public class TBusManager {
    private final static MainThreadBus bus = new MainThreadBus();
    private TBusManager(){}

    public static Bus getBus(){
        return bus;
    }
}
