package com.dorlerio.kmf.servicegrouplibrary.activity

import android.content.Context
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils

/**
 * Login of the live screens: a user who is not logged in is sent to login (with the way back).
 */
object LoginController {

    /** True when logged in; otherwise login opens and false is answered. */
    fun getLoginStatus(context: Context): Boolean {
        if (BaseAppKeyService.getPassPortID() > 0) {
            return true
        }
        SGUtils.jumpLoginActivity(true)
        return false
    }
}
