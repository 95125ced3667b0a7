/*
 * Holds, for each priority level and network type, the minimum and maximum number of entries per
 * report. updateReportNumber lowers every maximum to a new cap but never below MIN_LOG_NUMBER. The
 * P0..PX helpers pick the wifi or mobile entry. The fields are mutable vars on enum entries, so
 * changes are shared by every user of the entry.
 */
package com.garrora.xes.xesapm.config

import com.garrora.xes.xesapm.utils.LogUtil

/**
 * 分级上报最大条数
 */
enum class ReportNumber(var minValue: Int, var maxValue:Int) {

    P0_WIFI(1, 64),             //P0级别wifi下上报的最大数量
    P0_MOBILE(1, 32),           //P0级别流量下上报的最大数量

    P1_WIFI(1, 64),             //P1级别wifi下上报的最大数量
    P1_MOBILE(1, 32),           //P1级别流量下上报的最大数量

    P2_WIFI(16, 64),            //P2级别wifi下上报的最大数量
    P2_MOBILE(16, 32),          //P2级别流量下上报的最大数量

    PX_WIFI(1, 64),             //PX级别wifi下上报的最大数量
    PX_MOBILE(1, 32),           //PX级别流量下上报的最大数量

    ;

    companion object {
        /**
         * Equals 1024 × 1024.
         */
        const val MAX_LOG_SIZE = 1_048_576            //日志做多上传大小
        const val MIN_LOG_NUMBER = 10

        /**
         * Can only lower the limits, because updateValue takes the smaller of the old and new
         * maximum.
         */
        fun updateReportNumber(maxNumber: Int) {
            LogUtil.i("updateReportNumber: value=$maxNumber")
            P0_WIFI.updateValue(maxNumber)
            P0_MOBILE.updateValue(maxNumber)
            P1_WIFI.updateValue(maxNumber)
            P1_MOBILE.updateValue(maxNumber)
            P2_WIFI.updateValue(maxNumber)
            P2_MOBILE.updateValue(maxNumber)
            PX_WIFI.updateValue(maxNumber)
            PX_MOBILE.updateValue(maxNumber)
        }

        /**
         * Chooses the wifi entry when isWifi is true, and the mobile entry otherwise.
         */
        fun P0(isWifi: Boolean) = if (isWifi) ReportNumber.P0_WIFI else ReportNumber.P0_MOBILE
        fun P1(isWifi: Boolean) = if (isWifi) ReportNumber.P1_WIFI else ReportNumber.P1_MOBILE
        fun P2(isWifi: Boolean) = if (isWifi) ReportNumber.P2_WIFI else ReportNumber.P2_MOBILE
        fun PX(isWifi: Boolean) = if (isWifi) ReportNumber.PX_WIFI else ReportNumber.PX_MOBILE
    }

    fun updateValue(maxNumber: Int) {
        // E.g. P2_WIFI (16, 64) with updateValue(5): max = max(10, min(64, 5)) = 10, then min =
        // min(16, 10) = 10. With 100 the maximum stays 64.
        maxValue = maxOf(MIN_LOG_NUMBER, minOf(maxValue, maxNumber))
        // Keeps minValue from exceeding the new maxValue.
        minValue = minOf(minValue, maxValue)
    }
}
