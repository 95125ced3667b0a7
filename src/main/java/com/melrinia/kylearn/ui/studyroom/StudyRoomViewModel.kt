/*
 * Loads study-room data over HTTP and publishes it to LiveData fields that a screen observes, with
 * one request per public method. Each method first checks BaseHttpClient.isNetworkAvailable(). It
 * then sends a GET or POST tagged with the class's simple name and handles the typed
 * InterfaceResponseBaseT reply in an anonymous HttpLoadListener. Successful replies go into the
 * matching LiveData field, and some values are also copied into process-wide singletons
 * (LearnSettings, StudySharedPreference, UpdateTimerLoadHelper) where other code can read them.
 * Failures show a toast when isShowErrorTip is true, and isJoinstate and isCanStartstate hold 0/1
 * flags taken from the reply's state string.
 */
package com.melrinia.kylearn.ui.studyroom

import android.text.TextUtils
import android.widget.Toast
import androidx.collection.SimpleArrayMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.Constant
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.LearnStudyLearningBean
import com.melrinia.kylearn.model.LearnStudyReportBean
import com.melrinia.kylearn.model.LearnStudyRoomStudentBean
import com.melrinia.kylearn.model.LearnStudyStudentItemBean
import com.melrinia.kylearn.model.httpinterface.InterfaceResponseBaseT
import com.melrinia.kylearn.utils.LearnSettings
import com.melrinia.kylearn.utils.StudySharedPreference
import com.melrinia.kylearn.utils.UpdateTimerLoadHelper
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener

/**
 * 自习室viewModel
 *
 */
class StudyRoomViewModel : ViewModel() {
    /**
     * Holds the endpoint paths; every GET here appends its query text directly to one of these
     * strings, adding no separator of its own.
     */
    var constant : Constant = Constant()
    /**自习室基本数据*/
    var learnStudyRoomData: MutableLiveData<LearnStudyRoomStudentBean> = MutableLiveData()
    /**
     * Total count from the list-1 request, always set in the same step as learnStudyRoomListData1,
     * so the two describe the same reply.
     */
    var learnStudyRoomData1Total: MutableLiveData<Int> = MutableLiveData()
    /**
     * Total count from the list-2 request, set together with learnStudyRoomListData2.
     */
    var learnStudyRoomData2Total: MutableLiveData<Int> = MutableLiveData()

    /**自习室学生列表数据*/
    var learnStudyRoomListData1: MutableLiveData<List<LearnStudyStudentItemBean>> = MutableLiveData()
    /**
     * Second student list, filled from the same STUDYROOM_INFO_ULIST endpoint as list 1 but by a
     * request that sends no speid parameter.
     */
    var learnStudyRoomListData2: MutableLiveData<List<LearnStudyStudentItemBean>> = MutableLiveData()
    /**自习室学习数据*/
    var learnStudyLearningBean: MutableLiveData<LearnStudyLearningBean> = MutableLiveData()
    /**自习室TAG数据*/
    var learnTargetListData: MutableLiveData<List<String>> = MutableLiveData()
    /**是否加入自习室0未加入，1加入*/
    var isJoinstate: MutableLiveData<Int> = MutableLiveData()
    /**是否可以开始自习室0不可以，1可以*/
    var isCanStartstate: MutableLiveData<Int> = MutableLiveData()

    /**自习室统计数据*/
    var learnStudyReportBean: MutableLiveData<LearnStudyReportBean> = MutableLiveData()
    /** loading状态 */
    var reportLoading: MutableLiveData<Boolean> = MutableLiveData()

    
    /**
     * 从HTTP中获取自习室基本数据
     * @param sid  ""，String
     */
    fun getearnStudyRoomDataFromHttp(sid: String) {
        // When offline, no request is made and isJoinstate keeps whatever value it had; only the
        // network-bad toast appears.
        if (BaseHttpClient.isNetworkAvailable()) {
            // This sets 1 before the request is issued. onSuccess overwrites it with 0 or 1 from
            // the response state, and onFailure resets it to 0.
            isJoinstate.setValue(1)
            // The query is built by plain concatenation, so sid "42" gives STUDYROOM_INFO_JOIN +
            // "sid=42"; sid is not URL-encoded here.
            BaseHttpClient.get(javaClass.simpleName,
                    constant.STUDYROOM_INFO_JOIN + "sid=" + sid,
                    object : HttpLoadListener<InterfaceResponseBaseT<LearnStudyRoomStudentBean?>>() {

                        override fun onSuccess(code: Int, data: InterfaceResponseBaseT<LearnStudyRoomStudentBean?>?) {
                            // A null reply leaves every field unchanged, but a reply whose res is
                            // null still updates isJoinstate below.
                            if (data != null) {
                                var dataBean = data.res
                                // Membership comes from the reply's state string: exactly "1"
                                // means joined, and any other value, including null, gives 0.
                                if (data.state == "1") {
                                    isJoinstate.setValue(1)
                                } else {
                                    isJoinstate.setValue(0)
                                }
                                if (dataBean != null) {
                                    // Stores the feedback text and the daily sentence in
                                    // process-wide singletons, where code outside this ViewModel
                                    // can read them later.
                                    LearnSettings.getInstance().studyRoomFeedbackContent = dataBean!!.feedback
                                    StudySharedPreference.getInstance().setStudydaysentence(dataBean.day_sentence)
                                    // Only values of at least 360 are saved, multiplied by 1000
                                    // (600 becomes 600000). Smaller values leave the previously
                                    // stored setting as it was.
                                    if (dataBean.notice_suffix_seconds >= 360) {
                                        StudySharedPreference.getInstance().setNoticeSuffixSeconds(dataBean.notice_suffix_seconds * 1000)
                                    }
                                    // Published after the singletons are written, so observers
                                    // that react to this value already find the new feedback,
                                    // sentence and notice setting stored.
                                    learnStudyRoomData.setValue(dataBean);
                                }

                            }


                        }

                        override fun onFailure(code: String?, msg: String?) {
                            // Any failure, whatever its code, marks the user as not joined.
                            isJoinstate.setValue(0)
                            // A non-empty server message is shown as "code:msg", otherwise the
                            // generic network string is used. Either toast appears only when
                            // isShowErrorTip is true.
                            if (!TextUtils.isEmpty(msg)) {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(code + ":" + msg, Toast.LENGTH_SHORT)
                                }
                            } else {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun onStart() {

                        }

                        override fun onFinish() {

                        }
                    })
        } else {
            // The offline toast is shown without checking isShowErrorTip, unlike the failure
            // toasts.
            CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 从HTTP中获取自习室列表1数据
     * @param sid  ""，String
     * @param skip ""，int, //起始
     * @param psize  ""，int, //条数
     */
    fun getearnStudyRoomList1DataFromHttp(sid: String, skip: Int, psize: Int) {
        if (BaseHttpClient.isNetworkAvailable()) {
            // skip is the start offset and psize the page size, so skip=20 with psize=10 asks for
            // the ten entries after the first twenty. speid comes from the login service's specID.
            BaseHttpClient.get(javaClass.simpleName,
                    constant.STUDYROOM_INFO_ULIST + "sid=" + sid + "&skip=" + skip + "&psize=" + psize + "&speid=" + ArouterTurn.getLoginService().specID,
                    object : HttpLoadListener<InterfaceResponseBaseT<LearnStudyRoomStudentBean?>>() {

                        override fun onSuccess(code: Int, info: InterfaceResponseBaseT<LearnStudyRoomStudentBean?>?) {
                            var dataInfo = info
                            if (dataInfo != null) {
                                var dataBean = dataInfo.res
                                // The total and list change only together. A null res keeps the
                                // previous values, and each success replaces the list with this
                                // page; nothing here appends to earlier pages.
                                if (dataBean != null) {
                                    learnStudyRoomData1Total.setValue(dataBean.total)
                                    learnStudyRoomListData1.setValue(dataBean.list)
                                }
                            }

                        }

                        // Failures leave list 1 and its total untouched; only the optional toast
                        // is shown.
                        override fun onFailure(code: String?, msg: String?) {
                            if (!TextUtils.isEmpty(msg)) {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(code + ":" + msg, Toast.LENGTH_SHORT)
                                }
                            } else {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun onStart() {

                        }

                        override fun onFinish() {

                        }
                    })
        } else {
            CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 从HTTP中获取自习室列表2数据
     * @param sid  ""，String
     * @param skip ""，int, //起始
     * @param psize  ""，int, //条数
     */
    fun getearnStudyRoomList2DataFromHttp(sid: String, skip: Int, psize: Int) {
        if (BaseHttpClient.isNetworkAvailable()) {
            // Same query as list 1 except that speid is omitted.
            BaseHttpClient.get(javaClass.simpleName,
                    constant.STUDYROOM_INFO_ULIST + "sid=" + sid + "&skip=" + skip + "&psize=" + psize,
                    object : HttpLoadListener<InterfaceResponseBaseT<LearnStudyRoomStudentBean?>?>() {

                        override fun onSuccess(code: Int, info: InterfaceResponseBaseT<LearnStudyRoomStudentBean?>?) {
                            var dataInfo = info
                            if (dataInfo != null) {
                                var dataBean = dataInfo.res
                                // Mirrors list 1 but writes the second total/list pair, so the two
                                // lists never overwrite each other.
                                if (dataBean != null) {
                                    learnStudyRoomData2Total.setValue(dataBean.total)
                                    learnStudyRoomListData2.setValue(dataBean.list)
                                }
                            }

                        }

                        override fun onFailure(code: String?, msg: String?) {
                            if (!TextUtils.isEmpty(msg)) {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(code + ":" + msg, Toast.LENGTH_SHORT)
                                }
                            } else {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun onStart() {

                        }

                        override fun onFinish() {

                        }
                    })
        } else {
            CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 从HTTP中获取自习室TAGS数据
     * @param sid  ""，String
     */
    fun getlearnTargetListData(sid: String) {
        if (BaseHttpClient.isNetworkAvailable()) {
            BaseHttpClient.get(javaClass.simpleName,
                    constant.STUDYROOM_INFO_TAGS + "sid=" + sid,
                    object : HttpLoadListener<InterfaceResponseBaseT<ArrayList<String>?>?>() {

                        override fun onSuccess(code: Int, info: InterfaceResponseBaseT<ArrayList<String>?>?) {
                            var dataInfo = info
                            // A null reply or null res keeps the previous tag list; an empty list
                            // is still published.
                            if (dataInfo?.res != null) {
                                learnTargetListData.setValue(dataInfo?.res)
                            }

                        }

                        override fun onFailure(code: String?, msg: String?) {
                            if (!TextUtils.isEmpty(msg)) {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(code + ":" + msg, Toast.LENGTH_SHORT)
                                }
                            } else {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun onStart() {

                        }

                        override fun onFinish() {

                        }
                    })
        } else {
            CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 从HTTP中获取自习室开始学习数据
     * @param sid  ""，String
     * @param content  ""，String,//目标内容
     * @param minute "",int,时长
     * @param speid "",String
     */
    fun getlearnStudyLearningBeanData(sid: String, content: String, minute: Int, speid: String) {
        if (BaseHttpClient.isNetworkAvailable()) {
            // Sent as POST form parameters rather than a query string; minute is stored as an Int
            // value.
            val params = SimpleArrayMap<String, Any>()
            params.put("sid", sid);
            params.put("content", content);
            params.put("minute", minute);
            params.put("speid", speid);


            BaseHttpClient.post(javaClass.simpleName,
                    constant.STUDYROOM_INFO_START,
                    params,
                    object : HttpLoadListener<InterfaceResponseBaseT<LearnStudyLearningBean?>>() {

                        override fun onSuccess(code: Int, data: InterfaceResponseBaseT<LearnStudyLearningBean?>?) {
                            if (data != null) {
                                var dataBean = data.res
                                    // Runs before state is checked, so UpdateTimerLoadHelper's
                                    // censorword is replaced even when the server refuses the
                                    // start. The requested content is copied into the bean so
                                    // observers receive it with the reply.
                                    if (dataBean != null) {
                                        dataBean.content = content
                                        UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).censorword = dataBean.censorword
                                    }

                                // State "0" means the start was refused. isCanStartstate becomes
                                // 0, and the server's errcode:errmsg toast is shown whatever
                                // isShowErrorTip is.
                                if (data.state == "0"){
                                    isCanStartstate.setValue(0)

                                    CustomToast.makeText(data.errcode + ":" + data.errmsg, Toast.LENGTH_SHORT)

                                }else{
                                    // 非"0"的state即为本次学习记录ID
                                    UpdateTimerLoadHelper.getInstance(BaseApplication.getContext()).recordId = data.state
                                    // Set to 1 even when res is null; in that case
                                    // learnStudyLearningBean keeps its earlier value while
                                    // recordId has already been updated.
                                    isCanStartstate.setValue(1)
                                    if (dataBean != null) {
                                        learnStudyLearningBean.setValue(dataBean)
                                    }

                                }

                            }


                        }

                        // Failures leave isCanStartstate and recordId unchanged, unlike the join
                        // request, which resets its flag on failure.
                        override fun onFailure(code: String?, msg: String?) {
                            if (!TextUtils.isEmpty(msg)) {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(code + ":" + msg, Toast.LENGTH_SHORT)
                                }
                            } else {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun onStart() {

                        }

                        override fun onFinish() {

                        }
                    })
        } else {
            CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 学习记录列表数据
     * @param sytime 时间
     * @param day 天
     * @param psize 每页数量
     * @param type 类型
     * @param uid 用户ID
     * @param page 页码
     */
    fun getlearnStudyReportBeanData(sytime: Long, psize: Int, uid: String, page: Int, type: Int, day: Long) {
        if (BaseHttpClient.isNetworkAvailable()) {
            // sytime and day are sent as Long values and type as an Int, all passed through
            // unchanged. page and psize select which page of report entries the server returns.
            BaseHttpClient.get(javaClass.simpleName,
                    constant.STUDYROOM_USER_REPORT + "sytime=" + sytime + "&psize=" + psize + "&page=" + page + "&uid=" + uid + "&type=" + type + "&day=" + day + "&feel= 1",
                    object : HttpLoadListener<InterfaceResponseBaseT<LearnStudyReportBean?>?>() {
                        override fun onSuccess(code: Int, info: InterfaceResponseBaseT<LearnStudyReportBean?>?) {
                            // Each success replaces the whole report bean; a null reply or null
                            // res keeps the previous report.
                            if (info?.res != null) {
                                learnStudyReportBean.setValue(info?.res)
                            }
                        }

                        override fun onFailure(code: String?, msg: String?) {
                            if (!TextUtils.isEmpty(msg)) {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(code + ":" + msg, Toast.LENGTH_SHORT)
                                }
                            } else {
                                if (isShowErrorTip) {
                                    CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
                                }
                            }
                        }

                        override fun onStart() {
                            // The loading indicator is only for the first page: page 1 sets true,
                            // while page 2 or later sets false, so later pages load without it.
                            reportLoading.setValue(page == 1)
                        }

                        override fun onFinish() {
                            // Cleared in onFinish, so the indicator turned on for page 1 is
                            // switched off again by the same listener.
                            reportLoading.setValue(false)
                        }
                    })
        } else {
            // When offline, reportLoading is not touched, because onStart never runs.
            CustomToast.makeText(R.string.kylearn_studyroom_network_bad, Toast.LENGTH_SHORT)
        }
    }


    /**
     * 提交自习室用户感想数据
     * @param content  ""，String,//内容
     * @param time "",String,时间
     */
    fun postStudyRoomUserFeelData(content: String, time : String) {
        // Fire-and-forget: when offline this does nothing, with no toast, and every listener
        // callback is empty, so neither the result nor a failure reaches any LiveData.
        if (BaseHttpClient.isNetworkAvailable()) {
            val params = SimpleArrayMap<String, Any>()
            params.put("content", content);
            params.put("time", time);
            // content and time travel as POST form parameters to STUDYROOM_USER_FEELING, with time
            // sent as the caller's string.
            BaseHttpClient.post(javaClass.simpleName,
                    constant.STUDYROOM_USER_FEELING,
                    params,
                    object : HttpLoadListener<InterfaceResponseBaseT<String?>?>() {

                        override fun onSuccess(code: Int, data: InterfaceResponseBaseT<String?>?) {

                        }

                        override fun onFailure(code: String?, msg: String?) {

                        }

                        override fun onStart() {

                        }

                        override fun onFinish() {

                        }
                    })
        }
    }
}
