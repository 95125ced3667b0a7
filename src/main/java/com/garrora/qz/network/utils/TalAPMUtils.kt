/*
 * Eagerly created singleton, reached through getInstance, that offers apmReportRealTimeLog for a
 * map of values.
 */
package com.garrora.qz.network.utils

/**
 * TalAPMUtils
 */
class TalAPMUtils {

    companion object {
        private val instant: TalAPMUtils = TalAPMUtils()

        @JvmStatic
        fun getInstance(): TalAPMUtils {
            return instant
        }
    }
    fun apmReportRealTimeLog(hashMap: HashMap<String,Any?>) {
    }
}
