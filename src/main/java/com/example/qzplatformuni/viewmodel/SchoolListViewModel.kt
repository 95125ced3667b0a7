/*
 * Runs two school lookups over HTTP through KotlinOkHttpUtils and publishes the outcome in
 * LiveData for observers. Each request builds its query string, then its anonymous callback checks
 * the response. A null result leaves the LiveData unchanged. A status of "200" publishes the data.
 * Any other status, or a failed request, publishes null.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.qzplatformuni.bean.MajorSchoolsListBean
import com.example.qzplatformuni.util.QzPlatformUniConstant
import com.melrinia.kyuserinfo.Constant
import com.melrinia.kyuserinfo.model.UniversityModel
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

import java.util.ArrayList

class SchoolListViewModel : ViewModel() {

    /**
     * Holds the latest name-search result. It is null after a non-"200" status or a failed
     * request, so observers must handle null.
     */
    var schoolData = MutableLiveData<ArrayList<UniversityModel>>()
    /**
     * Holds the latest page from getSchoolsList. It follows the same null rules as schoolData.
     */
    var majorSchoolsListBean = MutableLiveData<MajorSchoolsListBean>()

    /**
     * The search word is appended to the URL without encoding.
     */
    fun getSchoolList(word: String) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            Constant().KMF_API_HARBOR_APP_REGIONS_SCHOOLS_SEARCH + "?school_name=" + word,
            BaseApplication.getContext(),
            object :
                HttpResponseCallbackQz<BaseResponseResult<ArrayList<UniversityModel>>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<UniversityModel>>) {
                    //根据具体情况判断
                    if (httpResponse.result == null) {
                        // Returning early means observers keep the previous value and get no
                        // notification.
                        return
                    }
                    val status = httpResponse.status
                    if (status == "200") {
                        // Copies the result into a new list, so observers get an instance separate
                        // from the response object.
                        val schoolList = ArrayList<UniversityModel>()
                        val result = httpResponse.result!!
                        for (t in result) {
                            schoolList.add(t)
                        }
                        // LiveData.setValue must run on the main thread, so this relies on the
                        // callback being delivered there.
                        schoolData.value = schoolList
                    } else {
                        schoolData.value = null
                    }
                }

                override fun onRequestFailed(string: String) {
                    schoolData.value = null
                }

                override fun networkConnectedStatus(connected: Boolean) {
                }
            }, true, "v1", null, null
        )
    }

    /**
     * Asks for one page of 20 schools, sorted by school rank; page is passed through as given.
     */
    fun getSchoolsList(
        school_name: String,
        page: Int
    ) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            QzPlatformUniConstant().MAJOR_SCHOOLS_INFO + "?school_name=$school_name" +
                    "&page=$page&limit=20&sort_by_school_rank=1",
            BaseApplication.getContext(),
            object :
                HttpResponseCallbackQz<BaseResponseResult<MajorSchoolsListBean>> {
                override fun onRequestFailed(string: String) {
                    majorSchoolsListBean.value = null
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<MajorSchoolsListBean>) {
                    //根据具体情况判断
                    if (httpResponse.result == null) {
                        return
                    }
                    val status = httpResponse.status
                    if (status == "200") {
                        majorSchoolsListBean.value = httpResponse.result
                    } else {
                        majorSchoolsListBean.value = null
                    }
                }

                override fun networkConnectedStatus(connected: Boolean) {
                }
            }, true, "v1", null, null
        )
    }
}
