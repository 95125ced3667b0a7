/*
 * Shows a sharing dialog for a live room that offers five platforms and a cancel button, and
 * records an analytics event for each share. getInstance puts the share URL, room name and room id
 * into arguments, and onCreateView copies them into fields before sizing the window. Every click
 * goes to onClick, which ignores fast repeat taps. A platform tap passes the platform to goShare,
 * sends two analytics events and closes the dialog. Only the cancel button calls the optional
 * ShareClickListener, and it does so after dismissing.
 */
package com.melrinia.kylearn.ui.dialog.livedialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kylearn.R
import com.melrinia.kylearn.utils.setFullScreen
import com.melrinia.kywidgetlib.util.TimeUtil
import com.garrora.statistics.GAHelper

class LiveRoomShareFragmentDialog : DialogFragment(), View.OnClickListener {

    private var tvShareCancle: TextView? = null
    private var share_select_wechat: ImageView? = null
    private var share_select_wechatm: ImageView? = null
    private var share_select_sina: ImageView? = null
    private var share_select_qq: ImageView? = null
    private var share_select_qzome: ImageView? = null
    /**
     * All three fields default to an empty string until onCreateView fills them; goShare relies on
     * shareUrl being non-empty.
     */
    private var shareUrl: String = ""
    private var shareRoomName: String = ""
    private var mRoomID: String = ""
    private var context: Activity? = null

    /**
     * The listener is called only from the cancel branch of onClick; platform taps close the
     * dialog without notifying it.
     */
    private var mShareClickListener: ShareClickListener?=null
    interface ShareClickListener{
        fun onDissmiss();
    }

    fun setShareClickListener(mShareClickListener: ShareClickListener){
        this.mShareClickListener = mShareClickListener
    }
    companion object {
        @JvmStatic
        fun getInstance(shareUrl: String, shareRoomName: String,roomID:String): LiveRoomShareFragmentDialog {
            val args = Bundle()
            args.putString("roomid", roomID)
            args.putString("shareUrl", shareUrl)
            args.putString("shareRoomName", shareRoomName)
            val fragment = LiveRoomShareFragmentDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 设置样式, 会覆盖主题的设置
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
                R.layout.fragmentdialog_live_share, container,
                false
        )
        val window = dialog!!.window

        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setFullScreen()
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        if (arguments != null) {
            // getString with a default turns a missing key into an empty string rather than null.
            shareUrl = arguments!!.getString("shareUrl", "")
            shareRoomName = arguments!!.getString("shareRoomName", "")
            mRoomID = arguments!!.getString("roomid", "")
        }
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // The dialog takes half the display width and 70% of its height, so a 1080 by 1920 display
        // gives a 540 by 1344 window.
        val display = activity!!.windowManager.defaultDisplay
        layoutParams.width = (display.width * .5).toInt()
        layoutParams.height = (display.height * .7).toInt()
        window.attributes = layoutParams
        context = activity
        initViewData(view)
        return view
    }


    private fun initViewData(view: View) {
        tvShareCancle = view.findViewById(R.id.tvShareCancle)
        share_select_wechat = view.findViewById(R.id.share_select_wechat)
        share_select_wechatm = view.findViewById(R.id.share_select_wechatm)
        share_select_sina = view.findViewById(R.id.share_select_sina)
        share_select_qq = view.findViewById(R.id.share_select_qq)
        share_select_qzome = view.findViewById(R.id.share_select_qzome)
        tvShareCancle?.setOnClickListener(this)
        share_select_wechat?.setOnClickListener(this)
        share_select_wechatm?.setOnClickListener(this)
        share_select_sina?.setOnClickListener(this)
        share_select_qq?.setOnClickListener(this)
        share_select_qzome?.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Null views and taps that TimeUtil counts as fast double clicks are dropped. The map
        // holds the fields common to every share event, and each branch adds its own "action".
        if(v != null && !TimeUtil.isFastDoubleClick()) {
            val map = HashMap<String, Any>()
            map.put("content_type", "自习室")
            map.put("liveroom_id", mRoomID)
            map.put("study_source","正在学习中")
            when (v.id) {
                // Cancel is the only branch that sends no analytics; it dismisses first and then
                // notifies the listener.
                R.id.tvShareCancle -> {
                    dismiss()
                    mShareClickListener?.onDissmiss()
                }
                R.id.share_select_wechat -> {
                    // Each platform branch runs in the same order: share, send the category event,
                    // send the "share" map event, dismiss. The events are sent even when goShare
                    // skips because the URL is empty.
                    goShare(ShearEnum.SharePlatType.WEICHAT)
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "weixin")
                    map.put("action", "weixin_haoyou")
                    GAHelper.sendEvent("share",map)
                    dismiss()
                }
                R.id.share_select_wechatm -> {
                    goShare(ShearEnum.SharePlatType.WEIMENT)
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "moments")
                    map.put("action", "weixin_pengyou")
                    GAHelper.sendEvent("share",map)
                    dismiss()
                }
                R.id.share_select_sina -> {
                    goShare(ShearEnum.SharePlatType.SINA)
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "weibo")
                    map.put("action", "weibo_sina")
                    GAHelper.sendEvent("share",map)
                    dismiss()
                }
                R.id.share_select_qq -> {
                    goShare(ShearEnum.SharePlatType.QQ)
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "qq")
                    map.put("action", "qq_haoyou")
                    GAHelper.sendEvent("share",map)
                    dismiss()
                }
                R.id.share_select_qzome -> {
                    goShare(ShearEnum.SharePlatType.QZONE)
                    GAHelper.sendEvent(GAHelper.ga_event_category_liveroom, "invite_channel", "qq_space")
                    map.put("action", "qq_zone")
                    GAHelper.sendEvent("share",map)
                    dismiss()
                }
            }
        }
    }

    private fun goShare(plat: ShearEnum.SharePlatType) {
        // With an empty shareUrl nothing is shown, and the tap still counts as a share in
        // analytics.
        if (!TextUtils.isEmpty(shareUrl))
        // The share text comes from formatting the string resource with the room name, and the
        // title comes from a second resource. The URL and the chosen platform are passed along,
        // with the content type fixed to OTHER.
        ArouterTurn.getShareService().showShareViewFragment(
                fragmentManager,
                String.format(activity!!.resources.getString(R.string.kylearn_live_room_share_text),shareRoomName),
                context!!.resources.getString(R.string.kylearn_live_room_share_title),
                shareUrl,
                "",
                ShearEnum.ShareContentTypeEnum.OTHER,
                plat,
                "",
                null
        )
    }
}
