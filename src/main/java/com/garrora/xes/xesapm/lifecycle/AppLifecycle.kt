package com.garrora.xes.xesapm.lifecycle

/**
 * 应用生命周期回调
 */
interface AppLifecycle {

    /**
     * 应用已经启动
     */
    fun onAppStart()

    /**
     * 应用已经退出
     */
    fun onAppExit()

    /**
     * ## 应用从后台切换到前台
     * @param pageName：页面name
     */
    fun onForeground(pageName: String)

    /**
     * ## 应用从前台切到后台
     * @param pageName：页面name
     */
    fun onBackground(pageName: String)

    /**
     * ## 页面启动
     * @param pageName：页面name
     */
    fun onPageStart(pageName: String)

    /**
     * ## 页面退出
     * 如果此时为最后一个可见页面，退出的同时会收到onBackground 回调，通知应用进入后台状态。
     * @param pageName：页面name
     */
    fun onPageExit(pageName: String)
}
