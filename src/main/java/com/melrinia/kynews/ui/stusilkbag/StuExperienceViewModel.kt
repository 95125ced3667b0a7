/*
 * Feeds an experience screen with two separate results, each posted to its own MutableLiveData.
 * The first is a StuExperienceResBean from an HTTP GET. The second is a NewsExtendModel built from
 * the first advert that the ad service returns. The two calls do not depend on each other, so
 * observers may get them in either order. Both do nothing when the network is unavailable, and a
 * failed call leaves its LiveData unchanged.
 */
package com.melrinia.kynews.ui.stusilkbag

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.melrinia.kyad.model.NewsExtendModel
import com.melrinia.kynews.Constant
import com.melrinia.kynews.model.StuExperienceResBean
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBaseT
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

import java.util.ArrayList

class StuExperienceViewModel : ViewModel() {
    var constant = Constant()
    var mStuExperienceResBeanBean = MutableLiveData<StuExperienceResBean>()
    var mNewsExtendModel = MutableLiveData<NewsExtendModel>()

    fun getExperienceDetailHttp( id : String ){
        if (BaseHttpClient.isNetworkAvailable()) {
            var url :String  = Constant().SCHOOL_SENIOR_GETEXPERIENCEDETAIL
            // The only value in the formatted URL is id.
            url = String.format(url,id)
            BaseHttpClient.get("getExperienceDetailHttp", url, object :
                HttpLoadListener<InterfaceResponseBaseT<StuExperienceResBean>>() {
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<StuExperienceResBean>?
                ) {
                    // A response without res posts nothing, so the last detail shown stays in
                    // place.
                    if (data?.res != null){
                        mStuExperienceResBeanBean.value = data?.res
                    }

                }

                override fun onFailure(code: String, msg: String) {
                    super.onFailure(code, msg)
                    if (TextUtils.isEmpty(msg)){
                    }else{
                    }

                }

                override fun onFinish() {
                }

                override fun onStart() {
                }


            })
        }
    }

    fun getMelriniaInsidePageHttp() {
        if (BaseHttpClient.isNetworkAvailable()){
            // Asks for adverts under a fixed gateway id. Only element 0 of the returned list is
            // used.
            KMFSGAdvertisingManager.getSyncAdvertisingDataGateWayIds(BaseApplication.getContext(), "kaoyanandroid_information_index_InsidePage", object : SyncAdvertisingDataHelper.ResponseStatus<ArrayList<AdvertEntity>> {
                override fun onSuccess(result: String, dataList: ArrayList<AdvertEntity>?) {
                    // A null or empty list posts nothing.
                    if (dataList != null && dataList.size > 0) {
                        val entity: NewsExtendModel = NewsExtendModel()
                        entity.advertEntity = dataList[0]
                        entity.id = dataList[0].id
                        // advertise_id is turned into a String, so 42 becomes "42".
                        entity.area = dataList[0].advertise_id.toString() + ""
                        entity.type = "1"
                        entity.url = dataList[0].data_id
                        entity.advertEntity = dataList[0]
                        // aieList is read by position: slot 0 is the image, 1 the title and 2 the
                        // intro. With three or more items, all three come from the list. With one
                        // item, only img is set, title takes the default and intro becomes empty.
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

                        // The entity is posted even when aieList was empty. In that case img,
                        // title and intro keep NewsExtendModel's initial values, so observers must
                        // handle an advert without them.
                        mNewsExtendModel.value = entity
                    }
                }

                override fun onFailure(errorInfo: String) {
                }
            })

        }


    }

}
