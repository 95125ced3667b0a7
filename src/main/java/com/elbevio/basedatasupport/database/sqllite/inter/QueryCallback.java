package com.elbevio.basedatasupport.database.sqllite.inter;

/**
 * Receives one query result (null when there is none).
 */
public interface QueryCallback<T> {
    void onResult(T t);
}
