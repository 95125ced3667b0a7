/*
 * Requests one page of senior experience posts for a search text and a sort order, and publishes
 * the response's res field through seniorExperienceListBean. Failure, a missing body or a missing
 * res all publish null.
 */
package com.melrinia.kyforum.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kyforum.Constant
import com.melrinia.kyforum.bean.SeniorExperienceListBean
import com.melrinia.kyforum.bean.SeniorExperienceListServerBean
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class SeniorExperienceListViewModel : ViewModel() {
    var seniorExperienceListBean = MutableLiveData<SeniorExperienceListBean>()


    fun getInformationFromServer(content: String,page: Int,order: Int) {
        // The format arguments are in the order page, content, order, which differs from the
        // parameter order, so they must match the constant's placeholders in that order. content
        // is inserted as given, with no encoding.
        val indexUrl = String.format(Constant().FORUM_SENIOR_EXPERIENCE_LIST_URL,page,content,order)
        BaseHttpClient.get(SeniorExperienceListViewModel::class.simpleName, indexUrl, object : HttpLoadListener<SeniorExperienceListServerBean>() {
            override fun onStart() {

            }

            override fun onFinish() {

            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)
                // Failure and an empty response both publish null.
                seniorExperienceListBean.value=null
            }

            // The content parameter here is the response, and it hides the search text of the
            // outer method inside this callback.
            override fun onSuccess(code: Int, content: SeniorExperienceListServerBean?) {
                if (content != null && content.res != null) {
                    seniorExperienceListBean.value = (content.res)
                } else {
                    seniorExperienceListBean.value=null
                }
            }

        })
    }
}
