/*
 * Shows a title-less dialog with a transparent background that displays one advert image with
 * rounded corners and acts on taps. The init block sets up the window and inflates the layout,
 * then loads the image and attaches the listeners, so both helpers run only after the views exist.
 * The close icon and the image only dismiss the dialog. The action button records the click,
 * builds a deep-link URL from the advert's fields, hands it to the app service and then dismisses.
 */
package com.garrora.qz.courselistlibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ImageView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import java.net.URLEncoder

/**
 * 中部广告弹窗
 */
class AdMiddleDialog(var activity: Activity, var advertEntity: AdvertEntity) :
    Dialog(activity) {


    init {
        // 去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come before initView and initListener, whose findViewById calls need the inflated
        // layout.
        setContentView(R.layout.dialog_ad_middle_view_new);
        // 背景透明
        window?.setBackgroundDrawableResource(android.R.color.transparent);

        //宽度
        val lp = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The edited attributes are assigned back to the window so the full width takes effect.
        window?.attributes = lp
        setCanceledOnTouchOutside(true)

        initView()
        initListener()
    }

    private fun initView() {
        var imgUrl = ""
        // Only the item at index 0 supplies the URL; with three items, items 1 and 2 are skipped.
        // A null first item leaves no URL set.
        val endIndex: IntRange? = advertEntity.aieList?.indices
        for (index in endIndex!!.first..endIndex.last) {
            val advertItem = advertEntity.aieList?.get(index)
            if (advertItem != null) {
                if (index == 0) {
                    imgUrl = advertItem.s
                }
            }
        }

        // Rounds the loaded image's corners with a radius of 24 pixels.
        val options =
            RequestOptions().transform(RoundedCorners(24))
        Glide.with(context).load(imgUrl).apply(options).into(findViewById<ImageView>(R.id.ivAdView))
    }

    private fun initListener() {

        findViewById<ImageView>(R.id.ivAdViewClose).clickWithTrigger {
            if (this@AdMiddleDialog.isShowing) {
                this@AdMiddleDialog.dismiss()
            }
        }
        findViewById<ImageView>(R.id.ivAdView).clickWithTrigger {
            if (this@AdMiddleDialog.isShowing) {
                this@AdMiddleDialog.dismiss()
            }
        }
        // The action button is the only control that navigates; it tracks the click first, then
        // opens the link.
        findViewById<View>(R.id.vAdBtn).clickWithTrigger {
            val stringBuilder = StringBuilder()
            CourseListSensorUtils.getInstance().handleAdClickBuriedPoint("12", advertEntity)
            KMFSGAdvertisingManager.SyncAdvertisingDataClick(context, advertEntity?.id)
            // id, activityId and showType are appended unencoded, while linkUrl and data_id are
            // URL-encoded so that any '&' or '=' in them cannot split the query into extra
            // parameters.
            stringBuilder.append("melrinia://?act=")
                .append("gotoAdvertisementPage")
                .append("&id=").append(advertEntity.id)
                .append("&activityId=").append(advertEntity.activity_id)
                .append("&title=&showType=")
                .append(advertEntity.showType)
                .append("&linkUrl=")
                .append(URLEncoder.encode(advertEntity.linkUrl))
                .append("&dataId=")
                .append(URLEncoder.encode(advertEntity.data_id))

            // The activity, not the dialog's context, is passed to the URL handler.
            ArouterTurn.getAppService().analysisUrl(activity, stringBuilder.toString())

            if (this@AdMiddleDialog.isShowing) {
                this@AdMiddleDialog.dismiss()
            }
        }
    }
}
