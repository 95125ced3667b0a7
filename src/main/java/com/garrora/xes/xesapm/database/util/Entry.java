/*
 * Names the tracker database file and its level, value and date columns; extending BaseColumns
 * also brings in the standard _ID and _COUNT names.
 */
package com.garrora.xes.xesapm.database.util;

import android.provider.BaseColumns;

public class Entry implements BaseColumns {
    public static final String DATABASE_NAME = "xes_tracker.db";
    public static final String LEVEL = "level";
    public static final String VALUE = "value";
    public static final String DATE = "date";
}
