/*
 * Backs the elder home screen: each public method starts one network request and, from its
 * callback, posts the decoded result into its own MutableLiveData field, which the UI observes.
 * Requests go through three paths: the advertising gateway for banners, BaseHttpClient for the
 * index and the two recommendation lists (default psize 50), and KotlinOkHttpUtils for the paged
 * elder list and the experience list. Only its own method writes each field, so the methods can be
 * called in any order, and a later response overwrites an earlier one.
 */
package com.melrinia.kyelderstu.ui.home

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.model.ElderHomeNewRes
import com.melrinia.kyelderstu.model.ElderListBean
import com.melrinia.kyelderstu.model.ElderListResponse
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kyelderstu.model.HomeBanner
import com.melrinia.kyelderstu.model.MeansOnSaleItem
import com.melrinia.kyelderstu.model.httpinterface.InterfaceResponseBaseT
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class ElderHomeMainViewModel: ViewModel() {
    var classroomHomeBanner: MutableLiveData<List<HomeBanner>?> = MutableLiveData()

    var elderHomeNewResInfo: MutableLiveData<ElderHomeNewRes?> = MutableLiveData()

    var elderStuNewPersonList: MutableLiveData<List<ElderStuNewPerson?>?> = MutableLiveData()

    var meansOnSaleItemList: MutableLiveData<List<MeansOnSaleItem?>?> = MutableLiveData()

    var elderElderStuExperienceList: MutableLiveData<List<FlowViewItemBean>?> = MutableLiveData()

    var elderList: MutableLiveData<List<ElderListBean>> = MutableLiveData()
    var elderToast: MutableLiveData<String> = MutableLiveData()

    /**
     * Fetches ad data for the comma-separated ids in str. Only type 0 is handled, so for any other
     * type both callbacks return without touching a field. On failure the banner field is set to
     * null, which lets observers tell a failed load apart from an empty list.
     */
    fun getClassroomAD(str: String, type: Int) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(
            BaseApplication.getContext(), str,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity?> {
                override fun onSuccess(result: String, datas: AdvertEntity?) {
                    if (type == 0) classroomHomeBanner.value = initHomeBanner(str, result)
                }

                override fun onFailure(errorInfo: String) {
                    if (type == 0) classroomHomeBanner.value = null
                }
            })
    }

    /**
     * Builds one HomeBanner for each id in bannerStr whose advert entity, looked up in the raw
     * result, has a non-empty aieList. Other ids are skipped, so the list can be shorter than the
     * id count. Example: for "12,34" where only 34 has entries, the result is one banner.
     */
    fun initHomeBanner(bannerStr: String, result: String): List<HomeBanner> {
        val bannerId =
            bannerStr.split(",")
        val homeBannerList: MutableList<HomeBanner> =
            java.util.ArrayList<HomeBanner>()
        for (bannerId in bannerId) {
            val advertEntity = SyncAdvertisingDataHelper.getAdvertisementGateWay(bannerId, result)
            if (advertEntity?.aieList != null && advertEntity.aieList.size > 0) {
                try {
                    val aieList = advertEntity.aieList
                    val homeBanner = HomeBanner()
                    // Only the entry at index 0 sets bannerUrl, from its s field. If that entry is
                    // null, bannerUrl stays unset but the banner is still added.
                    for (i in advertEntity.aieList.indices) {
                        val aieEntity = aieList[i]
                        if (aieEntity == null) {
                            continue
                        }
                        if (i == 0) {
                            val bannerUrl = aieEntity.s
                            homeBanner.bannerUrl = bannerUrl
                        }
                    }
                    homeBanner.advertEntity = advertEntity
                    homeBannerList.add(homeBanner)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        return homeBannerList;
    }

    /**
     * Fills schid and specid into the index URL template. When data or its res is null,
     * elderHomeNewResInfo keeps its previous value.
     */
    fun getSeniorIndexFromServer(
        schid: String = "",
        specid: String = ""
    ) {
        val url = String.format(
            Constant().INTERFACE_URL_SCHOOL_SENIOR_INDEX, schid, specid
        )
        BaseHttpClient.get(
            ElderHomeViewModel::class.simpleName,
            url,
            object : HttpLoadListener<InterfaceResponseBaseT<ElderHomeNewRes>>() {
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<ElderHomeNewRes>?
                ) {
                    data?.res?.let {res->
                        elderHomeNewResInfo.value = res
                    }
                }

                override fun onFinish() {
                }

                override fun onStart() {
                }
            }
        )
    }

    /**
     * Uses the same pattern as the index call, with psize as the third format argument. A null
     * response leaves meansOnSaleItemList unchanged.
     */
    fun getSeniorRecommendGoodsListFromServer(
        schid: String = "",
        specid: String = "",
        psize: Int = 50,
    ) {
        val url = String.format(
            Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDGOODSLIST, schid, specid, psize
        )
        BaseHttpClient.get(
            ElderHomeViewModel::class.simpleName,
            url,
            object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<MeansOnSaleItem?>?>>() {
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<ArrayList<MeansOnSaleItem?>?>?
                ) {
                    data?.res?.let {res->
                        meansOnSaleItemList.value = res
                    }
                }

                override fun onFinish() {
                }

                override fun onStart() {
                }
            }
        )
    }

    /**
     * Writes to elderStuNewPersonList. A null response leaves it unchanged.
     */
    fun getSeniorRecommendListFromServer(
        schid: String = "",
        specid: String = "",
        psize: Int = 50,
    ) {
        val url = String.format(
            Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDLIST, schid, specid, psize
        )
        BaseHttpClient.get(
            ElderHomeViewModel::class.simpleName,
            url,
            object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<ElderStuNewPerson?>?>>() {
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<ArrayList<ElderStuNewPerson?>?>?
                ) {
                    data?.res?.let {res->
                        elderStuNewPersonList.value = res
                    }
                }

                override fun onFinish() {
                }

                override fun onStart() {
                }
            }
        )
    }

    /**
     * Loads one page of the elder list. The toast is posted only when page is 1 and the result has
     * is_downgrade_status 1, so later pages never repeat it. elderList is then set to result.data,
     * or to null when the result is missing or the request fails.
     */
    fun getSeniorRecommendListFromServer2(
        schid: String = "",
        specid: String = "",
        page: Int,
    ) {
        val url = String.format(Constant().INTERFACE_URL_SCHOOL_SENIOR_RECOMMENDLIST_TEST, schid, specid, page)
        var context: Context = BaseApplication.getContext();
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, context, object : HttpResponseCallbackQz<BaseResponseResult<ElderListResponse>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ElderListResponse>) {
                if(httpResponse.result != null && httpResponse.result.is_downgrade_status == 1 && page == 1) {
                    elderToast.value = "暂无符合条件的学长学姐"
                }
                if(httpResponse.result != null) {
                    elderList.value = httpResponse.result.data
                } else {
                    elderList.value = null
                }
            }

            override fun onRequestFailed(string: String) {
                elderList.value = null
            }

            override fun networkConnectedStatus(isConnected: Boolean) {

            }
        })
    }

    /**
     * Sends school_id and third_major_id as request parameters rather than in the URL. A null
     * result posts an empty list instead of null, and a failed request posts nothing.
     */
    fun getSeniorExperienceListFromHttp(schid: String, speid: String) {
        var params = RequestParams()
        params.addParam("school_id", schid)
        params.addParam("third_major_id", speid)

        var context: Context = BaseApplication.getContext();
        KotlinOkHttpUtils.getInstance().getRequestSupport("https://api.service.example/api-cpp/senior/recommend_experience", context, object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<FlowViewItemBean>>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<FlowViewItemBean>>) {
                if (httpResponse.result != null){
                    elderElderStuExperienceList.value = httpResponse.result
                } else {
                    elderElderStuExperienceList.value = ArrayList<FlowViewItemBean>()
                }
            }

            override fun networkConnectedStatus(isConnected: Boolean) {
            }

            override fun onRequestFailed(string: String) {
            }
        }, requestParams = params)
    }
}
