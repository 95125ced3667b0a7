/*
 * Carries a batch of DbMessage rows from getDbMessage to its callback, plus an integer course.
 */
package com.elbevio.basedatasupport.database.model;

import java.io.Serializable;
import java.util.List;

public class DbMessageResultBean implements Serializable {
    public List<DbMessage> mDbMessages;
    public int course;
}
