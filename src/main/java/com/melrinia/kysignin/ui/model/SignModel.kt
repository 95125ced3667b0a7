/*
 * Fetches sign-in data from a remote service and exposes each kind of result through its own
 * LiveData for observers. Each OkHttpUtils request follows one path: send with a callback, read
 * the top-level "status" of the JSON reply, and only on 200 turn its "result" field into a typed
 * object with the shared Gson instance and setValue it. Request failures and lost connectivity
 * become toasts. Private helpers keep calendar state: the set of signed-in days, the server's
 * "today" and a selected day string. handleDaySet must fill mTodayCalendar before
 * setCalendarMonthInfo compares against it.
 */
package com.melrinia.kysignin.ui.model

import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils
import com.google.gson.reflect.TypeToken
import com.melrinia.kybaseapp.KyBaseApp
import com.melrinia.kybaseapp.model.SignHistoryResponse
import com.melrinia.kysignin.Constant
import com.melrinia.kysignin.R
import com.melrinia.kysignin.model.SignInfoModel
import com.melrinia.kysignin.model.httpinterface.SigninListResponse
import com.melrinia.kysignin.ui.bean.BalanceResponse
import com.melrinia.kysignin.ui.bean.DailyTaskBean
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.daldaza.bean.RewardInfoBean
import com.daldaza.bean.RewardInfoParentBean
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.qz.network.OkHttpUtils
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import org.json.JSONObject

/**
 * Extends ViewModel, so the LiveData fields outlive configuration changes while the owning screen
 * observes them.
 */
class SignModel : ViewModel() {
    /**
     * Holds the day strings from the record's getRecord(). handleDaySet clears and refills it each
     * time, so it reflects only the latest record.
     */
    private var mAlreadySigninDay = HashSet<String>()
    /**
     * The server's notion of today. handleDaySet replaces it from the record's ctime; until then
     * it is the device clock at construction.
     */
    private var mTodayCalendar = Calendar.getInstance()
    /**
     * One pattern both writes and parses mCurrentSelectedDay, so the two must stay in step.
     */
    private val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Empty means no day is chosen yet. getNowSelected then falls back to now, and handleDaySet
     * fills it with today only while it is empty.
     */
    private var mCurrentSelectedDay = ""

    /**
     * Each field is written only by its own request's success path, so a failed request leaves the
     * last value in place.
     */
    var signInData: MutableLiveData<SignInfoModel> = MutableLiveData()
    var balanceData: MutableLiveData<BalanceResponse> = MutableLiveData()
    var dailyTaskData: MutableLiveData<HashMap<String, ArrayList<DailyTaskBean>>> = MutableLiveData()
    var signListData: MutableLiveData<SigninListResponse> = MutableLiveData()
    var signHistoryData: MutableLiveData<SignHistoryResponse> = MutableLiveData()
    var rewardInfoData: MutableLiveData<RewardInfoBean> = MutableLiveData()

    /**
     * Requests the sign-in action. On status 200 the "result" object becomes a SignInfoModel in
     * signInData; any other status shows a parse-error toast.
     */
    fun signIn() {
        OkHttpUtils.get(
            "v1",
            KyBaseApp.getApplication(),
            "https://api.signin-service.example/api-cpp/sign-in",
            object : HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    try {
                        val result = httpResponse.result
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.optInt("status")
                        // A non-200 status is reported to the user as a data-parse error, not with
                        // the server's own message.
                        if (status == 200) {
                            //格式转换
                            val listType = object : TypeToken<SignInfoModel>() {
                            }.type
                            val list: SignInfoModel? = BaseApplication.getApplication()
                                .gson
                                .fromJson(jsonObject.optString("result"), listType)
                            // setValue is LiveData's main-thread setter, so this depends on the
                            // callback being delivered on the main thread.
                            signInData.setValue(list)
                        } else {
                            CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRequestFailed(s: String) {
                    // The library's failure text is shown unchanged.
                    CustomToast.makeText(s, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    // Only a false connectivity state produces the "connect to network" toast.
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     * Loads one page of sign content with a fixed page size of 20, where skip is the offset.
     * Example: skip 20 and mLastTime 123 append "skip=20&psize=20&reqtime=123" to
     * Constant.SIGN_CONTENT_URL.
     */
    fun getSignContent(skip: Int, mLastTime: Long) {
        val HTTP_GET = Constant.SIGN_CONTENT_URL + "skip=" + skip + "&psize=20&reqtime=" + mLastTime
        BaseHttpClient.get(this.javaClass.simpleName, HTTP_GET, object : HttpLoadListener<SigninListResponse>() {
            override fun onStart() {}

            override fun onSuccess(code: Int, data: SigninListResponse) {

                // A reply whose res is null is dropped, so signListData keeps its previous page.
                if (data.res == null) {
                    return
                }
                signListData.setValue(data)
            }

            override fun onFailure(code: String, msg: String) {
                // Defers to the listener's default failure handling; nothing is published.
                super.onFailure(code, msg)
            }

            override fun onFinish() {}
        })

    }

    /**
     * Fetches the account balance through the same status-then-parse path as signIn and stores a
     * BalanceResponse in balanceData.
     */
    fun getAccountInfo() {
        OkHttpUtils.get(
            "v1",
            KyBaseApp.getApplication(),
            "https://api.signin-service.example/api-cpp/bean/my/account",
            object : HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    try {
                        val result = httpResponse.result
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.optInt("status")
                        if (status == 200) {
                            //格式转换
                            val listType = object : TypeToken<BalanceResponse>() {}.type
                            val list =
                                BaseApplication.getApplication().gson.fromJson<BalanceResponse>(
                                    jsonObject.optString("result"),
                                    listType
                                )
                            balanceData.setValue(list)
                        } else {
                            CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onRequestFailed(s: String) {
                    CustomToast.makeText(s, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })

    }

    /**
     * Asks for sign records between startDay and endDay, sent as the start_day and end_day
     * parameters. Unlike signIn, a non-200 status here shows no toast.
     */
    fun getSignRecord(startDay: String, endDay: String) {
        val requestParams = RequestParams()

        val startTime = DateUtils.getDays(startDay, endDay)
        requestParams.addParam("start_day", startDay)
        requestParams.addParam("end_day", endDay)
        OkHttpUtils.get(
            true, KyBaseApp.getApplication(), "v1", 0,
            "https://api.signin-service.example/api-cpp/sign-record",
            null, requestParams, object : HttpResponseCallback {

                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    // A null body ends the callback before JSON parsing is attempted.
                    if (httpResponse.result == null) {
                        return
                    }
                    try {
                        val result = httpResponse.result
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.optInt("status")
                        if (status == 200) {
                            //格式转换
                            val listType = object : TypeToken<SignHistoryResponse>() {
                            }.type
                            val list: SignHistoryResponse? =
                                BaseApplication.getApplication().gson.fromJson(
                                    jsonObject.optString("result"),
                                    listType
                                )
                            signHistoryData.setValue(list)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }

                override fun onRequestFailed(s: String) {
                    CustomToast.makeText(s, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     * Sends event_type_list unchanged as a single parameter. The reply's "result" is a map from
     * string keys to lists of tasks.
     */
    fun getDailyTask(event_type_list: String) {
        val requestParams = RequestParams()
        requestParams.addParam("event_type_list", event_type_list)

        OkHttpUtils.get(
            true, KyBaseApp.getApplication(), "v1", 0,
            "https://api.signin-service.example/api-cpp/bean/daily/task",
            null, requestParams, object : HttpResponseCallback {

                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    if (httpResponse.result == null) {
                        return
                    }
                    try {
                        val result = httpResponse.result
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.optInt("status")
                        if (status == 200) {
                            //格式转换
                            val listType = object : TypeToken<HashMap<String, ArrayList<DailyTaskBean>>>() {
                            }.type
                            val list: HashMap<String, ArrayList<DailyTaskBean>>? =
                                BaseApplication.getApplication().gson.fromJson(
                                    jsonObject.optString("result"),
                                    listType
                                )
                            dailyTaskData.setValue(list)
                        } else {
                            CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }

                override fun onRequestFailed(s: String) {
                    CustomToast.makeText(s, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     * Reports a completed task by POST. sign_in_num travels under the parameter name "type", while
     * task_id and eventType go as task_id and event_type.
     */
    fun surveyFinish(sign_in_num: Int, task_id: Int, eventType: Int) {
        val requestParams = RequestParams()
        requestParams.addParam("type", sign_in_num)
        requestParams.addParam("task_id", task_id)
        requestParams.addParam("event_type", eventType)

        OkHttpUtils.post(
            true, KyBaseApp.getApplication(), "v1", 0,
            "https://api.signin-service.example/api-cpp/bean/daily/task/once",
            null, requestParams, object : HttpResponseCallback {

                override fun onRequestSuccess(httpResponse: HttpResponse) {
                    if (httpResponse.result == null) {
                        return
                    }
                    try {
                        val result = httpResponse.result
                        val jsonObject = JSONObject(result)
                        val status = jsonObject.optInt("status")
                        if (status == 200) {
                            //格式转换
                            val entity = BaseApplication.getApplication().gson.fromJson<RewardInfoParentBean>(
                                jsonObject.optString("result"),
                                RewardInfoParentBean::class.java
                            )
                            // Only the nested reward info is published. If Gson yields null here,
                            // the call throws into the catch below and rewardInfoData stays
                            // unchanged.
                            rewardInfoData.setValue(entity.getReward_info());
                        } else {
                            CustomToast.makeText("返回数据解析错误", Toast.LENGTH_SHORT)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }

                override fun onRequestFailed(s: String) {
                    CustomToast.makeText(s, Toast.LENGTH_SHORT)
                }

                override fun networkConnectedStatus(b: Boolean) {
                    if (!b) {
                        CustomToast.makeText("请连接网络", Toast.LENGTH_SHORT)
                    }
                }
            })
    }

    /**
     * Turns mCurrentSelectedDay into a Calendar. It returns the current device time when no day is
     * selected or the string fails to parse; a parse failure is printed, not thrown.
     */
    private fun getNowSelected(): Calendar {
        val calendar = Calendar.getInstance()
        if (mSimpleDateFormat != null) {
            if (TextUtils.isEmpty(mCurrentSelectedDay)) {
                return calendar
            }
            try {
                val parse = mSimpleDateFormat.parse(mCurrentSelectedDay)
                // Only date fields come from the string, so the time of day becomes midnight in
                // the default time zone.
                calendar.setTime(parse)
            } catch (e: ParseException) {
                e.printStackTrace()
            }

        }
        return calendar
    }

    /**
     * Applies a sign record. It sets today from the server time, picks today as the selected day
     * on first use, and replaces the signed-in day set. A null record changes nothing.
     */
    private fun handleDaySet(records: SignHistoryResponse?) {
        if (records != null) {

            mTodayCalendar = Calendar.getInstance()
            // ctime is in seconds while Calendar takes milliseconds; for example, ctime 1000
            // becomes 1000000 ms.
            mTodayCalendar.setTimeInMillis(records.ctime * 1000)

            if (TextUtils.isEmpty(mCurrentSelectedDay)) {
                mCurrentSelectedDay = mSimpleDateFormat.format(mTodayCalendar.time)
                // The month title is set only together with the first selected day, so a later
                // record keeps the month already chosen.
                setCalendarMonthInfo(mTodayCalendar)
            }
            mAlreadySigninDay.clear()
            mAlreadySigninDay.addAll(records.getRecord())
            //从所选月份第一天逐日推进，直到离开该月、超过今天或到达今天
            val calendar = getNowSelected()
            // The walk starts at day 1 of the selected month, whatever day was selected.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            val currentMonth = calendar.get(Calendar.MONTH)
            // Example: the selected month is today's and today is day 5. The walk visits days 1 to
            // 4 and stops on day 5 through the equality test. For an earlier month it runs to the
            // first day of the next month. For a later month it stops at once, because day 1 is
            // already after today.
            while (calendar.get(Calendar.MONTH) == currentMonth && !calendar.after(mTodayCalendar)
                && (calendar.get(Calendar.YEAR) != mTodayCalendar.get(Calendar.YEAR)
                        || calendar.get(Calendar.MONTH) != mTodayCalendar.get(Calendar.MONTH)
                        || calendar.get(Calendar.DAY_OF_MONTH) != mTodayCalendar.get(Calendar.DAY_OF_MONTH))
            ) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

        }

    }


    /**
     * Builds the title for a month. When the anchor lies in today's year and month, mTodayCalendar
     * is used instead, so the title follows the server's today.
     */
    private fun setCalendarMonthInfo(anchorDay: Calendar) {
        var anchorDay = anchorDay
        if (anchorDay.get(Calendar.YEAR) == mTodayCalendar.get(Calendar.YEAR)
            && anchorDay.get(Calendar.MONTH) == mTodayCalendar
                .get(Calendar.MONTH)
        ) {
            anchorDay = mTodayCalendar
        }
        // Calendar.MONTH counts from 0, so a MONTH of 2 appears as 3 in the title.
        val month = anchorDay.get(Calendar.MONTH) + 1
        // The year and the one-based month fill the two arguments of the signin_day_title string
        // resource.
        val format = BaseApplication.getContext().getString(
            R.string.signin_day_title,
            anchorDay.get(Calendar.YEAR),
            month
        )

    }
}
