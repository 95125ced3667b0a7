/*
 * Builds analytics event payloads for the course list, free course and one-to-one consult screens
 * and hands each one to GAHelper.sendEvent. Each method creates a new HashMap, fills fixed keys
 * from its arguments (or, for ads, from an AdvertEntity), and sends it under a fixed event name.
 * The class keeps no state, so calls can come in any order. The selection-click methods turn
 * nested maps into JSON strings with fastjson before sending. Several methods share an event name,
 * so only the keys and values they carry tell their records apart.
 */
package com.garrora.qz.courselistlibrary.utils

import com.alibaba.fastjson.JSON
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.garrora.statistics.GAHelper

/**
 * 课程列表埋点工具
 */
class CourseListSensorUtils {

    companion object {

        /**
         * Returns the single instance made when the companion is initialized. The class has no
         * fields, so every instance behaves the same.
         */
        @JvmStatic
        fun getInstance(): CourseListSensorUtils {
            return instant
        }

        /**
         * This is built eagerly when the companion initializes. getInstance reads it at call time,
         * so declaring it after the function is fine.
         */
        private val instant = CourseListSensorUtils()
    }

    /**
     * 课程tab切换埋点
     */
    fun handleCourseTabClickBuriedPoint(clickName: String) {
        // The map's values are typed Any, which is non-null, and the String parameters already
        // rule out null. Callers must therefore pass an empty string instead of null.
        val params = hashMapOf<String, Any>()
        params["coursetab_category"] = clickName
        GAHelper.sendEvent("course_tab_click", params)
    }

    /**
     * 子导航分类切换
     */
    fun handleCourseSubTabClickBuriedPoint(clickName: String) {
        val params = hashMapOf<String, Any>()
        params["coursetab_sub_category"] = clickName
        GAHelper.sendEvent("course_subtab_click", params)
    }

    /**
     * 联报特惠曝光
     */
    fun handleLianBaoImpressionBuriedPoint(lianbao_name: String) {
        val params = hashMapOf<String, Any>()
        params["lianbao_name"] = lianbao_name
        GAHelper.sendEvent("lianbao_impression", params)
    }

    /**
     * 联报特惠点击
     */
    fun handleLianBaoClickBuriedPoint(lianbao_name: String) {
        val params = hashMapOf<String, Any>()
        params["lianbao_name"] = lianbao_name
        GAHelper.sendEvent("lianbao_click", params)
    }

    /**
     * 课程卡片点击
     */
    fun handleCourseCardClickBuriedPoint(
        category: String,
        project: String,
        price: String,
        courseId: String,
        courseName: String
    ) {
        val params = hashMapOf<String, Any>()
        params["course_category"] = category
        params["course_project"] = project
        params["course_price"] = price
        params["course_id"] = courseId
        params["course_name"] = courseName
        GAHelper.sendEvent("course_click", params)
    }

    /**
     * 广告位点击
     */
    fun handleAdClickBuriedPoint(page_id: String, ad: AdvertEntity) {
        val params = hashMapOf<String, Any>()
        // These are the same five keys that handleAdImpressionBuriedPoint sends, and only the
        // event name differs. Changing the keys in one method and not the other would stop click
        // and impression records from lining up.
        params["pos_id"] = ad.pos_id
        // idea_id is filled from ad.id, not from a field of the same name.
        params["idea_id"] = ad.id
        params["pos_tag"] = ad.pos_tag
        params["page_id"] = page_id
        params["idea_group_id"] = ad.idea_group_id
        GAHelper.sendEvent("ads_click", params)
    }

    /**
     * 广告位曝光
     */
    fun handleAdImpressionBuriedPoint(page_id: String, ad: AdvertEntity) {
        val params = hashMapOf<String, Any>()
        params["pos_id"] = ad.pos_id
        params["idea_id"] = ad.id
        params["pos_tag"] = ad.pos_tag
        params["page_id"] = page_id
        params["idea_group_id"] = ad.idea_group_id
        GAHelper.sendEvent("ads_impression", params)
    }

    /**
     * 品类点击
     */
    fun handleKindClickBuriedPoint(position_name: String) {
        val params = hashMapOf<String, Any>()
        params["position_name"] = position_name
        GAHelper.sendEvent("course_position_click", params)
    }

    /**
     * 课程卡片曝光
     */
    fun handleCourseImpressionBuriedPoint(
        page_category: String,
        imps_module: String,
        imps_pageNum: String,
        imps_position: String,
        content_id: String,
        content_name: String
    ) {
        // This method, handleAllConsultImpressionBuriedPoint and
        // handleAllFreeCourseImpressionBuriedPoint all send qz_pt_nonContentImps with identical
        // keys. Only the page_category and imps_module values show which screen sent it.
        val params = hashMapOf<String, Any>()
        params["page_category"] = page_category
        params["imps_module"] = imps_module
        // The page number and position are forwarded as the caller formatted them. Nothing here
        // converts or checks them as numbers.
        params["imps_pageNum"] = imps_pageNum
        params["imps_position"] = imps_position
        params["content_id"] = content_id
        params["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentImps", params)
    }

    /**
     * 课程卡片点击
     */
    fun handleCourseClickBuriedPoint(
        page_category: String,
        click_module: String,
        imps_pageNum: String,
        imps_position: String,
        content_id: String,
        content_name: String
    ) {
        val params = hashMapOf<String, Any>()
        params["page_category"] = page_category
        // The click event reuses the imps_pageNum and imps_position keys from the impression
        // event, so both events can be joined on the same fields.
        params["click_module"] = click_module
        params["imps_pageNum"] = imps_pageNum
        params["imps_position"] = imps_position
        params["content_id"] = content_id
        params["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentClick", params)
    }

    /**
     * 课程筛选项点击
     * category: major / package / common，决定 tab_name 中的键
     */
    fun handleSelectionClickBuriedPoint(
        page_category: String,
        year: String,
        name: String,
        category: String
    ) {
        val params = hashMapOf<String, Any>()
        val tab_name = hashMapOf<String, Any>()
        val selection_data = hashMapOf<String, Any>()
        // There is no else branch. For any category other than major, package or common, tab_name
        // stays empty and is sent as the string {}.
        when (category) {
            "major" -> {
                // For example, category "major" with name "数学" gives tab_name {"专业课筛选":"数学"} and
                // selection_data {"category":"major"}.
                tab_name["专业课筛选"] = name
            }
            "package" -> {
                tab_name["联报特惠"] = name
            }
            "common" -> {
                tab_name["公共课筛选"] = name
            }
        }
        selection_data["category"] = category
        params["page_category"] = page_category
        // page_name is fixed here. The free course variant sends a different fixed value under the
        // same qz_pt_selectionClick event.
        params["page_name"] = "全部课程页"
        params["year"] = year
        // Both inner maps are serialized to JSON strings, so every value in params is flat and no
        // nested map reaches sendEvent.
        params["tab_name"] = JSON.toJSONString(tab_name)
        params["selection_data"] = JSON.toJSONString(selection_data)
        GAHelper.sendEvent("qz_pt_selectionClick", params)
    }

    /**
     * 一对一咨询点击
     */
    fun handleConsultClickBuriedPoint(
        name: String,
        school_name: String,
        major_name: String,
        year: String
    ) {
        val params = hashMapOf<String, Any>()
        // The key begins with a digit and must be kept exactly as written to match the event's
        // existing field name.
        params["1v1_name"] = name
        params["school_name"] = school_name
        params["major_name"] = major_name
        params["year"] = year
        GAHelper.sendEvent("1v1_consult_click", params)
    }

    /**
     * 一对一咨询广告位曝光
     */
    fun handleConsultAdImpressionBuriedPoint(id: String) {
        val params = hashMapOf<String, Any>()
        // This sends ads_impression with only pos_id, while handleAdImpressionBuriedPoint sends
        // five keys under the same event name. Records of this event therefore do not all share
        // one shape.
        params["pos_id"] = id
        GAHelper.sendEvent("ads_impression", params)
    }

    /**
     * 一对一咨询广告位点击
     */
    fun handleAllConsultAdClickBuriedPoint(id: String) {
        val params = hashMapOf<String, Any>()
        params["pos_id"] = id
        // As with the consult impression, ads_click here carries only pos_id.
        GAHelper.sendEvent("ads_click", params)
    }

    /**
     * 一对一咨询曝光
     */
    fun handleAllConsultImpressionBuriedPoint(
        page_category: String,
        imps_module: String,
        imps_pageNum: String,
        imps_position: String,
        content_id: String,
        content_name: String
    ) {
        val params = hashMapOf<String, Any>()
        params["page_category"] = page_category
        params["imps_module"] = imps_module
        params["imps_pageNum"] = imps_pageNum
        params["imps_position"] = imps_position
        params["content_id"] = content_id
        params["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentImps", params)
    }

    /**
     * 一对一咨询点击
     */
    fun handleAllConsultClickBuriedPoint(
        click_module: String,
        page_category: String,
        imps_pageNum: String,
        imps_position: String,
        content_id: String,
        content_name: String
    ) {
        val params = hashMapOf<String, Any>()
        // click_module comes before page_category in this signature, while
        // handleCourseClickBuriedPoint takes page_category first. Positional callers must follow
        // each method's own order, or the two values end up swapped.
        params["click_module"] = click_module
        params["page_category"] = page_category
        params["imps_pageNum"] = imps_pageNum
        params["imps_position"] = imps_position
        params["content_id"] = content_id
        params["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentClick", params)
    }

    /**
     * 全部公开课页-tab点击
     */
    fun handleAllFreeSelectionClickBuriedPoint(
        page_category: String,
        tab_name: String
    ) {
        val params = hashMapOf<String, Any>()
        params["page_category"] = page_category
        // Unlike the course selection event, this sends no year or tab_name key. The tab_name
        // argument becomes selection_data.category instead.
        params["page_name"] = "全部公开课页"
        val selection_data = hashMapOf<String, Any>()
        selection_data["category"] = tab_name
        params["selection_data"] = JSON.toJSONString(selection_data)
        GAHelper.sendEvent("qz_pt_selectionClick", params)
    }

    /**
     * 公开课课程卡片曝光
     */
    fun handleAllFreeCourseImpressionBuriedPoint(
        page_category: String,
        imps_module: String,
        imps_pageNum: String,
        imps_position: String,
        content_id: String,
        content_name: String
    ) {
        // This payload is the same as the course card impression event, with the same event name
        // and keys.
        val params = hashMapOf<String, Any>()
        params["page_category"] = page_category
        params["imps_module"] = imps_module
        params["imps_pageNum"] = imps_pageNum
        params["imps_position"] = imps_position
        params["content_id"] = content_id
        params["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentImps", params)
    }

    /**
     * 公开课课程卡片点击
     */
    fun handleAllFreeCourseClickBuriedPoint(
        click_module: String,
        page_category: String,
        imps_pageNum: String,
        imps_position: String,
        content_id: String,
        content_name: String
    ) {
        val params = hashMapOf<String, Any>()
        // The argument order matches handleAllConsultClickBuriedPoint, with click_module first,
        // and the keys match the other nonContentClick senders.
        params["click_module"] = click_module
        params["page_category"] = page_category
        params["imps_pageNum"] = imps_pageNum
        params["imps_position"] = imps_position
        params["content_id"] = content_id
        params["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentClick", params)
    }

    /**
     * 组件曝光
     */
    fun handleModuleExposure(imps_module: String, location: String) {
        val params = hashMapOf<String, Any>()
        // location is sent as given, so the same imps_module can be counted separately for each
        // location string.
        params["imps_module"] = imps_module
        params["location"] = location
        GAHelper.sendEvent("qz_pt_moduleExposure", params)
    }

    /**
     * 按钮点击
     */
    fun handleModuleClick(button_name: String, location: String) {
        val params = hashMapOf<String, Any>()
        // Despite the method name, this sends qz_pt_buttonClick with a button_name key, not a
        // module key.
        params["button_name"] = button_name
        params["location"] = location
        GAHelper.sendEvent("qz_pt_buttonClick", params)
    }
}
