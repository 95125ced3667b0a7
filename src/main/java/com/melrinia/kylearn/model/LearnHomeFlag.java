/*
 * Holds a flag text and its ctime value, and toString prints both fields.
 */
package com.melrinia.kylearn.model;

public class LearnHomeFlag {
    public String flag;
    public long ctime;

    @Override
    public String toString() {
        return "LearnHomeFlag{" +
                "flag='" + flag + '\'' +
                ", ctime=" + ctime +
                '}';
    }
}
