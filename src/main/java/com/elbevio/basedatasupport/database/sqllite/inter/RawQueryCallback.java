package com.elbevio.basedatasupport.database.sqllite.inter;

/**
 * Receives the row count of a table.
 */
public interface RawQueryCallback {
    void onResult(long count);
}
