/*
 * Backs the StuSilkBag screen with three loads: a silk-bag message, a page of news comments and an
 * inside-page advert. Each load posts to its own MutableLiveData. The message comes through
 * SyncKotlinNewHelper, the comments through a BaseHttpClient GET, and the advert through the ad
 * service. All three skip the request when the network is unavailable, and their failure callbacks
 * post nothing. setMelriniaNewsCommentList lets a caller push comment data into
 * mMyCommentResponse, and observers receive it just as they would a network result.
 */
package com.melrinia.kynews.ui.stusilkbag

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.melrinia.kyad.model.NewsExtendModel
import com.melrinia.kylearn.utils.SyncKotlinNewHelper
import com.melrinia.kynews.Constant
import com.melrinia.kynews.model.StuSilkBagListResBean
import com.melrinia.kynews.model.httpinterface.MyCommentResponse
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

import java.util.ArrayList

class StuSlikBagViewModel : ViewModel() {
    var constant = Constant()
    /**
     * Each of these LiveData holds the latest value posted by its matching method and is replaced
     * whole on each post.
     */
    var mStuSilkBagListResBean = MutableLiveData<StuSilkBagListResBean>()
    var mNewsExtendModel = MutableLiveData<NewsExtendModel>()
    var mMyCommentResponse = MutableLiveData<MyCommentResponse>()


    fun getMelriniaSilkBagMessageHttp( id : String  ){
        if (BaseHttpClient.isNetworkAvailable()) {
            SyncKotlinNewHelper.instance.getMelriniaSilkBagMessage(id ,object :
                SyncKotlinNewHelper.ResponseStatus<StuSilkBagListResBean> {
                override fun onStart() {

                }
                override fun onSuccess(result: String?, data: StuSilkBagListResBean) {
                    // The callback declares data as non-null, so it is posted as-is, without the
                    // null check used on the comment path.
                    mStuSilkBagListResBean.value = data
                }

                override fun onFailure(errorInfo: String?) {
                }

                override fun onFinish() {
                }
            })

        }
    }
    fun getMelriniaNewsCommentListHttp( id : String , skip : Int ){
        if (BaseHttpClient.isNetworkAvailable()) {
            var url:String = Constant().INTERFACE_URL_NEWSCOMMENT_LIST
            // String.format fills the template with id first and skip second.
            url = String.format(url,id,skip)
            BaseHttpClient.get("MelriniaNewsCommentList",url,object :HttpLoadListener<MyCommentResponse>(){
                override fun onSuccess(code: Int, data: MyCommentResponse?) {
                    // A null body posts nothing. A non-null one replaces the whole previous
                    // response, so a later page overwrites the earlier one rather than adding to
                    // it.
                    if (data != null){
                        mMyCommentResponse.value = data
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                }

            })
        }
    }
    /**
     * This mapping is the same as in StuExperienceViewModel.getMelriniaInsidePageHttp. aieList slot
     * 0 is the image, 1 the title (default "考研推广"), and 2 the intro (default ""). A change here
     * should be made in both places, or the two screens will fill the ad fields differently.
     */
    fun getMelriniaInsidePageHttp() {
        if (BaseHttpClient.isNetworkAvailable()){
            KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyanandroid_information_index_InsidePage", object :
                SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> {
                override fun onSuccess(result: String, dataList: ArrayList<AdvertEntity>?) {
                    // A null or empty advert list posts nothing.
                    if (dataList != null && dataList.size > 0) {
                        val entity: NewsExtendModel = NewsExtendModel()
                        entity.advertEntity = dataList[0]
                        entity.id = dataList[0].id
                        // advertise_id is stored as its String form, so 7 becomes "7".
                        entity.area = dataList[0].advertise_id.toString() + ""
                        entity.type = "1"
                        entity.url = dataList[0].data_id
                        entity.advertEntity = dataList[0]
                        // When aieList is empty, img, title and intro are not set, yet the entity
                        // is still posted below.
                        if (dataList[0].aieList.size > 0) {
                            entity.img = dataList[0].aieList[0].s
                            if (dataList[0].aieList.size > 1) {
                                entity.title = dataList[0].aieList[1].s
                            } else {
                                entity.title = "考研推广"
                            }
                            if (dataList[0].aieList.size > 2) {
                                entity.intro = dataList[0].aieList[2].s
                            } else {
                                entity.intro = ""
                            }
                        }

                        mNewsExtendModel.value = entity
                    }
                }

                override fun onFailure(errorInfo: String) {
                }
            })
        }


    }

    /**
     * This uses setValue, so under LiveData's rules it must be called on the main thread.
     */
    fun setMelriniaNewsCommentList(data: MyCommentResponse){
        mMyCommentResponse.value = data
    }

}
