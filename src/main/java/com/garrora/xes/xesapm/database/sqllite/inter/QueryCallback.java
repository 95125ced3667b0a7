/*
 * Generic callback that receives one typed query result.
 */
package com.garrora.xes.xesapm.database.sqllite.inter;

public interface QueryCallback<T> {
    void onResult(T t);
}
