/*
 * Result of a profile-completion request: an error type and a message, both strings, and toString
 * prints both.
 */
package com.melrinia.kylogin.model;

/**
 * 完善信息，请求结果
 */

public class PerfectResult {
    public String errtype;
    public String errmsg;

    public PerfectResult() {
    }

    @Override
    public String toString() {
        return "PerfectResult{" +
                "errtype='" + errtype + '\'' +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }
}
