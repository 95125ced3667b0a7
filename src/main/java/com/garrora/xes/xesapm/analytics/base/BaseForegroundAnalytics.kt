/*
 * Ties a module to the app's foreground and background state. Each instance registers a listener
 * while it is being built. On foreground it is enabled only if AnalyticsManager reports its type
 * as enabled; on background it is always disabled.
 */
package com.garrora.xes.xesapm.analytics.base

import com.garrora.xes.xesapm.analytics.AnalyticsManager
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.lifecycle.SimpleAppLifecycle

/**
 * 分析模块基类
 */
abstract class BaseForegroundAnalytics(analyticsType: AnalyticsType) : BaseAnalytics(analyticsType) {
    /**
     * This runs in the superclass init, before any subclass properties are initialised.
     */
    init {
        //注册应用前后台监听
        AppLifecycleManager.registerAppLifecycle(object : SimpleAppLifecycle() {

            override fun onForeground(pageName: String) {
                //进入前台，启动监控
                enable(AnalyticsManager.isEnableAnalytics(analyticsType))
            }

            override fun onBackground(pageName: String) {
                //退入后台，停止监控
                enable(false)
            }
        })
    }
}
