/*
 * Entity for one table row: an optional _id, a string value, a level and a timestamp. A level of
 * -1 and a date of 0 mean unset, and the getters fill them in on first read. Reading a message can
 * therefore change its state.
 */
package com.elbevio.basedatasupport.database.model;

/**
 *db 数据 数据
 */
public class DbMessage {


    /**
     * Stays null for messages built without an id, such as new rows before insertion.
     */
    private Integer _id;
    private String value;
    private Integer level = -1;
    private long date = 0;

    public DbMessage(Integer _id, String value) {
        this._id = _id;
        this.value = value;
    }

 /**
  * Leaves _id null.
  */
 public DbMessage(String value, Integer level, Long date) {
        this.level = level;
        this.value = value;
        this.date = date;
    }



    public DbMessage(Integer _id, String value, Integer level, Long date) {
        this._id = _id;
        this.value = value;
        this.level = level;
        this.date = date;
    }

    /**
     * Delegates with a null _id, leaving level -1 and date 0 unset.
     */
    public DbMessage(String value) {
        this(null, value);
    }

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    /**
     * XesSQLite calls this on every message before inserting it, so any message that reaches
     * assignValuesByEntity already has its level resolved.
     */
    public String getValue() {
        //未设置等级时默认为 0
        if(level == -1){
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
        // The first read of an unset date stamps the current time and stores it, so later reads
        // return that same value.
        if (date == 0){
            date = System.currentTimeMillis();
        }
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "\n" +
                " id = " + _id +
                " value = " + value;

    }
}
