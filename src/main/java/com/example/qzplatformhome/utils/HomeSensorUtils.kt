/*
 * Home page analytics and banner navigation, reached through one eagerly created instance.
 * bannerClick gates on login, records the ad click twice (an event through PlatFormSensorUtils and
 * a sync through KMFSGAdvertisingManager), then routes to the ad's target. Each other method
 * copies its arguments into a new HashMap under keys named after the parameters and sends it with
 * GAHelper.sendEvent under a fixed event name.
 */
package com.example.qzplatformhome.utils

import android.content.Context

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.statistics.GAHelper

class HomeSensorUtils {
    companion object{
        private val instant= HomeSensorUtils()

        @JvmStatic
        fun getInstance():HomeSensorUtils{
            return instant
        }
    }

    //banner点击
    fun bannerClick(mContext: Context, data: HomeBannerBean) {
            try {
                // A logged-out user only sees the login prompt; nothing is recorded or opened.
                if (!ArouterTurn.getLoginService().isUserLogin) {
                    ArouterTurn.getLoginService().showNoLoginDialog(
                        mContext,
                        mContext.getString(R.string.user_center_nologin_string)
                    )
                    return
                } else {
                    // A banner without advertEntity does nothing even when the user is logged in.
                    if (data.advertEntity != null) {
                        PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(data.advertEntity!!)
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(mContext, data.advertEntity?.id)
                        // showType "3" hands data_id to the app's URL parser; any other value,
                        // including null, opens data_id in the web view.
                        if ("3" == data.advertEntity!!.showType) {
                            ArouterTurn.getAppService().analysisUrl(mContext, data.advertEntity!!.data_id)
                        } else {
                            ArouterTurn.gotoQzWebViewActivity(
                                mContext,
                                data.advertEntity!!.data_id
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception from these calls is printed and swallowed, so a failed click
                // leaves the user on the current screen.
                e!!.printStackTrace()
            }
    }

    //爆款热点章节点击
    fun handleHotPlateClickBuriedPoint(page_name:String,button_name:String){
        val map: MutableMap<String, Any> = HashMap()
        map["page_name"] = page_name
        map["button_name"] = button_name
        // This event name lacks the qz_pt_ prefix used by the other events here.
        GAHelper.sendEvent("KY_section", map)
    }

    /**
     * @param page_category  模块名称    抖音
     * @param imps_module    曝光模块     金刚区  banner
     * @param imps_position  位置信息
     */
    fun handleHomeContentImps(page_category: String,imps_module:String,imps_position:Int){
        val map: MutableMap<String, Any> = HashMap()
        map["page_category"] = page_category
        map["imps_module"] = imps_module
        // Position is stored as an Int, not a string, in the event map.
        map["imps_position"] = imps_position
        GAHelper.sendEvent("qz_pt_nonContentImps", map)
    }

    //FITBAR模块曝光
    fun handleModuleExposure(location:String, imps_module:String){
        val map: MutableMap<String, Any> = HashMap()
        map["location"] = location
        map["imps_module"] = imps_module
        GAHelper.sendEvent("qz_pt_moduleExposure", map)
    }

    //FITBAR模块A点击
    fun handleModuleClick(location:String, module_name:String){
        val map: MutableMap<String, Any> = HashMap()
        map["location"] = location
        map["module_name"] = module_name
        GAHelper.sendEvent("qz_pt_moduleClick", map)
    }

    //非商品点击
    fun handleAllConsultClickBuriedPoint(page_category:String,sub_page_category:String,click_module:String,click_position:String,click_name:String){
        val map: MutableMap<String, Any> = HashMap()
        map["page_category"] = page_category
        map["sub_page_category"] = sub_page_category
        map["click_module"] = click_module
        map["click_position"] = click_position
        map["click_name"] = click_name
        GAHelper.sendEvent("qz_pt_nonContentClick", map)
    }

    //顶部导航模块大屏点击(金刚区 视频)
    fun handletopNavgClick(click_position:Int,page_category: String,click_id:String,click_url:String,click_name:String){
        val map: MutableMap<String, Any> = HashMap()
        // click_position goes in as an Int while the other fields are strings.
        map["click_position"] = click_position
        map["page_category"] = page_category
        map["click_id"] = click_id
        map["click_url"] = click_url
        map["click_name"] = click_name
        GAHelper.sendEvent("qz_pt_topNavgClick", map)
    }

    //同事进步模块点击
    fun handleColleagePageClick(page_category: String, click_module:String, click_name:String){
        val map: MutableMap<String, Any> = HashMap()
        map["page_category"] = page_category
        map["click_module"] = click_module
        map["click_name"] = click_name

        GAHelper.sendEvent("qz_pt_colleagePageClick", map)
    }
}
