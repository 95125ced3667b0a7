package com.elbevio.basedatasupport.database.sqllite.inter;

import java.util.List;

/**
 * Receives the rows of a query as one list.
 */
public interface QueryListCallback<T> {
    void onResult(List<T> list);
}
