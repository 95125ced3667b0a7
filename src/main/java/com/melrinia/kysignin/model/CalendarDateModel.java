/*
 * Holds one cell of the calendar grid: a date with its year, month and day, plus display strings
 * and flags. The adapter builds cells by calling setCalendar. That call copies the date into a new
 * Calendar instead of keeping the caller's object, so the caller can keep advancing one Calendar
 * to build cell after cell. getCalendar also returns a new Calendar, so a caller who changes the
 * returned value leaves the cell unchanged.
 */
package com.melrinia.kysignin.model;

import java.util.Calendar;

public class CalendarDateModel {
    private Calendar calendar;
    private boolean isNowMonth;
    private String solarYear;
    private String solarMonth;
    private String solarDay;
    private boolean isAgo;
    private boolean isSelected;

    public String getSolarDay(){
        return solarDay;
    }

    public String getSolarMonth(){
        return solarMonth;
    }

    public String getSolarYear(){
        return solarYear;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DATE));
        return calendar;
    }

    public boolean isNowMonth() {
        return isNowMonth;
    }

    public boolean isAgo(){
        return isAgo;
    }

    public void setCalendar(Calendar calendar, boolean isMainRange) {
        this.calendar = Calendar.getInstance();
        this.calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        // Calendar.MONTH counts from zero, so one is added. For example, MONTH 0 becomes "1".
        this.solarDay = "" + calendar.get(Calendar.DATE);
        // isAgo is true when the stored date and time is earlier than the moment of this call.
        this.isAgo = this.calendar.before(Calendar.getInstance());
        this.solarMonth = "" + (calendar.get(Calendar.MONTH) + 1);
        this.solarYear = "" + calendar.get(Calendar.YEAR);

        // The caller passes true only for days of the month on display.
        this.isNowMonth = isMainRange;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
