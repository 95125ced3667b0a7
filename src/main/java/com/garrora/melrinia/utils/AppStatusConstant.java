package com.garrora.melrinia.utils;

/**
 * Process status codes and home-screen action codes; all values must stay distinct.
 */
public class AppStatusConstant {
  public static final int STATUS_FORCE_KILLED  =  -1;// app 被系统强制清理和被卸载后  或者主动退出app区分
    public static final int STATUS_KICK_OUT=1; //app被踢
    public static final int STATUS_NORMAL = 2; // app 正常启动

    /**
     * Intent extra key whose value is one of the ACTION_ codes below.
     */
    public static final String KEY_HOME_ACTION = "key_home_action"; //home的事件表

    /** 回到首页时候的页面执行逻辑 */
    public static final int ACTION_BACK_TO_HOME = 6;

    /** 被踢 也是回到主页  */
    public static final int ACTION_KICK_OUT = 10;


    /** 退出app  刷新 权限 然后重启app*/
    public static final int ACTION_RESTART_APP = 9;
}
