/*
 * Fetches one college's information from the server and publishes it through LiveData for
 * observers to read. A caller invokes getCollegesInformationFromServer with two ids. These are
 * formatted into the interface URL and sent as a GET request through BaseHttpClient. The listener
 * then writes the parsed result, or null, into collegesInformationBean, which is the only state
 * the class holds.
 */
package com.melrinia.kyelderstu.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.bean.CollegesInformationBean
import com.melrinia.kyelderstu.model.httpinterface.InterfaceResponseBaseT
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

class CollegesViewModel : ViewModel(){
    var collegesInformationBean: MutableLiveData<CollegesInformationBean> = MutableLiveData()

    fun getCollegesInformationFromServer(schid:String, specid:String){
        var interfaceUrl = Constant().INTERFACE_URL_COLLEGES_INFORMATION
        // String.format fills the URL's placeholders in order, so schid must come before specid to
        // match the template.
        var getUrl = String.format(interfaceUrl,schid,specid)
        // 获取接口信息

        BaseHttpClient.get(
            CollegesViewModel::class.simpleName,
            getUrl,
            object :
                HttpLoadListener<InterfaceResponseBaseT<CollegesInformationBean?>?>() {
                override fun onStart() {}
                override fun onSuccess(
                    code: Int,
                    data: InterfaceResponseBaseT<CollegesInformationBean?>?
                ) {
                    // A response whose res field is empty publishes null, the same value a failure
                    // publishes.
                    if (data?.res != null){
                        collegesInformationBean.setValue(data.res)
                    }else{
                        collegesInformationBean.setValue(null)
                    }
                }

                override fun onFailure(code: String, msg: String) {
                    super.onFailure(code, msg)
                    // Failure also publishes null, so an observer cannot tell a network error from
                    // an empty response.
                    collegesInformationBean.setValue(null)
                }


                override fun onFinish() {}
            })
    }

}
