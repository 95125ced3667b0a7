/*
 * Holds only a numeric result status, with a default of 0.
 */
package com.dorlerio.kmf.servicegrouplibrary.course.bean;

public class BaseEntity {
    private int resultStatus;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }
}
