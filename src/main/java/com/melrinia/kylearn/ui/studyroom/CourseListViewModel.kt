/*
 * Loads the user's course lists from two fixed endpoints and exposes them as LiveData. Each
 * response is parsed into its fields. An error, a missing list and an empty list all produce null,
 * so observers must read null as "nothing to show". getMyOpenClassBeanData fills two fields from
 * one response.
 */
package com.melrinia.kylearn.ui.studyroom

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melrinia.kylearn.model.InCourse
import com.melrinia.kylearn.model.MyLiveCourseBean
import com.melrinia.kylearn.model.MyOpenClassBean
import com.melrinia.kylearn.model.PublicCourse
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.courselistlibrary.bean.InterfaceResponseBaseT

class CourseListViewModel : ViewModel() {

    val mMyLiveCourseDataBean = MutableLiveData<List<MyLiveCourseBean>>()
    val mMyOpenClassDataBean = MutableLiveData<List<PublicCourse>>()
    val mInCourseDataBean = MutableLiveData<List<InCourse>>()

    fun getMyLiveCourseData() {
        BaseHttpClient.get(CourseListViewModel::class.java.simpleName, "https://xapi.studyapp.example/course/live/lists", object : HttpLoadListener<InterfaceResponseBaseT<List<MyLiveCourseBean>>>() {

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<List<MyLiveCourseBean>>?) {
                // An empty list is mapped to null, the same as a missing res.
                if (data?.res != null && data.res!!.size > 0) {
                    mMyLiveCourseDataBean.value = data.res
                } else {
                    mMyLiveCourseDataBean.value = null
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                mMyLiveCourseDataBean.value = null
            }
        })
    }

    fun getMyOpenClassBeanData() {
        BaseHttpClient.get(CourseListViewModel::class.java.simpleName, "https://xapi.studyapp.example/course/index/studyCenterV3", object : HttpLoadListener<InterfaceResponseBaseT<MyOpenClassBean>>() {

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<MyOpenClassBean>?) {
                // public_course and in_course are checked separately, so one field can get a list
                // while the other is null.
                if (data?.res != null && data.res!!.public_course != null && data.res!!.public_course!!.size > 0) {
                    mMyOpenClassDataBean.value = data.res!!.public_course!!
                } else {
                    mMyOpenClassDataBean.value = null
                }
                if (data?.res?.in_course != null && data.res!!.in_course!!.size > 0) {
                    mInCourseDataBean.value = data.res!!.in_course
                } else {
                    mInCourseDataBean.value = null
                }
            }

            // Both fields are cleared, matching the two results onSuccess would set.
            override fun onFailure(code: String?, msg: String?) {
                mInCourseDataBean.value = null
                mMyOpenClassDataBean.value = null
            }
        })
    }
}
