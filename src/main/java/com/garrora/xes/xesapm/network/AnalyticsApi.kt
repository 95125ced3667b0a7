/*
 * Fetches the remote APM switch for this project and app version, parses the JSON reply into
 * ApmSwitchBean, and stores a bitmask of enabled analytics types in RuntimeSettings. The request
 * goes through ApmNetManager with a callback, and all the work happens in onDataSuccess. A missing
 * body, bean or data, or any exception while reading or parsing, leaves the stored value as it
 * was.
 */
package com.garrora.xes.xesapm.network

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.config.ApmConstants
import com.garrora.xes.xesapm.model.ApmSwitchBean
import com.garrora.xes.xesapm.utils.AppInfoUtils
import com.garrora.xes.xesapm.utils.LogUtil
import com.garrora.xes.xesapm.utils.RuntimeSettings
import okhttp3.Response
import java.io.BufferedReader
import java.io.InputStreamReader

object AnalyticsApi {
    fun requestAnalytics() {
        LogUtil.i("request Analytics")
        // The query carries the configured client id and the app's version name, so the switch can
        // differ per project and version.
        val url =
            ApmConstants.APM_SWITCH_URL +
                    "?projectId=${ApmInstance.configuration.clientId}" +
                    "&version=${AppInfoUtils.getVersionName(ApmInstance.application as Context)}"
        ApmNetManager.getInstance().requestGetJson(url, object : ApmNetCallback() {
            override fun onDataSuccess(response: Response) {
                super.onDataSuccess(response)
                try {
                    val inputStream = response.body?.byteStream() ?: return
                    val builder = StringBuilder()
                    val reader = BufferedReader(InputStreamReader(inputStream))
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        builder.append(line)
                    }
                    val apmSwitchBean: ApmSwitchBean =
                        Gson().fromJson(builder.toString(), ApmSwitchBean::class.java) ?: return
                    val data = apmSwitchBean.data ?: return
                    // Only "0" and "1" change the setting; any other enable value leaves the
                    // stored value untouched.
                    if (data.enable == "0") {
                        RuntimeSettings.setApmRemoteAnalytics(AnalyticsType.NULL.value)
                    } else if (data.enable == "1") {
                        // Starts from every type and clears each closed type's bits. For example,
                        // closedTypes "A|B" yields ALL with the bits of A and B removed, and an
                        // empty or blank list keeps ALL.
                        var value: Long = AnalyticsType.ALL.value
                        val closeTypes: String = apmSwitchBean.data!!.closedTypes.trim()
                        if (!TextUtils.isEmpty(closeTypes)) {
                            for (eachType in closeTypes.split("|")) {
                                val type = AnalyticsType.getAnalytics(eachType)
                                value = value and type.value.inv()
                            }
                        }
                        RuntimeSettings.setApmRemoteAnalytics(value)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on every path, including the early returns inside try, so the body is
                    // always closed.
                    response.body?.close()
                }
            }

            override fun onDataFailed() {
                super.onDataFailed()
            }
        })
    }
}
