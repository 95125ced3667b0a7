/*
 * Shows a full-screen dialog with the study results of a finished live room and lets the user
 * share them as an image. Its data comes from a view model scoped to the host activity, and it
 * fades in once the first layout pass is done. The first tap on a platform draws the content
 * layout into a bitmap, saves it as a JPEG in the external cache and then shares it. Later taps
 * reuse the saved file. Closing starts a fade-out, and the dialog is dismissed only when the fade
 * ends.
 */
package com.melrinia.kylearn.ui.dialog.livedialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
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
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum.ShareContentTypeEnum
import com.melrinia.kybaseapp.model.ShearEnum.SharePlatType
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.livemodel.LiveResult
import com.melrinia.kylearn.ui.livefinish.LiveRoomFinishViewModel
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper

import kotlinx.android.synthetic.main.fragment_liveroom_finish_share_dialog.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap

/**
 * It also handles every click on its own views, and each click path reports the view to the
 * Sensors auto-tracker exactly once.
 */
class LiveRoomFinishShareFragmentDialog : DialogFragment(), View.OnClickListener {

    /**
     * Filled in initData from the activity's ViewModelProviders, so it holds the same instance the
     * host activity uses.
     */
    var mLiveRoomFinishViewModel: LiveRoomFinishViewModel? = null
    /**
     * Platform tapped while no image was saved yet; getShareImageLocalPath reads it after writing
     * the file to finish that share.
     */
    private var mSaveBeforeLoadImg:SharePlatType? = null
    /**
     * Null until a save succeeds; after that, every platform tap skips rendering and shares this
     * same file.
     */
    private var mShareLocalPath:String? = null
    /**
     * True while a bitmap is being rendered and written; it is reset on every exit path of
     * getShareImageLocalPath, including failures.
     */
    private var mIsLoadingPath:Boolean = false

    /**
     * Empty until initData runs; it is sent as liveroom_id with the share analytics event.
     */
    private var mRoomId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style must be set here because the dialog window is built after onCreate and takes
        // its theme at that point.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // From Lollipop on, the status bar is made transparent and content is laid out behind it,
        // so the dialog covers the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.TRANSPARENT
        }

        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        // From Android P on, content may also extend into the display cutout along the short
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            params?.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Changes to the attributes copy take effect only once they are assigned back to the
        // window.
        window?.attributes = params

        return inflater.inflate(R.layout.fragment_liveroom_finish_share_dialog, container, false)

    }

    /**
     * The synthetic view lookups used by initView and initData need the view inflated in
     * onCreateView, which has already run by this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        // Waits for the first layout pass so the view has its final size. The listener removes
        // itself so the fade-in runs only once, and post pushes it to a later frame.
        view?.viewTreeObserver?.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                view?.post {
                    showStartAnimate()
                }
            }
        })
    }

    private fun initData() {
        // The view model is scoped to the host activity rather than to this fragment, so both read
        // the same finish model.
        mLiveRoomFinishViewModel = ViewModelProviders.of(activity as FragmentActivity).get(LiveRoomFinishViewModel::class.java)
        val data = mLiveRoomFinishViewModel?.mFinishModel?.value
       // Without a finish model there is nothing to show, so the dialog closes at once.
       if(data == null){
           dismiss()
           return
       }

        mRoomId = data.sid.toString()
        validateData(data)
    }

    private fun validateData(validateData: LiveResult) {
        // A random index from 0 to 2 picks one of three headline images each time the dialog
        // opens.
        val topimgerId = when((0..2).random()){
            0 -> R.mipmap.kylearn_livefinish_sharetext1
            1 -> R.mipmap.kylearn_livefinish_sharetext2
            else -> R.mipmap.kylearn_livefinish_sharetext3
        }
        livefinish_share_toptext.setImageResource(topimgerId)
        // The conditions here and below are exact opposites. When tops > 0 only the praise layout
        // shows, otherwise only the no-praise layout shows. INVISIBLE keeps the hidden layout's
        // space.
        if(validateData.tops>0){
            livefinish_share_praise_layout.visibility = View.VISIBLE
        }else{
            livefinish_share_praise_layout.visibility = View.INVISIBLE
        }

        if(validateData.tops<=0){
            livefinish_share_nopraise_layout.visibility = View.VISIBLE
        }else{
            livefinish_share_nopraise_layout.visibility = View.INVISIBLE
        }

        //first
        val live_time_thishour_strHead = validateData.timers_share
        // Treats a null or empty string as length 0, so the split below is skipped.
        val live_time_thishour_strCount = if(live_time_thishour_strHead==null||live_time_thishour_strHead.isEmpty()) 0 else live_time_thishour_strHead.length
        // The last two characters go to the flag view and the rest to the number view. For
        // example, "abcde" gives "abc" and "de". A string of two characters or fewer leaves both
        // views as the layout set them.
        if(live_time_thishour_strCount>2){
            livefinish_share_thishour.text = validateData.timers_share.substring(0,live_time_thishour_strCount-2)
            livefinish_share_thishourflag.text = validateData.timers_share.substring(live_time_thishour_strCount-2,live_time_thishour_strCount)

            livefinish_share_nopraise_thishour.text = validateData.timers_share.substring(0,live_time_thishour_strCount-2)
            livefinish_share_nopraise_thishourflag.text = validateData.timers_share.substring(live_time_thishour_strCount-2,live_time_thishour_strCount)
        }

        // The same praise count fills this one view whichever layout is visible.
        livefinish_share_thispraise.text = "${validateData.tops}"

        //today
        val live_time_todayhour_strHead = validateData.daytimers_share
        val live_time_todayhour_strCount = if(live_time_todayhour_strHead==null||live_time_todayhour_strHead.isEmpty()) 0 else live_time_todayhour_strHead.length
        // Splits the day total the same way as the per-session total above.
        if(live_time_todayhour_strCount>2){
            livefinish_share_todayhour.text = validateData.daytimers_share.substring(0,live_time_todayhour_strCount-2)
            livefinish_share_todayhourflag.text = validateData.daytimers_share.substring(live_time_todayhour_strCount-2,live_time_todayhour_strCount)

            livefinish_share_nopraise_todayhour.text = validateData.daytimers_share.substring(0,live_time_todayhour_strCount-2)
            livefinish_share_nopraise_todayhourflag.text = validateData.daytimers_share.substring(live_time_todayhour_strCount-2,live_time_todayhour_strCount)
        }
        livefinish_share_todaypraise.text = "${validateData.daytops}"

    }

    /**
     * The content layout also gets this listener, but onClick has no branch for it. A tap there is
     * only tracked and does not close the dialog.
     */
    private fun initView() {
        livefinish_share_contentlayout.setOnClickListener(this)
        livefinish_share_bg_layout.setOnClickListener(this)
        share_select_cancle.setOnClickListener(this)
        share_select_qq.setOnClickListener(this)
        share_select_qzome.setOnClickListener(this)
        share_select_sina.setOnClickListener(this)
        share_select_wechat.setOnClickListener(this)
        share_select_wechatm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps that TimeUtil reports as a fast double click, and null views, skip every action and
        // are only tracked at the end.
        if (v != null && !TimeUtil.isFastDoubleClick()) {
            when {
                v.id == R.id.livefinish_share_bg_layout||v.id == R.id.share_select_cancle -> {
                    doDismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                // With no saved image, the tap renders and saves one first, then shares. Once a
                // path exists, later taps share directly.
                v.id == R.id.share_select_qq -> if(TextUtils.isEmpty(mShareLocalPath)){
                    getShareImageLocalPath(SharePlatType.QQ)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }else{
                    goShare(SharePlatType.QQ)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                v.id == R.id.share_select_qzome -> if(TextUtils.isEmpty(mShareLocalPath)){
                    getShareImageLocalPath(SharePlatType.QZONE)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }else{
                    goShare(SharePlatType.QZONE)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                v.id == R.id.share_select_wechat -> if(TextUtils.isEmpty(mShareLocalPath)){
                    getShareImageLocalPath(SharePlatType.WEICHAT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }else{
                    goShare(SharePlatType.WEICHAT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                v.id == R.id.share_select_wechatm -> if(TextUtils.isEmpty(mShareLocalPath)){
                    getShareImageLocalPath(SharePlatType.WEIMENT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }else{
                    goShare(SharePlatType.WEIMENT)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                v.id == R.id.share_select_sina -> if(TextUtils.isEmpty(mShareLocalPath)){
                    getShareImageLocalPath(SharePlatType.SINA)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }else{
                    goShare(SharePlatType.SINA)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                else -> SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Only starts the fade-out. The dismissal itself happens in the animator's end callback.
     */
    private fun doDismiss() {
        showEndAnimate()
    }

    /**
     * Maps the platform to an action label and sends a per-channel GA event. It then sends the
     * share event and routes to sharing with the saved image path. A platform not listed gives an
     * empty action and no channel event.
     */
    private fun goShare(platType: SharePlatType) {

        val sid = when(platType){
            SharePlatType.SINA ->{
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,"share_channel","weibo")
                "weibo_sina"
            }
            SharePlatType.WEICHAT ->{
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,"share_channel","weixin")
                "weixin_haoyou"
            }
            SharePlatType.WEIMENT ->{
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,"share_channel","moments")
                "weixin_pengyou"
            }
            SharePlatType.QZONE ->{
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,"share_channel","qq_space")
                "qq_zone"
            }
            SharePlatType.QQ ->{
                GAHelper.sendEvent(GAHelper.ga_event_category_liveroom,"share_channel","qq")
                "qq_haoyou"
            }
            else ->{
                ""
            }
        }

        //神策埋点：分享
        val extraParams = HashMap<String, Any>()
        extraParams["action"] = sid
        extraParams["content_type"] = "自习室"
        extraParams["liveroom_id"] = mRoomId
        extraParams["study_source"] = "学习成果页"
        GAHelper.sendEvent("share", extraParams)
        // The path is non-empty here, because both callers reach this only after a path has been
        // stored.
        ArouterTurn.goToShare("", "","",mShareLocalPath, ShareContentTypeEnum.OTHER, platType)
    }

    private fun getShareImageLocalPath(platType: SharePlatType) {
        // The toast appears on every tap, even when a save is already running and the call returns
        // on the next line.
        CustomToast.makeText("正在加载图片",Toast.LENGTH_SHORT)
        if(mIsLoadingPath) return
        mIsLoadingPath = true

        // A repeated tap during loading returns before this line, so the first tapped platform is
        // the one shared.
        mSaveBeforeLoadImg = platType

        val layoutBitmap = try {
            // RGB_565 has no alpha channel, so the canvas is filled white before drawing. Zero
            // width or height makes createBitmap throw, which the catch turns into null.
            var bitmap = Bitmap.createBitmap(livefinish_share_contentlayout.width,
                    livefinish_share_contentlayout.height, Bitmap.Config.RGB_565)

            var c = Canvas(bitmap)
            c.drawColor(Color.WHITE)

            livefinish_share_contentlayout.draw(c)
            bitmap
        } catch (e: Exception) {
            null
        }

        // When rendering fails, the flag is cleared so a later tap can try again.
        if(layoutBitmap == null){
            CustomToast.makeText(getString(R.string.info_operate_success_tip_string),Toast.LENGTH_LONG)
            mIsLoadingPath = false
            return
        }

        // The name comes from the current time in milliseconds. Since the path is cached after
        // success, at most one file is written per dialog instance.
        val shareLocalImgFileName = "${System.currentTimeMillis()}.jpg"
        // context!! throws if the fragment is no longer attached.
        val shareLocalImgFile = File(context!!.externalCacheDir, shareLocalImgFileName)

        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(shareLocalImgFile)
            // JPEG at quality 100 means the image is compressed as little as the format allows.
            layoutBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
            output.flush()
            // The path is stored only after compress and flush succeed, so a failed write leaves
            // later taps rendering again.
            mShareLocalPath = shareLocalImgFile.path

        } catch (e: Exception) {
            CustomToast.makeText(getString(R.string.info_operate_success_tip_string),Toast.LENGTH_LONG)
            mIsLoadingPath = false
            return
        }finally {
            // The stream is closed on every path. A failure to close is only printed and does not
            // undo a stored path.
            output?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        // Finishes the share that started the render, using the remembered platform.
        mSaveBeforeLoadImg?.let {
            goShare(it)
        }
        mIsLoadingPath = false
    }

    /**
     * Runs a 400 ms fade from alpha 0 to 1 and sets the view to VISIBLE when the fade starts.
     */
    private fun showStartAnimate(){
        val showAniamte = getAlphaAnimation(view, 400, true)
        showAniamte.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                view!!.visibility = View.VISIBLE
            }
        })
        showAniamte.start()
    }

    /**
     * Runs a 400 ms fade from alpha 1 to 0. It is reached only through doDismiss.
     */
    private fun showEndAnimate(){
        val showAniamte = getAlphaAnimation(view, 400, false)
        showAniamte.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // The fade ends 400 ms later, when the dialog may already be gone or its host
                // stopped.
                if (view == null) return
                view!!.visibility = View.INVISIBLE
                dismissAllowingStateLoss()
            }
        })
        // start() runs the fade to alpha 0, and onAnimationEnd then hides and dismisses.
        showAniamte.start()
    }

    /**
     * Builds an animator on the view's "alpha" property: from 0 to 1 when isStart is true,
     * otherwise from 1 to 0. The caller must call start().
     */
    private fun getAlphaAnimation(view: View?, duration:Long,isStart:Boolean): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, "alpha",
                *floatArrayOf(if (isStart) 0f else 1f, if (isStart) 1f else 0f)).setDuration(duration)
        return animator
    }

    /**
     * This override and the four below it pass lifecycle and visibility changes to
     * FragmentTrackHelper for analytics, after the normal fragment handling.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
