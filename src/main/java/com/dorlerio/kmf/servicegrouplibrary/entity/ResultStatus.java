/*
 * Carries one int status through a getter and setter; it is 0 until set.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity;

public class ResultStatus {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
