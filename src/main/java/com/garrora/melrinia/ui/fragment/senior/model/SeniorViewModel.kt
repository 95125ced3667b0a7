package com.garrora.melrinia.ui.fragment.senior.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daldaza.BaseApplication
import com.daldaza.bean.RewardInfoBean
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.http.SyncAdvertisingDataHelper
import com.garrora.melrinia.bean.LikeResponse
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean
import com.garrora.melrinia.utils.SyncHttpDataUtils
import com.melrinia.kyelderstu.bean.TopicBean

/**
 * The senior students' post page: posts (a page at a time), topics, the banner ads of the ad slots
 * and the reward a like earns, each through SyncHttpDataUtils or the ad manager into LiveData.
 */
class SeniorViewModel : ViewModel() {
    val hotPlateBannerAd: MutableLiveData<List<AdvertEntity>?> = MutableLiveData()
    val homeData: MutableLiveData<ArrayList<SeniorPostBean>?> = MutableLiveData()
    val topicData: MutableLiveData<ArrayList<TopicBean>?> = MutableLiveData()
    val rewardInfoData: MutableLiveData<RewardInfoBean?> = MutableLiveData()

    /** A failed page posts null, so the list stops refreshing. */
    fun loadListData(type: Int, keyword: String, topicId: Int, signCheck: Boolean, page: Int) {
        SyncHttpDataUtils.getInstance().getSeniorPostList(type, keyword, topicId, signCheck, page,
            object : SyncHttpDataUtils.Response<ArrayList<SeniorPostBean>> {
                override fun onSuccess(result: String, data: ArrayList<SeniorPostBean>?) {
                    homeData.value = data
                }

                override fun onFailure(errorInfo: String) {
                    homeData.value = null
                }

                override fun onNetError() {
                    homeData.value = null
                }
            })
    }

    fun loadTopic() {
        SyncHttpDataUtils.getInstance().getSeniorTopicList(object : SyncHttpDataUtils.Response<ArrayList<TopicBean>> {
            override fun onSuccess(result: String, data: ArrayList<TopicBean>?) {
                topicData.value = data
            }

            override fun onFailure(errorInfo: String) {
                topicData.value = null
            }

            override fun onNetError() {
                topicData.value = null
            }
        })
    }

    /** slotIds: the ad slots, comma-separated; the slots that hold ads post their entries in that order. */
    fun loadBannerData(slotIds: String) {
        KMFSGAdvertisingManager.getSyncAdvertisingDataGateWay(BaseApplication.getContext(), slotIds,
            object : SyncAdvertisingDataHelper.ResponseStatus<AdvertEntity?> {
                override fun onSuccess(result: String, datas: AdvertEntity?) {
                    val entries = ArrayList<AdvertEntity>()
                    for (slotId in slotIds.split(",")) {
                        val entry = SyncAdvertisingDataHelper.getAdvertisementGateWay(slotId, result)
                        if (entry?.aieList != null && entry.aieList.isNotEmpty()) {
                            entries.add(entry)
                        }
                    }
                    hotPlateBannerAd.value = if (entries.isEmpty()) null else entries
                }

                override fun onFailure(errorInfo: String) {
                    hotPlateBannerAd.value = null
                }
            })
    }

    /** liked: the post's current state; a liked post is unliked. The reward of a like is posted. */
    fun likePost(postId: Int, postUserId: Int, liked: Boolean) {
        SyncHttpDataUtils.getInstance().likePost(postId, postUserId, !liked, object : SyncHttpDataUtils.Response<LikeResponse> {
            override fun onSuccess(result: String, data: LikeResponse?) {
                rewardInfoData.value = data?.reward_info
            }

            override fun onFailure(errorInfo: String) {
            }

            override fun onNetError() {
            }
        })
    }
}
