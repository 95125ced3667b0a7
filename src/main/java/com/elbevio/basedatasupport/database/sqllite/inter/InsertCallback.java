package com.elbevio.basedatasupport.database.sqllite.inter;

/**
 * Receives the row id of the last row an insert wrote (-1 when none was written).
 */
public interface InsertCallback {
    void onResult(long rowId);
}
