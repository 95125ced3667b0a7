/*
 * Mutable holder of APM settings that other classes read, e.g. BaseAnalytics reads
 * subProcessNames. Module switches are Long bit masks built from AnalyticsType values, where a set
 * bit means the module is on.
 */
package com.garrora.xes.xesapm.config

import com.garrora.xes.xesapm.analytics.base.AnalyticsType

/**
 * APM 配置类
 */
class ApmConfiguration {

    /////////////////////////// 环境配置和常量配置 ///////////////////////////////////

    var debugging = false                           //是否调试模式

    /**
     * Offset between local and server clocks, in milliseconds.
     */
    var deltaTime2Server = 0L                      //本地和服务器的时间差，单位：ms

    var useSaasHostReport = false                   //是否用saas服务上报

    ///////////////////////////       公共配置        ///////////////////////////////

    var enableBackgroundReport = false              //是否允许后台直接上报

    /**
     * Empty until the caller sets it.
     */
    var clientId = ""                               //clientId,相当于应用包名

    var appId: String = ""                          //appId

    var appKey: String = ""                         //appKey

    var deviceId: String = ""                       //设备ID

    var deviceBrand: String = ""                    //设备品牌

    var systemMode: String = ""                     //系统型号

    var systemVersion: String = ""                  //系统版本

    var userId: String = ""                         //用户ID

    /**
     * The default, ALL (-1), turns on every module bit.
     */
    var localAnalytics: Long = AnalyticsType.ALL.value                           //本地分析功能模块开关,1为该位开启，0为关闭

    var remoteAnalytics: Long = AnalyticsType.ALL.value                           //远程分析功能模块开关,1为该位开启，0为关闭

    /**
     * The default, NULL (0), forces no module off.
     */
    var forceClosedAnalytics: Long = AnalyticsType.NULL.value                    //强制关闭的分析功能模块

    ///////////////////////////       网络通信配置        ///////////////////////////////

    var manualReport = true                         //手动上报宏开关，日志上报开关，默认打开

    /**
     * 白名单开启的意思就是只有在白名单中的数据才会上报
     */
    var enableWhiteList = true                      //白名单打开或者关闭上报

    /**
     * Takes effect only for modules whose isSupportSubProcess returns true.
     */
    var subProcessNames = HashSet<String>()         //支持启动分析模块的子进程

    var city = ""                                   //城市code

    var netTraceIdKey = ""                          //网络通信trace Id的 HTTP Headers关键值

    /**
     * Free-form key-value pairs that can hold values of any type.
     */
    var commonParams = HashMap<String, Any>()       //通用参数的kv表

    /**
     * Prints localAnalytics under the label "switch"; the remote and forced masks, the flags and
     * the device brand, model and version are left out.
     */
    override fun toString(): String {
        return "(clientId='$clientId', appId='$appId', appKey='$appKey', userId='$userId', " +
                "deltaTime2Server=$deltaTime2Server, switch=$localAnalytics, cityCode='$city', deviceId='$deviceId', " +
                "netTraceIdKey='$netTraceIdKey', " +
                "commonParams=$commonParams)"
    }

}
