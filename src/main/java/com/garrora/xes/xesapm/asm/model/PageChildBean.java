/*
 * Plain holder pairing a lifecycle method name with its recorded time value.
 */
package com.garrora.xes.xesapm.asm.model;

public class PageChildBean {
    public long time;
    public String lifeMethod;
}
