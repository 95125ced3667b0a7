/*
 * Exposes the stored passport id through a single shared instance, reading it from the app's
 * shared-preference store under the key "passport_id" on every access.
 */
package com.garrora.qz.curriculumlibrary.utils

import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.assemblylibrary.BaseApplication

class LoginInformationUtil {


    companion object {
        private val instant = LoginInformationUtil()

        @JvmStatic
        fun getInstance():LoginInformationUtil{
            return instant
        }
    }

    val passportId: Int get() {
        return BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext())
            .getIntValue("passport_id")
    }

}
