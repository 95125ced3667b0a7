/*
 * Lists the analysis modules, each with a string key and a bit value, so that a set of modules
 * fits in one Long mask. combine ORs the chosen values, uncombine returns the mask of every other
 * bit, and getAnalytics maps a key back to its entry.
 */
package com.garrora.xes.xesapm.analytics.base

/**
 * 分析模块枚举定义
 */
enum class AnalyticsType(val key: String, val value: Long) {
    /**
     * ALL is -1, so every bit is set; NULL is 0, so no bit is set.
     */
    ALL("all", -1),
    NULL("null", 0),

    CRASH("crash", 1),                  //崩溃
    ANR("anr", 2),                      //卡死
    MEMORY_LEAK("memleak", 4),          //内存泄漏
    FREEZE("freeze", 8),                //主线程阻塞

    MEMORY("memory", 16),               //内存监控
    CPU("cpu", 32),                     //cpu占用率监控
    BATTERY("battery", 128),            //耗电监控

    FRAME_RATE("framerate", 256),       //帧率监控
    NETWORK_RATE("netrate", 512),       //弱网监控
    PAGE("page", 1024),                 //页面加载
    STARTUP("startup", 2048),           //启动时间
    ACTION("action", 4096),             //行为收集
    NETWORK_PROP("network", 8192),      //网络属性

    ;

    companion object {

        /**
         * With no arguments the result is 0; a repeated type does not change the result.
         */
        @JvmStatic
        fun combine(vararg analyticsTypes: AnalyticsType): Long {
            var combineResult = 0L
            analyticsTypes.forEach {
                combineResult = combineResult or it.value
            }
            return combineResult
        }

        @JvmStatic
        fun uncombine(vararg analyticsTypes: AnalyticsType): Long {
            var combineResult = 0L
            analyticsTypes.forEach {
                combineResult = combineResult or it.value
            }
            // XOR with -1 flips every bit; e.g. uncombine(CRASH, ANR) gives ~3, every bit except
            // the two lowest.
            return (ALL.value xor combineResult)
        }

        /**
         * 根据key查找模块，找不到时返回NULL
         */
        fun getAnalytics(key: String): AnalyticsType {
            // Linear scan by key; an unknown key returns NULL.
            return values().firstOrNull { it.key == key } ?: NULL
        }

    }
}
