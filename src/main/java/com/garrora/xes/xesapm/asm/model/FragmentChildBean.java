/*
 * Plain holder pairing a lifecycle method name with its recorded time value.
 */
package com.garrora.xes.xesapm.asm.model;

public class FragmentChildBean {
    public long time;
    public String lifeMethod;
}
