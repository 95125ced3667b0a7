/*
 * Holds the integer event codes passed to ApmMethod, in three groups: start-up phases, activity
 * lifecycle steps and fragment lifecycle steps.
 */
package com.garrora.xes.xesapm.asm;

public class ConstApm {
    //application
    public static final int APPLICATION_ENTER = 0;
    public static final int APPLICATION_EXIT = 1;

    //startActivity
    public static final int STARTPAGE_ONCREATE_ENTER = 2;
    public static final int STARTPAGE_ONWINDOW_ENTER = 3;
    public static final int STARTPAGE_AD_ENTER = 4;
    public static final int STARTPAGE_ONDESTROY_ENTER = 5;
    public static final int HOMEPAGE_ONWINDOW_ENTER = 6;
    //activity
    public static final int ACTIVITY_ON_CREATE = 0;
    public static final int ACTIVITY_ON_START = 1;
    public static final int ACTIVITY_ON_RESUME = 2;
    public static final int ACTIVITY_ON_WINDOW_FOCUS = 3;
    //fragment
    public static final int FRAGMENT_ON_ATTACH = 0;
    public static final int FRAGMENT_ON_CREATE = 1;
    public static final int FRAGMENT_ON_CREATE_VIEW = 2;
    public static final int FRAGMENT_ON_START = 3;
    public static final int FRAGMENT_ON_RESUME = 4;
}
