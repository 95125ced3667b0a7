/*
 * Shows one advertised live course as a card: addLiveStateData binds an AdvertEntity's aieList
 * entries to the image, title, name and action button, styles the button by whether the activity
 * id is in the application's activity list, and starts a countdown to show_date_end. setTimeData
 * draws the countdown, first directly and then whenever mHandler gets message 1001 from the
 * TimerUtils made in initView; closeTimer clears both when the view leaves the window. onClick
 * sends the card to the advert's data_id, while the button calls getContactInfo, whose reply opens
 * a link or a dialog through showWxDialog. Both click paths need a logged-in user and a bound
 * mData.
 */
package com.example.qzplatformbase.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.ContactResponse
import com.example.qzplatformbase.dialog.WxConnectDialogFragment
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.TimerUtils
import com.example.qzplatformbase.util.loadImage
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * The layout is inflated into this view itself, so the view field and this are the same root, and
 * findViewById gives the same result on either.
 */
class MainAdverStateView : RelativeLayout, View.OnClickListener {
    var view: View? = null
    private var timerUtils: TimerUtils? = null
    /**
     * addLiveStateData resets this to false on every bind.
     */
    var isCourseLiving = false

    /**
     * Every constructor ends in initView, so the timer and layout exist whatever way the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * Secondary constructor bodies run after all property initializers, so mHandler, declared
     * further down, already exists when the timer is built around it here.
     */
    private fun initView(context: Context) {
        timerUtils = TimerUtils(mHandler, 1000)
        view = LayoutInflater.from(context).inflate(R.layout.main_advert_state_view, this)
    }


    /**
     * The advert last bound; null until the first addLiveStateData call, and while it is null
     * setTimeData and both click branches do nothing.
     */
    var mData: AdvertEntity? = null

    /**
     * Rebinding replaces mData, restyles the button, redraws the countdown, restarts the timer and
     * logs one impression; views for aieList entries that are absent are not hidden, so they keep
     * whatever state the layout or an earlier bind left.
     */
    fun addLiveStateData(context: Context, advertEntity: AdvertEntity) {
        isCourseLiving = false
        mData = advertEntity
        if (advertEntity != null) {
            // aieList is read by position: 0 image, 1 title text, 2 second text line, 3 button
            // label; each is used only when the list is long enough to hold it.
            if (advertEntity.aieList.size > 1) {
                view?.findViewById<TextView>(R.id.tvLiveTitle)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.tvLiveTitle)
                    ?.setText(advertEntity.aieList[1].s)
            }
            if (advertEntity.aieList.size > 2) {
                view?.findViewById<TextView>(R.id.TvLiveTeacherName)?.setVisibility(View.VISIBLE)
                view?.findViewById<TextView>(R.id.TvLiveTeacherName)
                    ?.setText(advertEntity.aieList[2].s)
            }
            if (advertEntity.aieList.size > 3) {
                view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setVisibility(View.VISIBLE)

                // Membership in the application's activity list picks the registered look here and
                // the is_apply value sent on click.
                var register = BaseApplication.getActivityList().contains(advertEntity.activity_id)

                var activity_id = advertEntity.activity_id
                Log.i("问题定位", "activity_id = " + activity_id + "  register = " + register)
                // This registered styling is the same one the dialog's onDismiss applies, so both
                // paths leave the button looking alike.
                if (register) {
                    view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setText("微信添加老师")
                    view?.findViewById<TextView>(R.id.BtnLiveGoin)
                        ?.setBackgroundResource(R.drawable.shape_range_15_ff48a27)
                    view?.findViewById<TextView>(R.id.tvStatus)?.setVisibility(View.VISIBLE)
                } else {
                    view?.findViewById<TextView>(R.id.BtnLiveGoin)
                        ?.setBackgroundResource(R.drawable.shape_range_15_ff01a7fd)
                    view?.findViewById<TextView>(R.id.tvStatus)?.setVisibility(View.GONE)
                    // An empty or null label at index 3 falls back to the fixed default label.
                    if (advertEntity.aieList.get(3).s.isNullOrEmpty()) {
                        view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setText("立即报名")
                    } else {
                        view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setText(
                            advertEntity.aieList.get(3).s
                        )
                    }
                }
            } else {
                // With three or fewer entries the registered check is skipped and the unregistered
                // look with the default label is always used.
                view?.findViewById<TextView>(R.id.tvStatus)?.setVisibility(View.GONE)
                view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setText("立即报名")
                view?.findViewById<TextView>(R.id.BtnLiveGoin)
                    ?.setBackgroundResource(R.drawable.shape_range_15_ff01a7fd)
            }
            // Drawing once before starting the timer shows the countdown at once instead of blank
            // until the first 1001 message.
            setTimeData()
            timerUtils?.startTimer(1001)
            // An empty aieList hides the whole header row as well as the image.
            if (advertEntity.aieList.size > 0) {
                view?.findViewById<ImageView>(R.id.IvLiveImg)?.setVisibility(View.VISIBLE)
                view?.findViewById<ImageView>(R.id.IvLiveImg)?.loadImage(advertEntity.aieList.get(0).s)
            } else {
                view?.findViewById<RelativeLayout>(R.id.rl_head)?.setVisibility(View.GONE)
                view?.findViewById<ImageView>(R.id.IvLiveImg)?.setVisibility(View.GONE)
            }
            // Listeners are set again on each bind; both go to onClick, which tells them apart by
            // id.
            view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setOnClickListener(this)
            view?.findViewById<ConstraintLayout>(R.id.CtlLive)?.setOnClickListener(this)

            PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(mData!!)
        }
    }


    /**
     * A user who is not logged in is sent to login and nothing else happens for either target.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.CtlLive -> {
                if (!ArouterTurn.getLoginService().isUserLogin) {
                    ArouterTurn.goToLogin(false)
                } else {
                    if (mData != null) {
                        PlatFormSensorUtils.getInstance()
                            .handleHomeCourseCardClick(mData!!.activity_id)
                        PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(mData!!)
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, mData!!.id);
                        // showType "3" hands data_id to the app service's URL parser; any other
                        // value, null included, opens it in the web view.
                        if ("3" == mData!!.showType) {
                            ArouterTurn.getAppService().analysisUrl(context, mData!!.data_id)
                        } else {
                            ArouterTurn.gotoQzWebViewActivity(context, mData!!.data_id)
                        }
                    }
                }
            }
            R.id.BtnLiveGoin -> {
                if (!ArouterTurn.getLoginService().isUserLogin) {
                    ArouterTurn.goToLogin(false)
                } else {
                    if (mData != null) {
                        // Registration is checked again at click time, so a change since the bind
                        // decides the request.
                        var register = BaseApplication.getActivityList().contains(mData!!.activity_id)
                        Log.i("问题定位", "activity_id = " + mData!!.activity_id + " register = " + register)
                        if (register) {
                            PlatFormSensorUtils.getInstance()
                                .handleWechatAddClick(mData!!.activity_id)
                            // Registered users ask with is_apply 0 to get a direct contact link;
                            // unregistered ones send 1, which always ends in the dialog.
                            getContactInfo(mData!!.activity_id, "", 0)

                        } else {
                            PlatFormSensorUtils.getInstance()
                                .handleHomeFreeSignClick(mData!!.activity_id)
                            getContactInfo(mData!!.activity_id, "", 1)

                        }
                    }

                }
            }
        }

        // Runs for every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Fetches contact data for an activity and acts on it when the reply arrives; the callback
     * reads is_apply from this call, so the two click cases stay apart.
     */
    private fun getContactInfo(activity_id: String, open_class_id: String = "", is_apply: Int) {
        val url = ADConfigs.HTTP_KMF_API + "hd/api/qingzhou/activity/contact"

        val params = RequestParams()

        // Empty ids are left out of the request rather than sent as blank parameters.
        if (activity_id.isNotEmpty()) {
            params.addParam("activity_id", activity_id)
        }

        if (open_class_id.isNotEmpty()) {
            params.addParam("open_class_id", open_class_id)
        }

        params.addParam("is_apply", is_apply)

        KotlinOkHttpUtils.getInstance()
            .getRequestSupport(
                url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ContactResponse>> {

                    override fun networkConnectedStatus(isConnected: Boolean) {}

                    // Nothing visible happens unless status is the string "200" and both contact
                    // and crm are present.
                    override fun onRequestSuccess(result: BaseResponseResult<ContactResponse>) {
                        Log.e("问题定位", "httpResponse = " + result.resultString)
                        if (result.status == "200") {
                            val contactBean = result.result?.contact
                            if (contactBean != null) {
                                val crmBean = result.result?.crm
                                if (crmBean != null) {
                                    var wxLink = ""
                                    // apply_type picks which contact link is used: 7 mini program
                                    // link, 9 WeChat URL, 3 mini program H5 link; any other type
                                    // leaves wxLink empty.
                                    when (crmBean.apply_type) {
                                        7 -> {
                                            wxLink = contactBean.mini_program_link
                                        }
                                        9 -> {
                                            wxLink = contactBean.wechat_url
                                        }
                                        3 -> {
                                            wxLink = contactBean.mini_program_link_h5
                                        }

                                    }
                                    // For is_apply 0, type 3 shows the dialog, 7 opens the mini
                                    // program and 9 opens the web view; any other type does
                                    // nothing.
                                    if (is_apply == 0) {
                                        // Type 3 always uses the backup seller fields, even when a
                                        // seller is present.
                                        if (crmBean.apply_type == 3) {
                                            showWxDialog(
                                                contactBean.backup_seller_name,
                                                contactBean.backup_seller_url,
                                                contactBean.backup_qr_code,
                                                crmBean.apply_type,
                                                wxLink
                                            )
                                        } else if (crmBean.apply_type == 7) {

                                            if (TextUtils.isEmpty(wxLink)) {
                                                ToastUtil.getInstance().showTextToast(
                                                    context,
                                                    "获取建联方式失败"
                                                )
                                                // This return leaves only onRequestSuccess; no
                                                // dialog or link follows the toast.
                                                return
                                            }
                                            ArouterTurn.getAppService()
                                                .openWxMiniByUrl(context as Activity?, wxLink)

                                        } else if (crmBean.apply_type == 9) {
                                            if (TextUtils.isEmpty(wxLink)) {
                                                ToastUtil.getInstance().showTextToast(
                                                    context,
                                                    "获取建联方式失败"
                                                )
                                                return
                                            }
                                            ArouterTurn.gotoQzWebViewActivity(context, wxLink);
                                        }
                                    } else {
                                        // For is_apply 1 the dialog is shown for every apply_type,
                                        // with wxLink possibly empty.
                                        val sellerBean = contactBean.seller

                                        val name = if (sellerBean != null)
                                            sellerBean.nickname else contactBean.backup_seller_name
                                        val wxHeadUrl = if (sellerBean != null)
                                            sellerBean.photograph else contactBean.backup_seller_url
                                        // The QR code follows the same seller test as name and
                                        // photo: a present seller gives corp_qr_code, an absent
                                        // one the backup code.
                                        val qrCodeUrl = if (sellerBean == null)
                                            contactBean.backup_qr_code else contactBean.corp_qr_code

                                        showWxDialog(
                                            name,
                                            wxHeadUrl,
                                            qrCodeUrl,
                                            crmBean.apply_type,
                                            wxLink
                                        )
                                    }

                                }


                            }
                        }

                    }

                    // A failed request is only logged; the user sees no message.
                    override fun onRequestFailed(json: String) {
                        Log.e("news", "onRequestFailed = $json")
                    }

                }, true, null, null, params
            );
    }

    /**
     * Shows the contact dialog only while the hosting activity is not finishing; context has to be
     * a FragmentActivity for the cast to succeed.
     */
    fun showWxDialog(name: String, headUrl: String, qrCodeUrl: String, type: Int, url: String) {
        try {
            if (!(context as FragmentActivity).isFinishing) {
                WxConnectDialogFragment.Builder()
                    .setUrl(url)
                    .setName(name)
                    .setHeadUrl(headUrl)
                    .setType(type)
                    .setCancelDialog(true)
                    .setQrCodeUrl(qrCodeUrl)
                    .build()
                    .setOnDialogClickListener(object :
                        WxConnectDialogFragment.OnDialogClickListener {
                        // Only logs the click; dismissing is left to the dialog.
                        override fun onBtnClick() {
                            if (mData != null) {
                                PlatFormSensorUtils.getInstance()
                                    .handleHomeWindowWechatAddClick(mData!!.activity_id)
                            }

                        }

                        // Closing the dialog switches the button to the registered look, whatever
                        // the request sent.
                        override fun onDismiss() {
                            view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setText("微信添加老师")
                            view?.findViewById<TextView>(R.id.BtnLiveGoin)
                                ?.setBackgroundResource(R.drawable.shape_range_15_ff48a27)
                            view?.findViewById<TextView>(R.id.tvStatus)?.setVisibility(View.VISIBLE)
                        }

                    })
                    .show((context as FragmentActivity).supportFragmentManager, "WxConnectDialogFragment")

            }
        } catch (e: Exception) {
            // A failed cast or show is printed and swallowed, so the click ends with no dialog.
            e.printStackTrace()
        }


    }

    /**
     * Once tag has been laid out, indents the first line of title by tag's width plus 6 dp, so
     * text starts beside a tag drawn over it.
     */
    fun calculateTag2(tag: TextView, title: TextView, text: String?) {
        val observer: ViewTreeObserver = tag.getViewTreeObserver()
        observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val spannableString = SpannableString(text)
                // LeadingMarginSpan.Standard(first, 0) indents only the first line; later lines
                // wrap to the left edge.
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(
                        tag.getWidth() + dip2px(tag.context, 6.0), 0
                    ), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                title.setText(spannableString)
                tag.getViewTreeObserver().removeOnPreDrawListener(this)
                // The listener removes itself so it runs once, and false cancels this draw pass so
                // the indented text is drawn on the next one.
                return false
            }
        })
    }

    /**
     * Rounds to the nearest pixel: 6.0 dp at density 2.75 gives 6 × 2.75 + 0.5 = 17.0, so 17 px.
     */
    fun dip2px(context: Context, dpValue: Double): Int {
        val scale: Float = context.getResources().getDisplayMetrics().density
        return (dpValue * scale + 0.5).toInt()
    }

    /**
     * Swapping the timer through the setter leaves closeTimer stopping whichever instance is set
     * when it runs.
     */
    fun getTimerUtils(): TimerUtils? {
        return timerUtils
    }

    fun setTimerUtils(timerUtils: TimerUtils?) {
        this.timerUtils = timerUtils
    }

    /**
     * Splits the seconds left until show_date_end into day, hour, minute and second fields; a
     * show_date_end of 0 or less leaves the fields untouched.
     */
    fun setTimeData() {
        if (mData != null && mData!!.show_date_end > 0) {
            // show_date_end is compared in seconds, so the millisecond clock is divided by 1000.
            var currentTime = System.currentTimeMillis() / 1000
            var liveTime = 0L
            liveTime = mData!!.show_date_end - currentTime

            // Example: 90061 seconds left gives day 1, hour 25 − 24 = 1, min 1501 − 1440 − 60 = 1,
            // s 90061 − 86400 − 3600 − 60 = 1, shown as 01 01 01 01.
            val day = (liveTime / (24 * 60 * 60)).toInt()
            val hour = (liveTime / (60 * 60) - day * 24).toInt()
            val min = (liveTime / 60 - day * 24 * 60 - hour * 60).toInt()
            val s = (liveTime - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60).toInt()

            // Days are padded to two digits; 100 or more show in full, and zero or a negative
            // count shows "00".
            if (day > 0) {
                findViewById<TextView>(R.id.tvTimeDay).setVisibility(VISIBLE)
                findViewById<TextView>(R.id.tvTimeDayDes).setVisibility(VISIBLE)
                var dayStr: String = day.toString() + ""
                if (day < 10) {
                    dayStr = "0$day"
                }
                findViewById<TextView>(R.id.tvTimeDay).setText(dayStr)
            } else {
                findViewById<TextView>(R.id.tvTimeDay).setVisibility(VISIBLE)
                findViewById<TextView>(R.id.tvTimeDayDes).setVisibility(VISIBLE)
                findViewById<TextView>(R.id.tvTimeDay).setText("00")
            }
            // Division truncates toward zero, so a negative remainder gives zero or negative
            // parts: −90 seconds gives min −1 and s −30, both shown as "00".
            if (hour in 0..9) {
                findViewById<TextView>(R.id.tvTimeHour).setText("0$hour")
            } else if (hour >= 0 && hour >= 10) {
                findViewById<TextView>(R.id.tvTimeHour).setText(hour.toString() + "")
            } else { //否者就是小于0 直播已经开始
                findViewById<TextView>(R.id.tvTimeHour).setText("00")
            }
            if (min in 0..9) {
                findViewById<TextView>(R.id.tvTimeMinutes).setText("0$min")
            } else if (min >= 0 && min >= 10) {
                findViewById<TextView>(R.id.tvTimeMinutes).setText(min.toString() + "")
            } else { //否者就是小于0 直播已经开始
                findViewById<TextView>(R.id.tvTimeMinutes).setText("00")
            }
            if (s in 0..9) {
                findViewById<TextView>(R.id.tvTimeSecond).setText("0$s")
            } else if (s >= 0 && s >= 10) {
                findViewById<TextView>(R.id.tvTimeSecond).setText(s.toString() + "")
            } else { //否者就是小于0 直播已经开始
                findViewById<TextView>(R.id.tvTimeSecond).setText("00")
            }
        }

    }

    /**
     * Clearing every pending message first stops queued 1001 messages from redrawing after the
     * timer is stopped.
     */
    fun closeTimer() {
        mHandler.removeCallbacksAndMessages(null)
        timerUtils?.stopTimer()
    }

    /**
     * Detaching stops the countdown, so a view removed from the screen no longer redraws; a later
     * addLiveStateData starts it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        closeTimer()
    }

    /**
     * Created without a Looper argument, so it uses the looper of the thread that builds the view,
     * the one findViewById needs in setTimeData.
     */
    var mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg);
            when (msg.what) {
                // Message 1001 is the id passed to startTimer in addLiveStateData; other ids are
                // ignored.
                1001 -> {
                    setTimeData()
                }
            }
        }
    }

    private var isHasImg = false
}
