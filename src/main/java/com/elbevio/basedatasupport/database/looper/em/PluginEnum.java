/*
 * Four named constants, DB_NORMAL through DB_FULL, with no behaviour attached.
 */
package com.elbevio.basedatasupport.database.looper.em;

public enum PluginEnum {
    DB_NORMAL,
    DB_HALF,
    DB_TWO_THIRDS,
    DB_FULL
}
