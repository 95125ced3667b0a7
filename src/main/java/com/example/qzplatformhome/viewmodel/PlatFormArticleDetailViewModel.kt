/*
 * Loads data for an article detail screen: the article itself, its comment list and a page of
 * recommended articles, each from its own GET endpoint through KotlinOkHttpUtils. Each loader
 * writes only into its own LiveData, with null standing for failure or no result, so the three
 * calls can be issued in any order. The comment and recommendation loaders also require the status
 * string "200", and a non-200 recommendation response sets isDeleter to true. No method here sets
 * isScollTo.
 */
package com.example.qzplatformhome.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.PlatFormCommentBean
import com.example.qzplatformhome.bean.PlatFormArticleRecommendBean
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class PlatFormArticleDetailViewModel : ViewModel() {

    private var ArticleCommentListUrl = "https://api.edu-platform.example/api-cpp/user/news/comment/list"
    private var ArticleMoreListUrl = "https://api.edu-platform.example/api-cpp/news/more"

    var articleCommentBean = MutableLiveData<PlatFormCommentBean>()

    var articleRecommendBean = MutableLiveData<PlatFormArticleRecommendBean>()

    var flowViewItemBeanList = MutableLiveData<FlowViewItemBean>()

    var isScollTo = MutableLiveData<Boolean>()
    var isDeleter = MutableLiveData<Boolean>()

    fun getArticleDetailsData(uuid: String) {
        // The article uuid is sent as a query parameter; its result goes to flowViewItemBeanList.
        val url = "https://api.edu-platform.example/api-cpp/news/detail?uuid=$uuid"
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<FlowViewItemBean>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<FlowViewItemBean>) {
                    if (httpResponse.result != null) {
                        flowViewItemBeanList.value = httpResponse.result
                    } else {
                        flowViewItemBeanList.value = null
                    }
                }

                override fun onRequestFailed(errorMsg: String) {
                    flowViewItemBeanList.value = null
                }

                override fun networkConnectedStatus(hasConnected: Boolean) {

                }

            },
            true
        )
    }

    /**
     * The defaults ask for the first batch of comments (last_id "0") with object type 101. For
     * example, last_id "15" and obj_id "abc" build
     * ...comment/list?last_id=15&obj_id=abc&obj_type=101.
     */
    fun getArticleCommentData(
        last_id: String = "0",
        obj_id: String = "",
        obj_type: Int = 101
    ) {
        val url = "$ArticleCommentListUrl?last_id=${last_id}&obj_id=${obj_id}&obj_type=${obj_type}"
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatFormCommentBean>> {
                override fun onRequestFailed(errorMsg: String) {
                    articleCommentBean.value = null
                }

                // A null response leaves articleCommentBean unchanged, whereas a failed request
                // sets it to null.
                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormCommentBean>?) {
                    httpResponse?.let {
                        if (it.status == "200" && httpResponse.result != null) {
                            // The bean is marked with updateData = true before it is published, so
                            // every successful load reaches observers with the flag already set.
                            it.result.updateData = true
                            articleCommentBean.value = httpResponse.result
                        } else {
                            articleCommentBean.value = null
                        }
                    }

                }

                override fun networkConnectedStatus(hasConnected: Boolean) {

                }

            },
            true
        )
    }

    /**
     * For example, page 1 and newsUuid "n1" with the default limit build
     * ...news/more?page=1&news_uuid=n1&limit=2, plus &closeRecommend=1 when the check below holds.
     */
    fun getArticleRecommendData(page: Int = 1, newsUuid: String = "",limit: Int = 2) {
        var url = "$ArticleMoreListUrl?page=${page}&news_uuid=${newsUuid}&limit=${limit}"

        // Any nonzero value from getADRecommentClose adds closeRecommend=1; zero leaves the URL
        // unchanged.
        if (ArouterTurn.getLoginService().getADRecommentClose() != 0) {

            url = "$url&closeRecommend=1"
        }
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            url, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatFormArticleRecommendBean>> {
                override fun onRequestFailed(errorMsg: String) {
                    articleRecommendBean.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormArticleRecommendBean>?) {
                    // A null response changes neither articleRecommendBean nor isDeleter.
                    httpResponse?.let {
                        if (it.status == "200") {
                            if (httpResponse.result != null) {
                                articleRecommendBean.value = httpResponse.result
                            } else {
                                articleRecommendBean.value = null
                            }
                        } else {
                            // Only a non-200 status sets isDeleter. It is set before
                            // articleRecommendBean becomes null, so an observer of the
                            // recommendation already sees isDeleter as true.
                            isDeleter.value = true
                            articleRecommendBean.value = null
                        }
                    }
                }

                override fun networkConnectedStatus(hasConnected: Boolean) {

                }

            },
            true
        )
    }

}
