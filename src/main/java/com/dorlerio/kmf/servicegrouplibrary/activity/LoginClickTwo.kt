/*
 * Same as LoginClickOne: a tap calls SGUtils.jumpLoginActivity(false) and ignores the clicked
 * view.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import android.widget.TextView

import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils

internal object LoginClickTwo : (TextView) -> Unit {
    override fun invoke(v: TextView) {
        SGUtils.jumpLoginActivity(false)
    }

}
