/*
 * Shows an update prompt over a given activity that neither the back key nor an outside tap can
 * close. For every type other than 1, it records under keys tied to the app version the day it was
 * last shown and how many times. The constructor takes the activity, the description text and a
 * type. onCreate sets up the window and then wires the views. show and dismiss skip the framework
 * call while the activity is finishing or destroyed.
 */
package com.garrora.melrinia.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.garrora.melrinia.R
import com.garrora.melrinia.utils.AppUpdateManager
import com.garrora.qz.network.utils.QZSystemUtil

class APPUpdateTipDialog(private val activity: Activity,private val tipContent:String="",private val type:Int=0): Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_app_update_tip)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initView()
    }

    override fun show() {
        if (!activity.isFinishing&&!activity.isDestroyed) super.show()
        // The bookkeeping runs even when the activity check above skipped super.show().
        if (type!=1){
            val versionName = QZSystemUtil.getAppVersionName(activity)
            // The version name is part of the key, so the date and count start over for each new
            // version; for version 2.1 the count key is "APP_UPDATE_SHOW_COUNT+ 2.1", space
            // included.
            BaseQZSharedPreUtil.getInstance(activity).putStringValue("APP_UPDATE_SHOW_TIME+ $versionName", DateUtils.getInstance().getNowDateString("yyyy-MM-dd"))
            // Read, add one, write back under the same key: a stored 2 becomes 3.
            val showCount: Int = BaseQZSharedPreUtil.getInstance(activity).getIntValue("APP_UPDATE_SHOW_COUNT+ $versionName") + 1
            BaseQZSharedPreUtil.getInstance(activity).putIntValue("APP_UPDATE_SHOW_COUNT+ $versionName", showCount)
        }
    }

    override fun dismiss() {
        if (!activity.isFinishing&&!activity.isDestroyed) super.dismiss()
    }

    private fun initView() {
        findViewById<TextView>(R.id.updateDiscription).text=tipContent
       // With type 1 the later button is hidden. Together with setCancelable(false), this dialog
       // then offers no way to dismiss it, only the market jump.
       if (type==1){
           findViewById<TextView>(R.id.updateLater).visibility=View.GONE
       }
        findViewById<TextView>(R.id.updateLater).clickWithTrigger {
            dismiss()
        }
        findViewById<TextView>(R.id.updateNow).clickWithTrigger {
            AppUpdateManager.jumpMarket(activity)
        }
    }

}
