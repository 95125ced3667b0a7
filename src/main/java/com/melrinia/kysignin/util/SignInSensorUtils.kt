/*
 * Builds small analytics payloads and passes them to GAHelper.sendEvent through one shared
 * instance that getInstance returns. Each handler puts its two arguments into a new HashMap under
 * fixed keys and sends it under a fixed event name.
 */
package com.melrinia.kysignin.util

import com.garrora.statistics.GAHelper

import java.util.HashMap

class SignInSensorUtils {

    companion object{
        private val instant = SignInSensorUtils()

        @JvmStatic
        fun getInstance(): SignInSensorUtils {
            return instant
        }
    }

    //按钮点击
    fun handleSignInButtonClick(button_name: String, location: String) {
        val jsonObject = HashMap<String, Any>()
        jsonObject["button_name"] = button_name
        jsonObject["location"] = location
        GAHelper.sendEvent("qz_pt_buttonClick", jsonObject)

    }
    //模块曝光
    fun handleSignInExposure(imps_module: String, location: String) {
        val jsonObject = HashMap<String, Any>()
        jsonObject["imps_module"] = imps_module
        jsonObject["location"] = location
        GAHelper.sendEvent("qz_pt_moduleExposure", jsonObject)
    }

    /**
     * Sends the same event name and keys as handleSignInButtonClick, so the two calls produce
     * identical events.
     */
    fun handleShareClick(button_name:String, location: String){
        val jsonObject = HashMap<String, Any>()
        jsonObject["button_name"] = button_name
        jsonObject["location"] = location
        GAHelper.sendEvent("qz_pt_buttonClick", jsonObject)
    }


}
