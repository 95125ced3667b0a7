package com.garrora.xes.xesapm.config

/**
 * 分级上报间隔时间枚举, 单位：ms
 */
enum class ReportInterval (val value: Long) {
    P0(0),                  //不间隔立即上报
    P1(1000),
    P2(10_000),
    DEFAULT(30_000),        //默认定时上报间隔
    /**
     * The longest interval here, one minute.
     */
    MAX_LIMIT(60_000),      //最大间隔限制
    ;
}
