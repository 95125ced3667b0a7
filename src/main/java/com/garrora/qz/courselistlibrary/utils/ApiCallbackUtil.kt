/*
 * Keeps one listener per interface class in a static map that every caller shares, so a listener
 * registered anywhere can be fetched by its class elsewhere.
 */
package com.garrora.qz.courselistlibrary.utils

import com.garrora.qz.courselistlibrary.interfaces.BaseApiListener

/**
 *describe:api 管理类
 */
class ApiCallbackUtil {

    companion object {

        private val apiCallbackMap = HashMap<Class<out BaseApiListener>, BaseApiListener>()

        private val instance = ApiCallbackUtil()

        @JvmStatic
        fun getInstance(): ApiCallbackUtil {
            return instance
        }
    }

    fun <T : BaseApiListener> getCallbackApi(clazz: Class<T>): T? {
        return if (apiCallbackMap.containsKey(clazz)) apiCallbackMap[clazz] as T
        else null
    }

    fun registerApi(clazz: Class<out BaseApiListener>, api: BaseApiListener) {
        // The first registration for a class wins. Later calls for the same class are ignored
        // until unregisterApi removes it.
        if (!apiCallbackMap.containsKey(clazz)) apiCallbackMap[clazz] = api
    }

    fun unregisterApi(clazz: Class<out BaseApiListener>) {
        if (apiCallbackMap.containsKey(clazz)) apiCallbackMap.remove(clazz)
    }
}
