/*
 * Reports battery state from ACTION_BATTERY_CHANGED broadcasts. The receiver turns each broadcast
 * whose charge level differs from the last into a BatteryInfo, translating BatteryManager's
 * numeric status, health and plug codes into names, and sends it as a BatteryPacket. start
 * registers the receiver on the application and stop unregisters it.
 */
package com.garrora.xes.xesapm.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseForegroundAnalytics
import com.garrora.xes.xesapm.model.BatteryInfo
import com.garrora.xes.xesapm.packet.BatteryPacket

/**
 * 描述  电量数据采集
 */
class BatteryAnalytics : BaseForegroundAnalytics(AnalyticsType.BATTERY) {

    private val batteryReceiver = object : BroadcastReceiver() {
        // Holds the level of the last reported broadcast. Because it starts at 0, a first
        // broadcast at level 0 is not reported.
        private var lastBattery: Int = 0
        override fun onReceive(context: Context, intent: Intent?) {
            // The broadcast reaches PushAutoTrackHelper before any null check, so even intents
            // without extras are passed to it.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (intent == null || intent.extras == null) {
                return
            }
            val extras = intent.extras
            val level = extras?.getInt(BatteryManager.EXTRA_LEVEL, 0)
            val scale = intent.extras?.getInt(BatteryManager.EXTRA_SCALE, 100)
            // Only a level change produces a packet. With lastBattery at 57, a broadcast at 57
            // caused by a temperature or plug change is dropped, while 56 is sent and becomes the
            // new lastBattery.
            if (level != null && level != lastBattery) {
                lastBattery = level
                val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)
                val present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)
                val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                val voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1)
                val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1)
                val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: ""
                val batteryInfo = BatteryInfo()
                // Codes follow BatteryManager's BATTERY_STATUS constants. A missing status (-1) or
                // an unlisted code leaves status unset.
                when (status) {
                    1 -> batteryInfo.status = "UNKNOWN"
                    2 -> batteryInfo.status = "CHARGING"
                    3 -> batteryInfo.status = "DISCHARGING"
                    4 -> batteryInfo.status = "NOT_CHARGING"
                    5 -> batteryInfo.status = "FULL"
                }

                when (health) {
                    1 -> batteryInfo.health = "UNKNOWN"
                    2 -> batteryInfo.health = "GOOD"
                    3 -> batteryInfo.health = "OVERHEAT"
                    4 -> batteryInfo.health = "DEAD"
                    // Code 5 is BATTERY_HEALTH_OVER_VOLTAGE and 6 is
                    // BATTERY_HEALTH_UNSPECIFIED_FAILURE; they are recorded here as VOLTAGE and
                    // FAILURE.
                    5 -> batteryInfo.health = "VOLTAGE"
                    6 -> batteryInfo.health = "FAILURE"
                    7 -> batteryInfo.health = "COLD"
                }

                batteryInfo.present = present
                batteryInfo.level = level
                batteryInfo.scale = scale as Int

                // Any value other than 1, 2 or 4 is recorded as UNPLUGGED, including the -1
                // default for a missing extra.
                when (plugged) {
                    1 -> batteryInfo.plugged = "AC"
                    2 -> batteryInfo.plugged = "USB"
                    4 -> batteryInfo.plugged = "WIRELESS"
                    else -> batteryInfo.plugged = "UNPLUGGED"
                }

                batteryInfo.voltage = voltage
                batteryInfo.temperature = temperature
                batteryInfo.technology = technology
                processPacket(BatteryPacket(batteryInfo))
            }
        }
    }

    override fun start() {
        ApmInstance.application.registerReceiver(
            batteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
    }

    override fun stop() {
        try {
            ApmInstance.application.unregisterReceiver(batteryReceiver)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun isSupportSubProcess(): Boolean {
        return false
    }
}
