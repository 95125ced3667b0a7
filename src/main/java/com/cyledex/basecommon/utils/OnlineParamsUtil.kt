/*
 * Fetches remote settings for the running app version and keeps the matching name/value pairs in a
 * static map that every caller shares. getInstance first rebuilds the request address from the
 * product-line setting and the test flag, then returns the one shared object. Calling it before
 * handleGetOnlineParamsData therefore decides which project's entries are fetched. The success
 * callback parses the response and filters each entry by its version field. It also reacts to two
 * entry names: one clears web cache and cookies when its stored value changes, and the other turns
 * a global gray flag on.
 */
package com.cyledex.basecommon.utils

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils
import com.dorlerio.kmf.assemblylibrary.utils.CookiesUtil
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.assemblylibrary.utils.WebStorageUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONArrayJson
import com.dorlerio.kmf.kmfUtils.getRequest
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.garrora.qz.network.configs.QZHttpConfig
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HttpResponse
import kotlin.jvm.JvmStatic

class OnlineParamsUtil {

    /**
     * Sends the request with a final false argument and does all its work in the success callback;
     * failures and network status changes are ignored, so the map stays as it was.
     */
    fun handleGetOnlineParamsData() {
        onlineParamsUrl.getRequest(BaseApplication.getAppContext(), object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse?) {
                if (httpResponse != null) {
                    val dateJson = JsonUtils.createJSONObject(httpResponse.result)
                    // Only a response whose status field is 200 is processed; any other status
                    // leaves the map untouched.
                    if (dateJson.getIntJson("status") == 200) {
                        val jsonArray = dateJson.getJSONArrayJson("result")
                        if (jsonArray != null && jsonArray.length() > 0) {
                            val versionName = AssemblyUtils.getAppVersionName(BaseApplication.getAppContext())
                            val resultJsonLength = jsonArray!!.length()
                            for (j in 0 until resultJsonLength) {
                                val jsonObject = jsonArray.getJSONObject(j)
                                val name = jsonObject.getStringJson("name")
                                val version = jsonObject.getStringJson("versions")
                                // A field containing "|" lists exact versions, so "1.2|1.3" keeps
                                // the entry only when the app version text is exactly 1.2 or 1.3,
                                // with no numeric comparison.
                                if (version.contains("|")) {
                                    val strings = version.split("|")
                                    for (versions in strings) {
                                        if (versions == versionName) {
                                            // Because put replaces existing values, a later entry
                                            // with the same name overwrites an earlier one.
                                            onlineParamsMap.put(
                                                jsonObject.getStringJson("name"),
                                                jsonObject.getStringJson("value")
                                            )
                                        }
                                    }
                                } else {
                                    // Versions are compared part by part as numbers:
                                    // app "2.3.1" against "2.3.0" keeps the entry, and an equal
                                    // version keeps it too.
                                    if (compareVersions(versionName, version) >= 0) {
                                        onlineParamsMap.put(
                                            jsonObject.getStringJson("name"),
                                            jsonObject.getStringJson("value")
                                        )
                                    }
                                }
                                // This name check runs for every entry, whether or not the version
                                // filter above kept it.
                                if ("htmlVersion" == name) {
                                    var localValue = jsonObject.getStringJson("value")
                                    // The saved value is compared as text with the remote one; the
                                    // default applies until something has been saved.
                                    val localTime: String =
                                        BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).getStringValue("localTime", "1668404874")

                                    // The new value is saved before clearing, so the cache and
                                    // cookie clearing runs once for each new distinct value and
                                    // not again on later fetches.
                                    if (localTime != localValue) {
                                        // 存储新的版本
                                        BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext()).putStringValue("localTime", localValue)
                                        // 清除缓存
                                        WebStorageUtils.getInstance()
                                            .cleanCache(BaseApplication.getAppContext())
                                        // 清除CookiesUtil
                                        CookiesUtil.getInstance().clearWebViewCookie()
                                    }
                                }else if("kyhomegray"==name){
                                    // Only the value "1" sets the flag; nothing in this method
                                    // sets it back to false.
                                    if (jsonObject.getStringJson("value") == "1"){
                                        BaseApplication.GRAY_TREATMENT=true
                                    }
                                }
                            }
                        }
                    }

                }
            }

            override fun onRequestFailed(msg: String?) {}

            override fun networkConnectedStatus(networkConnected: Boolean) {}
        }, false)

    }

    /**
     * Returns negative, zero or positive like compareTo. Each dot-separated part is cut to its
     * leading digits, and a missing or non-numeric part counts as 0. For example, "2.10b" against
     * "2.9" compares 2 with 2, then 10 with 9, giving a positive result, while "1.0" against "1"
     * gives 0.
     */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split(".")
        val y = b.split(".")
        for (i in 0 until maxOf(x.size, y.size)) {
            val p = x.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            val q = y.getOrNull(i)?.trim()?.takeWhile { it.isDigit() }?.toIntOrNull() ?: 0
            if (p != q) return p.compareTo(q)
        }
        return 0
    }

    companion object {
        /**
         * Entries are only added or replaced here, never removed, so values from earlier fetches
         * remain.
         */
        val onlineParamsMap: HashMap<String, String> = HashMap()//在线参数结果存储
        private val instance: OnlineParamsUtil = OnlineParamsUtil()//单例类
        private var onlineParamsUrl = "https://api.service.example/api/audit/projects/33"//请求连接

        @JvmStatic
        fun getInstance(): OnlineParamsUtil {

            // Maps the configured product line to the project id that is appended to the request
            // path; an unmatched value yields an empty id.
            val gaoxiaoId =
                when (QZHttpConfig.K_PRODUCT_LINE_VALUE) {
                    "course-app" -> "28"
                    "gmat-app" -> "24"
                    "gre-app" -> "25"
                    "toefl-app" -> "23"
                    "ielts-tingting" -> "22"
                    "gre-sanqian" -> "27"
                    "dict-toefl" -> "26"
                    "melrinia-app" -> "33"
                    else -> ""
                }

            // Reassigned on every getInstance call, choosing the test or production host by
            // BaseAppKeyService.isTest().
            onlineParamsUrl =
                if (BaseAppKeyService.isTest()) {
                    "https://test-api.service.example/api/audit/projects/$gaoxiaoId" //测试域名
                } else {
                    "https://api.service.example/api/audit/projects/$gaoxiaoId"
                }

            return instance
        }


    }


}
