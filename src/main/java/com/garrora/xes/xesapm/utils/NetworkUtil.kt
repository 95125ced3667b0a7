/*
 * Classifies the device's connection as none, Wi-Fi or a mobile generation, each with the string
 * value the APM reports. getNetworkType checks availability first, then Wi-Fi, and only after both
 * asks the data-support NetworkUtil for the mobile network class.
 */
package com.garrora.xes.xesapm.utils

import android.content.Context
import android.net.ConnectivityManager
import com.elbevio.basedatasupport.utils.NetworkUtil as DataNetworkUtil

/**
 * The device's network state, as the APM reports it ("access" in the common parameters).
 */
object NetworkUtil {

    enum class NetworkType(val value: String) {
        NONE("none"),
        WIFI("wifi"),
        MOBILE_2G("2g"),
        MOBILE_3G("3g"),
        MOBILE_4G("4g"),
        MOBILE_5G("5g"),
        MOBILE_UNKNOWN("mobile")
    }

    @JvmStatic
    fun isNetAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The null-safe chain gives false when there is no ConnectivityManager or no active
        // network.
        return cm?.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isWifi(context: Context): Boolean = DataNetworkUtil.isWifi(context)

    @JvmStatic
    fun getNetworkType(context: Context): NetworkType = when {
        !isNetAvailable(context) -> NetworkType.NONE
        isWifi(context) -> NetworkType.WIFI
        else -> when (DataNetworkUtil.getNetworkClass(context)) {
            DataNetworkUtil.NETWORK_CLASS_2_G -> NetworkType.MOBILE_2G
            DataNetworkUtil.NETWORK_CLASS_3_G -> NetworkType.MOBILE_3G
            DataNetworkUtil.NETWORK_CLASS_4_G -> NetworkType.MOBILE_4G
            DataNetworkUtil.NETWORK_CLASS_5_G -> NetworkType.MOBILE_5G
            else -> NetworkType.MOBILE_UNKNOWN
        }
    }
}
