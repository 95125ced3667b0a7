/*
 * Backs the senior-student screens by fetching a senior's profile, goods, experience posts,
 * answers and the ask-a-senior order flow, publishing each reply into its own MutableLiveData for
 * the UI to observe. Older profile calls go through BaseHttpClient with query strings appended to
 * Constant URLs and leave their LiveData untouched on failure or empty data. The other calls use
 * KotlinOkHttpUtils with RequestParams and mostly publish null on failure, so observers must treat
 * null as "no data". No call order is enforced, but orderCheck and orderUnlock stamp
 * caller-supplied row data onto their results so a reply can be matched to the item that asked.
 */
package com.melrinia.kyelderstu.ui.person

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.bean.AnswerPageBean
import com.melrinia.kyelderstu.bean.AskBeforeResponse
import com.melrinia.kyelderstu.bean.ExperiecncePageBean
import com.melrinia.kyelderstu.bean.OrderInfoBean
import com.melrinia.kyelderstu.bean.UnlockBean
import com.melrinia.kyelderstu.model.ElderInforDetail
import com.melrinia.kyelderstu.model.ElderStuPerson
import com.melrinia.kyelderstu.model.ElderStuPersonSale
import com.melrinia.kyelderstu.model.httpinterface.InterfaceResponseBaseT
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class ElderStudentViewModel : ViewModel() {

    /**
     * Filled only by the three-argument getSchoolSeniorInfoDataFromHttp and only ever set to a
     * non-null value.
     */
    var elderStuPersonData = MutableLiveData<ElderStuPerson>()

    /**
     * Filled by getSchoolSeniorNewInfoDataFromHttp; like the list below, it keeps its last value
     * when a request fails.
     */
    var elderNewStuPersonData = MutableLiveData<ElderStuPerson>()

    var elderNewStuPersonDataList = MutableLiveData<ElderStuPersonSale>()

     /**
      * Set to null both when the request fails and when the reply has no result, so observers see
      * a callback either way.
      */
     var elderElderStuExperienceList = MutableLiveData<ExperiecncePageBean>()

    var elderInforDetailData = MutableLiveData<ElderInforDetail>()

    /**
     * Receives the response status string from changeAvatar, not the uploaded path.
     */
    var elderChangeAvatar = MutableLiveData<String>()

    //学长回答列表
    var elderSeniorAnswerList = MutableLiveData<AnswerPageBean>()

    //问学长前调用
    var askBeforeData=MutableLiveData<AskBeforeResponse>()

    //问学长确认返回的订单信息
    var orderInfoData=MutableLiveData<OrderInfoBean>()

    //查询订单状态
    var orderCheckData=MutableLiveData<AskBeforeResponse>()

    //查看解锁
    var orderUnlockData=MutableLiveData<UnlockBean>()

    /**
     * Instance-level URL holder for the BaseHttpClient calls; changeAvatar reads its URL through
     * the class instead.
     */
    var constant: Constant = Constant()

    /**
     * Appends "id=<id>" straight onto the base URL, so the constant must already end with the
     * query separator; id 42 gives base + "id=42".
     */
    fun getSchoolSeniorNewInfoDataFromHttp(id: Int) {
        BaseHttpClient.get("ElderStudentViewModel", constant.INTERFACE_URL_SCHOOL_SENIOR_NEWINFO + "id=${id}", object :
            HttpLoadListener<InterfaceResponseBaseT<ElderStuPerson>>() {
            override fun onStart() {
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<ElderStuPerson>?) {
                // The block runs only when res is non-null, so an empty reply leaves the previous
                // value in place and observers are not notified.
                data?.res?.run {
                    elderNewStuPersonData.value = data?.res
                }
            }

            // Failure only goes to the listener's default handling; no LiveData changes here.
            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Builds the query by hand with no encoding; id "7", psize 10, skip 20 gives
     * "id=7&psize=10&skip=20" after the base URL.
     */
    fun getSchoolSeniorGoodsListFromHttp(id:String,psize:Int,skip:Int) {
        BaseHttpClient.get("ElderStudentViewModel", constant.INTERFACE_URL_SCHOOL_SENIOR_SENIORGOODSLIST + "id=${id}&psize=${psize}&skip=${skip}", object :
            HttpLoadListener<InterfaceResponseBaseT<ElderStuPersonSale>>() {
            override fun onStart() {
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<ElderStuPersonSale>?) {
                data?.res?.run {
                    // Inside run the smart cast lets data.res be read without a safe call.
                    elderNewStuPersonDataList.value = data.res
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Uses a fixed full URL rather than a Constant field and sends uid as senior_id together with
     * page.
     */
    fun getSeniorExperienceListFromHttp(uid:Int,page: Int) {
        var params = RequestParams()
        params.addParam("senior_id", uid)
        params.addParam("page", page)

        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.study-app.example/api-cpp/senior/experience",
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ExperiecncePageBean>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<ExperiecncePageBean>) {
                    Log.i("问题定位", "获取学长经验数据: ${httpResponse.result}")
                    // The let lambda ends in an assignment and so yields Unit, never null, which
                    // means the elvis branch runs only when result itself is null.
                    httpResponse.result?.let {
                        elderElderStuExperienceList.value = httpResponse.result
                    }?:let {
                        elderElderStuExperienceList.value=null
                    }
                }

                /**
                 * 接口——失败回调
                 * @param string
                 */
                override fun onRequestFailed(string: String) {
                    elderElderStuExperienceList.value=null
                }

                // Connectivity reports are ignored; only success and failure change state.
                override fun networkConnectedStatus(boolean: Boolean) {

                }
            },
            requestParams = params
        )
    }

    /**
     * Sends all four values as request parameters; the null-on-empty and null-on-failure pattern
     * matches the experience list.
     */
    fun getSeniorAnswerList(page:Int,limit:Int,asked_uid:Int,senior_id:Int){
        var params = RequestParams()

        params.addParam("limit", limit)
        params.addParam("page", page)
        params.addParam("asked_uid", asked_uid)
        params.addParam("senior_id", senior_id)

        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.study-app.example/api-cpp/bean/question/answer/list", BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<AnswerPageBean>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<AnswerPageBean>) {
                    Log.i("问题定位", "获取学长经验数据: ${httpResponse.result}")
                    httpResponse.result?.let {
                        elderSeniorAnswerList.value = httpResponse.result
                    } ?: let {
                        elderSeniorAnswerList.value = null
                    }

                }

                /**
                 * 接口——失败回调
                 * @param string
                 */
                override fun onRequestFailed(string: String) {
                    elderSeniorAnswerList.value = null
                }

                override fun networkConnectedStatus(boolean: Boolean) {

                }
            }, requestParams = params
        )
    }

    /**
     * Overloaded by arity: this three-argument form hits the SCHOOL_SENIOR_INFO URL and feeds
     * elderStuPersonData, while the one-argument form hits DOWNINFO and feeds
     * elderInforDetailData.
     */
    fun getSchoolSeniorInfoDataFromHttp(id:String,psize:Int,skip:Int) {
        BaseHttpClient.get("ElderStudentViewModel", constant.INTERFACE_URL_SCHOOL_SENIOR_INFO + "id=${id}&psize=${psize}&skip=${skip}", object :
            HttpLoadListener<InterfaceResponseBaseT<ElderStuPerson>>() {
            override fun onStart() {
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<ElderStuPerson>?) {
                data?.res?.run {
                    elderStuPersonData.value = data.res
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Only the id is sent; the reply type is ElderInforDetail rather than ElderStuPerson.
     */
    fun getSchoolSeniorInfoDataFromHttp(id:String) {
        BaseHttpClient.get("ElderStudentViewModel", constant.INTERFACE_URL_SCHOOL_SENIOR_DOWNINFO + "id=${id}", object :
            HttpLoadListener<InterfaceResponseBaseT<ElderInforDetail>>() {
            override fun onStart() {
            }

            override fun onSuccess(code: Int, data: InterfaceResponseBaseT<ElderInforDetail>?) {
                // An empty res again leaves elderInforDetailData unchanged.
                data?.res?.run {
                    elderInforDetailData.value = data.res
                }
            }

            override fun onFailure(code: String, msg: String) {
                super.onFailure(code, msg)
            }

            override fun onFinish() {
            }
        })
    }

    /**
     * Sends the senior id and the avatar path as parameters to Constant.SENIOR_AVATAR_URL.
     */
    fun changeAvatar(id:Int,path:String){
        var params = RequestParams()

        params.addParam("id", id)
        params.addParam("avatar", path)

        KotlinOkHttpUtils.getInstance().getRequestSupport(
            Constant.SENIOR_AVATAR_URL, BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<ArrayList<String>>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<ArrayList<String>>) {
                    // The status is published whatever the result list holds, so observers decide
                    // success from the status string alone.
                    elderChangeAvatar.value=httpResponse.status
                }

                override fun networkConnectedStatus(boolean: Boolean) {

                }

                // A failed request publishes nothing, so an avatar observer hears only about
                // replies that reach onRequestSuccess.
                override fun onRequestFailed(string: String) {
                }
            }, requestParams = params
        )
    }

    //问学长之前
    fun askBefore(){
        // The request carries an empty parameter set.
        var params = RequestParams()

        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.prep-service.example/api-cpp/bean/question/ask/before", BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<AskBeforeResponse>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<AskBeforeResponse>?) {
                    // The callback argument is nullable here, so a null response publishes null
                    // just like a failure does.
                    askBeforeData.value=httpResponse?.result
                }

                override fun networkConnectedStatus(boolean: Boolean) {

                }

                override fun onRequestFailed(string: String) {
                    askBeforeData.value=null
                }
            }, requestParams = params
        )
    }

    //问学长确认
    fun askConfirm(asked_senior_id:Int){
        var params = RequestParams()
        // Only the chosen senior's id is sent; the returned OrderInfoBean is published for the
        // payment or confirmation step.
        params.addParam("asked_senior_id", asked_senior_id)


        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.prep-service.example/api-cpp/bean/question/ask/confirm", BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<OrderInfoBean>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<OrderInfoBean>?) {
                    // A null response or a missing result both publish null.
                    httpResponse?.result?.let {
                        orderInfoData.value=httpResponse.result
                    }?:let {
                        orderInfoData.value=null
                    }
                }

                override fun networkConnectedStatus(boolean: Boolean) {

                }

                override fun onRequestFailed(string: String) {
                    orderInfoData.value=null
                }
            }, requestParams = params
        )
    }

    //获取订单状态
    fun orderCheck(order_type:Int,main_post_id:Int,position: Int){
        // Only order_type goes to the server; main_post_id and position stay local and are written
        // onto the reply below.
        var params = RequestParams()
        params.addParam("order_type", order_type)


        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.prep-service.example/api-cpp/bean/question/ask/order/check", BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<AskBeforeResponse>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<AskBeforeResponse>?) {
                    // apply returns the receiver, so the elvis branch runs only when there is no
                    // result; orderCheck(1, 77, 3) publishes the result with main_post_id 77 and
                    // position 3.
                    httpResponse?.result?.apply {
                        this.main_post_id=main_post_id
                        this.position=position
                        // The published object is the same instance the response holds, now
                        // mutated with the caller's values.
                        orderCheckData.value= this
                    }?: let {
                        orderCheckData.value=null
                    }

                }

                override fun networkConnectedStatus(boolean: Boolean) {

                }

                override fun onRequestFailed(string: String) {
                    orderCheckData.value=null
                }
            }, requestParams = params
        )
    }

    //解锁
    fun orderUnlock(main_post_id:Int,position:Int){
        var params = RequestParams()
        // main_post_id is sent to the server; position stays local and is stamped onto the result.
        params.addParam("main_post_id", main_post_id)


        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.prep-service.example/api-cpp/bean/question/ask/order/unlock", BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<UnlockBean>> {

                override fun onRequestSuccess(httpResponse: BaseResponseResult<UnlockBean>?) {
                    // The status is compared as the string "200"; any other status, including a
                    // missing one, publishes null.
                    if(httpResponse?.status=="200"){
                        httpResponse?.result?.apply {
                            // Only position is written back, so observers locate the unlocked row
                            // by position.
                            this.position=position
                        }
                        // With status "200" but no result, this still publishes null.
                        orderUnlockData.value=httpResponse?.result
                    }else{
                        orderUnlockData.value=null
                    }
                }

                override fun networkConnectedStatus(boolean: Boolean) {

                }

                override fun onRequestFailed(string: String) {
                    // A transport failure publishes null, the same as a non-200 status.
                    orderUnlockData.value=null
                }
            }, requestParams = params
        )
    }
}
