/*
 * Plain holder for enrolment details: three int fields and three string fields, each read and
 * written through a getter and setter of the same name with no checks.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class SGActivityStatusEnrollDetail {

    /**
     * Int fields default to 0 and string fields to null until their setters run, so an object that
     * was never filled reads as all zeros and nulls.
     */
    private int enroll;
    private int enroll_mark;
    private String enroll_cause;
    private int enroll_status;
    private String enroll_weixin;
    private String enroll_cause_msg;

    public int getEnroll() {
        return enroll;
    }

    public void setEnroll(int enroll) {
        this.enroll = enroll;
    }

    public int getEnroll_mark() {
        return enroll_mark;
    }

    public void setEnroll_mark(int enroll_mark) {
        this.enroll_mark = enroll_mark;
    }

    public String getEnroll_cause() {
        return enroll_cause;
    }

    public void setEnroll_cause(String enroll_cause) {
        this.enroll_cause = enroll_cause;
    }

    public int getEnroll_status() {
        return enroll_status;
    }

    public void setEnroll_status(int enroll_status) {
        this.enroll_status = enroll_status;
    }

    public String getEnroll_weixin() {
        return enroll_weixin;
    }

    public void setEnroll_weixin(String enroll_weixin) {
        this.enroll_weixin = enroll_weixin;
    }

    public String getEnroll_cause_msg() {
        return enroll_cause_msg;
    }

    public void setEnroll_cause_msg(String enroll_cause_msg) {
        this.enroll_cause_msg = enroll_cause_msg;
    }
}
