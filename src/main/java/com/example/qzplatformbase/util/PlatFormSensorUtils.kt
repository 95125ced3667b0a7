/*
 * Builds flat key-value maps of analytics properties for list items, cards, labels, filters,
 * articles, videos, shares, account-privacy toggles, ads and course-page buttons, and passes each
 * map to GAHelper under a fixed event name. The maps are created per call; the shared object is
 * the single instance that the companion exposes through getInstance. Callers pass page and
 * content identifiers as strings, and the methods copy them onto fixed keys such as page_category
 * and content_id. A few methods choose values from an item's info_type, a share platform or a
 * boolean flag. Several others forward a map the caller built, so the caller decides those keys.
 */
package com.example.qzplatformbase.util

import android.view.View
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum
import com.garrora.statistics.GAHelper
import org.json.JSONObject
import java.util.HashMap

/**
 * Holds no fields of its own, so every method's output depends only on its arguments, the caller's
 * map or the login uid read during the share call.
 */
class PlatFormSensorUtils {

    companion object {
        /**
         * Created once, when the companion is initialised; getInstance hands back this same object
         * on every call.
         */
        private val instant = PlatFormSensorUtils()

        /**
         * JvmStatic lets Java callers write PlatFormSensorUtils.getInstance() instead of going
         * through the Companion object.
         */
        @JvmStatic
        fun getInstance() = instant
    }

    fun handleListExposureBuriedPoint(
            pageCategory: String,
            item: FlowViewItemBean,
            subPageCategory: String = "",
            impsModule: String = "0"
    ) {
    }

    /**
     * list item广告型曝光
     */
    fun handleListExposureBuriedPointAdOnly(
            pageCategory: String,
            advertEntity: AdvertEntity,
            subPageCategory: String = "",
            impsModule: String = "0"
    ) {
    }

    /**
     * list item点击上报
     */
    fun handleListClickBuriedPoint(
            pageCategory: String,
            item: FlowViewItemBean,
            subPageCategory: String = "",
            clickModule: String = "0",
    ) {
        // Values are typed Any? so item fields go into the map as they are, without conversion.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["sub_page_category"] = subPageCategory
        map["click_module"] = clickModule
        // Page number and position come from the item's imps_ fields, so a click carries the same
        // numbering already stored on the item.
        map["click_pageNum"] = item.imps_pageNum
        map["click_position"] = item.imps_position
        // info_type 3 is reported as content type "0"; any other value is written as its string,
        // for example info_type 2 gives "2" and 5 gives "5".
        if (item.info_type == 3) {
            map["content_type"] = "0"
        } else {
            map["content_type"] = item.info_type.toString() + ""
        }
        // The ad branch needs both conditions: info_type 2 with an advertEntity sends only the ad
        // id as content_id. info_type 2 with a null advertEntity falls through to the else branch
        // and sends the item's uuid, title, request_id and traceid.
        if (item.info_type == 2 && item.advertEntity != null) {
            map["content_id"] = item.advertEntity?.id.toString()
        } else {
            map["content_id"] = item.uuid
            map["content_name"] = item.title
            map["request_id"] = item.request_id
            map["xes_trace_id"] = item.traceid
        }
        // This event name is also used by handleListClickBuriedPointAdOnly and
        // handleInformationFlowClickBuriedPoint, so only the keys in the map tell these reports
        // apart.
        GAHelper.sendEvent("qz_pt_contentClick", map)
    }

    /**
     * list item广告型点击上报，公共化
     */
    fun handleListClickBuriedPointAdOnly(
            pageCategory: String,
            advertEntity: AdvertEntity,
            subPageCategory: String = "",
            click_module: String = "0",
    ) {
        // Unlike the ad branch of handleListClickBuriedPoint, this map has no click_pageNum or
        // click_position. It still uses content type "2" and the ad id as content_id.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["sub_page_category"] = subPageCategory
        map["click_module"] = click_module
        map["content_type"] = "2"
        map["content_id"] = advertEntity.id.toString()
        GAHelper.sendEvent("qz_pt_contentClick", map)
    }

    /**
     * 平台租户，content标签点击上报
     */
    fun handlePlatFormTenantAndTagClick(
            pageCategory: String,
            id: String,
            name: String,
            type: String,
            contentId: String = "",
            contentTitle: String = "",
            contentType: String = "",
            subPageCategory: String = "",
    ) {
        // Default empty strings keep content_id, content_title, content_type and sub_page_category
        // in the map even when no linked content is passed.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["qz_pt_label_id"] = id
        map["qz_pt_label_name"] = name
        map["qz_pt_label_type"] = type
        map["content_id"] = contentId
        map["content_title"] = contentTitle
        map["content_type"] = contentType + ""
        map["sub_page_category"] = subPageCategory
        GAHelper.sendEvent("qz_pt_labelClick", map)
    }

    /**
     * 平台租户，资讯卡片，点击上报
     *
     *
     * @param pageCategory   值
     * @param id             资讯id
     * @param name           name
     * @param type           类型
     * @param contentId      关联的内容id
     * @param contentTitle   关联内容title
     * @param contentType    关联内容type
     * @param subPageCategory
     */
    fun handlePlatFormConsultCardClick(
            pageCategory: String,
            id: String,
            name: String,
            type: String,
            contentId: String,
            contentTitle: String,
            contentType: String,
            subPageCategory: String = ""
    ) {
        // Same key set as the label click, including the qz_pt_label_* keys, but all content
        // fields are required here and the event name is consultCard_Click.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["qz_pt_label_id"] = id
        map["qz_pt_label_name"] = name
        map["qz_pt_label_type"] = type
        map["content_id"] = contentId
        map["content_title"] = contentTitle
        map["content_type"] = contentType + ""
        map["sub_page_category"] = subPageCategory
        GAHelper.sendEvent("consultCard_Click", map)
    }

    /**
     * 平台租户，资源卡片，点击上报
     *
     *
     * @param pageCategory   值
     * @param id             资源id
     * @param name           name
     * @param type           类型
     * @param contentId      关联的内容id
     * @param contentTitle   关联内容title
     * @param contentType    关联内容type
     * @param subPageCategory
     */
    fun handlePlatFormResourceCardClick(
            pageCategory: String,
            id: String,
            name: String,
            type: String,
            contentId: String,
            contentTitle: String,
            contentType: String,
            subPageCategory: String = ""
    ) {
        // Identical keys to the consult card report; only the event name resourceCard_Click
        // differs.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["qz_pt_label_id"] = id
        map["qz_pt_label_name"] = name
        map["qz_pt_label_type"] = type
        map["content_id"] = contentId
        map["content_title"] = contentTitle
        map["content_type"] = contentType + ""
        map["sub_page_category"] = subPageCategory
        GAHelper.sendEvent("resourceCard_Click", map)
    }

    /**
     * 筛选点击，上报
     */
    fun handlePlatFormFilterBuriedPoint(pageCategory: String, type: String) {
        // "type" is added to the JSON only when the string is non-empty. For example, type "grade"
        // sends selection_data {"type":"grade"}, while an empty type sends {}.
        val `object` = JSONObject()
        if (type.length > 0) {
            `object`.put("type", type)
        }
        // The map is non-null typed because every value put here is a non-null String.
        val map = HashMap<String, Any>()
        map["page_category"] = pageCategory
        // page_name is always an empty string here, whereas handleFilterClickBuriedPoint takes it
        // from the caller under the same event name.
        map["page_name"] = ""
        map["selection_data"] = `object`.toString() + ""
        GAHelper.sendEvent("qz_pt_selectionClick", map)
    }

    /**
     * 平台报名点击
     */
    fun handleHomeSignClick() {
        // page_category is fixed to "1" and nothing else is sent.
        val map = HashMap<String, Any?>()
        map["page_category"] = "1"
        GAHelper.sendEvent("qz_pt_click_signup", map)
    }
    /**
     * 平台资讯页 分享埋点
     */
    fun handlePlatFormArticleSharelick(uuid: String, type: ShearEnum.SharePlatType) {
        val map = HashMap<String, Any>()
        // The uid is read from the login service at the moment of sharing, not passed in by the
        // caller.
        map ["ky_pid"] =  ArouterTurn.getLoginService().uid
        map ["content_type"] = "8"
        map ["content_id"] = uuid
        // Each known platform sets its own action string, for example WEIMENT gives
        // "weixin_pengyou". Any other platform falls into the empty else branch, so action is left
        // out of the map.
        when (type) {
            ShearEnum.SharePlatType.WEICHAT ->
                map ["action"] = "weixin_haoyou"
            ShearEnum.SharePlatType.WEIMENT ->
                map ["action"] = "weixin_pengyou"
            ShearEnum.SharePlatType.QQ ->
                map ["action"] = "qq_haoyou"
            ShearEnum.SharePlatType.QZONE ->
                map ["action"] = "qq_zone"
            ShearEnum.SharePlatType.SINA ->
                map ["action"] = "weibo_sina"
            else -> {
            }
        }
        // The share event is sent even when no action was set, carrying only ky_pid, content_type
        // "8" and content_id.
        GAHelper.sendEvent("share", map)
    }
    /**
     * 平台资讯页 链接埋点
     * @param link_type text_label 图文标签
     * @param content_id 点击内容id
     * @param content_title 点击内容名称
     * @param content_type 点击内容类型
     */
    fun handlePlatFormArticleConnectlick(
            link_type:String,
            content_id:String,
            content_title:String,
            content_type:String
    ){
        // page_category is fixed to "8", as in the other article methods below, so callers only
        // supply the link and content fields.
        val map = HashMap<String, Any>()
        map ["page_category"] = "8"
        map ["link_type"] = link_type
        map ["content_id"] = content_id
        map ["content_title"] = content_title
        map ["content_type"] = content_type
        GAHelper.sendEvent("qz_pt_link",map)
    }
    /**
     * 平台资讯页 链接访问埋点
     * @param link_type text_label 图文标签
     * @param content_id 点击内容id
     * @param content_title 点击内容名称
     * @param content_type 点击内容类型
     */
    fun handlePlatFormArticleConnectGoToClick(
            link_type:String,
            content_id:String,
            content_title:String,
            content_type:String
    ){
        // Same four caller values and fixed page_category as handlePlatFormArticleConnectlick;
        // only the event name qz_pt_link_copy differs.
        val map = HashMap<String, Any>()
        map ["page_category"] = "8"
        map ["link_type"] = link_type
        map ["content_id"] = content_id
        map ["content_title"] = content_title
        map ["content_type"] = content_type
        GAHelper.sendEvent("qz_pt_link_copy",map)
    }
    /**
     * 平台资讯页 开始阅读埋点
     * @param content_id 点击内容id
     * @param content_title 点击内容名称
     * @param content_type 点击内容类型
     */
    fun handlePlatFormArticleStartEvent(
            content_id:String,
            content_title:String,
            content_type:String,
            subPageCategory: String = ""
    ){
        // Start-reading and finish-reading reports carry identical keys and differ only in event
        // name. Passing the same content_id to both ties a start to its finish.
        val map = HashMap<String, Any>()
        map ["page_category"] = "8"
        map ["content_id"] = content_id
        map ["content_title"] = content_title
        map ["content_type"] = content_type
        map["sub_page_category"] = subPageCategory
        GAHelper.sendEvent("qz_pt_startReadContent",map)
    }
    /**
     * 平台资讯页 关闭阅读埋点
     * @param content_id 点击内容id
     * @param content_title 点击内容名称
     * @param content_type 点击内容类型
     */
    fun handlePlatFormArticleCloseEvent(
            content_id:String,
            content_title:String,
            content_type:String,
            subPageCategory: String = ""
    ){
        val map = HashMap<String, Any>()
        map ["page_category"] = "8"
        map ["content_id"] = content_id
        map ["content_title"] = content_title
        map ["content_type"] = content_type
        map["sub_page_category"] = subPageCategory
        GAHelper.sendEvent("qz_pt_finishReadContent",map)
    }
    /**
     * 平台资讯页 开始观看埋点
     * @param content_id 点击内容id
     * @param content_title 点击内容名称
     * @param content_type 点击内容类型
     */
    fun handlePlatFormArticleStartVideoEvent(
            content_id:String,
            content_title:String,
            content_type:String,
            video_id:String,
    ){
        // The content title is stored under video_title, not content_title. content_id and
        // video_id are both kept.
        val map = HashMap<String, Any>()
        map ["page_category"] = "8"
        map ["content_id"] = content_id
        map ["content_type"] = content_type
        map ["video_id"] = video_id
        map ["video_title"] = content_title
        GAHelper.sendEvent("qz_pt_startWatchVideo",map)
    }
    /**
     * 平台资讯页 关闭观看埋点
     * @param content_id 点击内容id
     * @param content_title 点击内容名称
     * @param content_type 点击内容类型
     */
    fun handlePlatFormArticleCloseVideoEvent(
            content_id:String,
            content_title:String,
            content_type:String,
            video_id:String,
            video_time:String,
            play_time:String
    ){
        // play_time and video_time are taken as strings supplied by the caller and copied without
        // any calculation or unit change.
        val map = HashMap<String, Any>()
        map ["page_category"] = "8"
        map ["content_id"] = content_id
        map ["content_type"] = content_type
        map ["video_id"] = video_id
        map ["video_title"] = content_title
        map["play_time"] = play_time
        map["video_time"] = video_time
        GAHelper.sendEvent("qz_pt_finishWatchVideo",map)
    }

    /**
     * 首页底部tab切换
     */
    fun handleHomeTabClickBuriedPoint(clickPosition: String, clickName: String) {
        // page_category is sent as an empty string, so only click_position and click_name identify
        // the tab.
        val map = HashMap<String, Any?>()
        map["page_category"] = ""
        map["click_position"] = clickPosition
        map["click_name"] = clickName
        GAHelper.sendEvent("qz_pt_bottomNavClick", map)
    }

    /**
     * 平台租户，资讯底部tab切换
     */
    fun handleCollegeClickBuriedPoint(pageCategory: String, clickModule: String, clickName: String) {
        // The page category is supplied by the caller here, unlike the bottom-nav report above.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["click_module"] = clickModule
        map["click_name"] = clickName
        GAHelper.sendEvent("qz_pt_colleagePageClick", map)
    }

    /**
     * 平台租户，首页筛选tab点击
     */
    fun handleFilterClickBuriedPoint(pageCategory: String, pageName: String, dataString: String) {
        // Shares the qz_pt_selectionClick event name with handlePlatFormFilterBuriedPoint, but
        // selection_data is the caller's string as given, not a JSON object built here.
        val map = HashMap<String, Any?>()
        map["page_category"] = pageCategory
        map["page_name"] = pageName
        map["selection_data"] = dataString
        GAHelper.sendEvent("qz_pt_selectionClick", map)
    }

    /**
     * 平台租户，非内容类埋点,上报;
     */
    fun handleNoneContentExposureBuriedPoint(hashMap: HashMap<String, Any>) {
        // The caller's map is handed over as it is; no page or content keys are added, so the
        // caller must include every property.
        GAHelper.sendEvent("qz_pt_nonContentImps", hashMap)
    }

    /**
     * 平台租户，非内容类埋点,上报;
     */
    fun handleNoneContentClickBuriedPoint(hashMap: HashMap<String, Any?>) {
        // Accepts nullable values, unlike the exposure counterpart, and sends the map as it is
        // under qz_pt_nonContentClick.
        GAHelper.sendEvent("qz_pt_nonContentClick", hashMap)
    }

    /**
     * 平台租户，金刚位曝光埋点
     */
    fun handleKingkongExposureBuriedPoint(hashMap: HashMap<String, Any>) {
    }

    /**
     * 平台租户，金刚位点击埋点,上报;
     */
    fun handleKingkongClickBuriedPoint(hashMap: HashMap<String, Any?>) {
        // Forwards the caller's map without adding any keys.
        GAHelper.sendEvent("qz_pt_topNavgClick", hashMap)
    }

    /**
     * 平台租户，资讯列表曝光埋点
     */
    fun handleInformationFlowExposureBuriedPoint(hashMap: HashMap<String, Any>) {
    }

    /**
     * 平台租户，资讯列表点击埋点,上报;
     */
    fun handleInformationFlowClickBuriedPoint(hashMap: HashMap<String, Any>) {
        // Uses the same event name as the list click reports, but with whatever keys the caller
        // chose.
        GAHelper.sendEvent("qz_pt_contentClick", hashMap)
    }

    // 高端账号合规页弹窗出现
    fun handleSeniorDialogBuriedPoint(showCompliance: Int) {
        // Capacity 1 fits the single key. Only showCompliance 1 gives "1"; every other value, such
        // as 0 or 2, gives "0".
        val map = java.util.HashMap<String, Any?>(1)
        if (showCompliance == 1) {
            map["app_pop"] = "1"
        } else {
            map["app_pop"] = "0"
        }
        GAHelper.sendEvent("KYPopTriggerEvent", map)
    }

    // 高端账号合规页同意状态
    fun handleSeniorAgreeStatusBuriedPoint(isAgree:Boolean) {
        // true is sent as "1" and false as "0" under app_agree.
        val map = java.util.HashMap<String, Any?>(1)
        if (isAgree) {
            map["app_agree"] = "1"
        } else {
            map["app_agree"] = "0"
        }
        GAHelper.sendEvent("KYAgreeEvent", map)
    }

    // 高端账号信息编辑按钮是否点击
    fun handleSeniorEditBuriedPoint(isEdit:Boolean) {
        // Same "1"/"0" encoding under app_edit and event KYEditEvent.
        val map = java.util.HashMap<String, Any?>(1)
        if (isEdit) {
            map["app_edit"] = "1"
        } else {
            map["app_edit"] = "0"
        }
        GAHelper.sendEvent("KYEditEvent", map)
    }

    // 高端账号信息更多联系人按钮是否点击
    fun handleSeniorContactBuriedPoint(isContact:Boolean) {
        // Same "1"/"0" encoding under app_contact and event KYContactEvent.
        val map = java.util.HashMap<String, Any?>(1)
        if (isContact) {
            map["app_contact"] = "1"
        } else {
            map["app_contact"] = "0"
        }
        GAHelper.sendEvent("KYContactEvent", map)
    }

    // 高端账号信息编辑头像按钮是否点击
    fun handleSeniorHeaderEditBuriedPoint(isEdit:Boolean) {
        // Same "1"/"0" encoding under app_portraitEdit and event KYPortraitEditEvent.
        val map = java.util.HashMap<String, Any?>(1)
        if (isEdit) {
            map["app_portraitEdit"] = "1"
        } else {
            map["app_portraitEdit"] = "0"
        }
        GAHelper.sendEvent("KYPortraitEditEvent", map)
    }

    // 高端账号信息编辑昵称按钮是否点击
    fun handleSeniorNicknameEditBuriedPoint(isEdit:Boolean) {
        // Same "1"/"0" encoding under app_nicknameEdit and event KYNickNameEditEvent.
        val map = java.util.HashMap<String, Any?>(1)
        if (isEdit) {
            map["app_nicknameEdit"] = "1"
        } else {
            map["app_nicknameEdit"] = "0"
        }
        GAHelper.sendEvent("KYNickNameEditEvent", map)
    }

    // 高端账号信息成绩隐私按钮是否点击
    fun handleSeniorScoreHideBuriedPoint(isEdit:Boolean) {
        // Same "1"/"0" encoding under app_scoreHide and event KYScoreHideClickEvent.
        val map = java.util.HashMap<String, Any?>(1)
        if (isEdit) {
            map["app_scoreHide"] = "1"
        } else {
            map["app_scoreHide"] = "0"
        }
        GAHelper.sendEvent("KYScoreHideClickEvent", map)
    }

    // 高端账号信息入学隐私按钮是否点击
    fun handleSeniorYearHideBuriedPoint(isEdit:Boolean) {
        // Same "1"/"0" encoding under app_yearHide and event KYYearHideEvent.
        val map = java.util.HashMap<String, Any?>(1)
        if (isEdit) {
            map["app_yearHide"] = "1"
        } else {
            map["app_yearHide"] = "0"
        }
        GAHelper.sendEvent("KYYearHideEvent", map)
    }

    // 高端账号按钮点击
    fun handleSeniortrackViewAppClick(
            view: View,
            button_name: String,
            location: String
    ) {
        // Capacity 2 fits the two button keys. The view goes to GAHelper.trackViewAppClick
        // together with these extra properties, rather than through sendEvent.
        val thirdPartDatas:HashMap<String, Any> = HashMap(2)
        thirdPartDatas["button_name"] = button_name
        thirdPartDatas["button_location"] = location
        GAHelper.trackViewAppClick(view, thirdPartDatas)
    }
    fun handleAdImpressionBuriedPoint(ad: AdvertEntity) {
        // The ad's own id is sent as idea_id. The same five keys are used for the click report
        // below, so impressions and clicks of one ad share identifiers.
        val map = HashMap<String, Any>()
        map["pos_id"] = ad.pos_id
        map["idea_id"] = ad.id
        map["pos_tag"] = ad.pos_tag
        map["page_id"] = ad.page_id
        map["idea_group_id"] = ad.idea_group_id
        GAHelper.sendEvent("ads_impression", map)
    }
    fun handleAdClickBuriedPoint(ad: AdvertEntity) {
        // Identical properties to the impression report; only the event name ads_click differs.
        val map = HashMap<String, Any>()
        map["pos_id"] = ad.pos_id
        map["idea_id"] = ad.id
        map["pos_tag"] = ad.pos_tag
        map["page_id"] = ad.page_id
        map["idea_group_id"] = ad.idea_group_id
        GAHelper.sendEvent("ads_click", map)
    }

    /**
     * page_category defaults to an empty string but is always present in the map.
     */
    fun handleTabClickPoint(click_position: String,click_name: String,page_category: String = "") {
        val map = HashMap<String, Any?>()
        map["click_position"] = click_position
        map["click_name"] = click_name
        map["page_category"] = page_category
        GAHelper.sendEvent("TabClick", map)
    }
    //页面埋点
    fun handleAllConsultClickBuriedPoint(
            page_category: String,
            sub_page_category: String,
            imps_module: String,
            imps_pageNum: String,
            content_type: String,
            content_id: String,
            content_name: String) {
        // The map uses imps_ key names even though it is sent as a non-content click. It has the
        // same keys as handleAllConsultImpsBuriedPoint.
        val map = HashMap<String, Any?>()
        map["page_category"] = page_category
        map["sub_page_category"] = sub_page_category
        map["imps_module"] = imps_module
        map["imps_pageNum"] = imps_pageNum
        map["content_type"] = content_type
        map["content_id"] = content_id
        map["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentClick", map)
    }
    //页面埋点
    fun handleAllConsultImpsBuriedPoint(
            page_category: String,
            sub_page_category: String,
            imps_module: String,
            imps_pageNum: String,
            content_type: String,
            content_id: String,
            content_name: String){
        // Builds the same seven keys as the click version and sends them under
        // qz_pt_nonContentImps, the event handleNoneContentExposureBuriedPoint also uses.
        val map = HashMap<String, Any?>()
        map["page_category"] = page_category
        map["sub_page_category"] = sub_page_category
        map["imps_module"] = imps_module
        map["imps_pageNum"] = imps_pageNum
        map["content_type"] = content_type
        map["content_id"] = content_id
        map["content_name"] = content_name
        GAHelper.sendEvent("qz_pt_nonContentImps", map)
    }
    //首页课程飘窗
    fun handleHomeCourseCardClick(content_id: String) {
        // In each course-page button method from here on, the event name is page_name, button_name
        // and "click" joined by underscores. For example, "home_page" and "course_card" give
        // home_page_course_card_click. event_type is always "click".
        val map = HashMap<String, Any?>()
        map["page_name"] = "home_page"
        map["button_name"] = "course_card"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("home_page_course_card_click", map)
    }
    //首页一键报名按钮
    fun handleHomeFreeSignClick(content_id: String) {
        // Home page, free_sign_up button; only content_id varies between calls.
        val map = HashMap<String, Any?>()
        map["page_name"] = "home_page"
        map["button_name"] = "free_sign_up"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("home_page_free_sign_up_click", map)
    }

    //首页学习助手
    fun handleWechatAddClick(content_id: String) {
        // Home page, wechat_add_assistant button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "home_page"
        map["button_name"] = "wechat_add_assistant"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("home_page_wechat_add_assistant_click", map)
    }

    //首页飘窗学习助手
    fun handleHomeWindowWechatAddClick(content_id: String) {
        // Home page, popwindow_wechat_add button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "home_page"
        map["button_name"] = "popwindow_wechat_add"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("home_page_popwindow_wechat_add_click", map)
    }

    //在学页课程飘窗点击
    fun handleCourseCourseCardClick(content_id: String) {
        // course_page counterpart of the home course-card report.
        val map = HashMap<String, Any?>()
        map["page_name"] = "course_page"
        map["button_name"] = "course_card"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("course_page_course_card_click", map)
    }

    //在学页一键报名按钮
    fun handleCourseFreeSignClick(content_id: String) {
        // course_page, free_sign_up button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "course_page"
        map["button_name"] = "free_sign_up"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("course_page_free_sign_up_click", map)
    }

    //在学页面面学习助手
    fun handleCourseWechatAddClick(content_id: String) {
        // course_page, wechat_add_assistant button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "course_page"
        map["button_name"] = "wechat_add_assistant"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("course_page_wechat_add_assistant_click", map)
    }

    //在学页面面飘窗学习助手
    fun handleCourseWindowWechatAddClick(content_id: String) {
        // course_page, popwindow_wechat_add button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "course_page"
        map["button_name"] = "popwindow_wechat_add"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("course_page_popwindow_wechat_add_click", map)
    }

    //公开课-未登录点击课程飘窗
    fun handleFreeCourseCardClick(content_id: String) {
        // free_course_page, course_card button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "free_course_page"
        map["button_name"] = "course_card"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("free_course_page_course_card_click", map)
    }

    //公开课-未登录免费报名按钮
    fun handlePublicCourseFreeSignClick(content_id: String) {
        // free_course_page, free_sign_up button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "free_course_page"
        map["button_name"] = "free_sign_up"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("free_course_page_free_sign_up_click", map)
    }

    //公开课-未登录页面面学习助手
    fun handlePublicCourseWechatAddClick(content_id: String) {
        // free_course_page, wechat_add_assistant button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "free_course_page"
        map["button_name"] = "wechat_add_assistant"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("free_course_page_wechat_add_assistant_click", map)
    }

    //公开课-未登录页面面飘窗学习助手
    fun handlePublicCourseWindowWechatAddClick(content_id: String) {
        // free_course_page, popwindow_wechat_add button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "free_course_page"
        map["button_name"] = "popwindow_wechat_add"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("free_course_page_popwindow_wechat_add_click", map)
    }

    //学习页一键添加微信按钮
    fun handleLearningWechatAddClick(content_id: String) {
        // learning_page, wechat_add_assistant button.
        val map = HashMap<String, Any?>()
        map["page_name"] = "learning_page"
        map["button_name"] = "wechat_add_assistant"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("learning_page_wechat_add_assistant_click", map)
    }

    //我的课程页一键添加微信按钮
    fun handleMyCourseWechatAddClick(content_id: String) {
        // my_courses_page uses the plural "courses", which carries into the event name
        // my_courses_page_wechat_add_assistant_click.
        val map = HashMap<String, Any?>()
        map["page_name"] = "my_courses_page"
        map["button_name"] = "wechat_add_assistant"
        map["content_id"] = content_id
        map["event_type"] = "click"
        GAHelper.sendEvent("my_courses_page_wechat_add_assistant_click", map)
    }

}
