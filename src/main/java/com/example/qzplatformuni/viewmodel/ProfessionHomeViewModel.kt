/*
 * Loads the data for a profession home screen and publishes each result into its own
 * MutableLiveData for observers. Every loader starts a request on a helper and, in the callback,
 * assigns either the parsed bean or null on failure, so an observer sees null as "request failed".
 * The assignments use value, which LiveData accepts only on the main thread. Recommendation lists
 * go through the base module's SyncDataHelper with a fixed page size of 15, and the two
 * advertising loaders read from KMFSGAdvertisingManager and turn gateway results into banner beans
 * or raw entity lists.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.bean.ProfessionHomeRecommendBean
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.ExamNoticesInformationBean
import com.example.qzplatformuni.bean.ProfessionHomeBean
import com.example.qzplatformuni.bean.ProfessionHomeFilterBean
import com.example.qzplatformuni.bean.ProfessionHomeTab2Bean
import com.example.qzplatformuni.helper.SyncDataHelper
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient

/**
 * ProfessionHomeViewModel
 */
class ProfessionHomeViewModel : ViewModel() {
    /**
     * Set to true by getProfessionHomeData and getProfessionHometab2Data and cleared in either
     * callback of those two, while the other loaders leave it untouched.
     */
    var isLoadingData:Boolean=false
    //大学专业
    var professionHomeBean= MutableLiveData<ProfessionHomeBean>()
    //学校专业
    var professionHomeTab2Bean= MutableLiveData<ProfessionHomeTab2Bean>()
    //大学专业
    var recommendHomeBean=MutableLiveData<ProfessionHomeRecommendBean>()
    //学校专业
    var recommendHomeTab2Bean1=MutableLiveData<ProfessionHomeRecommendBean>()
    /**
     * Slots 1 to 3 are filled only by getProfessionTab2ZixunData, chosen by its tabType argument.
     */
    var recommendHomeTab2Bean2=MutableLiveData<ProfessionHomeRecommendBean>()
    var recommendHomeTab2Bean3=MutableLiveData<ProfessionHomeRecommendBean>()

    var filterBean:MutableLiveData<ProfessionHomeFilterBean> =MutableLiveData()
    /**
     * Holds one HomeBannerBean for each advert key whose gateway had items, built by
     * getAdvertisingData.
     */
    var advertDataList:MutableLiveData<ArrayList<HomeBannerBean>> = MutableLiveData()
    /**
     * Filled only by getMelriniaInsidePageHttp with the entities for its three fixed ids.
     */
    var advertEntityList: MutableLiveData<MutableList<AdvertEntity>> = MutableLiveData()
    var examNoticesInformationBean: MutableLiveData<ExamNoticesInformationBean> = MutableLiveData()

    /**
     * An empty secondMajorId is passed through unchanged to the helper.
     */
    fun getProfessionHomeData(majorId: String, secondMajorId: String = "") {
        isLoadingData=true
        SyncDataHelper.getInstance()
                .getProfessionHomeData(majorId,secondMajorId, object :
                        ResponseStatus<ProfessionHomeBean> {
                    override fun onSuccess(result: String, data: ProfessionHomeBean) {
                        professionHomeBean.value=data
                        isLoadingData=false
                    }

                    override fun onFailure(errorInfo: String) {
                        // Null is posted on failure, so the observer can tell a failed load from
                        // an earlier success.
                        professionHomeBean.value=null
                        isLoadingData=false
                    }

                })
    }

    //学校专业
    fun getProfessionHometab2Data() {
        isLoadingData=true
        SyncDataHelper.getInstance()
                .getProfessionchoolmajorData(object :
                        ResponseStatus<ProfessionHomeTab2Bean> {
                    override fun onSuccess(result: String, data: ProfessionHomeTab2Bean) {
                        professionHomeTab2Bean.value=data
                        isLoadingData=false
                    }

                    override fun onFailure(errorInfo: String) {
                        professionHomeTab2Bean.value=null
                        isLoadingData=false
                    }

                })
    }


    //推荐
    fun getProfessionHomeRecommendData(page: Int, category: String = "", schoolIds: String = "", majorIds: String = "", typeIds: String = "",tags: String = "",secondMajorId:String="") {
        // This uses the SyncDataHelper from qzplatformbase, not this module's one. The page size
        // is fixed at 15, and the other slots and tenant type are left empty.
        com.example.qzplatformbase.helper.SyncDataHelper.instance
                .getProfessionHomeRecommendData(page, 15, category, schoolIds, majorIds, typeIds,tags,"",secondMajorId,"","","", object :
                        ResponseStatus<ProfessionHomeRecommendBean> {
                    override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                        // Each page replaces the previous value, so an observer that appends pages
                        // must keep its own list.
                        recommendHomeBean.value=data
                    }

                    override fun onFailure(errorInfo: String) {
                        recommendHomeBean.value=null
                    }

                })
    }

    /**
     * Loads the tag configuration used by the second tab and publishes it, or null on failure.
     */
    fun getTab2TagInformationData() {
        SyncDataHelper.getInstance()
                .getNewsTagConfigsAll( object : ResponseStatus<ExamNoticesInformationBean> {
                    override fun onSuccess(result: String, data: ExamNoticesInformationBean) {
                        examNoticesInformationBean.value = data
                    }

                    override fun onFailure(errorInfo: String) {
                        examNoticesInformationBean.value=null
                    }

                })
    }

    //tab2资讯 切换刷新请求
    fun getProfessionTab2ZixunData(page: Int, category: String = "", tabType:Int=0, schoolIds: String = "", majorIds: String = "", typeIds: String = "",tags: String = "",secondMajorId:String="",tenant_type:String="") {
        // Same request as getProfessionHomeRecommendData, but tenant_type is forwarded in its slot
        // and the result is routed by tabType.
        com.example.qzplatformbase.helper.SyncDataHelper.instance
                .getProfessionHomeRecommendData(page, 15, category, schoolIds, majorIds, typeIds,tags,"",secondMajorId,"",tenant_type,"", object :
                        ResponseStatus<ProfessionHomeRecommendBean> {
                    override fun onSuccess(result: String, data: ProfessionHomeRecommendBean) {
                        // Only tabType 1, 2 or 3 stores the result; any other value, including the
                        // default 0, drops it and updates no LiveData.
                        when (tabType) {
                            1 -> {
                                recommendHomeTab2Bean1.value = data
                            }
                            2 -> {
                                recommendHomeTab2Bean2.value = data
                            }
                            3 -> {
                                recommendHomeTab2Bean3.value = data
                            }
                        }
                    }

                    override fun onFailure(errorInfo: String) {
                        // The failure path uses the same routing, so a failure with an unmatched
                        // tabType is also silent.
                        when (tabType) {
                            1 -> {
                                recommendHomeTab2Bean1.value = null
                            }
                            2 -> {
                                recommendHomeTab2Bean2.value = null
                            }
                            3 -> {
                                recommendHomeTab2Bean3.value = null
                            }
                        }
                    }

                })
    }

    /**
     * Filter options are published whole, or null when the request fails.
     */
    fun getProfessionFilterData(){
        SyncDataHelper.getInstance()
                .getProfessionFilterData(object :
                        ResponseStatus<ProfessionHomeFilterBean> {
                    override fun onSuccess(result: String, data: ProfessionHomeFilterBean) {
                        filterBean.value=data
                    }

                    override fun onFailure(errorInfo: String) {
                        filterBean.value=null
                    }

                })
    }

    /**
     * advertKey can hold several keys joined by commas, and one request covers all of them.
     */
    fun getAdvertisingData(advertKey: String) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getApplication(), advertKey,  object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity?> {

            override fun onSuccess(code: String?, dataInfo: AdvertEntity?) {
                // A null or empty code is treated as no data, and dataInfo is never read in this
                // callback.
                if (code.isNullOrEmpty()) {
                    advertDataList.value = null
                } else {
                    // Each key is looked up on its own with the shared code, so "a,b" gives two
                    // lookups, for "a" and for "b".
                    val keyArray = advertKey.split(",")
                    val dataArrayList = ArrayList<HomeBannerBean>(keyArray.size)
                    for (key in keyArray) {
                        val advertisementGateWay = SyncAdvertisingDataHelper.getAdvertisementGateWay(key, code)

                        // Keys without a gateway or with an empty aieList are skipped, so for
                        // "a,b,c" where only "b" is empty the list holds two beans, in key order.
                        if (advertisementGateWay?.aieList != null && advertisementGateWay.aieList.size > 0) {
                            try {
                                val aieList = advertisementGateWay.aieList

                                val dataBean = HomeBannerBean()
                                // Only the first item supplies bannerUrl, taken from its s field;
                                // if that item is null the bean keeps its default URL but still
                                // gets the entity.
                                for (i in 0 until advertisementGateWay.aieList.size) {
                                    val aieBean = aieList[i]
                                    if (aieBean != null) {
                                        if (i == 0) {
                                            val url = aieBean.s
                                            dataBean.bannerUrl = url
                                        }
                                    }
                                }
                                dataBean.advertEntity = advertisementGateWay
                                dataArrayList.add(dataBean)

                            } catch (e: Exception) {
                                // An exception while building one bean drops only that key, and
                                // the loop goes on with the next.
                                e.printStackTrace()
                            }
                        }
                    }

                    // An empty list is published rather than null when no key produced a banner.
                    advertDataList.value = dataArrayList
                }
            }

            override fun onFailure(errorInfo: String?) {
                advertDataList.value = null
            }

        })
    }

    /**
     * Without a network the method returns before any request, so observers keep whatever value
     * they already had.
     */
    fun getMelriniaInsidePageHttp() {
        if (!BaseHttpClient.isNetworkAvailable()) {
            return
        }
        // The three hotspot ids are sent as one comma-joined string in a single request.
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyannew_collegemajor_hotspot_1,kaoyannew_collegemajor_hotspot_2,kaoyannew_collegemajor_hotspot_3", object : SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity?>?> {
            override fun onSuccess(code: String, dataInfo: ArrayList<AdvertEntity?>?) {
                if (dataInfo != null) {
                    // A non-empty list is published as it is, while a null or empty list both
                    // become null for the observer.
                    if (dataInfo.size > 0){
                        advertEntityList.value = dataInfo as MutableList<AdvertEntity>?
                    }else {
                        advertEntityList.value=null
                    }
                } else {
                    advertEntityList.value=null
                }
            }

            override fun onFailure(errorInfo: String) {
                // Failure also posts null, the same signal as an empty result.
                advertEntityList.value=null
            }
        })
    }
}
