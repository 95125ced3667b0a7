/*
 * Builds the "my forum" URL from the login service's school, spec and pro ids, adds
 * closeRecommend=1 when the recommendation setting is non-zero, and issues a GET request. The
 * response's res field is published through myBlockCommunityBean. Failure, a missing body or a
 * missing res all publish null.
 */
package com.melrinia.kyforum.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyforum.Constant
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponse
import com.melrinia.kyforum.model.httpinterface.ForumQueryResponseList
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class HomeCommunityMyBlockViewModel : ViewModel() {
    var myBlockCommunityBean = MutableLiveData<ForumQueryResponseList>()


    fun getCommunityInformationFromServer() {
        val service = ArouterTurn.getLoginService()
        // The three values fill the constant's placeholders in this order: school ids, spec id,
        // pro id.
        var indexUrl = String.format(Constant().INTERFACE_URL_GET_MYFORUM,service.getSchIDs(),service.getSpecID(),service.getProid())
        // Any non-zero value adds the parameter, and it is joined with "&". A value of zero leaves
        // the URL unchanged.
        indexUrl = if(ArouterTurn.getLoginService().getADRecommentClose()!=0)
        "$indexUrl&closeRecommend=1"
        else
            indexUrl
        // The class's simple name is passed as the request tag.
        BaseHttpClient.get(HomeCommunityMyBlockViewModel::class.simpleName, indexUrl, object : HttpLoadListener<ForumQueryResponse>() {
            override fun onStart() {

            }

            override fun onFinish() {

            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                myBlockCommunityBean.value=null
            }

            override fun onSuccess(code: Int, content: ForumQueryResponse?) {
                // Because a missing body or missing res also gives null, observers cannot tell
                // these cases from a failed request.
                if (content != null && content.res != null) {
                    myBlockCommunityBean.value = (content.res)
                } else {
                    myBlockCommunityBean.value=null
                }
            }

        })
    }
}
