/*
 * Loads the data for a platform home screen and publishes each result through its own
 * MutableLiveData, which the screen observes. Every public getter sends one asynchronous request,
 * through the shared HTTP helper or the advertising gateway. Its callback then stores the decoded
 * result or null in the matching field. Most callbacks clear the field on failure or on a lost
 * connection, so observers must treat null as "nothing to show". Nothing is cached, and callers
 * choose the order and timing of requests. Setting value directly, rather than posting it,
 * requires these callbacks to run on the main thread.
 */
package com.example.qzplatformhome.viewmodel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.example.qzplatformbase.bean.PlatFormLiveStateDataBean
import com.example.qzplatformhome.bean.PlatFormConcernedListViewDataBean
import com.example.qzplatformhome.bean.PlatFormConcernedTenantBean
import com.example.qzplatformhome.bean.PlatFormFirstPageDataBean
import com.example.qzplatformhome.bean.PlatFormLabelDataBean
import com.example.qzplatformhome.bean.PlatFormListViewDataBean
import com.example.qzplatformhome.bean.PlatFormLivingClassDataBean
import com.example.qzplatformhome.bean.PlatFormMainSpecialDataBean
import com.example.qzplatformhome.bean.PlatFormTenantDataBean
import com.example.qzplatformhome.bean.PlatFormVideoDataBean
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.daldaza.bean.GuidePraiseEntity
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * Each LiveData below belongs to exactly one getter; a repeated call replaces the previous value,
 * and late responses from overlapping calls overwrite each other in arrival order.
 */
class PlatFromMainViewModel : ViewModel(){

    /**
     * These endpoint fields are var and are read when a request starts, so reassigning one affects
     * only later calls.
     */
    var kingKongUrl = "https://api.platform.example/api-cpp/user/news/index"
    var mainFlowViewUrl = "https://api.platform.example/api-cpp/user/news/list"
    var praiseUrl = "https://api.platform.example/api-cpp/user/praise"
    var mainVideoData = "https://api.platform.example/api-cpp/user/video/panshi"
    var mainLivingClassData = "https://api.platform.example/hd/qingzhou/ky_activity/act_notice"

    //金刚区数据
    var platFormFirstPageBean = MutableLiveData<PlatFormFirstPageDataBean>()
    //列表数据Bean
    var flowViewTotalBean = MutableLiveData<PlatFormListViewDataBean>()
    //视频数据
    var platFormVideoDataBean = MutableLiveData<PlatFormVideoDataBean>()
    //广告数据
    var advertEntity = MutableLiveData<AdvertEntity>()
    //状态提示
    var showText = MutableLiveData<String>()
    //活动状态提示
    var platFormLiveState = MutableLiveData<PlatFormLiveStateDataBean>()
    //卡片广告数据
    var advertEntityState = MutableLiveData<AdvertEntity>()
    //专题数据
    var platSpecialData = MutableLiveData<ArrayList<PlatFormMainSpecialDataBean>>()
    //标签数据
    var platLabelData = MutableLiveData<ArrayList<PlatFormLabelDataBean>>()
    //关注的租户数据
    var platFormMineConcernedTenantListBean = MutableLiveData<PlatFormConcernedTenantBean>()
    //推荐租户数据
    var platFormRecommentConcernedTenantListBean = MutableLiveData<ArrayList<PlatFormTenantDataBean>>()
    //关注的租户的新闻内容
    var platFormConcernedListViewDataBean = MutableLiveData<PlatFormConcernedListViewDataBean>()
    //直播课
    var platFormLivingClassDataBean = MutableLiveData<PlatFormLivingClassDataBean>()
    //引导点赞数据
    var guidePraiseEntity = MutableLiveData<GuidePraiseEntity>()


  /**
   * Fetches the grid data once; the trailing true is passed to the helper unchanged, as in most
   * getters here.
   */
  fun getKingKongData() {
        KotlinOkHttpUtils.getInstance().getRequestSupport(kingKongUrl, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormFirstPageDataBean>>{

                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormFirstPageDataBean>?) {
                        // A null response clears the value, while a non-null one is checked
                        // further below.
                        if(httpResponse != null){
                            // Only a 200 status with a result updates the value. Any other status,
                            // or a missing result, leaves the previous value in place and sends
                            // observers no event.
                            if(httpResponse.status == "200" && httpResponse.result != null){
                                platFormFirstPageBean.value = httpResponse.result
                            }
                        }else{
                            platFormFirstPageBean.value = null
                        }
                    }

                    // Failure is logged under its own tag and clears the value, so the screen can
                    // fall back to an empty state.
                    override fun onRequestFailed(string: String) {
                        Log.e("KingKong", "onRequestFailed = " + string)
                        platFormFirstPageBean.value = null
                    }

                    // Connectivity changes are ignored here, unlike in the other getters, which
                    // clear their value when the connection drops.
                    override fun networkConnectedStatus(b: Boolean) {

                    }
                }, true)
    }

  /**
   * Builds the paged feed URL. For example, level 1 and pageNo 3 give "...?is_first=1&page=3".
   */
  fun getMainPageData(level : Int, pageNo : Int) {
        var url = "$mainFlowViewUrl?is_first=$level&page=$pageNo"
        // Any nonzero value from the login service's recommendation setting appends
        // closeRecommend=1. Zero keeps the default recommended feed.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0){
            url += "&closeRecommend=1"
        }
        // The loading message is set before the request starts, so observers see it even when the
        // request later fails and replaces it with another message.
        showText.value = "正在加载请稍后"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormListViewDataBean>>{
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormListViewDataBean>?) {
                        // The status code is not checked here: any response carrying a result is
                        // treated as success.
                        val result = httpResponse?.result
                        if(httpResponse != null && result != null){
                            // Stamps every item with paging and position data for impression
                            // reporting. For example, on page 3 the third item gets imps_pageNum 3
                            // and imps_position 2, because positions restart at 0 on each page. A
                            // null data list skips the loop but still publishes the result.
                            result.data?.withIndex()?.forEach {
                                // The list-level traceid is copied to an item only when it is
                                // non-empty; otherwise the item keeps whatever traceid it already
                                // had.
                                if (!TextUtils.isEmpty(result.traceid)) {
                                    it.value.traceid = result.traceid
                                }
                                it.value.imps_pageNum = result.page
                                it.value.imps_position = it.index
                            }
                            // The whole page object is published, not just its list, so observers
                            // can read page and traceid themselves.
                            flowViewTotalBean.value = result
                        }else{
                            // A missing result clears the feed and sets the empty-list message.
                            // Observers must tell this case apart from the failure case by the
                            // message text.
                            flowViewTotalBean.value = null
                            showText.value = "这里什么都没有～"
                        }
                    }

                    // A request failure clears the feed with a failure message different from the
                    // empty-list one.
                    override fun onRequestFailed(string: String) {
                        Log.e("news", "onRequestFailed = " + string)
                        flowViewTotalBean.value = null
                        showText.value = "数据获取失败"
                    }

                    // Only a lost connection (false) clears the feed and asks the user to tap to
                    // retry; true changes nothing.
                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            flowViewTotalBean.value = null
                            showText.value = "网络连接失败,点击尝试刷新"
                        }
                    }
                }, true)
    }

    /**
     * Picks the test-environment video endpoint when BaseAppKeyService reports a test build, and
     * the mainVideoData field otherwise.
     */
    fun getVideoData(){
        val url = if (BaseAppKeyService.isTest()) "https://test-api.platform.example/api-cpp/user/video/panshi" else mainVideoData
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormVideoDataBean>>{

                    // Same rule as the grid data: a null response clears the value, but a non-200
                    // status or a null result keeps the old value.
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormVideoDataBean>?) {
                        if(httpResponse != null){
                            if(httpResponse.status == "200" && httpResponse.result != null){
                                platFormVideoDataBean.value = httpResponse.result
                            }
                        }else{
                            platFormVideoDataBean.value = null
                        }
                    }

                    override fun onRequestFailed(string: String) {
                        Log.e("mainVideoData", "onRequestFailed = " + string)
                        platFormVideoDataBean.value = null
                    }

                    // A lost connection clears the video data, so the video area can hide.
                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            platFormVideoDataBean.value = null
                        }
                    }
                }, true)
    }

    /**
     * Requests the popup advertisement for the given key; the default key is used when the caller
     * passes none.
     */
    fun getAdvertisingData(advertKey: String = "kaoyannew_index_index_PopupWindow") {
            KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getApplication(), advertKey,
                    object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                        // A non-null entity is published only if it has a usable source; every
                        // other outcome publishes null.
                        override fun onSuccess(result: String?, data: AdvertEntity?) {
                            if (data != null) {
                                var source = ""
                                // Only the entry at index 0 can set source. Later entries are
                                // visited but ignored, and a null first entry leaves source empty.
                                data.aieList?.let { aieList ->
                                    for (i in aieList.indices) {
                                        val aieEntity = aieList[i]
                                        if (aieEntity != null && i == 0){
                                            source = aieEntity.s
                                        }
                                    }
                                }
                                // An empty source, including from an empty or null aieList,
                                // publishes null, so observers never receive an ad without a
                                // first-entry source.
                                if (source.isNotEmpty()){
                                    advertEntity.value = data
                                }else{
                                    advertEntity.value = null
                                }
                            }else{
                                advertEntity.value = null
                            }
                        }

                        // A gateway failure publishes null, as a missing ad does, so observers
                        // cannot tell the two apart.
                        override fun onFailure(errorInfo: String?) {
                            advertEntity.value = null
                        }
                    })
    }

    /**
     * Uses the same first-entry source check as getAdvertisingData, but with a card-ad default key
     * and its own LiveData. The popup and the card can therefore load independently.
     */
    fun getAdvertisingDataSatate(advertKey: String = "kaoyanweb_index_new_card_ad") {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getApplication(), advertKey,
                object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity> {
                    // A null entity, or a first entry whose source is empty, publishes null to
                    // advertEntityState.
                    override fun onSuccess(result: String?, data: AdvertEntity?) {
                        if (data != null) {
                            var source = ""
                            data.aieList?.let { aieList ->
                                for (i in aieList.indices) {
                                    val aieEntity = aieList[i]
                                    if (aieEntity != null && i == 0){
                                        source = aieEntity.s
                                    }
                                }
                            }
                            if (source.isNotEmpty()){
                                advertEntityState.value = data
                            }else{
                                advertEntityState.value = null
                            }
                        }else{
                            advertEntityState.value = null
                        }
                    }

                    override fun onFailure(errorInfo: String?) {
                        advertEntityState.value = null
                    }
                })
    }

    /**
     * Fetches praise-guide data. Like the feed, it skips the status check and accepts any response
     * that has a result.
     */
    fun getGuidePraise(){
        KotlinOkHttpUtils.getInstance().getRequestSupport(praiseUrl, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<GuidePraiseEntity>>{
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<GuidePraiseEntity>?) {
                        // A missing response or result publishes null rather than keeping the old
                        // value.
                        if(httpResponse != null && httpResponse.result != null){
                            guidePraiseEntity.value = httpResponse.result
                        }else{
                            guidePraiseEntity.value = null
                        }
                    }

                    override fun onRequestFailed(string: String) {
                        Log.e("news", "onRequestFailed = " + string)
                        guidePraiseEntity.value = null
                    }

                    // Only a lost connection clears the value; a restored connection leaves it
                    // alone.
                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            guidePraiseEntity.value = null
                        }
                    }
                }, true)
    }

    /**
     * Pages through news from followed accounts. An empty last_page_publish_time sends only page.
     * A value, say "T" with page 2, yields "...?last_page_publish_time=T&page=2", inserted exactly
     * as given.
     */
    fun getMainPageFollowData(page: Int, last_page_publish_time : String = ""){
        var url = "https://api.platform.example/api-cpp/user/news/follow?page=$page"
        if (last_page_publish_time.isNotEmpty()){
            url = "https://api.platform.example/api-cpp/user/news/follow?last_page_publish_time=" + last_page_publish_time + "&page=$page"
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormConcernedListViewDataBean>>{
                    // The parameter is declared non-null here, unlike the other callbacks. The raw
                    // response string is logged before the status check.
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormConcernedListViewDataBean>) {
                        Log.e("follow", "httpResponse = " + httpResponse.resultString)
                        // Any non-200 status or a null result clears the follow feed.
                        if(httpResponse.status == "200"){
                            if(httpResponse.result != null){
                                platFormConcernedListViewDataBean.value = httpResponse.result
                            }else{
                                platFormConcernedListViewDataBean.value = null
                            }
                        }else{
                            platFormConcernedListViewDataBean.value = null
                        }
                    }

                    override fun onRequestFailed(string: String) {
                        Log.e("follow", "onRequestFailed = " + string)
                        platFormConcernedListViewDataBean.value = null
                    }

                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            platFormConcernedListViewDataBean.value = null
                        }
                    }
                }, true)

    }

    /**
     * Fetches one page of followed accounts, with page passed straight into the query.
     */
    fun getMainPageMineConcernListData(page : Int){
        val url = "https://api.platform.example/api-cpp/user/follow/list?page=$page"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormConcernedTenantBean>>{
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormConcernedTenantBean>?) {
                        // A null response is logged nowhere and updates nothing, so observers keep
                        // the previous list.
                        if(httpResponse != null) {
                            Log.e("MineConcern", "httpResponse = " + httpResponse.resultString)
                            // Status 200 with a result publishes it; a non-200 status or a missing
                            // result publishes null.
                            if (httpResponse.status == "200") {
                                if (httpResponse.result != null) {
                                    platFormMineConcernedTenantListBean.value = httpResponse.result
                                } else {
                                    platFormMineConcernedTenantListBean.value = null
                                }
                            } else {
                                platFormMineConcernedTenantListBean.value = null
                            }
                        }
                    }

                    override fun onRequestFailed(string: String) {
                        Log.e("MineConcern", "onRequestFailed = " + string)
                        platFormMineConcernedTenantListBean.value = null
                    }

                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            platFormMineConcernedTenantListBean.value = null
                        }
                    }
                }, true)
    }

    /**
     * Fetches recommended accounts to follow. The request takes no paging parameter, so each call
     * replaces the whole list.
     */
    fun getMainPageRecommenConcernListData(){
        val url = "https://api.platform.example/api-cpp/user/follow/recommend"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<PlatFormTenantDataBean>>>{
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<PlatFormTenantDataBean>>?) {
                        // The null check comes first, so status is read only on a real response;
                        // any miss publishes null.
                        if(httpResponse != null && httpResponse.status == "200"){
                            if(httpResponse.result != null){
                                platFormRecommentConcernedTenantListBean.value = httpResponse.result
                            }else{
                                platFormRecommentConcernedTenantListBean.value = null
                            }

                        }else{
                            platFormRecommentConcernedTenantListBean.value = null
                        }
                    }

                    override fun onRequestFailed(string: String) {
                        Log.e("MineConcern", "onRequestFailed = " + string)
                        platFormRecommentConcernedTenantListBean.value = null
                    }

                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            platFormRecommentConcernedTenantListBean.value = null
                        }
                    }
                }, true)
    }

    /**
     * Chooses the activity query by login state. Logged-in users send their secondMajorId and
     * specID, and logged-out users send 0 for both majors.
     */
    fun getMainLiveStateData(){
        var url = ""
        url = if(ArouterTurn.getLoginService().isUserLogin){
            "https://api.platform.example/api-cpp/activity?second_major=${ArouterTurn.getLoginService().secondMajorId}&third_major=${ArouterTurn.getLoginService().specID}"
        }else{
            "https://api.platform.example/api-cpp/activity?second_major=0&third_major=0"
        }
        // This call passes no trailing argument, unlike most getters in this class.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormLiveStateDataBean>>{
                    // A 200 status publishes result as is, even when it is null. Every other
                    // outcome also publishes null, so this value never keeps stale data.
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormLiveStateDataBean>?) {
                        if (httpResponse != null) {
                            if (httpResponse.status == "200") {
                                platFormLiveState.value = httpResponse.result
                            } else {
                                platFormLiveState.value = null
                            }
                        } else {
                            platFormLiveState.value = null
                        }
                    }

                    // The failure message may be null here; string concatenation turns it into the
                    // text "null" in the log.
                    override fun onRequestFailed(string: String?) {
                        Log.e("MineConcern", "onRequestFailed = " + string)
                        platFormLiveState.value = null
                    }

                    // A lost connection clears the live-state value.
                    override fun networkConnectedStatus(b: Boolean) {
                        if (!b) {
                            platFormLiveState.value = null
                        }
                    }
                })
    }

    /**
     * Builds the special-topic query from the user's secondMajorId when logged in, and from 0
     * otherwise.
     */
    fun getMainSpecialData(){
        var url = ""
        url = if(ArouterTurn.getLoginService().isUserLogin){
            "https://api.platform.example//api-cpp/project-position/news?second_major=${ArouterTurn.getLoginService().secondMajorId}"
        }else{
            "https://api.platform.example//api-cpp/project-position/news?second_major=0"
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<PlatFormMainSpecialDataBean>>>{
                    // Status 200 publishes the list directly, which may be null or empty. Any
                    // other status or a null response publishes null.
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<PlatFormMainSpecialDataBean>>?) {
                        if (httpResponse != null) {
                            if (httpResponse.status == "200") {
                                platSpecialData.value = httpResponse.result
                            } else {
                                platSpecialData.value = null
                            }
                        } else {
                            platSpecialData.value = null
                        }
                    }

                    // Failures share the "MineConcern" log tag with several other getters, so the
                    // log tag alone does not identify which request failed.
                    override fun onRequestFailed(string: String?) {
                        Log.e("MineConcern", "onRequestFailed = " + string)
                        platSpecialData.value = null
                    }

                    override fun networkConnectedStatus(b: Boolean) {
                        if (!b) {
                            platSpecialData.value = null
                        }
                    }
                })
    }

    /**
     * Fetches recommended labels with a fixed URL that takes no user parameters.
     */
    fun getLabelData(){
        val url = "https://api.platform.example//api-cpp/recommend-tag"
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<PlatFormLabelDataBean>>>{
                    // Same handling as the special data: a 200 status publishes result unchanged,
                    // and everything else publishes null.
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<PlatFormLabelDataBean>>?) {
                        if (httpResponse != null) {
                            if (httpResponse.status == "200") {
                                platLabelData.value = httpResponse.result
                            } else {
                                platLabelData.value = null
                            }
                        } else {
                            platLabelData.value = null
                        }
                    }

                    override fun onRequestFailed(string: String?) {
                        Log.e("MineConcern", "onRequestFailed = " + string)
                        platLabelData.value = null
                    }

                    // Only a lost connection clears platLabelData.
                    override fun networkConnectedStatus(b: Boolean) {
                        if (!b) {
                            platLabelData.value = null
                        }
                    }
                })
    }

    /**
     * Fetches live-class notices from the mainLivingClassData field, so reassigning that field
     * redirects later calls.
     */
    fun getplatFormLivingClassData(){
        KotlinOkHttpUtils.getInstance().getRequestSupport(mainLivingClassData, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<PlatFormLivingClassDataBean>>{

                    // A 200 status publishes result even if it is null, and any other status or a
                    // null response publishes null. Observers therefore receive a value on every
                    // response.
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormLivingClassDataBean>?) {
                        if(httpResponse != null){
                            if(httpResponse.status == "200"){
                                platFormLivingClassDataBean.value = httpResponse.result
                            }else{
                                platFormLivingClassDataBean.value = null
                            }
                        }else{
                            platFormLivingClassDataBean.value = null
                        }
                    }

                    // Failures are not logged here, unlike the other getters; the value is only
                    // cleared.
                    override fun onRequestFailed(string: String) {
                        platFormLivingClassDataBean.value = null
                    }

                    // Only a lost connection clears the live-class data.
                    override fun networkConnectedStatus(b: Boolean) {
                        if(!b){
                            platFormLivingClassDataBean.value = null
                        }
                    }
                }, true)
    }
}
