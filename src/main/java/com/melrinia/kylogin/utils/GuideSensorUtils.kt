/*
 * Reports guide module exposures and clicks to GAHelper.sendEvent, each as a new map of the given
 * location plus module name, through one instance shared by the companion.
 */
package com.melrinia.kylogin.utils

import com.garrora.statistics.GAHelper
import java.util.HashMap

;


public class GuideSensorUtils {

    companion object {

        /**
         * Created once with the companion; the instance getter returns this same object every
         * time.
         */
        private val instant = GuideSensorUtils();

        @JvmStatic
        val instance: GuideSensorUtils
            get() = instant

    }

    fun handleGuideImps(location:String,imps_module:String){

        var map = HashMap<String, Any>();
        map.put("location", location);
        map.put("imps_module", imps_module);
        GAHelper.sendEvent("qz_pt_moduleExposure", map)
    }

    fun handleGuideClick(location:String,module_name:String){

        var map = HashMap<String, Any>();
        map.put("location", location);
        map.put("module_name", module_name);
        GAHelper.sendEvent("qz_pt_moduleClick", map)
    }

}
