/*
 * Checks the server for an app update and, depending on the returned type, shows an update dialog
 * or reports that there is no update. It then sends the user to a download or to an app store.
 * syncGetUpdateStatus stores the caller's listener and the server's url and type in companion
 * fields, which jumpMarket and dismissDialog read later, so it has to run first for those fields
 * to hold server values. A per-version date kept in shared preferences suppresses repeat prompts
 * on the same day when skipping is not allowed. recycle clears the static listener and dialog
 * references.
 */
package com.garrora.melrinia.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.JsonUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.daldaza.util.DownloadTask
import com.garrora.melrinia.ui.activity.CheckVersion
import com.garrora.melrinia.ui.dialog.APPUpdateTipDialog
import com.garrora.qz.network.OkHttpUtils
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HeadParams
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.utils.QZSystemUtil

import org.json.JSONObject

class AppUpdateManager {
    companion object{
        var appUpdateTipDialog: APPUpdateTipDialog? = null//更新pop
        /**
         * Set only after a response with status 200. The same-day early exit in
         * syncGetUpdateStatus needs this to be true, so the first check in a process always
         * reaches the server.
         */
        var isGetSync = false//是否已成功获取过更新状态
        /**
         * Both keys are stored per app version by appending "+ " and the version name, so each new
         * version name starts with no stored date or count.
         */
        const val APP_UPDATE_SHOW_TIME = "APP_UPDATE_SHOW_TIME"//pop展示的间隔时间
        const val APP_UPDATE_SHOW_COUNT = "APP_UPDATE_SHOW_COUNT"//pop展示次数
        private var listener: CheckVersion.CheckVersionOperateListener? = null//结果回调
        @JvmField
        var downloadUrl = ""
        /**
         * Holds the type from the last successful response; dismissDialog reads it to decide
         * whether the dialog may be closed.
         */
        var showType = 1

        /**
         * 应用更新弹框
         * @param activity
         * @param isCanSkip 是否可跳过
         */
        fun syncGetUpdateStatus(activity: Activity?, listener: CheckVersion.CheckVersionOperateListener?,isCanSkip: Boolean = true,
                                dismissListener: DialogInterface.OnDismissListener) {
            val context = activity as Context?
            val appVersionName = QZSystemUtil.getAppVersionName(context)
            this.listener = listener
            // Skips the request when skipping is not allowed, a result was already fetched, and
            // the stored date for this version equals today's yyyy-MM-dd string; the listener then
            // gets onFinish followed by a false result.
            if(!isCanSkip && isGetSync && BaseQZSharedPreUtil.getInstance(context).getStringValue("$APP_UPDATE_SHOW_TIME+ $appVersionName","")
                == DateUtils.getInstance().getNowDateString("yyyy-MM-dd")){
                listener?.onFinish()
                listener?.onCheckResult(false)
                return
            }
            val querys = HeadParams()   //用于封装请求参数
            querys.addParam("key-android-channel", SGUtils.getChannelName(context))
            // Version names containing "beta" request system 2, and all others request system 1.
            if (appVersionName.contains("beta")) {
                querys.addParam("K-system", 2)
            } else {
                querys.addParam("K-system", 1)
            }
            OkHttpUtils.get("v1",context, ADConfigs.GET_APP_UPADATE_URL, querys, object : HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    val result = httpResponse.result
                    // onFinish is called before parsing, so it fires even when the body is not
                    // valid JSON.
                    listener?.onFinish()
                    try {
                        val jsonResult = JSONObject(result)
                        val status = JsonUtils.getInstance().getIntJson("status", jsonResult)
                        if (status == 200) {
                            isGetSync = true
                            val jsonResultResult = JsonUtils.getInstance().getJSONObjectJson("result", jsonResult)
                            // The !! throws if the result object is missing, and the catch below
                            // turns that into a false result.
                            val type = JsonUtils.getInstance().getIntJson("type", jsonResultResult!!)
                            downloadUrl = JsonUtils.getInstance().getStringJson("url",jsonResultResult!!)
                            showType = type
                            // Type 1 shows the dialog and reports onCancel(true), type 2 reports
                            // onCancel(false), and any other type means no update and records
                            // today's date.
                            when (type) {
                                1 -> {
                                    val updateContent = JsonUtils.getInstance().getStringJson("content", jsonResultResult!!)
                                    appUpdateTipDialog = APPUpdateTipDialog(activity!!, updateContent, type)
                                    appUpdateTipDialog?.show()
                                    appUpdateTipDialog?.setOnDismissListener(dismissListener)
                                    listener?.onCancel(true)
                                    listener?.onCheckResult(true)
                                }
                                2 -> {
                                    if (!isCanSkip){
                                        // Example: with skipping off and a stored count of 5, the
                                        // check reports false without a dialog, while a count of 4
                                        // or less moves on to the same-day date check.
                                        if (BaseQZSharedPreUtil.getInstance(context).getIntValue("$APP_UPDATE_SHOW_COUNT+ $appVersionName") > 4){
                                            listener?.onCheckResult(false)
                                            return
                                        }else if (BaseQZSharedPreUtil.getInstance(context).getStringValue("$APP_UPDATE_SHOW_TIME+ $appVersionName","")
                                            == DateUtils.getInstance().getNowDateString("yyyy-MM-dd")){
                                            listener?.onCheckResult(false)
                                            return
                                        }
                                    }
                                    val updateConten = JsonUtils.getInstance().getStringJson("content", jsonResultResult!!)
                                    appUpdateTipDialog = APPUpdateTipDialog(activity!!, updateConten, type)
                                    appUpdateTipDialog?.show()
                                    appUpdateTipDialog?.setOnDismissListener(dismissListener)
                                    listener?.onCancel(false)
                                    listener?.onCheckResult(true)
                                }
                                else -> {
                                    listener?.onCheckResult(false)
                                    // Recording today under this version makes later non-skippable
                                    // checks in the same process return early, because isGetSync
                                    // was set above.
                                    BaseQZSharedPreUtil.getInstance(activity).putStringValue("$APP_UPDATE_SHOW_TIME+ $appVersionName",DateUtils.getInstance().getNowDateString("yyyy-MM-dd"))
                                }
                            }
                        } else {
                            listener?.onCheckResult(false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener?.onCheckResult(false)
                    }
                }

                override fun onRequestFailed(errorMessage: String) {
                    listener?.onFinish()
                    listener?.onCheckResult(false)
                }

                // A lost connection is reported the same way as a failed request; a true status
                // does nothing.
                override fun networkConnectedStatus(status: Boolean) {
                    if (!status) {
                        listener?.onFinish()
                        listener?.onCheckResult(false)
                    }
                }
            })
        }

        fun jumpMarket(activity: Activity){
            // A server-supplied url takes priority: the file is downloaded with DownloadTask and
            // the listener gets onCancel(true). Nothing happens if the activity is finishing.
            if (!downloadUrl.isNullOrEmpty()) {
                if (activity.isFinishing) {
                    return
                }
                DownloadTask(activity).execute(downloadUrl)
                listener?.onCancel(true)
                return
            }
            try {
                //唤醒应用商店跳转
                val uri = Uri.parse("market://details?id=${activity.packageName}")
                val it = Intent("android.intent.action.VIEW", uri)
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Opens the store intent only when some handler other than com.android.vending
                // resolves it. For example, if that package is the only handler, the count is 0
                // and the browser fallback runs.
                if (judgeMarket(it, activity) > 0) {
                    activity.startActivity(it)
                } else {
                    //浏览器跳转
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse("https://www.appvendor.example/static/appcenter")
                    // resolveActivity returns null when no activity can handle the intent, and in
                    // that case the user sees a toast instead.
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(intent)
                    } else {
                        ToastUtil.getInstance().showTextToast(activity, "未检测到应用市场，请前往官网进行下载更新！")
                    }
                }
            } catch (e: Exception) {
                // Any exception from parsing the uri or starting an activity is only printed.
                e.printStackTrace()
            }
        }

        /**
         * Counts the package names of activities that resolve the intent, skipping names that
         * cannot be read or are empty, and then drops one entry for com.android.vending.
         */
        private fun judgeMarket(intent: Intent, activityMethod: Activity): Int {
            val allApps = ArrayList<String>()
            val pm = activityMethod.packageManager
            val apps = pm.queryIntentActivities(intent, 0)
            if (apps.isEmpty()) {
                return allApps.size
            }
            for (i in apps.indices) {
                var packageName = ""
                try {
                    packageName = apps[i].activityInfo.packageName
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(packageName)) {
                    allApps.add(packageName)
                }
            }
            if (allApps.contains("com.android.vending")){
                allApps.remove("com.android.vending")
            }
            return allApps.size
        }

        fun dismissDialog(){
            // A type 1 dialog is left showing and keeps its reference; dialogs of other types are
            // dismissed and released.
            if (showType != 1){
                appUpdateTipDialog?.dismiss()
                appUpdateTipDialog = null
            }
        }

        fun recycle(){
            // Only the listener and dialog are cleared; downloadUrl, showType and isGetSync keep
            // their values for later calls.
            listener = null
            appUpdateTipDialog = null
        }
    }
}
