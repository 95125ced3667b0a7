// Stand-in for LitePal 1.x (not served by any registry): a query built from where/order/limit/offset and run on an
// entity class's table.
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds one SELECT from the where, order, limit and offset settings and runs it as find,
 * findFirst, count or sum on an entity class's table. Each where call in this stub adds its clause
 * with AND, and its placeholder values are appended in order. In LitePal, a later where call
 * replaces the earlier conditions.
 */
public class ClusterQuery {

    private String where;
    private final List<String> whereArgs = new ArrayList<String>();
    private String orderBy;
    private int limit = -1;
    private int offset;

    ClusterQuery() {
    }

    /**
     * Adds a where clause (first element) with the values of its ? placeholders. Several calls all apply; an empty
     * clause selects every row.
     */
    public ClusterQuery where(String... conditions) {
        String clause = DataSupport.clause(conditions);
        if (clause != null && clause.trim().length() > 0) {
            where = where == null ? "(" + clause + ")" : where + " AND (" + clause + ")";
            String[] args = DataSupport.args(conditions);
            if (args != null) {
                whereArgs.addAll(Arrays.asList(args));
            }
        }
        return this;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public ClusterQuery limit(int value) {
        limit = value;
        return this;
    }

    public ClusterQuery offset(int value) {
        offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = DataSupport.open(modelClass);
        EntityTable table = EntityTable.of(modelClass);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(EntityTable.quote(table.getName()));
        appendWhere(sql);
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0 || offset > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        }
        Cursor c = db.rawQuery(sql.toString(), args());
        try {
            return table.readAll(c, modelClass);
        } finally {
            c.close();
        }
    }

    /** The first row of the query, or null. */
    public <T> T findFirst(Class<T> modelClass) {
        int oldLimit = limit;
        limit = 1;
        try {
            List<T> list = find(modelClass);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            limit = oldLimit;
        }
    }

    /** The number of rows that the where clauses select. */
    public int count(Class<?> modelClass) {
        SQLiteDatabase db = DataSupport.open(modelClass);
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ")
                .append(EntityTable.quote(EntityTable.of(modelClass).getName()));
        appendWhere(sql);
        Cursor c = db.rawQuery(sql.toString(), args());
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * The sum of a column over the selected rows, as columnType (Integer, Long, Float or Double); 0 when no row is
     * selected.
     */
    public <T> T sum(Class<?> modelClass, String columnName, Class<T> columnType) {
        SQLiteDatabase db = DataSupport.open(modelClass);
        StringBuilder sql = new StringBuilder("SELECT SUM(").append(EntityTable.quote(columnName)).append(") FROM ")
                .append(EntityTable.quote(EntityTable.of(modelClass).getName()));
        appendWhere(sql);
        Cursor c = db.rawQuery(sql.toString(), args());
        try {
            boolean none = !c.moveToFirst() || c.isNull(0);
            Object value;
            if (columnType == int.class || columnType == Integer.class) {
                value = none ? 0 : (int) c.getLong(0);
            } else if (columnType == long.class || columnType == Long.class) {
                value = none ? 0L : c.getLong(0);
            } else if (columnType == float.class || columnType == Float.class) {
                value = none ? 0f : (float) c.getDouble(0);
            } else {
                value = none ? 0d : c.getDouble(0);
            }
            @SuppressWarnings("unchecked")
            T result = (T) value;
            return result;
        } finally {
            c.close();
        }
    }

    private void appendWhere(StringBuilder sql) {
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
    }

    private String[] args() {
        return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]);
    }
}
