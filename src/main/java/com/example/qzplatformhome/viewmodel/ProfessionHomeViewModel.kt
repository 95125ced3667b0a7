/*
 * Loads the data for a profession home screen and its hot-spot page, and publishes each result
 * through its own MutableLiveData field for the UI to observe. Content lists come from
 * SyncDataHelper and ad slots come from KMFSGAdvertisingManager, each through an anonymous
 * callback. On success a callback writes the received data, and on failure it writes null, so
 * observers see a single "nothing to show" state. The callbacks assign LiveData.value, which
 * Android allows only on the main thread, so they must be delivered there. Several methods write
 * the same tab field, so whichever response arrives last decides what is shown.
 */
package com.example.qzplatformhome.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.bean.ExamNoticesInformationBean
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.bean.HotPlateResponse
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient

/**
 * 专业首页ViewModel
 */
class ProfessionHomeViewModel : ViewModel() {


    /*** 当前数据是否加载中*/
    var isLoadingData = false

    /*** 专业页推荐对象 */
    var recommendHomeBean = MutableLiveData<ProfessionHomeRecommendBean>()

    /*** 专业页新手指南Tab对象 */
    var xinShouZhiNanBean = MutableLiveData<ProfessionHomeRecommendBean>()

    /*** 专业页院校资讯Tab对象 */
    var yuanXiaoZiXunBean = MutableLiveData<ProfessionHomeRecommendBean>()

    /*** 专业页考研须知Tab对象 */
    var melriNiaXuZhiBean = MutableLiveData<ProfessionHomeRecommendBean>()

    /*** 专业页学长经验Tab对象 */
    var xueZhangJingYanBean = MutableLiveData<ProfessionHomeRecommendBean>()

    /*** 专业页专业备考Tab对象 */
    var zhuanYeBeiKaoBean = MutableLiveData<ProfessionHomeRecommendBean>()

    /*** 专业页 banner 轮播图 集合 */
    var advertDataList = MutableLiveData<ArrayList<HomeBannerBean>>()

    /*** 专业页 非banner 广告位 */
    var advertEntityList = MutableLiveData<List<AdvertEntity>>()

    /*** 专业页 考研通知 */
    var examNoticesInformationBean = MutableLiveData<ExamNoticesInformationBean>()

    /*** 热点 */
    var hotPlateResponse = MutableLiveData<HotPlateResponse>()

    /*** 热点 中间广告位 */
    var hotPlateCenterAd = MutableLiveData<AdvertEntity>()

    /*** 热点 底部广告位 */
    var hotPlateBottomAd = MutableLiveData<AdvertEntity>()

    /*** 热点 banner广告位 */
    var hotPlateBannerAd = MutableLiveData<List<AdvertEntity>>()

    /**
     * 热点页
     */
    fun getHotPlate() {
        // The response is published as it arrives, with no empty check, unlike the ad methods
        // below.
        SyncDataHelper.instance
            .getHotPlate("", object : ResponseStatus<HotPlateResponse> {
                override fun onSuccess(result: String, data: HotPlateResponse) {
                    hotPlateResponse.value = data
                }

                override fun onFailure(errorInfo: String) {
                    // Failure clears any earlier hot-plate data, because null replaces the last
                    // published value.
                    hotPlateResponse.value = null
                }
            })
    }


    /**
     * 热点页 banner广告
     */
    fun getHotPlateBannerAd(key: String) {
        // The Ids variant returns a list of entities for the key, and getMelriniaInsidePageHttp
        // passes several slot keys joined by commas here.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), key,
            object : SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> {
                override fun onSuccess(result: String, dataList: ArrayList<AdvertEntity>) {
                    // An empty list is published as null, so observers handle "no ads" and failure
                    // the same way.
                    if (dataList.size > 0) {
                        hotPlateBannerAd.value = dataList
                    } else {
                        hotPlateBannerAd.value = null
                    }
                }

                override fun onFailure(errorInfo: String) {
                    hotPlateBannerAd.value = null
                }
            })
    }


    /**
     * 热点页 中间广告
     */
    fun getHotPlateMiddleAd(key: String) {
        // The single-entity variant publishes one AdvertEntity, which suits slots that show one
        // ad.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getContext(),
            key, object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(result: String, data: AdvertEntity) {
                    hotPlateCenterAd.value = data
                }

                override fun onFailure(errorInfo: String) {
                    hotPlateCenterAd.value = null
                }
            })
    }

    /**
     * 热点页 底部广告
     */
    fun getHotPlateBottomAd(key: String) {
        // The middle and bottom ads use separate fields, so the two requests can finish in any
        // order without overwriting each other.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getContext(),
            key, object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(result: String, data: AdvertEntity) {
                    hotPlateBottomAd.value = data
                }

                override fun onFailure(errorInfo: String) {
                    hotPlateBottomAd.value = null
                }
            })
    }

    /**
     * 专业页推荐数据
     */
    fun getProfessionHomeRecommendData(
        page: Int,
        category: String = "",
        schoolIds: String = "",
        majorIds: String = "",
        typeIds: String = "",
        tags: String = "",
        secondMajorId: String = ""
    ) {
        // The page size is fixed at 15. tenant_type is not passed, so the helper's own default for
        // it applies.
        SyncDataHelper.instance.getProfessionHomeRecommendData(
            page,
            15,
            category,
            schoolIds,
            majorIds,
            typeIds,
            tags,
            secondMajorId = secondMajorId,
            callback = object : ResponseStatus<ProfessionHomeRecommendBean> {
                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    recommendHomeBean.value = data
                }

                override fun onFailure(errorInfo: String) {
                    recommendHomeBean.value = null
                }
            })
    }

    /**
     * 专业页新手指南Tab接口
     */
    fun getGuideData(page:Int,pageSize:Int,category:String="") {
        SyncDataHelper.instance.getGuideData(page, pageSize, category,
            object : ResponseStatus<ProfessionHomeRecommendBean> {
                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    // Unlike the other content calls, the page size comes from the caller. This
                    // field is also written when alias is "ky_guide", so the two requests compete
                    // for it.
                    xinShouZhiNanBean?.value = data
                }

                override fun onFailure(errorInfo: String) {
                    xinShouZhiNanBean?.value = null
                }
            })
    }

    /**
     *   "ky_consultation": "院校资讯"=> 院校资讯
     *  "ky_experience": "学长学姐经验"=> 学长经验
     *   "ky_instructions": "考研需知"=> 考研须知
     *   "ky_professional": "专业备考"=> 专业备考
     *   "ky_guide": "新手指南"新手指南
     * @param alias 跳转的频道对应的tab类别
     * @param secondMajorId 专业二级id
     * @param schoolIds 院校id
     */
    fun getProfessionTab2ZixunData(
        page: Int,
        category: String = "",
        tabType: Int = 0,
        schoolIds: String = "",
        majorIds: String = "",
        typeIds: String = "",
        tags: String = "",
        secondMajorId: String = "",
        tenant_type: String = "",
        alias: String = ""
    ) {
        // This calls the same endpoint as getProfessionHomeRecommendData with the same fixed page
        // size of 15, but also passes tenant_type. The result goes to a tab field chosen by alias
        // instead of recommendHomeBean.
        SyncDataHelper.instance.getProfessionHomeRecommendData(
            page,
            15,
            category,
            schoolIds,
            majorIds,
            typeIds,
            tags,
            secondMajorId = secondMajorId,
            tenant_type = tenant_type,
            callback = object : ResponseStatus<ProfessionHomeRecommendBean> {
                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    // An alias outside the five listed values matches no branch, and the response
                    // is dropped. For example, the default alias "" publishes nothing, and
                    // observers keep their previous value.
                    when (alias) {
                        "ky_consultation" -> yuanXiaoZiXunBean.value = data
                        "ky_experience" -> xueZhangJingYanBean.value = data
                        "ky_instructions" -> melriNiaXuZhiBean.value = data
                        "ky_professional" -> zhuanYeBeiKaoBean.value = data
                        "ky_guide" -> xinShouZhiNanBean.value = data
                    }
                }

                override fun onFailure(errorInfo: String) {
                    // A failure clears only the tab named by alias. An unknown alias leaves every
                    // field unchanged.
                    when (alias) {
                        "ky_consultation" -> yuanXiaoZiXunBean.value = null
                        "ky_experience" -> xueZhangJingYanBean.value = null
                        "ky_instructions" -> melriNiaXuZhiBean.value = null
                        "ky_professional" -> zhuanYeBeiKaoBean.value = null
                        "ky_guide" -> xinShouZhiNanBean.value = null
                    }
                }
            })
    }

    /***
     * 专业页中 banner 轮播图广告位获取
     * @param advertKey  广告位对应key
     */
    fun getAdvertisingData(advertKey: String) {
        // One gateway call returns a result key, and each comma-separated slot key in advertKey is
        // then looked up against it to build one banner per slot.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getApplication(), advertKey,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                override fun onSuccess(resultKey: String?, data: AdvertEntity?) {
                    // The first callback argument serves as the lookup key. When it is null or
                    // empty, no lookup is possible, and the banner list is cleared.
                    if (resultKey.isNullOrEmpty()) {
                        advertDataList.value = null
                    } else {
                        // Each slot key yields at most one banner, so the capacity is preset to
                        // the key count. For example, "a,b" makes two lookups, and the banners
                        // keep the key order.
                        val keyArray = advertKey.split(",")
                        val arrayList: ArrayList<HomeBannerBean> = ArrayList(keyArray.size)
                        keyArray.forEach {
                            val advertEntity =
                                SyncAdvertisingDataHelper.getAdvertisementGateWay(it, resultKey)
                            // A slot whose entity is missing, or whose aieList is null or empty,
                            // is skipped. For example, with "a,b" where b has an empty aieList,
                            // the list holds one banner.
                            if (advertEntity != null && advertEntity.aieList != null
                                && advertEntity.aieList.isNotEmpty()
                            ) {
                                try {
                                    val aieList = advertEntity.aieList
                                    val homeBannerBean = HomeBannerBean()
                                    // Only index 0 has an effect: the banner image URL is taken
                                    // from field s of the first item. If that item is null,
                                    // bannerUrl keeps its default, but the banner is still added.
                                    for (i in 0 until advertEntity.aieList.size) {
                                        val advertItemEntity = aieList[i]
                                        if (advertItemEntity != null) {
                                            if (i == 0) {
                                                homeBannerBean.bannerUrl = advertItemEntity.s
                                            }
                                        }
                                    }
                                    // The whole entity is kept with the banner, so later handling
                                    // of that banner can read all of the slot's items.
                                    homeBannerBean.advertEntity = advertEntity
                                    arrayList.add(homeBannerBean)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }
                        // The list can be empty rather than null when every slot was skipped. This
                        // differs from the other ad methods, which turn an empty result into null.
                        advertDataList.value = arrayList
                    }

                }

                // A failure clears the banner list, so a failed refresh hides banners from an
                // earlier success.
                override fun onFailure(errorInfo: String?) {
                    advertDataList.value = null
                }
            })
    }


    /**
     * 考研详情 广告位 1,2,3 接口
     */
    fun getMelriniaInsidePageHttp() {
        // Without a network connection, no request is made and no callback runs. advertEntityList
        // then keeps whatever value it already had.
        if (BaseHttpClient.isNetworkAvailable()) {
            // These are the three fixed slot keys, joined by commas as the Ids variant expects.
            // The entities arrive together as one list.
            KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(
                BaseApplication.getContext(),
                "kaoyannew_collegemajor_hotspot_1,kaoyannew_collegemajor_hotspot_2,kaoyannew_collegemajor_hotspot_3",
                object : SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> {
                    override fun onSuccess(
                        resultKey: String,
                        dataList: ArrayList<AdvertEntity>?
                    ) {
                        // Both a null list and an empty list are published as null, so observers
                        // need to check for only one case.
                        if (dataList != null) {
                            if (dataList.size > 0) {
                                advertEntityList.value = dataList
                            } else {
                                advertEntityList.value = null
                            }
                        } else {
                            advertEntityList.value = null
                        }
                    }

                    override fun onFailure(errorInfo: String) {
                        advertEntityList.value = null
                    }
                })
        }

    }




    /**
     * 考研须知Tab数据
     */
    fun getInstructionData(
        page: Int,
        category: String = "",
        schoolIds: String = "",
        majorIds: String = "",
        typeIds: String = "",
        tags: String = "",
        secondMajorId: String = ""
    ) {
        // The page size here is 5, not 15. The result lands in melriNiaXuZhiBean, which alias
        // "ky_instructions" also writes, so the last response wins.
        SyncDataHelper.instance.getProfessionHomeRecommendData(
            page,5,
            category, schoolIds, majorIds, typeIds, tags, secondMajorId,
            callback = object : ResponseStatus<ProfessionHomeRecommendBean> {
                override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                    melriNiaXuZhiBean.value = data
                }

                // A failure here also wipes any data that a "ky_instructions" tab request has
                // already placed in this shared field.
                override fun onFailure(errorInfo: String) {
                    melriNiaXuZhiBean.value = null
                }
            })
    }
}
