/*
 * Turns activity callbacks into app-level events for registered AppLifecycle observers and times
 * hot starts. activityCount drives onAppStart and onAppExit through create and destroy.
 * foregroundCount drives onForeground and onBackground through start and stop. onPageStart and
 * onPageExit fire on every start and stop. Returning from background records a start time, and the
 * next resume reports the elapsed milliseconds to StartUpAnalytics.
 */
package com.garrora.xes.xesapm.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.StartUpAnalytics
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object AppLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * 热启动，计算时间
     */
    private var hotCostStart = 0L

    /**
     * 当前 activity 数量，所有 activity 生命周期内均参与计算
     */
    private val activityCount: AtomicInteger = AtomicInteger(0)

    /**
     * 前台 activity 数量，仅可视为 onStart ~ onStop 的 activity
     */
    private val foregroundCount: AtomicInteger = AtomicInteger(0)

    /**
     * 是否后台
     */
    private val isBackground = AtomicBoolean(false)

    /**
     * 注册观察
     */
    private val appLifecycles = mutableListOf<AppLifecycle>()

    /**
     * 当前页面名
     */
    private var currPageName = ""

    /**
     * 是否热启动初始化
     */
    private var isHotInit = AtomicBoolean(false)

    /**
     * Initializes
     */
    fun init() {
        // Only events after this call are counted, so activities already running are missed by
        // both counters.
        ApmInstance.application.registerActivityLifecycleCallbacks(this)
    }

    fun registerAppLifecycle(lifecycle: AppLifecycle) {
        // Duplicates are ignored, so an observer is called once per event however often it
        // registers.
        synchronized(appLifecycles) {
            if (!appLifecycles.contains(lifecycle)) {
                appLifecycles.add(lifecycle)
            }
        }
    }

    fun unregisterAppLifecycle(lifecycle: AppLifecycle) {
        synchronized(appLifecycles) {
            if (appLifecycles.contains(lifecycle)) {
                appLifecycles.remove(lifecycle)
            }
        }
    }

    /**
     * 获取当前页面
     * @return for example com.garrora.xes.MainActivity
     */
    fun getCurrPageName() = currPageName

    /**
     * 是否后台
     */
    fun isBackground() = isBackground.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // currPageName follows the latest created or started activity and is not cleared on stop.
        currPageName = activity.javaClass.name
        // 首个 activity 创建，应用启动
        if (activityCount.incrementAndGet() == 1) {
            forEachLifecycle {
                it.onAppStart()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        currPageName = activity.javaClass.name
        // 应用回到前台
        if (foregroundCount.incrementAndGet() == 1) {
            // isBackground starts false, so the first start after launch fires neither
            // onForeground nor hot-start timing. Only a start that follows onBackground does.
            if (isBackground.get()) {
                hotCostStart = System.currentTimeMillis()
                isHotInit.set(true)
                isBackground.compareAndSet(true, false)
                forEachLifecycle {
                    it.onForeground(activity.javaClass.name)
                }
            }
        }
        // 页面启动
        forEachLifecycle {
            it.onPageStart(activity.javaClass.name)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // The flag limits the report to the first resume after returning. For example, a start at
        // 1000 ms and a resume at 1250 ms reports 250.
        if (isHotInit.get()) {
            isHotInit.set(false)
            // 热启动完成
            StartUpAnalytics.instance.hotInsertDb(
                    System.currentTimeMillis() - hotCostStart,
                    activity.javaClass.name
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        forEachLifecycle {
            it.onPageExit(activity.javaClass.name)
        }
        // onPageExit is sent before onBackground, as AppLifecycle documents. The reset to 0 keeps
        // a stop with no counted start from leaving the count negative.
        if (foregroundCount.decrementAndGet() <= 0) {
            foregroundCount.set(0)
            isBackground.compareAndSet(false, true)

            forEachLifecycle {
                it.onBackground(activity.javaClass.name)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (activityCount.decrementAndGet() <= 0) {
            activityCount.set(0)

            forEachLifecycle {
                it.onAppExit()
            }
        }
    }

    private fun forEachLifecycle(callback: (AppLifecycle) -> Unit) {
        // Observers run while the lock is held, so register or unregister calls from other threads
        // wait until dispatch ends.
        synchronized(appLifecycles) {
            appLifecycles.forEach { l ->
                callback(l)
            }
        }
    }
}
