/*
 * Shows a full-screen, transparent share picker dialog, passes the chosen platform's content to
 * ShareSDKUtil, and listens for the share SDK's result. The factory packs the content into
 * arguments, and initData reads them back and picks the image. Then either the user taps a
 * platform icon, or onShareClick runs at once with the panel hidden when a platform came in the
 * arguments. onShareClick checks that the client app is present, starts the share, logs an
 * analytics event and sets mIsHaveShare. The dialog closes in one of the UMShareListener callbacks
 * or, failing those, in onResume once the user comes back.
 */
package com.melrinia.kyshare.ui.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.melrinia.kybaseapp.KyBaseApp
import com.melrinia.kybaseapp.listener.ShareResultCallBack
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kyshare.Constant
import com.melrinia.kyshare.R
import com.melrinia.kyshare.util.ShareSDKUtil
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.Logger
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 自定义view分享Fragment
 * 使用此类仅需调用newShareCommonFragmentInstance 方法
 */
open class ShareCommonFragment : DialogFragment(), View.OnClickListener, UMShareListener{

    /**
     * Set once a share has been handed to a platform, so onResume can tell that the user came back
     * from the share app and close the dialog.
     */
    private var mIsHaveShare: Boolean = false

    /**
     * These key constants must equal the string literals the factory writes into the bundle, or
     * initData reads back the defaults instead.
     */
    private val SHARE_TITLE = "SHARE_TITLE"

    private val SHARE_URL = "SHARE_URL"

    private val SHARE_IMAGEURL = "SHARE_IMAGEURL"

    private val SHARE_TEXT = "SHARE_TEXT"

    private val SHARE_TYPE = "SHARE_TYPE"

    private val SHARE_PLAT_TYPE = "SHARE_PLAT_TYPE"
    private val SHARE_VIEW_TITLE = "SHARE_VIEW_TITLE"

    private var shareTitle: String? = ""

    private var shareUrl: String? = ""

    private var imageUrl: String? = ""

    private var shareText: String? = ""

    /**
     * Image actually passed to the platform; onShareClick rebuilds it from imageUrl on every tap.
     */
    private var tempImageUrl: String? = ""

    private var shareType: String? = ""
    /**
     * Stays 0 when the arguments carry no platform, because initData reads it with getInt and a
     * default of 0.
     */
    private var sharePlatType: Int? = 0

    private var mCallback: ShareResultCallBack? = null

    private var mViewTitle: String? = ""

    companion object {

        /**
         * Builds the dialog with all content in its arguments bundle, so the values come back
         * after the system recreates the fragment. SHARE_PLAT_TYPE is only written when platType
         * is non-null, and its absence makes the dialog show the picker instead of sharing at
         * once.
         */
        fun newShareCommonFragmentInstance(
            shareText: String?,
            shareTitle: String?,
            shareUrl: String?,
            shareImage: String?,
            shareType: ShearEnum.ShareContentTypeEnum,
            platType: ShearEnum.SharePlatType?,
            viewTitle: String?): ShareCommonFragment {
            val bundle = Bundle()
            bundle.putString("SHARE_IMAGEURL", shareImage)
            bundle.putString("SHARE_TITLE", shareTitle)
            bundle.putString("SHARE_URL", shareUrl)
            bundle.putString("SHARE_TEXT", shareText)
            bundle.putString("SHARE_TYPE", shareType.value)
            bundle.putString("SHARE_VIEW_TITLE", viewTitle)
            if (platType != null) {
                bundle.putInt("SHARE_PLAT_TYPE", platType.value)
            }
            val shareDialog = ShareCommonFragment()
            shareDialog.arguments = bundle
            return shareDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be set before the dialog is built, and that happens after onCreate, so
        // the full-screen theme applies to this dialog.
        setStyle(STYLE_NORMAL, R.style.ShareDialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog already exists when onCreateView runs, so its window can be reshaped here
        // before the content view is inflated.
        val dialog = getDialog()
        val window = if (dialog != null) dialog.window else null
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = if (window != null) window.decorView else null
            // Lays the content out under a transparent status bar (API 21 and up), so the dimmed
            // backdrop covers the whole screen.
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        }
        // MATCH_PARENT in both directions, together with the cutout mode on API 28 and up, makes
        // the window cover the full display, notch area included.
        val params = window?.attributes
        params?.gravity = Gravity.CENTER

        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT

        //适配刘海屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && params != null) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        window?.attributes = params
        // Tapping outside or pressing back closes the dialog, and onClick also dismisses on taps
        // to the background and cancel views.
        getDialog()?.setCancelable(true)
        getDialog()?.setCanceledOnTouchOutside(true)
        return inflater.inflate(R.layout.select_share_alert_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // SDK setup failures are only logged here; onShareClick catches its own exceptions and
        // dismisses.
        try {
            ShareSDKUtil().initShareSdk(BaseApplication.getContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // initView must run before the platform shortcut further down, and initData must run
        // before it, because the shortcut reads sharePlatType and the share content that initData
        // fills.
        initView()
        initData()
        // The listener removes itself on the first layout pass, so the fade-in runs once. Posting
        // defers it until that pass has finished.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                view?.post {
                    showStartAnimate()
                }
            }

        })

        // When the stored platform value maps to a platform, the picker panel is hidden and
        // sharing starts without a tap. What the default 0 maps to is decided by getPlatType.
        val platType = ShearEnum.SharePlatType.getPlatType(sharePlatType!!)
        if (platType != null) {
            // Same view lookups as in initView; requireView throws if the view is gone.
            requireView().findViewById<LinearLayout>(R.id.pop_layout).visibility = View.GONE
            onShareClick(platType)
        }
    }


    private fun initView() {
        requireView().findViewById<LinearLayout>(R.id.pop_top_layout).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.pop_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.share_select_cancle).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.share_select_qq).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.share_select_qzome).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.share_select_sina).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.share_select_wechat).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.share_select_wechatm).setOnClickListener(this)
    }

    /**
     * 方法描述：初始化数据
     */
    private fun initData() {
        if (arguments == null) {
            doDismiss()
            return
        }
        mViewTitle = arguments?.getString(SHARE_VIEW_TITLE, "")
        shareTitle = arguments?.getString(SHARE_TITLE, "")
        shareUrl = arguments?.getString(SHARE_URL, "")
        imageUrl = arguments?.getString(SHARE_IMAGEURL, "")
        shareText = arguments?.getString(SHARE_TEXT, "")
        shareType = arguments?.getString(SHARE_TYPE, "")
        sharePlatType = arguments?.getInt(SHARE_PLAT_TYPE, 0)
        tempImageUrl = imageUrl
        // A missing text is replaced by a fixed string resource, so every platform always gets
        // some body text.
        if (TextUtils.isEmpty(shareText)) {
            shareText = KyBaseApp.getContext().getString(R.string.kyshare_null_text)
        }
        // 空地址或网络地址使用默认图片，其他地址保留
        if (ShearEnum.ShareContentTypeEnum.getTypeEnum(shareType) == ShearEnum.ShareContentTypeEnum.COURSE) {
            imageUrl = Constant().URL_SHARE_COURSE_IMAGE
        } else if (TextUtils.isEmpty(imageUrl) || imageUrl!!.startsWith("http://")
            || imageUrl!!.startsWith("https://")) {
            imageUrl = Constant().URL_SHARE_DEFAULT_IMAGE
        }
        // Runs after the image substitution above, so it only triggers when both the title and the
        // substituted image are empty.
        if (TextUtils.isEmpty(shareTitle) && TextUtils.isEmpty(imageUrl)) {
            CustomToast.makeText("数据错误", Toast.LENGTH_SHORT)
            doDismiss()
            return
        }
        // Dismisses without returning, so the rest of onActivityCreated still runs after this.
        if (TextUtils.isEmpty(shareType)) {
            CustomToast.makeText("缺少数据类型", Toast.LENGTH_SHORT)
            doDismiss()
        }

    }

    override fun onClick(v: View?) {
        // A null view or a tap that TimeUtil counts as too fast is dropped, but it is still
        // reported to the auto-tracker.
        if ((v == null) || TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when {
            v.id == R.id.share_select_qq -> {
                onShareClick(ShearEnum.SharePlatType.QQ)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            v.id == R.id.share_select_qzome -> {
                onShareClick(ShearEnum.SharePlatType.QZONE)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            v.id == R.id.share_select_wechat -> {
                onShareClick(ShearEnum.SharePlatType.WEICHAT)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            v.id == R.id.share_select_wechatm -> {
                onShareClick(ShearEnum.SharePlatType.WEIMENT)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            v.id == R.id.share_select_sina -> {
                onShareClick(ShearEnum.SharePlatType.SINA)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            else -> {
                doDismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the share SDK so it can handle the return from the platform app.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen after a share was launched closes the dialog, whether or not a
        // UMShareListener callback has arrived.
        if (mIsHaveShare) {
            Logger.e("mIsHaveShare----------------  dismiss")
            doDismiss()
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    /**
     * 方法描述：发起分享
     */
    private fun onShareClick(sharePlatType: ShearEnum.SharePlatType?) {
        if (sharePlatType == null) {
            CustomToast.makeText("平台信息错误", Toast.LENGTH_SHORT)
            return
        }
        // Nothing is started once the fragment is detached from its activity, because the share
        // calls below need activity.
        if (!isAdded)
            return
        // The caller's callback hears of the tap before the client-app check, so it is notified
        // even when that app turns out to be missing.
        if (mCallback != null) {
            mCallback!!.onShareClick(sharePlatType)
        }
        // Recomputed on each tap. An empty imageUrl falls back to the default image, for example
        // when the factory passed no image and initData did not replace it.
        tempImageUrl = imageUrl
        if (TextUtils.isEmpty(tempImageUrl)) {
            tempImageUrl = Constant().URL_SHARE_DEFAULT_IMAGE
        }
        try {
            val util = ShareSDKUtil()
            when (sharePlatType) {
                ShearEnum.SharePlatType.QQ -> {
                    // When the client app is missing, the dialog closes without a toast and
                    // without setting mIsHaveShare.
                    if (!util.checkQQ(BaseApplication.getContext())) {
                        doDismiss()
                        return
                    }
                    showProgress()
                    util.doQQShare(activity, this, shareTitle, shareUrl, shareText, tempImageUrl)
                    sendGaEvent(GAHelper.ga_event_action_share_qq_haoyou)
                }
                ShearEnum.SharePlatType.QZONE -> {
                    if (!util.checkQQ(BaseApplication.getContext())) {
                        doDismiss()
                        return
                    }
                    showProgress()
                    util.doQZoneShare(activity, this, shareTitle, shareUrl, shareText, tempImageUrl)
                    sendGaEvent(GAHelper.ga_event_action_share_qq_zone)
                }
                ShearEnum.SharePlatType.SINA -> {
                    if (!util.checkSina(BaseApplication.getContext())) {
                        doDismiss()
                        return
                    }
                    showProgress()
                    // Sina gets the title prefixed with an @ mention of the configured account
                    // plus a space, and its argument order (title, text, url, image) differs from
                    // the QQ calls.
                    ShareSDKUtil().doSinaShare(activity, this, "@" + Constant.KAOYANBANG_WEIBO_ACCOUNT + " " + shareTitle, shareText, shareUrl, tempImageUrl)
                    sendGaEvent(GAHelper.ga_event_action_share_weibo_sina)
                }
                ShearEnum.SharePlatType.WEICHAT -> {
                    if (!util.checkWeiXin(BaseApplication.getContext())) {
                        doDismiss()
                        return
                    }
                    showProgress()
                    // The WeChat calls take (title, text, image, url), unlike QQ's (title, url,
                    // text, image); keep that order when editing.
                    util.doWeChatShare(
                        activity,
                        this,
                        shareTitle,
                        shareText,
                        tempImageUrl,
                        shareUrl
                    )
                    sendGaEvent(GAHelper.ga_event_action_share_weixin_haoyou)
                }
                ShearEnum.SharePlatType.WEIMENT -> {
                    if (!util.checkWeiXin(BaseApplication.getContext())) {
                        doDismiss()
                        return
                    }
                    showProgress()
                    util.doWeChatMShare(activity, this, shareTitle, shareText, tempImageUrl, shareUrl)
                    sendGaEvent(GAHelper.ga_event_action_share_weixin_pengyou)
                }
                else -> {
                }
            }
            // Reached by every branch that did not return, including the empty else branch, which
            // arms the dismiss in onResume.
            mIsHaveShare = true
        } catch (e: Exception) {
            e.printStackTrace()
            CustomToast.makeText(BaseApplication.getContext().getString(R.string.activity_share_exception_string), Toast.LENGTH_SHORT)
            doDismiss()
        }

    }

    private fun sendGaEvent(gaAction: String) {
        // The label combines the content type's value with the title, so the same action can be
        // split by content type.
        GAHelper.sendEvent(GAHelper.ga_event_category_share, gaAction, GAHelper.getLabel(ShearEnum.ShareContentTypeEnum.getTypeEnum(shareType).value, shareTitle))
    }

    private fun doDismiss() {
        dismiss()
    }

    private fun showStartAnimate() {
        // Fades the content from alpha 0 to 1 over 400 ms, making it visible when the animation
        // starts.
        val animator = getAlphaAnimation(view, 400, true)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view!!.visibility = View.VISIBLE
            }
        })
        animator.start()
    }

    private fun showEndAnimate() {
        val animator = getAlphaAnimation(view, 400, false)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view!!.visibility = View.INVISIBLE
                dismiss()
            }
        })
        // end() jumps straight to the final alpha of 0 and fires onAnimationEnd, so the view is
        // hidden and dismissed at once instead of fading over 400 ms.
        animator.end()
    }

    private fun getAlphaAnimation(view: View?, duration: Long, isStart: Boolean): ObjectAnimator {
        // isStart true gives 0 to 1 and false gives 1 to 0; a null view gives an animator with no
        // target.
        return ObjectAnimator.ofFloat(view, "alpha", if (isStart) 0f else 1f, if (isStart) 1f else 0f)
            .setDuration(duration)
    }

    /**
     * Success, cancel and error each hide progress, show their own toast and dismiss, so whichever
     * arrives first closes the dialog.
     */
    override fun onResult(p0: SHARE_MEDIA?) {
        hideProgress()
        CustomToast.makeText(BaseApplication.getContext().getString(R.string.info_operate_success_tip_string), Toast.LENGTH_SHORT)
        doDismiss()
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        hideProgress()
        CustomToast.makeText(BaseApplication.getContext().getString(R.string.info_operate_cancle_tip_string), Toast.LENGTH_SHORT)
        doDismiss()
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        hideProgress()
        CustomToast.makeText(BaseApplication.getContext().getString(R.string.info_operate_faile_tip_string), Toast.LENGTH_SHORT)
        doDismiss()
    }

    override fun onStart(p0: SHARE_MEDIA?) {
        showProgress()
    }

    /**
     * 方法描述：设置分享回调接口
     */
    fun setShareResultCallback(shareResultCallBack: ShareResultCallBack?) {
        // Kept only in this field and not in the arguments, so it is null after the system
        // recreates the fragment; set it before the user can tap a platform.
        mCallback = shareResultCallBack
    }

    private fun hideProgress() {
    }

    private fun showProgress() {
    }
}
