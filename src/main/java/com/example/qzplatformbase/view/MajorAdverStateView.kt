/*
 * Fills an inflated advert card from an AdvertEntity whose aieList entries supply, by position, a
 * title, an image, a live title, a time and a button label, then sends an impression event and
 * routes taps. Taps do nothing until addLiveStateData has run, because that method attaches the
 * click listeners and stores the mData that onClick reads. A tap from a logged-out user opens
 * login. Otherwise the tap records a click and opens either a parsed URL or a web view. Every
 * constructor inflates the same layout into this view, and all view lookups go through the stored
 * root.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.R
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

class MajorAdverStateView : RelativeLayout, View.OnClickListener {
    /**
     * Holds what inflate returns when this view is passed as the parent, which is this layout
     * itself; every findViewById call below goes through it.
     */
    var view: View? = null
    /**
     * Set by addLiveStateData and read by onClick, which only navigates once this is non-null.
     */
    var mData: AdvertEntity? = null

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

    private fun initView(context: Context) {
        view =
            LayoutInflater.from(context).inflate(R.layout.major_advert_view, this)
    }

    /**
     * Each aieList slot is optional and checked by size. A list of three entries, for example,
     * sets the title, the image and the live title, while the time and button label keep their
     * layout values. Any exception is caught and printed, which can leave the card partly filled.
     */
    fun addLiveStateData(context: Context, advertEntity: AdvertEntity) {
        try {
            mData = advertEntity
            advertEntity?.let {
                if (it.aieList.size > 0) {
                    view?.findViewById<TextView>(R.id.tvTitle)
                        ?.let {
                            it.visibility = View.VISIBLE
                        }

                    view?.findViewById<TextView>(R.id.tvTitle)
                        ?.let { it.text = advertEntity.aieList[0].s }
                }

                if (advertEntity.aieList.size > 1) {
                    view?.findViewById<ImageView>(R.id.IvLiveImg)
                        ?.let {
                            it.visibility = View.VISIBLE
                        }

                    view?.findViewById<ImageView>(R.id.IvLiveImg)?.let {
                        it?.loadImage(
                            advertEntity.aieList[1].s,
                            radius = 16
                        )
                    }
                }

                // When present, this sets the tvLiveTitle text.
                if (advertEntity.aieList.size > 2) {
                    view?.findViewById<TextView>(R.id.tvLiveTitle)
                        ?.let { it.text = advertEntity.aieList[2].s }
                }

                if (advertEntity.aieList.size > 3) {
                    view?.findViewById<TextView>(R.id.tvTime)
                        ?.let { it.text = advertEntity.aieList[3].s }
                } //直播时间

                // Slot 4 makes the button visible. A null or empty label falls back to 立即报名, and a
                // longer label is cut to its first four characters, so "ABCDEFG" becomes "ABCD".
                if (advertEntity.aieList.size > 4) {
                    view?.findViewById<TextView>(R.id.BtnLiveGoin)?.let { it.visibility=View.VISIBLE }
                   val text = advertEntity.aieList[4].s
                   if (text.isNullOrEmpty()){
                       view?.findViewById<TextView>(R.id.BtnLiveGoin)
                           ?.let { it.text = "立即报名" }
                   }else{
                       if (TextUtils.isEmpty(text)){
                           view?.findViewById<TextView>(R.id.BtnLiveGoin)
                               ?.let { it.text = text }
                       }else{
                           if (text.length>4){
                               view?.findViewById<TextView>(R.id.BtnLiveGoin)
                                   ?.let { it.text = text.substring(0,4) }
                           }else{
                               view?.findViewById<TextView>(R.id.BtnLiveGoin)
                                   ?.let { it.text = text }
                           }
                       }
                   }
                }

                // Both the button and the whole card send taps to onClick, and this happens even
                // when aieList is empty.
                view?.findViewById<TextView>(R.id.BtnLiveGoin)
                    ?.setOnClickListener(this@MajorAdverStateView)
                view?.findViewById<ConstraintLayout>(R.id.CtlLive)
                    ?.setOnClickListener(this@MajorAdverStateView)
                // An impression event is sent on every call, so calling this again for the same
                // advert reports it again.
                PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(mData!!)//广告曝光的曝光埋点
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            // Only taps on the card or the button act. A logged-out user is sent to login without
            // a click being recorded.
            if (v.id == R.id.CtlLive || v.id == R.id.BtnLiveGoin) {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.goToLogin(false)
                } else { //跳转相应的公告页面
                    mData?.let {
                        // The click is reported to the sensor utility and synced with the
                        // advertising manager before any navigation.
                        PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(it)
                        KMFSGAdvertisingManager.SyncAdvertisingDataClick(context,it.id)
                        // A showType of "3" hands data_id to the app service's URL analysis; any
                        // other type, including null, opens data_id in the web view activity.
                        if ("3" == mData?.showType) {
                            ArouterTurn.getAppService().analysisUrl(context,
                                mData?.data_id
                            )
                        } else {
                            mData?.data_id.let { it1 ->
                                ArouterTurn.gotoQzWebViewActivity(
                                    context,
                                    it1
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
