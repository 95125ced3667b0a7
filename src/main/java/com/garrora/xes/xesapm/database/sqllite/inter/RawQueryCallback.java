/*
 * Callback that receives a single count from a raw query.
 */
package com.garrora.xes.xesapm.database.sqllite.inter;

public interface RawQueryCallback {
    void onResult(long count);
}
