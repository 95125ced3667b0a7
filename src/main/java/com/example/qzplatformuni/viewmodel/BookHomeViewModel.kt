/*
 * Fetches book data over HTTP GET and exposes each kind of response through its own LiveData field
 * for screens to observe. Each fetch method builds a query URL from its arguments and starts an
 * asynchronous request through the shared KotlinOkHttpUtils instance. On success it writes the
 * decoded payload into the matching field. The first three methods parse the raw body themselves:
 * they read the status field and decode the result field with Gson only when the status is 200.
 * The detail method instead receives an already typed BaseResponseResult. No call order is
 * required, and each method writes only its own field.
 */
package com.example.qzplatformuni.viewmodel

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getStringJson
import com.example.qzplatformuni.bean.BookDetailResult
import com.example.qzplatformuni.bean.BookListCommentResult
import com.example.qzplatformuni.bean.BookListResult
import com.example.qzplatformuni.bean.BookPopupResult
import com.google.gson.Gson
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class BookHomeViewModel : ViewModel() {

    /**
     * Written only by getBookschoolMajorListFromServer; observers get one value per successful
     * decode.
     */
    var bookPopupResult : MutableLiveData<BookPopupResult> = MutableLiveData()

    var bookListResult : MutableLiveData<BookListResult> = MutableLiveData()

    var bookListCommentResult : MutableLiveData<BookListCommentResult> = MutableLiveData()

    var bookDetailResult : MutableLiveData<BookDetailResult> = MutableLiveData()

    /**
     * An empty major_id is still sent, so the query ends in major_id= with no value.
     */
    fun getBookschoolMajorListFromServer(major_id : String = "") {
        KotlinOkHttpUtils.getInstance()
            .getRequest("https://api.service.example/api-cpp/book/school_major?major_id="+major_id,BaseApplication.getContext(),object :
                HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse?) {
                    try {
                        // A null response or null body is dropped silently, so observers keep
                        // whatever value they last received.
                        if (httpResponse != null && httpResponse.result != null) {
                            val obj = JsonUtils.createJSONObject(httpResponse.result)
                            val status = obj.getIntJson("status")
                            // Any status other than 200 is ignored the same way; the payload sits
                            // under the result key of the envelope.
                            if (status == 200) {
                                val result = obj.getStringJson("result")
                                val data = Gson().fromJson<BookPopupResult>(
                                    result,
                                    BookPopupResult::class.java
                                )
                                // Assigning value directly relies on this callback arriving on the
                                // main thread, because LiveData.setValue throws when called from
                                // any other thread.
                                bookPopupResult.value = data
                            }
                        }
                    }catch (e : Exception) {
                        // A parse error, or anything else thrown in the block, ends in a short
                        // toast and a stack trace, and the LiveData is left unchanged.
                        CustomToast.makeText("JSON解析出现问题", Toast.LENGTH_SHORT)
                        e.printStackTrace()
                    }
                }

                override fun networkConnectedStatus(isConnect: Boolean) {

                }

                override fun onRequestFailed(errorInfo: String?) {

                }
            })
    }

    /**
     * Example: getBooksFromServer(school_id = "12", page = 2) requests
     * books?school_id=12&major_third_id=&major_second_id=&page=2&limit=10. The major_three_id
     * argument is sent under the key major_third_id, and unset filters go out as empty values.
     */
    fun getBooksFromServer(school_id : String = "", major_three_id : String = "", major_second_id: String = "",page : Int = 1,limit : Int = 10) {
        KotlinOkHttpUtils.getInstance()
            .getRequest("https://api.service.example/api-cpp/books?school_id=${school_id}&major_third_id=${major_three_id}&major_second_id=${major_second_id}&page=${page}&limit=${limit}",BaseApplication.getContext(),object :
                HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse?) {
                    try {
                        if (httpResponse != null && httpResponse.result != null) {
                            val obj = JsonUtils.createJSONObject(httpResponse.result)
                            val status = obj.getIntJson("status")
                            if (status == 200) {
                                val result = obj.getStringJson("result")
                                val data = Gson().fromJson<BookListResult>(
                                    result,
                                    BookListResult::class.java
                                )
                                // Each successful page replaces the previous value rather than
                                // adding to it, so observers receive one page at a time.
                                bookListResult.value = data
                            }
                        }
                    }catch (e : Exception) {
                        CustomToast.makeText("JSON解析出现问题", Toast.LENGTH_SHORT)
                        e.printStackTrace()
                    }
                }

                override fun networkConnectedStatus(isConnect: Boolean) {

                }

                override fun onRequestFailed(errorInfo: String?) {

                }
            })
    }

    /**
     * Uses the same status-200 envelope handling as the other raw-body fetches; sort_column is
     * passed through as given and is empty by default.
     */
    fun getBooksListCommentFromServer(book_uuid : String = "", sort_column : String = "",page : Int = 1,limit : Int = 10) {
        KotlinOkHttpUtils.getInstance()
            .getRequest("https://api.service.example/api-cpp/book/recommend?book_uuid=${book_uuid}&sort_column=${sort_column}&page=${page}&limit=${limit}",BaseApplication.getContext(),object :
                HttpResponseCallback {
                override fun onRequestSuccess(httpResponse: HttpResponse?) {
                    try {
                        if (httpResponse != null && httpResponse.result != null) {
                            val obj = JsonUtils.createJSONObject(httpResponse.result)
                            val status = obj.getIntJson("status")
                            if (status == 200) {
                                val result = obj.getStringJson("result")
                                val data = Gson().fromJson<BookListCommentResult>(
                                    result,
                                    BookListCommentResult::class.java
                                )
                                bookListCommentResult.value = data
                            }
                        }
                    }catch (e : Exception) {
                        CustomToast.makeText("JSON解析出现问题", Toast.LENGTH_SHORT)
                        e.printStackTrace()
                    }
                }

                override fun networkConnectedStatus(isConnect: Boolean) {

                }

                override fun onRequestFailed(errorInfo: String?) {

                }
            })
    }

    fun getBookDetailsFromServer(book_uuid : String = "") {
        // getRequestSupport hands back a BaseResponseResult<BookDetailResult>, so this callback
        // has no status check and no try/catch of its own.
        KotlinOkHttpUtils.getInstance()
            .getRequestSupport("https://api.service.example/api-cpp/book/detail?book_uuid=${book_uuid}",BaseApplication.getContext(),object :
                HttpResponseCallbackQz<BaseResponseResult<BookDetailResult>> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<BookDetailResult>?) {
                        if (httpResponse != null) {
                            // If result is null, observers receive null instead of keeping the
                            // previous detail.
                            bookDetailResult.value = httpResponse.result
                        }
                }

                override fun networkConnectedStatus(isConnect: Boolean) {

                }

                override fun onRequestFailed(errorInfo: String?) {

                }
            })
    }
}
