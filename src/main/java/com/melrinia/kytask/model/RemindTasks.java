/*
 * Serializable reminder task record. Text fields start as empty strings, so unset text never reads
 * as null, while category starts at 0 and url at null.
 */
package com.melrinia.kytask.model;

public class RemindTasks extends BaseDataProvider {

    public String id = "";
    public String title = "";
    public String remind = "";
    public String remindtime = "";
    public String sday = "";
    public String stime = "";
    public String eday = "";
    public String etime = "";
    public String repeattype = "";
    public String repeateday = "";
    public String removeday = "";
    public int category;
    public String allday = "";
    public String url;

}
