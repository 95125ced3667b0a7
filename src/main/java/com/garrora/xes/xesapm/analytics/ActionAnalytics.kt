/*
 * Records user actions as packets. App and page start and exit events arrive through a lifecycle
 * listener, while view clicks, options-menu selections and pager page changes arrive through a
 * callback on ApmMethod. Every path ends in collectUserAction, which wraps the event in an
 * ActionPacket and passes it to processPacket. start registers both listeners and stop removes
 * them, so events are only collected between those two calls.
 */
package com.garrora.xes.xesapm.analytics

import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.asm.ApmMethod
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.lifecycle.SimpleAppLifecycle
import com.garrora.xes.xesapm.packet.ActionPacket

class ActionAnalytics : BaseAnalytics(AnalyticsType.ACTION) {

    enum class ActionType {
        APP_START,
        APP_EXIT,
        PAGE_START,
        PAGE_EXIT,
        VIEW_CLICK
    }

    /**
     * Lifecycle events have no view, so each one is recorded with a null title and id 0.
     */
    private val appLifecycle: SimpleAppLifecycle = object : SimpleAppLifecycle() {

        override fun onAppStart() {
            collectUserAction(ActionType.APP_START, null, 0)
        }

        override fun onAppExit() {
            collectUserAction(ActionType.APP_EXIT, null, 0)
        }

        override fun onPageStart(pageName: String) {
            collectUserAction(ActionType.PAGE_START, null, 0)
        }

        override fun onPageExit(pageName: String) {
            collectUserAction(ActionType.PAGE_EXIT, null, 0)
        }

    }

    private val apmPluginCallback = object : ApmMethod.ApmAgentTriggerCallback() {

        override fun onViewClicked(v: View) {
            // The title stays an empty string when the view is not a TextView or its text is null,
            // and the view id is still recorded.
            var title = ""
            if (v is TextView && v.text != null) {
                title = v.text.toString()
            }
            if (v is Button && v.text != null) {
                title = v.text.toString()
            }
            collectUserAction(ActionType.VIEW_CLICK, title, v.id)
        }

        override fun onActivityOptionsItemSelected(item: MenuItem) {
            // A menu item with a null title is recorded with an empty string rather than null, and
            // its item id goes in the id slot.
            collectUserAction(ActionType.VIEW_CLICK, item.title?.toString() ?: "", item.itemId)
        }

        override fun onViewPagerPageSelected(position: Int) {
            // The selected page index goes in the viewId slot with a null title, so swiping to the
            // third page records VIEW_CLICK with id 2.
            collectUserAction(ActionType.VIEW_CLICK, null, position)
        }
    }

    override fun start() {
        ApmMethod.getInstance().registerCallback(apmPluginCallback)
        AppLifecycleManager.registerAppLifecycle(appLifecycle)
    }

    override fun stop() {
        ApmMethod.getInstance().unregisterCallback(apmPluginCallback)
        AppLifecycleManager.unregisterAppLifecycle(appLifecycle)
    }

    fun collectUserAction(actionType: ActionType, viewTitle: String?, viewId: Int) {
        processPacket(ActionPacket(actionType, viewTitle, viewId))
    }

    override fun isSupportSubProcess(): Boolean {
        return true
    }
}
