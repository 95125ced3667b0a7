/*
 * Mutable record of one page, holding its identity and type fields, an index, overall, resume and
 * focus times, and one PageChildBean per lifecycle callback.
 */
package com.garrora.xes.xesapm.asm.model;

public class PageBean {
    public int hashCode;
    public long pageIndex;
    public PageChildBean onAttach;
    public PageChildBean onCreate;
    public PageChildBean onCreateView;
    public PageChildBean onResume;
    public PageChildBean onStart;
    public PageChildBean onWindowFocus;
    public String activityPageName;
    public String pageClassName;
    public String pageType;
    public long time;
    public long resumeTime;
    public long focusTime;

}
