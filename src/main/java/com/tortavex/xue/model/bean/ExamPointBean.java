package com.tortavex.xue.model.bean;

/**
 * An exam point linked to a question or a report; url opens its explanation.
 */
public class ExamPointBean {
    public String title;
    public String url;
}
