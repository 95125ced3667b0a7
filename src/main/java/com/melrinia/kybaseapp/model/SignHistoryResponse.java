/*
 * Response holder for sign-in history: a list of record strings, a signed flag, a long ctime and a
 * map from string keys to CalendarBean entries, each with a getter and setter.
 */
package com.melrinia.kybaseapp.model;

import java.util.ArrayList;
import java.util.HashMap;

public class SignHistoryResponse {
    /**
     * Package-private, so code outside the package reaches it only through getRecord and
     * setRecord; the getter hands back the same list instance.
     */
    ArrayList<String> record;
    boolean is_sign;
    public long ctime;

    public HashMap<String, CalendarBean> bean_calendar;

    public ArrayList<String> getRecord() {
        return record;
    }

    public void setRecord(ArrayList<String> record) {
        this.record = record;
    }

    public boolean isIs_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public HashMap<String, CalendarBean> getBean_calendar() {
        return bean_calendar;
    }

    public void setBean_calendar(HashMap<String, CalendarBean> bean_calendar) {
        this.bean_calendar = bean_calendar;
    }
}
