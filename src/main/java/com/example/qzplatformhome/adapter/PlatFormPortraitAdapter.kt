/*
 * Shows each home banner as an image with rounded corners, taken from its advert entity, and sends
 * taps through a login-gated handler. For a logged-in user, the tap is reported to the advertising
 * manager and the sensor utility. The entity's data_id is then opened by URL analysis or in a web
 * view, depending on showType.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.utils.loadGranularRoundedCornersImage
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.melrinia.kybaseapp.ArouterTurn

/**
 *description：主页-广告图片适配器
 */
class PlatFormPortraitAdapter(dataList: ArrayList<HomeBannerBean>,
        layoutResId: Int) :
        BaseQuickAdapter<HomeBannerBean, BaseViewHolder>(layoutResId, dataList) {
    override fun convert(helper: BaseViewHolder, item: HomeBannerBean, position: Int) {
        val ivHot = helper.getView<ImageView>(R.id.ivHot)
        // Only the first aieList entry is shown. With no entity or an empty list, the image and
        // click listener are cleared.
        if (null != item.advertEntity && null != item.advertEntity?.aieList
                && item.advertEntity!!.aieList.size > 0) {
            // All four corner radii are 36, and the image source is the s field of the first
            // entry.
            ivHot.loadGranularRoundedCornersImage(item.advertEntity!!.aieList[0].s, 36f, 36f, 36f,
                    36f)
            ivHot.clickWithTrigger {
                bannerClick(mContext, item)
            }
        } else {
            // Clearing the Glide request keeps a recycled view from showing or completing a load
            // started for an earlier item.
            Glide.with(ivHot).clear(ivHot)
            ivHot.setOnClickListener(null)
        }
    }

    /**
     * Any exception from reporting or routing is caught and printed, so the remaining steps are
     * skipped and the tap does not crash the app.
     */
    private fun bannerClick(context: Context, data: HomeBannerBean) {
        try {
            if (ArouterTurn.getLoginService().isUserLogin()) {
                if (data.advertEntity != null) {
                    KMFSGAdvertisingManager.SyncAdvertisingDataClick(context,
                            data.advertEntity!!.id)
                    PlatFormSensorUtils.getInstance().handleAdClickBuriedPoint(data.advertEntity!!)
                    // A showType of "3" sends data_id to the app service's URL analysis; any other
                    // value, including null, opens data_id in the web view.
                    if ("3" == data.advertEntity!!.showType) {
                        ArouterTurn.getAppService()
                                .analysisUrl(mContext, data.advertEntity!!.data_id)
                    } else {
                        ArouterTurn.gotoQzWebViewActivity(mContext, data.advertEntity!!.data_id)
                    }

                }
            } else {
                ArouterTurn.getLoginService()
                        .showNoLoginDialog(context,
                                mContext.getString(com.example.qzplatformbase.R.string.user_center_nologin_string))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
