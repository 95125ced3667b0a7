/*
 * Loads the data for the home screen so observers can show it. Each fetch method builds a request
 * from the login service's state and sends an asynchronous GET through the shared OkHttp helper or
 * the advertising manager. It then publishes the outcome into one of the MutableLiveData fields.
 * Every failure path sets the matching LiveData to null, so observers must treat null as "nothing
 * to show": a null response, a status other than "200", a null result, a lost connection or a
 * failed request. The home-module fetch also writes flags and the banner into HomeConfigs, and may
 * drop the banner module based on them. The activity-list fetch publishes nothing here and stores
 * its result in BaseApplication instead.
 */
package com.example.qzplatformhome.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformhome.HomeConfigs
import com.example.qzplatformhome.bean.NewBean
import com.example.qzplatformhome.bean.NewResponse
import com.example.qzplatformhome.bean.PlatFormMainDataBean
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class PlatFromNewMainViewModel: ViewModel() {

    /**
     * The host is chosen once, at construction, from BaseAppKeyService.isTest(). The query already
     * carries version=5, so getHomeData appends its extra parameters with '&'.
     */
    private val homeDataUrl = "${if (BaseAppKeyService.isTest()) "https://test-api.edu-platform.example/" else "https://api.edu-platform.example/"}api-cpp/index/new-module?version=5"
    /**
     * This URL is public and mutable, unlike the other two, so callers can replace it before
     * getActivityList runs.
     */
    var activityListUrl = "${ADConfigs.Group_ONLINE}hd/api/qingzhou/activity/user-activity-ids" // 获取已报名活动列表Url
    /**
     * This URL has no query string, which is why getHomeNewsData appends its flag with '?' rather
     * than '&'.
     */
    private val homeNewsDataUrl = "${if (BaseAppKeyService.isTest()) "https://test-api.edu-platform.example/" else "https://api.edu-platform.example/"}api-cpp/user/news/recommend-list"
    /**
     * Set by getHomeData to null on any failure, or to the module list after the optional banner
     * removal.
     */
    var platFormMainDataBean = MutableLiveData<ArrayList<PlatFormMainDataBean>>()
    var newsDataValue = MutableLiveData<ArrayList<NewBean>>()
    /**
     * Holds the advert only when the first aieList entry has a non-empty s; in every other case it
     * holds null.
     */
    var floatAdvertEntity = MutableLiveData<AdvertEntity>()
    /**
     * 获取首页 模块化数据
     */
    public fun getHomeData() {
        // Example: recommendations are closed and a logged-in user has spec ID 12 and second major
        // 3. The query then ends in version=5&closeRecommend=1&major_id=12&second_major_id=3.
        var tempUrl = homeDataUrl
        // Any non-zero value from getADRecommentClose counts as closed.
        if (ArouterTurn.getLoginService().getADRecommentClose()!=0){
            tempUrl = "$tempUrl&closeRecommend=1"
        }
        if (ArouterTurn.getLoginService().isUserLogin()){
            val specId = ArouterTurn.getLoginService().getSpecID()
            val secondMajorId = ArouterTurn.getLoginService().getSecondMajorId()
            tempUrl = "$tempUrl&major_id=$specId&second_major_id=$secondMajorId"
        }
        // Each callback below writes through .value, which LiveData accepts only on the main
        // thread.
        KotlinOkHttpUtils.getInstance().getRequestSupport(tempUrl, BaseApplication.getContext(),
                object : HttpResponseCallbackQz< BaseResponseResult<ArrayList<PlatFormMainDataBean>>>  {
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<PlatFormMainDataBean>>?) {
                        if (httpResponse != null) {
                            // Status is compared as the string "200". Every other status falls
                            // through to the null branch.
                            if (httpResponse.status.equals("200")) {
                                if (httpResponse.result != null) {
                                    val platFormMainDataBean = httpResponse.result!!
                                    // Holds the index of the carousel_adv module. If several
                                    // appear, the last one wins.
                                    var removeModuleIndex = 0
                                    for (index in 0 until platFormMainDataBean.size) {
                                        // For today_live, haveTodayLive becomes whether
                                        // module_data is non-empty. A null module_data instead
                                        // forces todayLiveExpand to true and haveTodayLive to
                                        // false.
                                        if (platFormMainDataBean.get(index).module_alias.equals("today_live")){ // 直播模块
                                            if (platFormMainDataBean.get(index).module_data != null){

                                                // todayLiveExpand is not touched on this path, so it
                                                // keeps whatever value HomeConfigs already held.
                                                HomeConfigs.haveTodayLive = platFormMainDataBean.get(index).module_data!!.size>0
                                            }else {
                                                HomeConfigs.todayLiveExpand = true
                                                HomeConfigs.haveTodayLive = false

                                            }
                                       }else if (platFormMainDataBean.get(index).module_alias.equals("carousel_adv")){ // 首页banner 模块
                                            if (platFormMainDataBean.get(index).module_data != null && platFormMainDataBean.get(index).module_data!!.size>0){
                                                // bannerBean is only overwritten when the banner has
                                                // data, so an empty banner leaves any earlier value
                                                // in HomeConfigs in place.
                                                HomeConfigs.bannerBean = platFormMainDataBean.get(index)
                                            }
                                            // The index is recorded even when the banner's data is
                                            // empty or null.
                                            removeModuleIndex = index
                                       }
                                    }
                                    // All three conditions are read from HomeConfigs, so values
                                    // left there by earlier calls take part in this decision.
                                    if (HomeConfigs.bannerBean != null && HomeConfigs.haveTodayLive && HomeConfigs.todayLiveExpand){
                                        // The removal happens after the loop so that the indices
                                        // seen during iteration stay valid. Later modules shift
                                        // down by one.
                                        platFormMainDataBean.removeAt(removeModuleIndex)
                                    }
                                    // The this@ label is needed because the local list shadows the
                                    // LiveData field of the same name.
                                    this@PlatFromNewMainViewModel.platFormMainDataBean.value = platFormMainDataBean
                                }else {
                                    this@PlatFromNewMainViewModel.platFormMainDataBean.value = null
                                }
                            }else {
                                this@PlatFromNewMainViewModel.platFormMainDataBean.value = null
                            }
                        }else {
                            this@PlatFromNewMainViewModel.platFormMainDataBean.value = null
                        }
                    }

                    // Only a lost connection clears the data; a report of true changes nothing.
                    override fun networkConnectedStatus(isConnected: Boolean) {
                        if (!isConnected) {
                            this@PlatFromNewMainViewModel.platFormMainDataBean.value = null
                        }
                    }

                    override fun onRequestFailed(failMsg: String) {
                        this@PlatFromNewMainViewModel.platFormMainDataBean.value = null
                    }

                }, true)
    }

    /**
     * 获取推荐资讯 列表数据
     */
    public fun getHomeNewsData(){
        var tempNewsUrl = homeNewsDataUrl
        if (ArouterTurn.getLoginService().getADRecommentClose()!=0){
            // Example: with recommendations closed, the URL ends in
            // recommend-list?closeRecommend=1; otherwise no query string is sent.
            tempNewsUrl = "$tempNewsUrl?closeRecommend=1"
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(tempNewsUrl, BaseApplication.getContext(),
                object : HttpResponseCallbackQz< BaseResponseResult<NewResponse>> {
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<NewResponse>?) {
                        if (httpResponse != null) {
                            if (httpResponse.status.equals("200")) {
                                if (httpResponse.result != null) {
                                    // Only the list inside NewResponse is published. If that list
                                    // is null, observers receive null just as on failure.
                                    this@PlatFromNewMainViewModel.newsDataValue.value = httpResponse.result.list
                                }else {
                                    this@PlatFromNewMainViewModel.newsDataValue.value = null
                                }
                            }else {
                                this@PlatFromNewMainViewModel.newsDataValue.value = null
                            }
                        }else {
                            this@PlatFromNewMainViewModel.newsDataValue.value = null
                        }
                    }

                    override fun networkConnectedStatus(isConnected: Boolean) {
                        if (!isConnected) {
                            this@PlatFromNewMainViewModel.newsDataValue.value = null
                        }
                    }

                    override fun onRequestFailed(failMsg: String) {
                        this@PlatFromNewMainViewModel.newsDataValue.value = null
                    }

                }, true)
    }


    /**
     * advertKey falls back to the default key when callers pass none.
     */
    fun getFloatAdvertisingData(advertKey: String = "kaoyanweb_shouye_new_rightbottom") {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getApplication(), advertKey, object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity?> {
            override fun onSuccess(result: String?, data: AdvertEntity?) {
                if (data != null) {
                    var source = ""
                    val aieList = data.aieList
                    // The loop visits every index, but only index 0 can set source, so later
                    // entries never affect the result.
                    for (index in aieList?.indices!!){
                        val entity = aieList?.get(index)
                        if (entity != null && index ==0){
                            source = entity.s
                        }
                    }

                    if (source.isNotEmpty() && source.length > 0){
                        floatAdvertEntity.value = data
                    }else {
                        floatAdvertEntity.value = null
                    }
                }else {
                    floatAdvertEntity.value = null
                }
            }

            // A failure clears any previously published advert.
            override fun onFailure(errorInfo: String?) {
                floatAdvertEntity.value = null
            }
        })
    }

    /**
     * 获取已报名活动列表
     */
    fun getActivityList() {
        // The tenant parameter is fixed at "3" for every call.
        val requestParams = RequestParams()
        requestParams.addParam("tenant","3")
        KotlinOkHttpUtils.getInstance().getRequestSupport(activityListUrl, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<String>>> {


                // Network status and request failures are ignored here, so BaseApplication keeps
                // its previous activity list.
                override fun networkConnectedStatus(isConnected: Boolean) {
                }

                override fun onRequestSuccess(data: BaseResponseResult<ArrayList<String>>?) {
                    if(data==null){
                        return
                    }

                    // A status other than "200" returns silently. Only a non-null result replaces
                    // the stored list.
                    if (data?.status.equals("200")){
                        if (data.result != null){
                            BaseApplication.setActivityList(data.result)
                            Log.i("问题定位", "获取已报名活动列表: "+data.result)
                        }else{
                            Log.i("问题定位", "获取已报名活动列表失败")
                        }

                    }
                }

                override fun onRequestFailed(failMsg: String) {
                }
            }, true, requestParams = requestParams)
    }

}
