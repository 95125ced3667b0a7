// Stand-in for LitePal 1.x (not served by any registry): maps an entity class to its table. The table is named after the
// class's simple name and has an "id" key column and one column per stored field (a field named id holds the key).
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.annotation.Column;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps an entity class to one SQLite table that is cached per class. The constructor collects the
 * stored fields and the integer id field. ensure creates or widens the table once for each class
 * until forgetChecked is called. insert, update and readAll then move field values through
 * positional binds and column-name lookups.
 */
public final class EntityTable {

    private static final Map<Class<?>, EntityTable> TABLES = new HashMap<Class<?>, EntityTable>();
    private static final Set<Class<?>> CHECKED = new HashSet<Class<?>>();

    private final Class<?> type;
    private final String name;
    /** Stored fields, without the id field. */
    private final List<Field> fields = new ArrayList<Field>();
    private Field idField;

    private EntityTable(Class<?> type) {
        this.type = type;
        this.name = type.getSimpleName();
        for (Class<?> c = type; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                Class<?> t = f.getType();
                if ("id".equalsIgnoreCase(f.getName())) {
                    // The key column is "id": an integer field of that name holds the key; a field of another
                    // type and that name is not stored.
                    if (idField == null && (t == int.class || t == long.class || t == Integer.class || t == Long.class)) {
                        idField = f;
                    }
                } else {
                    fields.add(f);
                }
            }
        }
    }

    public static synchronized EntityTable of(Class<?> type) {
        EntityTable table = TABLES.get(type);
        if (table == null) {
            table = new EntityTable(type);
            TABLES.put(type, table);
        }
        return table;
    }

    /** The database was (re)opened: each table is checked again on its next use. */
    public static synchronized void forgetChecked() {
        CHECKED.clear();
    }

    public String getName() {
        return name;
    }

    /** Makes the table if it is missing and adds the columns of fields that it lacks. */
    public void ensure(SQLiteDatabase db) {
        synchronized (EntityTable.class) {
            if (CHECKED.contains(type)) {
                return;
            }
            Set<String> existing = new HashSet<String>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
            try {
                int nameIndex = c.getColumnIndex("name");
                while (c.moveToNext()) {
                    existing.add(c.getString(nameIndex).toLowerCase(Locale.ROOT));
                }
            } finally {
                c.close();
            }
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : fields) {
                    sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                    Column column = f.getAnnotation(Column.class);
                    if (column != null && column.unique()) {
                        sql.append(" UNIQUE");
                    }
                    if (column != null && !column.nullable()) {
                        sql.append(" NOT NULL");
                    }
                }
                db.execSQL(sql.append(')').toString());
            } else {
                // On a table that already exists, this stub only adds the columns it lacks, with
                // no UNIQUE or NOT NULL. It never drops the column of a removed field and never
                // changes a column's type. LitePal, by contrast, drops the columns of removed
                // fields when the database version goes up.
                for (Field f : fields) {
                    if (!existing.contains(f.getName().toLowerCase(Locale.ROOT))) {
                        db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(f.getName()) + ' '
                                + sqlType(f.getType()));
                    }
                }
            }
            CHECKED.add(type);
        }
    }

    /** Inserts the entity's fields as a new row and returns its id. */
    long insert(SQLiteDatabase db, Object entity) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(name)).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
            marks.append(i == 0 ? "?" : ", ?");
        }
        if (fields.isEmpty()) {
            sql.setLength(0);
            sql.append("INSERT INTO ").append(quote(name)).append(" DEFAULT VALUES");
        } else {
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            bindFields(statement, entity, 1);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    /** Writes the entity's fields into the rows that the where clause selects; returns their number. */
    int update(SQLiteDatabase db, Object entity, String where, String[] args) {
        if (fields.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName())).append(" = ?");
        }
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        SQLiteStatement statement = db.compileStatement(sql.toString());
        try {
            int next = bindFields(statement, entity, 1);
            if (args != null) {
                for (String arg : args) {
                    if (arg == null) {
                        statement.bindNull(next++);
                    } else {
                        statement.bindString(next++, arg);
                    }
                }
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Reads every row of the cursor into a new entity. */
    <T> List<T> readAll(Cursor cursor, Class<T> modelClass) {
        List<T> list = new ArrayList<T>();
        Map<String, Integer> columns = new HashMap<String, Integer>();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            columns.put(cursor.getColumnName(i).toLowerCase(Locale.ROOT), i);
        }
        Constructor<T> constructor;
        try {
            constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new DataSupportException(modelClass.getName() + " needs a constructor without arguments", e);
        }
        while (cursor.moveToNext()) {
            try {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    Integer index = columns.get(f.getName().toLowerCase(Locale.ROOT));
                    if (index != null) {
                        readField(cursor, index, f, entity);
                    }
                }
                Integer idIndex = columns.get("id");
                if (idIndex != null) {
                    long id = cursor.getLong(idIndex);
                    if (idField != null) {
                        readField(cursor, idIndex, idField, entity);
                    }
                    if (entity instanceof DataSupport) {
                        ((DataSupport) entity).baseObjId = id;
                    }
                }
                list.add(entity);
            } catch (ReflectiveOperationException e) {
                throw new DataSupportException("cannot read a row of " + name, e);
            }
        }
        return list;
    }

    /** Stores the row id in the entity's id field, if it has one. */
    void setId(Object entity, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(entity, (int) id);
            } else {
                idField.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new DataSupportException("cannot set the id of " + name, e);
        }
    }

    private int bindFields(SQLiteStatement statement, Object entity, int first) {
        int index = first;
        for (Field f : fields) {
            Object value;
            try {
                value = f.get(entity);
            } catch (IllegalAccessException e) {
                throw new DataSupportException("cannot read field " + f.getName(), e);
            }
            if (value == null) {
                statement.bindNull(index);
            } else if (value instanceof Boolean) {
                statement.bindLong(index, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                statement.bindDouble(index, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                statement.bindLong(index, ((Number) value).longValue());
            } else if (value instanceof Date) {
                statement.bindLong(index, ((Date) value).getTime());
            } else if (value instanceof byte[]) {
                statement.bindBlob(index, (byte[]) value);
            } else {
                statement.bindString(index, value.toString());
            }
            index++;
        }
        return index;
    }

    private static void readField(Cursor c, int index, Field f, Object entity) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(index)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        if (t == int.class || t == Integer.class) {
            f.set(entity, c.getInt(index));
        } else if (t == long.class || t == Long.class) {
            f.set(entity, c.getLong(index));
        } else if (t == short.class || t == Short.class) {
            f.set(entity, c.getShort(index));
        } else if (t == byte.class || t == Byte.class) {
            f.set(entity, (byte) c.getInt(index));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(entity, c.getInt(index) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(entity, c.getFloat(index));
        } else if (t == double.class || t == Double.class) {
            f.set(entity, c.getDouble(index));
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            if (!s.isEmpty()) {
                f.set(entity, s.charAt(0));
            }
        } else if (t == Date.class) {
            f.set(entity, new Date(c.getLong(index)));
        } else if (t == byte[].class) {
            f.set(entity, c.getBlob(index));
        } else {
            f.set(entity, c.getString(index));
        }
    }

    /** The SQLite column type of a stored field type, or null for a type that is not stored. */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == Date.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    static String quote(String identifier) {
        return '"' + identifier + '"';
    }
}
