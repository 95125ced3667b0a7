/*
 * Loads the college home data for one school and major through SyncDataHelper and publishes the
 * result, or null on failure, as LiveData.
 */
package com.example.qzplatformuni.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformuni.bean.CollegeHomeBean
import com.example.qzplatformuni.helper.SyncDataHelper

class CollegeHomeViewModel : ViewModel() {

     var collegeHomeBean : MutableLiveData<CollegeHomeBean> = MutableLiveData()

     fun getCollegeHomeData(schoolId : String,majorId : String) {
          SyncDataHelper.getInstance().getCollegeHomeData(schoolId,majorId,object :
              ResponseStatus<CollegeHomeBean> {
               override fun onSuccess(result: String, data: CollegeHomeBean) {
                    collegeHomeBean.value = data
               }

               override fun onFailure(errorInfo: String) {
                    // Null here signals a failed load, so observers must tell it apart from real
                    // data.
                    collegeHomeBean.value = null
               }


          })
     }
}
