/*
 * Turns page timing beans from ApmMethod into PagePackets while started: start registers the
 * callback and stop removes it. Activity beans are reported as they arrive. Fragment beans come as
 * a map keyed by Int. They are first merged by class name, keeping the bean with the longer
 * onAttach-to-onResume span. Then each kept bean's resumeTime is recomputed, and the bean is
 * reported when that value is positive.
 */
package com.garrora.xes.xesapm.analytics

import android.util.Log
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.asm.ApmMethod
import com.garrora.xes.xesapm.asm.model.PageBean
import com.garrora.xes.xesapm.packet.PagePacket
import com.garrora.xes.xesapm.utils.LogUtil

/**
 * 监听目标： Activity 和Fragment 生命周期
 */
class PageAnalytics : BaseAnalytics(AnalyticsType.PAGE) {

    private val TAG = "PageAnalytics"

    override fun start() {
        ApmMethod.getInstance().registerCallback(apmPluginCallback)
    }

    override fun stop() {
        ApmMethod.getInstance().unregisterCallback(apmPluginCallback)
    }

    private val apmPluginCallback = object : ApmMethod.ApmAgentTriggerCallback() {
        override fun onActivityPage(pageBean: PageBean) {
            // A bean whose focusTime and resumeTime are both zero or below is dropped without a
            // log line.
            if (pageBean.focusTime > 0 || pageBean.resumeTime > 0) {
                LogUtil.i(
                    TAG,
                    "${pageBean.pageClassName}耗时：${pageBean.resumeTime}ms"
                )
                processPacket(PagePacket(pageInfo = pageBean))
            }
        }

        override fun onFragmentPage(fragmentPages: Map<Int, PageBean>) {
            /**
             * 例如： 以下fragment会有两个管理数据
             *   1。 Fragment 管理数据 A
             *   2。 FragmentManager管理数据 B
             *   综上 可能最终合并会出现 a数据比b数据小。需要出现该异常删除该数据
             *   B
             *   fragmentManager.beginTransaction().add(fragment)
             *   fragmentManager.beginTransaction().addToBackStack(null).commit()
             *
             *   A
             *   fragmentManager.beginTransaction().add(fragment)
             *   fragmentManager.beginTransaction().commit()
             *
             * 恢复步聚
             *     1.合并数据（同名页面保留耗时更长的一条）
             *     2.合并完成之后，只上报resumeTime>0的数据
             */
            val map = HashMap<String, PageBean>()
            try {
                for ((_, value) in fragmentPages) {
                    // The first bean for a class name seeds the map, so comparing it with itself
                    // below gives a difference of zero and keeps it.
                    if (map[value.pageClassName] == null) {
                        map[value.pageClassName] = value
                    }
                    val aResumeTime =
                        if (value.onResume != null && value.onAttach != null)
                            (value.onResume.time - value.onAttach.time)
                        else 0L
                    val bResumeTime =
                        if (map[value.pageClassName]!!.onResume != null && map[value.pageClassName]!!.onAttach != null)
                            (map[value.pageClassName]!!.onResume.time - map[value.pageClassName]!!.onAttach.time)
                        else 0L
                    // A bean replaces the kept one when both spans are non-negative and its span
                    // is at least as long, so ties go to the bean seen later. Example: kept 120 ms
                    // and new 150 ms gives 30 >= 0, so the new bean wins; a new 80 ms span keeps
                    // the old one. Which bean counts as later follows the iteration order of
                    // fragmentPages.
                    if (aResumeTime >= 0 && bResumeTime >= 0 &&
                        aResumeTime - bResumeTime >= 0
                    ) {
                        map[value.pageClassName] = value
                    }
                }
                for ((_, value) in map) {
                    // Recomputed from the timestamps. A kept bean missing either timestamp is
                    // skipped, and the remaining pages of this call are still reported.
                    if (value.onResume == null || value.onAttach == null) continue
                    // Writes into the bean itself, so the object passed in by the callback is
                    // changed.
                    value.resumeTime = value.onResume.time - value.onAttach.time
                    LogUtil.i(
                        TAG,
                        "${value.pageClassName}耗时：${value.resumeTime}ms"
                    )
                    // A zero span, where onAttach and onResume share a time, is logged but not
                    // reported.
                    if (value.resumeTime > 0) {
                        processPacket(PagePacket(pageInfo = value))
                    }
                }
            } catch (e: Exception) {
                // Any exception during merging or reporting is logged and ends this call; packets
                // already passed to processPacket are not undone.
                LogUtil.e(TAG, Log.getStackTraceString(e))
            }
        }
    }

    override fun isSupportSubProcess(): Boolean =
        true
}
