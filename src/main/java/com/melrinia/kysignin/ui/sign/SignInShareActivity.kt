/*
 * Shows a sign-in result card built from a SignInfoModel passed in the intent, and lets the user
 * share an image of it to one of four social targets. initViews fills two parallel sets of text
 * views from the model, and initListener wires up the back button and the share buttons. Each
 * share button records an analytics event and then calls goShare. goShare checks the share service
 * and the storage permission, renders the parent1 layout to a picture, hands it to the share
 * router and closes the screen. When the permission is missing, it shows an explanation dialog
 * that may request the permission instead.
 */
package com.melrinia.kysignin.ui.sign

import android.Manifest
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kysignin.R
import com.melrinia.kysignin.model.SignInfoModel
import com.melrinia.kysignin.util.SignInSensorUtils
import com.melrinia.kysignin.util.SigninUtil
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.permission.PermissionHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SignInShareActivity : KyBaseActivity() {

    /**
     * Filled from the "signInfo" intent extra in initViews through a non-nullable cast.
     */
    var signInfo: SignInfoModel? = null

    /**
     * Only reports the click to Sensors Data; the real button actions are attached in initListener
     * through clickWithTrigger.
     */
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setLayoutId(): Int {
        // Makes the status bar transparent as a side effect of supplying the layout id.
        StatusBarUtil.transparencyBar(this, true)
        return R.layout.activity_signin_share
    }

    override fun initViews() {
        signInfo = intent.getSerializableExtra("signInfo") as SignInfoModel
        try {
            signInfo?.apply {
                findViewById<TextView>(R.id.tv_con_count).text = "${this.sign_days}"

                findViewById<TextView>(R.id.tv_acc_count).text = "${this.total_days}"

                findViewById<TextView>(R.id.tv_detail).text = this.detail


                // Month and day come from the device clock at display time, while the weekday text
                // comes from the model's week field, so the two are taken from different sources.
                val currentTimeMillis = System.currentTimeMillis()
                val format1 = TimeUtil.formateMillis(currentTimeMillis, "MM")
                val format2 = TimeUtil.formateMillis(currentTimeMillis, "dd")

                findViewById<TextView>(R.id.tv_date_month).text = "$format1"

                // The model's week value is appended to the prefix, so a week of "三" shows "星期三".
                findViewById<TextView>(R.id.tv_date_week).text = "星期${this.week}"

                findViewById<TextView>(R.id.tv_date_day).text = "$format2"

                // The views with the "1" suffix get exactly the same values as the first set, so
                // both copies always show identical data.
                findViewById<TextView>(R.id.tv_con_count1).text = "${this.sign_days}"

                findViewById<TextView>(R.id.tv_acc_count1).text = "${this.total_days}"

                findViewById<TextView>(R.id.tv_detail1).text = this.detail

                findViewById<TextView>(R.id.tv_date_month1).text = "$format1"

                findViewById<TextView>(R.id.tv_date_week1).text = "星期${this.week}"

                findViewById<TextView>(R.id.tv_date_day1).text = "$format2"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }

        // Each share button logs its platform label with the source "打卡成功弹窗" and then calls
        // goShare with the matching platform type.
        findViewById<LinearLayout>(R.id.l1_wx).clickWithTrigger {
            SignInSensorUtils.getInstance().handleShareClick("微信分享", "打卡成功弹窗")
            goShare(ShearEnum.SharePlatType.WEICHAT)
        }

        findViewById<LinearLayout>(R.id.l1_wxm).clickWithTrigger {
            SignInSensorUtils.getInstance().handleShareClick("朋友圈分享", "打卡成功弹窗")
            goShare(ShearEnum.SharePlatType.WEIMENT)
        }

        findViewById<LinearLayout>(R.id.l1_qq).clickWithTrigger {
            SignInSensorUtils.getInstance().handleShareClick("QQ分享", "打卡成功弹窗")
            goShare(ShearEnum.SharePlatType.QQ)
        }

        findViewById<LinearLayout>(R.id.l1_qzone).clickWithTrigger {
            SignInSensorUtils.getInstance().handleShareClick("QQ空间分享", "打卡成功弹窗")
            goShare(ShearEnum.SharePlatType.QZONE)
        }


        Log.i("61航班", "注册了微信")
    }


    private fun goShare(sharePlatType: ShearEnum.SharePlatType) {
        try {

            // Sharing continues only when both checkWeiXin and checkQQ return true, whichever
            // platform was tapped; otherwise the method returns without any message.
            if (!ArouterTurn.getShareService().checkWeiXin() || !ArouterTurn.getShareService().checkQQ()) {
                return
            }
            // Without storage permission no picture is made; only the explanation dialog is shown.
            if (!PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                checkPermission()
            } else {
                // Renders the parent1 container; an empty result means nothing is shared and the
                // activity stays open.
                val picture = SigninUtil.createPicture(findViewById<ConstraintLayout>(R.id.parent1))
                if (!TextUtils.isEmpty(picture)) {
                    ArouterTurn.goToShare("", "", "", picture, ShearEnum.ShareContentTypeEnum.OTHER, sharePlatType)
                    finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 检测权限是否开启
     */
    private fun checkPermission() {
        val jurisdictionDialogView = JurisdictionDialogView(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The permission is requested, with request code 10, only when the dialog closes with
        // choose() returning true.
        jurisdictionDialogView.setOnCancelListener {
            if (jurisdictionDialogView.choose()) {
                ActivityCompat.requestPermissions(this@SignInShareActivity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10)
            }

        }
        jurisdictionDialogView.showjurdialog()
    }


    override fun setUmengAnalyze(): String {
        // Page name reported to analytics for this screen.
        return "签到分享"
    }

    override fun initOthers() {

    }

}
