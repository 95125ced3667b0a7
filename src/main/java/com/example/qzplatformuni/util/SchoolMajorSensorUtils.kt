/*
 * Records a button click as an analytics event through GAHelper, using one shared instance reached
 * via getInstance.
 */
package com.example.qzplatformuni.util

import com.garrora.statistics.GAHelper

class SchoolMajorSensorUtils {

    companion object {

        private val instant = SchoolMajorSensorUtils();

        @JvmStatic
        fun getInstance(): SchoolMajorSensorUtils {
            return instant
        }
    }

    /**
     *按钮点击
     */
    fun handleClick(location: String, module_name: String) {
        // Each call builds a new map, so no state carries between clicks; module_name is sent
        // under the key button_name.
        val mutableMapOf = HashMap<String, Any>()
        mutableMapOf["location"] = location
        mutableMapOf["button_name"] = module_name
        GAHelper.sendEvent("qz_pt_buttonClick", mutableMapOf)
    }

}
