/*
 * Singleton that reads the account session's token and login state, and copies the SDK client id
 * into QZHttpConfig whenever the token is read.
 */
package com.garrora.qz.network.utils

import android.text.TextUtils
import com.garrora.qz.network.configs.QZHttpConfig
import com.garrora.user.fusion.manager.TalAccApiFactory
import com.garrora.user.fusion.manager.TalAccSdk

/**
 * TalAssemblyUtils
 */
public class TalAssemblyUtils {

    private constructor() {}
    companion object {
        private val instant: TalAssemblyUtils = TalAssemblyUtils()

        @JvmStatic
        fun getInstance(): TalAssemblyUtils {
            return instant
        }
    }
    /**
     * get user token
     * @return token
     */
    fun talGetToken(): String {
        // The SDK client id is copied only while the config value is still empty; if the SDK id is
        // empty too, the value stays empty and the copy is tried again on the next call.
        if (QZHttpConfig.K_CLIENT_ID_VALUE == "") {
            if (TextUtils.isEmpty(TalAccSdk.getInstance().clienId)) {
                QZHttpConfig.K_CLIENT_ID_VALUE = ""
            } else {
                QZHttpConfig.K_CLIENT_ID_VALUE = TalAccSdk.getInstance().clienId
            }
        }
        return TalAccApiFactory.getTalAccSession().token
    }

    /**
     * login status
     * @return login or not
     */
    fun isTalLogin() : Boolean {
        // True only when the login status equals 1; any other status counts as logged out.
        return TalAccApiFactory.getTalAccSession().getLoginStatus() == 1
    }
}
