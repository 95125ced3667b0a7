/*
 * Keeps one callback per listener interface in a process-wide map. One component registers an
 * implementation under an interface Class, and others look it up by that same Class.
 */
package com.garrora.push.utils

import com.garrora.push.interfaces.BaseApiListener

import java.util.HashMap

class ApiCallbackUtil() {

    /**
     * 获取注册的回调API
     * @param clazz
     */
    fun <T : BaseApiListener> getCallbackApi(clazz: Class<T>): T? {

        if (apiCallbackMap.containsKey(clazz)) {
            // The cast is unchecked, so it depends on callers having registered an api that really
            // implements clazz.
            return apiCallbackMap[clazz] as T
        }
        return null
    }

    /**
     * 注册API调用
     * @param clazz
     * @param api
     */
    fun registerApi(clazz: Class<out BaseApiListener>, api: BaseApiListener) {
        // The first registration wins: a second call for the same Class is ignored until
        // unregisterApi removes the entry.
        if (!apiCallbackMap.containsKey(clazz)) {
            apiCallbackMap[clazz] = api
        }
    }

    /**
     * 反注册API调用
     * @param clazz
     */
    fun unregisterApi(clazz: Class<out BaseApiListener>) {
        if (apiCallbackMap.containsKey(clazz)) {
            apiCallbackMap.remove(clazz)
        }
    }

    /**
     * The map lives in the companion, so every ApiCallbackUtil instance sees the same
     * registrations, not just instance.
     */
    companion object {
        @JvmStatic
        val instance = ApiCallbackUtil()

        //将由调用者注册对应的API调用，
        private val apiCallbackMap: HashMap<Class<out BaseApiListener>, BaseApiListener> = HashMap()
    }
}
