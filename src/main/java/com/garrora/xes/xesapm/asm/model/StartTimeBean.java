/*
 * Holds a set of startup timestamps as public fields. The per-field comments name the moment each
 * one records, and every field starts at 0L until code assigns it.
 */
package com.garrora.xes.xesapm.asm.model;

public class StartTimeBean {

    //系统app创建起始时间
    public long applicationCreateBeginTime = 0L;
    //系统app创建结束时间
    public long applicationCreateEndTime = 0L;

    //启动页回调onCreate的时间
    public long startActivityOnCreateEnterTime = 0L;
    //启动页回调onWindowFocusChanged的时间
    public long startActivityOnWindowFocusTime = 0L;
    //进入广告页的时间
    public long startActivityAdEnterTime = 0L;
    //启动页回调onDestroy的时间
    public long startActivityOnDestroyEnterTime = 0L;
    //主页回调onWindowFocusChanged的时间
    public long homeActivityOnWindowFocusTime = 0L;


}
