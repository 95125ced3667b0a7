// Stand-in for LitePal 1.x (not served by any registry): the base class of stored entities. Each subclass is a table
// (see EntityTable); save, find, update and delete read and write its rows in SQLite. Conditions are a where clause
// followed by the values of its ? placeholders, which are passed as selection arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class DataSupport {

    private static final String TAG = "DataSupport";

    /** Row id of this object once it is saved, 0 before. */
    long baseObjId;

    /**
     * Inserts this object, or updates its row when it was saved or read before.
     *
     * @return false when the database refuses the row (for example a unique column repeats)
     */
    public synchronized boolean save() {
        try {
            SQLiteDatabase db = open(getClass());
            EntityTable table = EntityTable.of(getClass());
            if (baseObjId > 0) {
                table.update(db, this, "id = ?", new String[]{String.valueOf(baseObjId)});
            } else {
                long id = table.insert(db, this);
                if (id == -1) {
                    return false;
                }
                baseObjId = id;
                table.setId(this, id);
            }
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "save failed", e);
            return false;
        }
    }

    /** Same as save: this stand-in stores no associations, so there is nothing to skip. */
    public boolean saveFast() {
        return save();
    }

    /**
     * Updates the rows that the conditions select with this object's fields, or saves this object when none matches.
     */
    public synchronized boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        try {
            SQLiteDatabase db = open(getClass());
            EntityTable table = EntityTable.of(getClass());
            String[] args = args(conditions);
            Cursor c = db.rawQuery("SELECT id FROM " + EntityTable.quote(table.getName()) + " WHERE "
                    + conditions[0] + " ORDER BY id", args);
            long firstId;
            try {
                if (!c.moveToFirst()) {
                    return save();
                }
                firstId = c.getLong(0);
            } finally {
                c.close();
            }
            table.update(db, this, conditions[0], args);
            baseObjId = firstId;
            table.setId(this, firstId);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "saveOrUpdate failed", e);
            return false;
        }
    }

    /** Forgets that this object was saved, so the next save inserts a new row. */
    public synchronized void clearSavedState() {
        baseObjId = 0;
    }

    /** Saves every object of the collection in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = Connector.getDatabase();
        db.beginTransaction();
        try {
            for (T entity : collection) {
                entity.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the rows of the class's table that the conditions select (all rows without conditions). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        return db.delete(EntityTable.quote(EntityTable.of(modelClass).getName()), clause(conditions), args(conditions));
    }

    /** Sets the given column values in the rows that the conditions select; returns their number. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        SQLiteDatabase db = open(modelClass);
        return db.update(EntityTable.quote(EntityTable.of(modelClass).getName()), values, clause(conditions),
                args(conditions));
    }

    /** The row with the smallest id, or null when the table is empty. */
    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().order("id asc").limit(1).findFirst(modelClass);
    }

    /** The rows with the given ids, or all rows when no id is given, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        ClusterQuery query = new ClusterQuery().order("id asc");
        if (ids != null && ids.length > 0) {
            StringBuilder in = new StringBuilder("id in (");
            List<String> args = new ArrayList<String>();
            for (int i = 0; i < ids.length; i++) {
                in.append(i == 0 ? "?" : ", ?");
                args.add(String.valueOf(ids[i]));
            }
            args.add(0, in.append(')').toString());
            query.where(args.toArray(new String[0]));
        }
        return query.find(modelClass);
    }

    /** Runs the SQL (first element; the rest are its ? values) on LitePal's database. */
    public static Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) {
            return null;
        }
        return Connector.getDatabase().rawQuery(sql[0], args(sql));
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /** The database, with the table of the class made or brought up to its fields. */
    static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        EntityTable.of(modelClass).ensure(db);
        return db;
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
