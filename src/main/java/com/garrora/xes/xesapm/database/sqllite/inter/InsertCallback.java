/*
 * Callback invoked with the row id of an inserted row.
 */
package com.garrora.xes.xesapm.database.sqllite.inter;

public interface InsertCallback {
    void onResult(long rowId);
}
