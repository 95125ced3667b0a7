package com.melrinia.kylogin.utils

import android.text.TextUtils
import android.util.Log
import com.bytedance.ads.convert.event.ConvertReportHelper
import com.melrinia.kylogin.model.UserBasicInfoModel
import com.melrinia.kywidgetlib.util.TimeUtil
import org.json.JSONException
import org.json.JSONObject

;

/**
 * ByteDance attribution reporting tool class
 *
 * New user definition: a user who registered within the last two hours
 */
class ByteDanceAnalysis {

    companion object {
        @JvmStatic
        val instance = ByteDanceAnalysis()
    }

    /**
     * Register analytics
     */
    fun registerAnalysis(userInfo: UserBasicInfoModel, platType: String) {
        // Any exception here, including a non-numeric ctime, is only printed, so registration
        // reporting can never fail the caller.
        try {
            Log.i("巨量归因","注册逻辑-platType:${platType}")
            // Stays empty for any platType other than 6, 4 or 1, and the event is then reported
            // with an empty type.
            var mRegisterType: String = ""

            // An empty platType skips reporting entirely, even for a new user.
            if (!TextUtils.isEmpty(platType)) {
                when (platType) {
                    "6" -> { mRegisterType = "phone" }
                    "4" -> { mRegisterType = "wechat" }
                    "1" -> { mRegisterType = "qq" }
                }

                // Without a creation time the user cannot be judged new, so nothing is reported.
                if (!TextUtils.isEmpty(userInfo.ctime)) {
                    // ctime is in seconds and the check takes milliseconds, e.g. "120" becomes
                    // 120000.
                    val isNewUser: Boolean  = TimeUtil.isWithinTwoHours(  userInfo.ctime.toLong() * 1000,  System.currentTimeMillis())
                    Log.i("巨量归因","用户注册时间:${userInfo.ctime} 新用户:${isNewUser}")

                    if (isNewUser) {
                        /**
                         * Field Description
                         * type: registration type, one of phone / wechat / qq (empty for other platforms)
                         */
                        Log.i("巨量归因","注册统计: type类型=${mRegisterType}")
                        ConvertReportHelper.onEventRegister(mRegisterType,  true)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Consumption Statistics
     */
    @Throws(JSONException::class)
    fun purchaseAnalysis( contentType: String,  contentName: String
        ,  contentId: String,  contentNumber: Int
        ,  paymentChannel: String,  currency: String,  isSuccess: Boolean,  currencyAmount: Int) {
        /**
         * contentType: the type of content
         * contentName: the name of content
         * contentId: commodity Id
         * contentNumber: commodity quantity
         * paymentChannel: payment channel
         * currency: transaction currency type
         * currencyAmount: consumption or subscription payment amount
         * isSuccess: whether the consumption was successful
         */
        ConvertReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber, paymentChannel,
            currency, isSuccess, currencyAmount)
    }


    /**
     * Custom event statistics
     */
    fun customAnalysis(eventParams: JSONObject) {
        // Every call shares one event name, so callers tell custom events apart only through
        // eventParams.
        ConvertReportHelper.onEventV3("custom_event", eventParams)
    }


    /**
     * Addiction event statistics
     */
    fun addictionAnalysis(eventParams: JSONObject) {
        ConvertReportHelper.onEventV3("game_addiction", eventParams)
    }
}
