/*
 * Remote switch response that AnalyticsApi parses to choose enabled analytics types.
 */
package com.garrora.xes.xesapm.model

class ApmSwitchBean(var status: Int = 0, var msg: String? = null, var data: SwitchData? = null){

    class SwitchData(var enable: String = "0",var closedTypes: String = "")
}
