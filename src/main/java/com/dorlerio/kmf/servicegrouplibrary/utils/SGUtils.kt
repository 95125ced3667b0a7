/*
 * Static helpers for the service-group screens, callable from Java through @JvmStatic. The
 * live-room entries build a GLOLiveEnterBean from the caller's room data plus the logged-in
 * account read from BaseAppKeyService. They hand it, with the device IMEI, to the matching live
 * activity. The other helpers are thin wrappers over Android services (package manager, clipboard,
 * input method, window, display metrics), Umeng analytics, an MD5 digest and the request header
 * that carries the account token.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.servicegrouplibrary.Configs.Const
import com.dorlerio.kmf.servicegrouplibrary.activity.GLOClassLiveVideoActivity
import com.dorlerio.kmf.servicegrouplibrary.activity.GLOLiveVideoActivity
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveTeacherInformationBean
import com.dorlerio.kmf.servicegrouplibrary.bean.PlatformParamsBean
import com.garrora.glo.live.bean.GLOLiveEnterBean
import com.garrora.qz.network.params.HeadParams
import com.garrora.qz.network.utils.QZSystemUtil
import com.garrora.statistics.UMengHelper
import com.melrinia.kybaseapp.ArouterTurn
import com.umeng.analytics.MobclickAgent
import java.security.MessageDigest

/**
 * Helpers of the service-group screens: entering live rooms, login, WeChat, clipboard, input
 * method, screen sizes and analytics events.
 */
object SGUtils {

    /**
     * The package name used both to launch WeChat and to check that it is installed.
     */
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /** Live open classes on platform 7 are GLO rooms; other platforms have no player here. */
    private const val PLATFORM_GLO = 7

    /**
     * Sends the label as one map entry under the key "label"; the context is passed on to
     * MobclickAgent unchanged.
     */
    @JvmStatic
    fun UmengEvent(context: Context?, eventId: String, label: String) {
        MobclickAgent.onEventObject(context, eventId, hashMapOf<String, Any>("label" to label))
    }

    /** An event with a counted value, such as a duration in seconds. */
    @JvmStatic
    fun UmengEvent(context: Context?, eventId: String, label: String, valueName: String, value: Int) {
        // The label and the counted value go in one map, the value keyed by valueName; valueName
        // "duration" with value 30 gives label plus duration=30.
        MobclickAgent.onEventObject(context, eventId, hashMapOf<String, Any>("label" to label, valueName to value))
    }

    @JvmStatic
    fun jumpGLOLiveOpenClassActivity(context: Context, bean: Course2publicLiveBean?) {
        // A null bean ends silently, without the toast that the other overload shows.
        if (bean == null) {
            return
        }
        // Const.getSubjectLine turns the bean's site into a subject line before the shared entry
        // runs.
        jumpGLOLiveOpenClassActivity(context, bean.platform, bean.title, bean.siteProductLine,
                Const.getSubjectLine(bean.site), bean.id, bean.liveTeacherInformationBeans, bean.platformParamsBean)
    }

    /**
     * Enters the live room of an open class as the logged-in user.
     */
    @JvmStatic
    fun jumpGLOLiveOpenClassActivity(context: Context, platform: Int, title: String?, siteProductLine: String?,
                                     subject_line: String?, liveId: String?, teacherList: ArrayList<LiveTeacherInformationBean>?,
                                     platformParamsBean: PlatformParamsBean?) {
        // Only platform 7 rooms that come with their platform parameters can be entered; anything
        // else shows a toast and opens nothing.
        if (platform != PLATFORM_GLO || platformParamsBean == null) {
            Toast.makeText(context, "暂不支持该直播", Toast.LENGTH_SHORT).show()
            return
        }
        val bean = GLOLiveEnterBean()
        bean.appKey = platformParamsBean.appKey
        bean.classId = platformParamsBean.classId
        // The room parameters arrive as strings, and any value that is not an integer becomes 0:
        // "2" gives 2, while "" or "abc" gives 0.
        bean.courseType = platformParamsBean.courseType.toIntOrNull() ?: 0
        bean.role = platformParamsBean.role.toIntOrNull() ?: 0
        bean.liveType = platformParamsBean.liveType.toIntOrNull() ?: 0
        // The user fields come from the logged-in account, not from the room data.
        bean.userId = BaseAppKeyService.getPassPortID().toString()
        bean.userName = BaseAppKeyService.getUserName()
        bean.headImgUrl = BaseAppKeyService.getUserAvatar()
        // A null title, product line, subject line or live id is passed as an empty string; the
        // teacher list may stay null.
        GLOLiveVideoActivity.intentTo(context, bean, title ?: "", QZSystemUtil.getIMEI(context),
                siteProductLine ?: "", subject_line ?: "", liveId ?: "", teacherList)
    }

    /**
     * Enters a GLO class room (study group live) as the logged-in user.
     */
    @JvmStatic
    fun jumpGLOClassLive(context: Context, appKey: String?, classId: String?, courseType: Int, role: Int,
                         liveType: Int, groupIds: Int, groupName: String?, title: String?) {
        // Unlike the open-class entry, the numeric fields arrive as ints and are set as given,
        // with the group id and group name added.
        val bean = GLOLiveEnterBean()
        bean.appKey = appKey
        bean.classId = classId
        bean.courseType = courseType
        bean.userId = BaseAppKeyService.getPassPortID().toString()
        bean.userName = BaseAppKeyService.getUserName()
        bean.headImgUrl = BaseAppKeyService.getUserAvatar()
        bean.role = role
        bean.liveType = liveType
        bean.groupIds = groupIds
        bean.groupName = groupName
        GLOClassLiveVideoActivity.intentTo(context, bean, title ?: "", QZSystemUtil.getIMEI(context))
    }

    /**
     * Opens login; with canBack false the login counts as a start login and leads on to home.
     */
    @JvmStatic
    fun jumpLoginActivity(canBack: Boolean) {
        // The flag is inverted: canBack true asks for a login that is not a start login.
        ArouterTurn.goToLogin(!canBack)
    }

    /**
     * Opens WeChat; false (with a toast) when it is not installed.
     */
    @JvmStatic
    fun invokeWeChatLogin(context: Context): Boolean {
        // Null when WeChat is absent or has no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(WECHAT_PACKAGE)
        if (intent == null) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show()
            return false
        }
        // NEW_TASK lets a context that is not an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    /**
     * A null context counts as not installed.
     */
    @JvmStatic
    fun checkWxInstalled(context: Context?): Boolean = context != null && isInstalled(context, WECHAT_PACKAGE)

    @JvmStatic
    fun isInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Throws NameNotFoundException for an unknown package, which is the only path to
            // false.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun openAppByScheme(activity: Activity, scheme: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        // When no app can handle the scheme, nothing happens and no error is shown.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }

    /**
     * Asks whether to go on to the course; a yes runs the listener.
     */
    @JvmStatic
    fun startCourseApp(context: Context, listener: DialogInterface.OnClickListener) {
        // The negative button has no listener, so cancelling only closes the dialog.
        AlertDialog.Builder(context)
                .setMessage("是否进入课程学习？")
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show()
    }

    @JvmStatic
    fun putTextIntoClip(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Null text is copied as an empty string.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun hideInputMethod(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Works through the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showInputMethod(context: Context, view: View) {
        // Focus comes first because the soft input is shown for the focused view.
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun setWindowAlpha(activity: Activity, alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        // Setting the attributes back on the window applies the new alpha; changing the returned
        // object alone does not.
        activity.window.attributes = params
    }

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = DisplayUtils.dip2px(context, dp)

    /**
     * Both sizes come from the resources' display metrics at the time of the call.
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Lower-case hex MD5 of the text. */
    @JvmStatic
    fun MD5encrypt(text: String): String {
        // The text is encoded as UTF-8 before hashing.
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // Each of the 16 digest bytes becomes two lower-case hex digits, so the result is always
        // 32 characters; a byte of -1 prints as "ff".
        return digest.joinToString("") { String.format("%02x", it) }
    }

    /** Headers of a logged-in kmf request: the account token. */
    @JvmStatic
    fun getHeadParams(context: Context): HeadParams {
        val headParams = HeadParams()
        // Every "Bearer " in the stored token is removed, so "Bearer abc" is sent as "abc".
        headParams.addParam("Authorization", BaseAppKeyService.getAuthorization().replace("Bearer ", ""))
        return headParams
    }

    @JvmStatic
    fun getChannelName(context: Context?): String = UMengHelper.getChannelName(context)
}
