/*
 * Reports card-module analytics events through GAHelper.sendEvent and echoes each event name and
 * its parameter map to Logcat under the tag GAHelper. Each method builds a fresh map holding its
 * arguments under fixed keys, so calls share no state, and callers reach the methods through the
 * single companion instance.
 */
package com.garrora.melrinia.utils

import android.util.Log
import com.garrora.statistics.GAHelper
import java.util.HashMap

/**
 *@描述 卡片模块埋点数据上报
 */
class WidgetSensorUtils {

    companion object {
        private val instant:WidgetSensorUtils = WidgetSensorUtils()

        @JvmStatic
        fun getInstance():WidgetSensorUtils{
            return instant
        }
    }

    // 卡片添加时调用
    fun handleWidgetAdd(imps_module: String) {
        val params = HashMap<String, Any>()
        params["imps_module"] = imps_module
        GAHelper.sendEvent("qz_pt_moduleAdd", params)
        Log.i("GAHelper", " qz_pt_moduleAdd $params")
    }

    // 卡片曝光时调用
    fun handleWidgetExposure(imps_module: String) {
        val params = HashMap<String, Any>()
        params["imps_module"] = imps_module
        GAHelper.sendEvent("qz_pt_moduleExposure", params)
        Log.i("GAHelper", " qz_pt_moduleExposure $params")
    }

    // 卡片元素点击
    fun handleWidgetClick(module_name:String,location:String){
        // Click events carry both module_name and location, while add and exposure events carry
        // only imps_module.
        val params = HashMap<String, Any>()
        params["module_name"] = module_name
        params["location"] = location
        GAHelper.sendEvent("qz_pt_moduleClick", params)
        Log.i("GAHelper", " qz_pt_moduleClick $params")
    }
}
