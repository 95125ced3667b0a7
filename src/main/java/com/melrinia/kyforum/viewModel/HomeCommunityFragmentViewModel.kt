/*
 * Loads adverts for a comma-separated list of advert ids and publishes them as banners through
 * classroomHomeBanner. getClassroomAD asks the advertising manager for the ids and gets the reply
 * through callbacks. On success, the raw result string goes to initHomeBanner, which looks up each
 * id in that string and builds one banner per id that has items. On failure, null is published.
 */
package com.melrinia.kyforum.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.melrinia.kyforum.bean.HomeBanner
import com.daldaza.BaseApplication
import java.util.ArrayList

class HomeCommunityFragmentViewModel : ViewModel() {

    /**广告*/
    var classroomHomeBanner = MutableLiveData<List<HomeBanner>>()

    fun getClassroomAD(advertid: String) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getContext(), advertid,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onFailure(errorInfo: String?) {
                    classroomHomeBanner.value = null
                }

                override fun onSuccess(result: String?, datas: AdvertEntity?) {
                    // A null result is passed on as the text "null", because toString on a null
                    // value returns that string.
                    classroomHomeBanner.value = initHomeBanner(advertid, result.toString())
                }

            })
    }

    /**
     * For example, "a,b" looks up "a" and then "b" and gives at most two banners, in that order.
     * Ids are not trimmed, so "a, b" looks up " b". Ids with no entity or an empty aieList add
     * nothing.
     */
    fun initHomeBanner(bannerStr: String, advertisingArray: String): List<HomeBanner> {
        val advertIds = bannerStr.split(",")
        val list = ArrayList<HomeBanner>()
        advertIds.forEach { advert_id ->
            val advertisingEntity = SyncAdvertisingDataHelper.getAdvertisementGateWay(
                advert_id,
                advertisingArray
            )
            advertisingEntity?.apply {

                try {
                    if (aieList != null && aieList.size > 0) {
                        val lists = aieList
                        val banner = HomeBanner()
                        // Only the item at index 0 sets bannerUrl. If that item is null, bannerUrl
                        // is left unset while the banner is still added.
                        for (i in 0 until advertisingEntity.aieList.size) {
                            val aie = lists[i]
                            if (aie != null && i == 0) {
                                banner.bannerUrl = aie.s
                            }
                        }
                        banner.advertEntity = advertisingEntity
                        list.add(banner)
                    }
                } catch (e: Exception) {
                    // A failure for one id is logged, and the remaining ids are still processed.
                    e.printStackTrace()
                }
            }
        }
        return list

    }
}
