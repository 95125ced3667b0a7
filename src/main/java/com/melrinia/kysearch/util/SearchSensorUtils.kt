/*
 * Sends search analytics events through GAHelper from one shared instance: each method packs its
 * arguments into a map under fixed keys and posts it under a fixed event name.
 */
package com.melrinia.kysearch.util

import com.garrora.statistics.GAHelper

/**单例添加埋点事件*/
class SearchSensorUtils {
    companion object {
        /**
         * Created eagerly when the companion object loads, so getInstance returns this same object
         * on every call.
         */
        private val instant = SearchSensorUtils()

        @JvmStatic
        fun getInstance(): SearchSensorUtils {
            return instant
        }
    }

    /** 搜索模块
     * 模块曝光事件 */
    fun handleSearchModuleImpl(imps_module: String, location: String) {
        val map: MutableMap<String, Any?> = HashMap()
        map["imps_module"] = imps_module
        map["location"] = location
        // Every value put in is a non-null String parameter, so the cast to a map of non-null
        // values holds. The keys are string literals, so renaming a parameter does not change what
        // is sent.
        GAHelper.sendEvent("qz_pt_moduleExposure", map as Map<String, Any>)
    }

    /**模块点击事件 */
    fun handleSearchModuleClick(module_name: String, location: String) {
        val map: MutableMap<String, Any?> = HashMap()
        map["module_name"] = module_name
        map["location"] = location
        GAHelper.sendEvent("qz_pt_moduleClick", map as Map<String, Any>)
    }

    /**搜索结果点击事件 */
    fun handleSearchClick(page_category: String, sub_page_category: String, keywords: String, request_id: String) {
        val map: MutableMap<String, Any?> = HashMap()
        map["page_category"] = page_category
        map["sub_page_category"] = sub_page_category
        map["keywords"] = keywords
        map["request_id"] = request_id
        GAHelper.sendEvent("qz_search_click", map as Map<String, Any>)
    }
}
