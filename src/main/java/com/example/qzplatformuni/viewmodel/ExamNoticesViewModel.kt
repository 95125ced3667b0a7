/*
 * Supplies two independent data sets as LiveData: the child tags and id of one news category, and
 * a list of banner entries built from advertising data. getTagInformationData asks SyncDataHelper
 * for the tag configuration and picks the category whose alias matches. getAdvertisingData asks
 * the advertising manager for one or more comma-separated advert keys and turns each key's adverts
 * into a HomeBannerBean. Both post null on failure, so observers read null as nothing to show.
 */
package com.example.qzplatformuni.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.bean.ChildTagBean
import com.example.qzplatformuni.bean.ExamNoticesInformationBean
import com.example.qzplatformuni.helper.SyncDataHelper
import com.daldaza.BaseApplication

class ExamNoticesViewModel : ViewModel() {
    var childTagList : MutableLiveData<ArrayList<ChildTagBean>> = MutableLiveData()

    /**
     * Set only when a category matches, so after a failed lookup it still holds the id from the
     * previous match.
     */
    var categoryIdData : MutableLiveData<String> = MutableLiveData()

    var advertDataList : MutableLiveData<ArrayList<HomeBannerBean>> = MutableLiveData()

    /**
     * 获取资讯分类标签数据
     */
    fun getTagInformationData(alias: String) {
        SyncDataHelper.getInstance()
            .getNewsTagConfigs(object : ResponseStatus<ExamNoticesInformationBean> {
                override fun onSuccess(result: String, data: ExamNoticesInformationBean) {
                    // Example: categories [a (id 5), ky_consultation (id 7, tags x, y)] with alias
                    // ky_consultation give categoryIdData "7" and childTagList [added tag with id
                    // 0, x, y].
                    var value = false
                    for (category in data.category!!) {
                        if (category.alias == alias) {
                            categoryIdData.value = category.id.toString()
                            // Only for this alias, and only when the category already has tags, a
                            // tag with id 0 is inserted at the front of the category's own list.
                            // That same list is the one posted below.
                            if (alias == "ky_consultation") {
                                if (!category.child_tag.isNullOrEmpty()) {
                                    val childBean = ChildTagBean()
                                    childBean.tag_name = "最新推荐"
                                    childBean.id = 0
                                    category.child_tag!!.add(0, childBean)
                                }
                            }
                            // The posted list can be null when the matching category has no child
                            // tags.
                            childTagList.value = category.child_tag
                            value = true
                            // The loop stops at the first match, so a later category with the same
                            // alias is never used.
                            break
                        }
                    }
                    if (!value) {
                        childTagList.value = null
                    }
                }

                override fun onFailure(errorInfo: String) {
                    childTagList.value = null
                }
            })
    }

    fun getAdvertisingData(advertKey: String) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getApplication() as Context,
            advertKey,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity?> {
                override fun onSuccess(result: String?, data: AdvertEntity?) {
                    // The data argument is not used; the raw result string is parsed per key
                    // below, and an empty or null result posts null.
                    if (result.isNullOrEmpty()) {
                        advertDataList.value = null
                    } else {
                        var homeBannerBean: HomeBannerBean
                        // advertKey may name several keys separated by commas; each is looked up
                        // in the same result string, and bannerList keeps their order.
                        val advertKeys = advertKey.split(",")
                        val bannerList = ArrayList<HomeBannerBean>(advertKeys.size)
                        for (key in advertKeys) {
                            val entity: AdvertEntity? =
                                SyncAdvertisingDataHelper.getAdvertisementGateWay(key, result)
                            // Keys with no adverts are skipped, so the list can be shorter than
                            // the number of keys, or empty but still non-null.
                            if (entity?.aieList != null && entity.aieList.size > 0) {
                                try {
                                    val entities: List<AdvertItemEntity> = entity.aieList
                                    homeBannerBean = HomeBannerBean()
                                    val size = entity.aieList.size
                                    for (i in 0 until size) {
                                        val entity1 = entities[i]
                                        if (entity1 != null) {
                                            // Only the first item supplies the banner image URL;
                                            // the other items are reachable only through
                                            // advertEntity.
                                            if (i == 0) {
                                                homeBannerBean.bannerUrl = entity1.s
                                            }
                                        }
                                    }
                                    homeBannerBean.advertEntity = entity
                                    bannerList.add(homeBannerBean)
                                } catch (e: Exception) {
                                    // A failure while building one banner drops only that key, and
                                    // the banners for the other keys are still posted.
                                    e.printStackTrace()
                                }
                            }
                        }
                        advertDataList.value = bannerList
                    }
                }

                override fun onFailure(errorInfo: String?) {
                    advertDataList.value = null
                }
            })
    }
}
