/*
 * Shows a privacy-agreement consent dialog until the user has agreed to the current agreement
 * version, which is tracked as two timestamps kept in memory and persisted through LoginSettings.
 * The single shared instance loads both timestamps when it is created, and checkTreatyValid treats
 * consent as current only when the agreed (local) time is positive and not older than the server
 * time. checkTreatyStatus and checkTreatyOnSplash build an AgreementDialog whose styled text
 * contains links to the agreement pages. Agreeing copies the server time into the local time;
 * declining either logs the user out to the login page, or on the splash path opens a second
 * fragment dialog offering browse-only use. Only one AgreementDialog is held at a time, and each
 * new show releases the previous one.
 */
package com.melrinia.kylogin.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.KyBaseApp
import com.melrinia.kybaseapp.iservice.onTreatyDialogListener
import com.melrinia.kylogin.LoginManager
import com.melrinia.kylogin.R
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.widget.AgreementDialog
import com.daldaza.widget.CommonDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

/**
 * Reached only through instance, so the timestamps and the current dialog are shared by every
 * caller.
 */
class TreatyControl private constructor() {

    /**
     * Time of the latest agreement version; 0 means none is recorded yet, and agreeing then fills
     * it with the current time in seconds.
     */
    private var mServerTime = 0L
    /**
     * Server time the user last agreed to; 0 means never agreed, which makes checkTreatyValid
     * false and gives the dialog its first-time title.
     */
    private var mLocalTime = 0L
    /**
     * Dialog from the last showLoginTreatyTipDialog call, returned to callers of the check methods
     * and replaced on each new show.
     */
    private var mCommonDialog: AgreementDialog? = null
    /**
     * Read inside its own click listener so the fragment dialog can dismiss itself.
     */
    private var dialog: DialogFragment? = null

    /**
     * Prefix painted in a transparent color at the start of paragraphs, so it takes up width
     * without being seen and acts as an indent.
     */
    private val mFirstLetter = "头部"

    companion object {
        @JvmStatic
        val instance: TreatyControl
            get() = TreatyControlClassInstance.instance
    }

    /**
     * The holder's instance is created on the first read of instance, under the JVM's
     * class-initialisation locking.
     */
    private object TreatyControlClassInstance {
        val instance = TreatyControl()
    }

    /**
     * Loads the persisted values so a check right after process start sees consent given in an
     * earlier run.
     */
    init {
        mLocalTime = LoginSettings.getInstance().treatyLocalTime
        mServerTime = LoginSettings.getInstance().treatyServerTime
        Log.i("39航班", "init mLocalTime=${mLocalTime} mServerTime=${mServerTime}")
    }

    /**
     * Any exception from dismissing is swallowed, and the reference is cleared either way, so a
     * stale dialog cannot block showing a new one.
     */
    private fun releaseDialog(){
        mCommonDialog?.let{ dialog ->
            try {
                if(dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
            }
            mCommonDialog = null
        }
    }

    /**
     * 检查隐私政策状态
     * @param context
     * @param isOnLogin 是否登录页检测
     * @param listener 隐私外层回调监听
     */
    fun checkTreatyStatus(context: Context,isOnLogin: Boolean ,listener: onTreatyDialogListener): Dialog? {
        // Null tells the caller no dialog is needed; mLocalTime > 0 means an older version was
        // agreed to before, so the dialog uses the changed-agreement title.
        if(checkTreatyValid()) return null
        showLoginTreatyTipDialog(context, isOnLogin, mLocalTime > 0,false,listener)
        return mCommonDialog
    }

    /**
     * 闪屏隐私政策检查
     *
     */
    fun checkTreatyOnSplash(context: Context,listener: onTreatyDialogListener): Dialog? {
        // Passes isSplash as true and isOnLogin as false, so declining leads to the browse-only
        // prompt instead of a logout.
        if(checkTreatyValid()) return null
        showLoginTreatyTipDialog(context, false, mLocalTime > 0,true,listener)
        return mCommonDialog
    }

    /**
     * For example, local 0 and server 0 gives false; local 100 and server 200 gives false; local
     * 200 and server 200 gives true.
     */
    fun checkTreatyValid():Boolean{
        val result =  mLocalTime > 0 && mLocalTime >= mServerTime
        return result
    }

    /**
     * Always releases the previous dialog first, so repeated checks never stack two agreement
     * dialogs.
     */
    private fun showLoginTreatyTipDialog(context: Context, isOnLogin: Boolean, isUpdate: Boolean, isSplash:Boolean, listener: onTreatyDialogListener) {
        releaseDialog()
        mCommonDialog = AgreementDialog(context, false, object : AgreementDialog.CommonDialogBtnListener{
            override fun onCommitClick() {
                // The listener is notified before the times are persisted, so a listener that
                // calls checkTreatyValid at once still sees the old state.
                mCommonDialog?.dismiss()
                listener.onCommitClick()
                // With no server time recorded, the current time in seconds is used, e.g.
                // 1,700,000,000,000 ms becomes 1,700,000,000, so local time becomes positive and
                // later checks pass.
                if(mServerTime == 0L) {
                    val currentTime = System.currentTimeMillis()
                    val requestTime = currentTime / 1000
                    saveServerTime(requestTime)
                }
                // Copying the server time makes local >= server, so checkTreatyValid stays true
                // until a larger server time is saved.
                saveLocalTime(mServerTime)
                if(isOnLogin) {
                    GAHelper.sendEvent(
                            GAHelper.ga_event_category_user,
                            GAHelper.ga_event_action_user_login,
                            "treaty_yes"
                    )
                }
            }

            // This handler does not dismiss mCommonDialog itself; on the login page it does
            // nothing, and off it the user is logged out and sent to login.
            override fun onCancelClick() {
                if(isSplash) {
                    Log.i("39航班","启动页-用户协议点击暂不使用")
                    // The browse-only prompt needs a fragment manager, so it only appears when the
                    // context is an AppCompatActivity.
                    if (context is AppCompatActivity) {
                        showTreatyDialog(context.supportFragmentManager, listener)
                    }
                } else {
                    if(!isOnLogin) {
                        LoginManager.doUserLogout()
                        ArouterTurn.goToLogin(false)
                    }
                }
            }
        },false)
        mCommonDialog?.showTitle(if(isUpdate ) R.string.melrinia_treaty_tip_change else R.string.melrinia_treaty_newtip_title2)
        mCommonDialog?.showMessage(getNewTipContent(context, isUpdate, isSplash))
        // Login and splash get a bottom-anchored dialog with the login background; other callers
        // get a centered one.
        setDialogCommonStyle(isOnLogin || isSplash)
        mCommonDialog?.show()
    }

    private fun getNewTipContent(context: Context, isUpdate: Boolean, isSplash: Boolean): SpannableStringBuilder {
        // Link ranges are found by reading the length before and after appending each link text,
        // so each span covers exactly that text.
        val spannable = SpannableStringBuilder(mFirstLetter)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), 0, mFirstLetter.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t1))
        spannable.append('\n')
        spannable.append('\n')
        spannable.append(mFirstLetter)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), spannable.length-mFirstLetter.length, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t2))
        spannable.append('\n')
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t3))
        spannable.append('\n')
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t4))
        spannable.append('\n')
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t5))
        spannable.append('\n')
        spannable.append('\n')
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t6))
        val startIndex1 = spannable.length
        spannable.append(context.getString(R.string.melrinia_treaty_tip_usertreaty))
        val endIndex1 = spannable.length
        // Appended after endIndex1 is captured, so the joining text stays outside the link span
        // set below.
        spannable.append(context.getString(R.string.melrinia_treaty_tip_and))
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A fast repeated click is still tracked but opens nothing, so the page is not
                // opened twice.
                if(TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                // The context must be an Activity here, or the cast throws when the link is
                // clicked.
                ArouterTurn.goToUserTreatyExternal(context as Activity?)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Replaces the default link look with no underline and a fixed color literal.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#01A7FD")
            }
        }, startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(BackgroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), startIndex1, endIndex1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val startIndex2 = spannable.length
        spannable.append(context.getString(R.string.melrinia_treaty_tip_secrettreaty))
        val endIndex2 = spannable.length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if(TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                ArouterTurn.goToSecretTreatyExternal(context)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#01A7FD")
            }
        }, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(BackgroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Closing text after the second link carries no span.
        spannable.append(context.getString(R.string.melrinia_treaty_tip_t7))
        return spannable
    }

    /**
     * Buttons are the only way out, since back-press and outside touches are both turned off.
     */
    private fun setDialogCommonStyle(isLogin: Boolean) {
        mCommonDialog?.apply {
            setHideTitleLine()
            setButtonTextRes(
                    KyBaseApp.getContext().getString(R.string.melrinia_treaty_tip_agree),
                    KyBaseApp.getContext().getString(R.string.melrinia_treaty_tip_cancel))
            setTitleStyle(R.style.treaty_tip_title_style)
            setMessageStyle(R.style.treaty_tip_content_style)
            setButtonTextStyle(R.style.treaty_tip_agree_style, R.style.treaty_tip_cancel_style)
            setButtonTextBackgroundRes(R.drawable.kaoyanlogin_login_tipdialog_rightbtn, R.drawable.kaoyanlogin_login_tipdialog_leftbtn)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessageSupportSpannableClick()
            setPositionAndBGRes(if (isLogin) Gravity.BOTTOM else Gravity.CENTER, if (isLogin) R.drawable.kaoyanlogin_login_tipdialog_bg else R.drawable.kaoyanlogin_login_tipcommon_bg)
            setHideButtonLine()
        }
    }

    /**
     * Builds a separate centered dialog not stored in mCommonDialog, so releaseDialog never
     * dismisses it; its agree handler does nothing.
     */
    private fun setDialogCenterShow(context: Context, isUpdate: Boolean, isSplash: Boolean) {
        val centerDialog = AgreementDialog(context, false, object : AgreementDialog.CommonDialogBtnListener{
            override fun onCommitClick() {
                }

            override fun onCancelClick() {
                // Finishes the activity first when it is a KyBaseActivity, then ends the app's own
                // process.
                if (context is KyBaseActivity) {
                    context.finish()
                }
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        },true)
        centerDialog.apply {
            showTitle(R.string.melrinia_treaty_tip_center_title)
            showMessage(getCenterDialogContent(context, isUpdate, isSplash))
            setHideTitleLine()
            setButtonTextRes(
                    KyBaseApp.getContext().getString(R.string.melrinia_treaty_tip_center_agree),
                    KyBaseApp.getContext().getString(R.string.melrinia_treaty_tip_center_cancel))
            setTitleStyle(R.style.treaty_tip_title_style)
            setMessageStyle(R.style.treaty_tip_content_style)
            setButtonTextStyle(R.style.treaty_tip_agree_style, R.style.treaty_tip_cancel_style)
            setButtonTextBackgroundRes(R.drawable.kaoyanlogin_login_tipdialog_rightbtn, R.drawable.kaoyanlogin_login_tipdialog_leftbtn)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setMessageSupportSpannableClick()
            setPositionAndBGRes(Gravity.CENTER, R.drawable.kaoyanlogin_login_tipcommon_bg)
            setHideButtonLine()
            show()
        }
    }

    /**
     * Uses the same invisible-prefix indent and one link to the privacy page; the trailing text
     * gets a transparent background span.
     */
    private fun getCenterDialogContent(context: Context, isUpdate: Boolean, isSplash: Boolean): SpannableStringBuilder {
        val spannable = SpannableStringBuilder(mFirstLetter)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), 0, mFirstLetter.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append(context.getString(R.string.melrinia_treaty_tip_center_content))
        spannable.append('\n')
        spannable.append('\n')
        spannable.append(mFirstLetter)
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), spannable.length-mFirstLetter.length, spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.append(context.getString(R.string.melrinia_treaty_tip_center_content_1))
        val startIndex2 = spannable.length
        spannable.append(context.getString(R.string.melrinia_treaty_tip_secrettreaty))
        val endIndex2 = spannable.length
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if(TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                ArouterTurn.goToSecretTreatyExternal(context)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#01A7FD")
            }
        }, startIndex2, endIndex2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val startIndex3 = spannable.length
        spannable.append(context.getString(R.string.melrinia_treaty_tip_center_content_2))
        val endIndex3 = spannable.length
        spannable.setSpan(BackgroundColorSpan(ContextCompat.getColor(context, R.color.transparent)), startIndex3, endIndex3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Updates memory and LoginSettings together so the next process start reads the same value in
     * init.
     */
    fun saveLocalTime(localTime: Long) {
        this.mLocalTime = localTime
        LoginSettings.getInstance().treatyLocalTime = mLocalTime
    }

    /**
     * Like saveLocalTime, keeps the in-memory and persisted server time in step.
     */
    fun saveServerTime(serverTime: Long) {
        this.mServerTime = serverTime
        LoginSettings.getInstance().treatyServerTime = mServerTime
    }

    /**
     * The left button closes both dialogs and reports a cancel to the caller's listener so it can
     * go on without consent; the right button closes only this dialog, leaving the agreement
     * dialog up for another choice.
     */
    private fun showTreatyDialog(supportFragmentManager: FragmentManager, listener: onTreatyDialogListener) {
        Log.i("39航班", "启动页-展示隐私保护提示")
        dialog = CommonDialogFragment.Builder()
                .setCancelDialog(false)
                .setTitle("隐私保护提示")
                .setLeftBtn("仅浏览")
                .setRightBtn("我再想想")
                .setOnDialogClickListener(object : CommonDialogFragment.OnDialogClickListener {
                    override fun onLeftBtnClick(view: View) {
                        Log.i("39航班", "隐私保护提示弹框-仅游览-跳转首页")
                        if ( mCommonDialog?.isShowing ?: false) {
                            mCommonDialog?.dismiss()
                        }
                        // isAdded guards against dismissing a fragment that is not attached to its
                        // manager.
                        if(dialog?.isAdded ?: false) {
                            dialog?.dismiss()
                        }
                        listener?.onCancelClick()
                    }

                    override fun onRightBtnClick(view: View) {
                        Log.i("39航班", "隐私保护提示弹框-我在想想")
                        if(dialog?.isAdded ?: false) {
                            dialog?.dismiss()
                        }
                    }
                })
                .build()
        // Shown under a fixed tag in the given fragment manager.
        dialog?.show(supportFragmentManager, "CommonDialogFragment")
    }

}
