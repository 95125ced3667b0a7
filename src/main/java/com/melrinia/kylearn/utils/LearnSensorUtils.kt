/*
 * Sends analytics events through GAHelper from one shared instance. Most methods put their
 * arguments into a new map under keys named like the parameters, log the map under the event name,
 * then pass the event name and map to GAHelper.sendEvent. The methods hold no state between calls
 * and may be called in any order.
 */
package com.melrinia.kylearn.utils

import android.util.Log

import com.garrora.statistics.GAHelper

/**
 * 全量数据埋点
 */
class LearnSensorUtils {
    companion object {
        private val instant = LearnSensorUtils()
        @JvmStatic
        fun getInstance(): LearnSensorUtils {
            return instant
        }
    }

    /**
     * 点击学习报告页埋点
     */
    fun handleStudyPageClickClickBuriedPoint(
        page_category: String,
        click_module: String,
        click_name: String
    ) {
        // The same literal serves as log tag and event name, so renaming the event means changing
        // both strings.
        var map: HashMap<String, Any> = HashMap()
        map.put("page_category", page_category)
        map.put("click_module", click_module)
        map.put("click_name", click_name)
        Log.i("qz_pt_studyPageClick", map.toString())
        GAHelper.sendEvent("qz_pt_studyPageClick", map)
    }
    /**
     * 页面曝光埋点
     */
    fun handleWordDayImplBuriedPoint(
        page_category: String
    ) {
        var map: HashMap<String, Any> = HashMap()
        map.put("page_category", page_category)
        Log.i("qz_pt_nonContentImps", map.toString())
        GAHelper.sendEvent("qz_pt_nonContentImps", map)
    }

    /**
     * 分享埋点
     */
     fun handleShareBuriedPoint(page_category:String,share_to : String,content_id:String){
          // page_category, share_to and content_id are sent under the event name "share", which is
          // also the log tag.
          var map: HashMap<String, Any> = HashMap()
          map.put("page_category",page_category)
          map.put("share_to", share_to)
          map.put("content_id",content_id)
         Log.i("share", map.toString())
         GAHelper.sendEvent("share", map)
     }
    //金刚位点击埋点
    fun handleKingkongClickBuriedPoint(hashMap: HashMap<String, Any?>) {
        // Forwards the caller's map unchanged, so its keys and any null values are whatever the
        // caller supplied; unlike the other methods, it logs at error level.
        Log.e("qz_pt_topNavgClick", "qz_pt_topNavgClick  = $hashMap")
        GAHelper.sendEvent("qz_pt_topNavgClick", hashMap)
    }
    /**
     * 页面按钮埋点
     * button_name	String	点击按钮名称
     */
    fun handleClickBuriedPoint(button_name:String) {
        // The only key sent is button_name, so every button click shares one event name and is
        // told apart by this value.
        var map: HashMap<String, Any> = HashMap()
        map.put("button_name",button_name)
        Log.i("qz_pt_buttonClick", map.toString())
        GAHelper.sendEvent("qz_pt_buttonClick", map)
    }
}
