/*
 * Shows a full-width dialog with one clickable promotional image and a close icon. Setting up the
 * window, the image and the listeners all happens in the constructor. The image is picked once per
 * construction: a newcomer gift banner if the stored flag allows it and the user qualifies,
 * otherwise the first image of the supplied advert. Each image's tap action navigates through the
 * app service and then dismisses the dialog. Showing the newcomer banner writes a preference that
 * keeps it from appearing again.
 */
package com.example.qzplatformhome.dialog

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import android.view.Window
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.HomeConfigs
import com.example.qzplatformhome.R
import com.melrinia.kybaseapp.ArouterTurn
import kotlinx.android.synthetic.main.dialog_ad_middle_view.*
import java.net.URLEncoder

class AdMiddleDialog(var activity: Activity, var advertEntity: AdvertEntity? = null) :
    Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_ad_middle_view)

        // The transparent window background lets the layout's own shape show, and MATCH_PARENT
        // stretches the dialog to the screen width.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT //设置宽度
        window?.attributes = lp
        setCanceledOnTouchOutside(true)

        initView()

        initListener()

    }

    private fun initView() {
        // The shared flag is set as soon as content is built, whichever branch follows.
        HomeConfigs.homeAdShowed = true
        //是否展示过初始化广告
        if (!BaseQZSharedPreUtil.getInstance(activity)
                .getBooleanValue("show_ad_xinshou")) {
            // Both times are compared in seconds, and 60*60*24*7 = 604800 seconds is seven days.
            // For example, an account created three days ago gives 259200, which is under the
            // limit.
            val nowTime = System.currentTimeMillis() / 1000
            val regTime = ArouterTurn.getLoginService().cTime
            if (nowTime - regTime.toInt() < 60 * 60 * 24 * 7 && ArouterTurn.getLoginService()
                    .isUserLogin()) {
                // The flag is written before the banner shows, so later constructions skip this
                // branch.
                BaseQZSharedPreUtil.getInstance(activity)
                    .putBooleanValue("show_ad_xinshou", true)

                ivAdView.setImageResource(R.mipmap.beginners_pack_image)

                // The test flag chooses between the two gift page URLs; the click is also recorded
                // with the sensor analytics helper before the dialog closes.
                ivAdView.clickWithTrigger {
                    //新手礼包
                    if (ADConfigs.ISTest) {
                        ArouterTurn.getAppService()
                            .analysisUrl(activity, "https://test-activity.platform.example/melrinia/gift")
                    } else {
                        ArouterTurn.getAppService()
                            .analysisUrl(activity, "https://activity.platform.example/melrinia/gift")
                    }
                    PlatFormSensorUtils.getInstance()
                        .handleSeniortrackViewAppClick(vAdBtn, "新手礼包", "弹框")
                    dismiss()
                }
                // Returning here leaves the advert image unloaded and its click handler unset.
                return
            }
        }

        advertEntity?.let {

            // The loop keeps only the `s` of the element at index 0; later elements are ignored,
            // and `res` stays at its initial value if that element is null.
            var res = ""
            val list = it.aieList
            it.aieList?.indices!!.forEach { index ->
                val item = list?.get(index)
                if (item != null) {
                    if (index == 0) {
                        res = item.s
                    }
                }
            }

            val requestOptions = RequestOptions()
            // RoundedCorners takes its radius in pixels.
            requestOptions.transform(RoundedCorners(24))

            Glide.with(context).load(res)
                .apply(requestOptions)
                .into(ivAdView)

            ivAdView.clickWithTrigger {
                if (advertEntity != null) {

                    // The click is reported to the advertising manager before navigation.
                    KMFSGAdvertisingManager.SyncAdvertisingDataClick(
                        context, advertEntity?.id)
                    val id = advertEntity!!.id
                    val activityId = advertEntity!!.activity_id
                    val showType = advertEntity!!.showType
                    // The link URL and data id are URL-encoded so they stay intact as query values
                    // inside the in-app deep link, whose title parameter is left blank.
                    val linkUrl = URLEncoder.encode(advertEntity!!.linkUrl)
                    val dataId = URLEncoder.encode(advertEntity!!.data_id)


                    ArouterTurn.getAppService()
                        .analysisUrl(
                            activity,
                            "melrinia://?act=gotoAdvertisementPage&id=${id}&activityId=${activityId}&title=&showType=${showType}&linkUrl=${linkUrl}&dataId=${dataId}"
                        )
                    dismiss()
                }
            }
        }
    }

    private fun initListener() {
        ivAdViewClose.clickWithTrigger {
            dismiss()
        }
    }

    interface onCloseListener {
        fun onClose()
    }
}
