/*
 * Sends account and login flow events to GAHelper.sendEvent. Each method builds a new map under
 * its own key, fills it from its string arguments and sends it under a fixed event name. Callers
 * reach the methods through the single instance held by the companion. No state is kept between
 * calls.
 */
package com.melrinia.kylogin.utils

import com.garrora.statistics.GAHelper
import java.util.HashMap

;


public class SensorsAccountUtils {

    companion object {

        /**
         * Built once with the companion; JvmStatic lets Java callers read it through a static
         * getter.
         */
        @JvmStatic
        val instance  = SensorsAccountUtils();

    }

    /**
     *Login registration / bind phone logic

     */
    fun SensorPhoneBindEvent(tf_clicktype_desc:String){
        var map = HashMap<String, Any>();
        map.put("phone_bind_type", tf_clicktype_desc);
        GAHelper.sendEvent("phoneBindEvent", map)
    }

    /**
     *Multi account intervention process
     */
    fun SensorAccountConflictEvent(tf_clicktype_desc:String){
        var map = HashMap<String, Any>();
        map.put("account_conflict_type", tf_clicktype_desc);
        GAHelper.sendEvent("accountConflictEvent", map)
    }


    /**
     *User update process phone guidance   phone verification
     */

    fun SensorUserUpdateEvent(tf_clicktype_desc:String){
        var map = HashMap<String, Any>();
        map.put("user_update_type", tf_clicktype_desc);
        GAHelper.sendEvent("userUpdateEvent", map)
    }

    /**
     * App startup statistical event, sent on every opening
     */
    fun SensorAppstartEvent(is_user_login:String,is_binding_telephone:String){
        var map = HashMap<String, Any>();
        // Both flags are sent as strings exactly as passed.
        map.put("is_user_login_from_app", is_user_login);
        map.put("is_binding_telephone_from_app", is_binding_telephone);
        GAHelper.sendEvent("appStarEveryOpentEvent", map)
    }


    fun handleButtonClick(button_name:String){
        var map = HashMap<String, Any>();
        map.put("button_name", button_name);
        GAHelper.sendEvent("qz_pt_buttonClick", map)
    }

    /**
     * Exposure burying point
     */
    fun handleLoginExposure(imps_module:String){
        var map = HashMap<String, Any>();
        // Module name
        map.put("imps_module", imps_module);
        // Uses the same event name as the guide exposure report but sends only imps_module, with
        // no location.
        GAHelper.sendEvent("qz_pt_moduleExposure", map)
    }

}
