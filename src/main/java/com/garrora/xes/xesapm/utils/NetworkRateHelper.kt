/*
 * Samples byte counters from TrafficStats for the whole device and for this app's uid, and turns
 * their growth into receive and transmit rates in KB/s. The first call only stores the counters
 * and the time as a baseline and returns null. The first call is recognised by rxTxTime still
 * being 0. Later calls subtract that baseline and leave it unchanged, so each rate is an average
 * over the time since the first call.
 */
package com.garrora.xes.xesapm.utils

import android.net.TrafficStats
import android.os.Process

import java.math.BigDecimal
import java.util.HashMap

object NetworkRateHelper {
    private var rxTxTime: Long = 0

    //记录本机开机到目前为止收到的总流量
    private var sysRxTotal: Long = 0

    //记录本机开机到目前为止发送的总流量
    private var sysTxTotal: Long = 0

    //应用开机到目前为止收到的总流量
    private var uIdRxTotal: Long = 0

    //应用开机到目前为止发送的总流量
    private var uIdTxTotal: Long = 0

    fun getNetworkRate(): Map<RateType, Double>? {
        //记录本机开机到目前为止收到的总流量
        val totalRxBytes = TrafficStats.getTotalRxBytes()
        //记录本机开机到目前为止发送的总流量
        val totalTxBytes = TrafficStats.getTotalTxBytes()
        //应用开机到目前为止收到的总流量
        val uIdRxBytes = TrafficStats.getUidRxBytes(Process.myUid())
        //应用开机到目前为止发送的总流量
        val uIdTxBytes = TrafficStats.getUidTxBytes(Process.myUid())
        val currentRxTxTime = System.currentTimeMillis()

        val timeDiff = rxTxTime
        // Stays null on the first call, and also when the clock has not moved past the baseline
        // time, so callers must handle a null map.
        var result: MutableMap<RateType, Double>? = null
        if (0L == timeDiff) {
            rxTxTime = currentRxTxTime
            sysRxTotal = totalRxBytes
            sysTxTotal = totalTxBytes
            uIdRxTotal = uIdRxBytes
            uIdTxTotal = uIdTxBytes
        } else if (currentRxTxTime > timeDiff) {
            val sysRxDiff: Long = totalRxBytes - sysRxTotal
            val sysTxDiff: Long = totalTxBytes - sysTxTotal
            val uIdRxDiff: Long = uIdRxBytes - uIdRxTotal
            val uIdTxDiff: Long = uIdTxBytes - uIdTxTotal
            // 返回的单位都是KB/s
            result = HashMap()
            // Elapsed milliseconds. For example, 2048 bytes over 500 ms gives 2048 * 1000 / 500 =
            // 4096 bytes/s, which showSpeed turns into 4.0.
            val deltaTime: Double = (currentRxTxTime - timeDiff).toDouble()
            result[RateType.SYS_RX] = (sysRxDiff * 1000.toDouble() / deltaTime).showSpeed()
            result[RateType.SYS_TX] = (sysTxDiff * 1000.toDouble() / deltaTime).showSpeed()
            result[RateType.UID_RX] = (uIdRxDiff * 1000.toDouble() / deltaTime).showSpeed()
            result[RateType.UID_TX] = (uIdTxDiff * 1000.toDouble() / deltaTime).showSpeed()
        }
        return result
    }

    /**
     * Converts bytes per second to KB/s, rounded half up to two places; for example, 1000 becomes
     * 0.9765625 and then 0.98.
     */
    private fun Double.showSpeed(): Double {
        val kilobytes = this / 1024
        return BigDecimal(kilobytes).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble();
    }

    enum class RateType(val typeName: String) {
        SYS_RX("sys_rx"), SYS_TX("sys_tx"), UID_RX("uid_rx"), UID_TX("uid_tx")
    }
}
