/*
 * Row value object shared by the database layer whose getters also fill defaults. Reading value
 * turns a level of -1 into 0, and reading date replaces 0 with the current time, so the first read
 * fixes these values for good.
 */
package com.garrora.xes.xesapm.database.model;

public class DbMessage {
    private Integer _id;
    private String value;
    private Integer level = -1;
    private long date = 0;

    public DbMessage(Integer _id, String value) {
        this._id = _id;
        this.value = value;
    }

    /**
     * The Long date is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public DbMessage(Integer _id, String value, Integer level, Long date) {
        this._id = _id;
        this.value = value;
        this.level = level;
        this.date = date;
    }

    public DbMessage(String value, Integer level, Long date) {
        this.level = level;
        this.value = value;
        this.date = date;
    }

    public DbMessage(String value) {
        this(null, value);
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getValue() {
        if (level == -1) {
            level = 0;
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public long getDate() {
        // Zero means unset; e.g. a message made with DbMessage(String) gets its timestamp on the
        // first getDate call, not at construction.
        if (date == 0) {
            date = System.currentTimeMillis();
        }
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "\n id = " + _id + " value = " + value;
    }
}
