package com.garrora.push

import android.content.Context
import android.util.Log
import com.garrora.push.honghupush.PushMessageCallback
import com.ixlatra.pushsdk.MixPush
import com.ixlatra.pushsdk.model.ResultCode

/**
 * The app's entry to the mixed push SDK: starts it with the app's callback (PushMessageCallback,
 * which hands clicks and the client id on through ApiCallbackUtil) and binds this device under
 * the push app of the given flag; unbinds on logout.
 */
class QZManagerPush private constructor() {

    fun initPush(context: Context, flag: String) {
        val appContext = context.applicationContext
        val mixPush = MixPush.getInstance()
        val started = mixPush.startPushSdk(appContext, PushMessageCallback(), null,
                appContext.applicationInfo.icon, ENV_ONLINE)
        if (started != ResultCode.Result_OK) {
            Log.e(TAG, "startPushSdk failed: $started")
            return
        }
        val keys = PUSH_APPS[flag]
        if (keys == null) {
            Log.e(TAG, "no push app for flag $flag")
            return
        }
        val bound = mixPush.bindUser(keys.first, keys.second, null, null, versionName(appContext))
        Log.i(TAG, "bindUser: $bound")
    }

    fun unBindUser() {
        val result = MixPush.getInstance().unBindUser()
        Log.i(TAG, "unBindUser: $result")
    }

    private fun versionName(context: Context): String? = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val TAG = "MixPushManager"
        /** 1: online push servers (0 is pre-online). */
        private const val ENV_ONLINE = 1

        val melrinia_flag = "melrinia"

        /** Push app id and secret of each app flag. */
        private val PUSH_APPS = mapOf(melrinia_flag to Pair("YOUR_PUSH_APPID", "YOUR_PUSH_APPSECRET"))

        @JvmStatic
        val instance: QZManagerPush by lazy { QZManagerPush() }
    }
}
