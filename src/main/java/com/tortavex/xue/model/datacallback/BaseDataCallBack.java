package com.tortavex.xue.model.datacallback;

/**
 * Base of the answers that a data support hands back to its controller.
 */
public interface BaseDataCallBack {

    /** A request failed; the arguments may name which one. */
    void netError(int... which);
}
