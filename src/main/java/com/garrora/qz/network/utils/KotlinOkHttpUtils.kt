/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient and delivers the results to
 * callbacks on the main thread. Each public method first checks connectivity and reports it
 * through networkConnectedStatus. It then builds a Request, mostly through changeBuilderType,
 * which adds the signed default headers, the bearer token, the environment host prefix, the https
 * rewrite and query encoding, and enqueues it. The plain variants hand back the raw body as an
 * HttpResponse. The Support variants pass the body to handleReturnResponse, which checks the JSON
 * status field and parses the body with Gson into the callback's declared type. Transport failures
 * in the Support variants and postRequest, non-200 statuses and parse errors are also sent to
 * uploadAPMError.
 */
package com.garrora.qz.network.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.dorlerio.kmf.AES_qz_Crypt
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.google.gson.GsonBuilder
import com.garrora.qz.network.configs.QZHttpConfig
import com.garrora.qz.network.dns.HttpDnsManager
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.HeadParams
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import okhttp3.Call
import okhttp3.Callback
import okhttp3.CertificatePinner
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.net.URL
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Callers reach this class through the companion's single instance, so every caller shares one
 * client, its connection pool and one main-thread handler.
 */
class KotlinOkHttpUtils {
    /**
     * Built once in init and used by every request method; enqueued calls run on OkHttp's
     * dispatcher threads, not on the caller's thread.
     */
    private val httpClient: OkHttpClient

    init {
        // Pins certificates only for the three listed hostnames, so connections to any other host
        // are not checked against these pins. A handshake to a listed host whose chain does not
        // match fails, and the call ends in onFailure as an IOException.
        val certificatePinner = CertificatePinner.Builder()
            .add(
                "pin-one.example",
                "sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAylfjOvODTmk3u3EDsxLpkaW3L1IGO4qdNnbdK/RoBL/HBTy13wCNivw2F6BCGjP7g0c3FJ287ZO4sHUI8wL0j4u9YJzxVhKR4nGRghE5tw4EPSb5XUsIyff85e9OJe5e3n6W3z2JtEeqr9FkrrMUxKpO9k3xssIoA4492wjDQDfJCV47PTLd2ZMXaXbwJLBtVIQdkoIWOZ1FygRiGRftYN6vyc3GTRfBIkyb2t44gUzW17KKb0ADt4uPeiXI8AXBuFK/LjQrC3y+s/yX4nkqkBZ2Vx8x2ObpFTVz6oO++vaXpUYfA8MZReVApj0AGOmz3QomK4apsH0oi/6Ny/0SPQIDAQAB"
            )
            .add(
                "pin-two.example",
                "sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtoJfV1/KIkzwO/9jVdBwlQTbwfz/lcEkOJ8PsFTrnSwC7ygjHYtpwDlZo9pDHsQbOdUyIApxAKbeLU1kz1JCzacsHPnaR8TvBMbKHc/EpUTCbYy0Kkrku5JpDPtKfTbL4wqeRQQETEHtCz5stP0R+na6eEdAmt6fBRBGwFdYhyZ6PhlDQTzF+yx1Ia9dnMtJujHjrTqpzaZjVnbvvk/qgvWXz5b1nzBEXrJLj2GgWVDXvowj5jz4vSAkQ+DUv+S08aJiug1jEBSGE/3vsoK3AZzbMqD0iS0AXdvyJ9ca6AexW9CjNfa8FaKJ8t7T/f440hWGiz6WBWakcpty/1QmbwIDAQAB"
            )
            .add(
                "pin-three.example",
                "sha256/MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA7219RtnUhqeazPwGZ9jR8I01sYeMjPhtRmP0MLz2NqJZKrwcpkFEMP3dSLGk3O/nzh62zaT/sQCQXsA9bctm9bUrQp2siQeClwTyALfRLu20eHeuGUvqexhK1+K60SGInzJmAnRJ1jgdsr9G8UUj9BWYubV+7DKX07KnYde8yGeVbrV6lih83QqckDtd+DXftWqVep7SlN5kU2PhNkByn5Gz/9l3cxURfshFcO0eSqRR4jy1MVn3Wjq2T2iTwIiB79xPSFiVvMSTmAlX/hdWPmHvToT131J5XAHqEwuL8Of0tppFln1iFEumNzugiCc6772ssXD3ri55pIClqlED5QIDAQAB"
            )
            .build()
        // Retries failed connections, allows 30 seconds to connect and 60 seconds for each read or
        // write, and resolves hostnames through HttpDnsManager instead of the default system
        // resolver.
        httpClient = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .dns(HttpDnsManager())
            .certificatePinner(certificatePinner)
            .build()
    }

    /**
     * Every success or failure result is posted here so callers can update UI directly;
     * networkConnectedStatus is the exception, because it runs synchronously on the calling thread
     * before the request is sent.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())


    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead    是否添加默认http Head,true:添加头部信息
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     */
    fun <T> getRequestSupport(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallbackQz<T>?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null,
    ) {
        var url = requestUrl
        if (requestParams != null) {
            val map = requestParams.build()
            val paramsUrl = StringBuilder()
            paramsUrl.append(requestUrl).append("?")
            for (key in map.keys) {
                paramsUrl.append(key).append("=")
                    .append(map[key]).append("&")
            }
            url = paramsUrl.delete(paramsUrl.length - 1, paramsUrl.length).toString()
        }
        // Without a connection no request is sent and only networkConnectedStatus(false) is
        // called, so onRequestFailed never fires in that case.
        val networkConnected = QZCommonUtils.isNetworkConnected(context)
        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            // Request.Builder.url throws on a url OkHttp cannot parse, and that exception reaches
            // the caller of this method after networkConnectedStatus(true) has already been
            // called. GET passes an empty body, which still takes part in the signature.
            val request = changeBuilderType(
                isAddDefaultHead,
                context,
                "GET",
                url,
                headParams,
                kVersionValue,
                "",
            )
            // Both callback methods below run on an OkHttp worker thread, which is why every
            // result is handed to mainHandler.
            httpClient.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (callback != null) {
                            // Called with null arguments, so uploadAPMError logs only a generic
                            // onFailure() entry without status or headers.
                            uploadAPMError(null, null)
                            mainHandler.post { callback.onRequestFailed(e.toString()) }
                        }
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                            // The plain requestUrl, not the url with the appended parameters, is
                            // stored on the parsed result.
                            handleReturnResponse(callback, response,requestUrl)
                    }
                })
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * 处理返回的数据
     */
    private fun <T> handleReturnResponse(
        callback : HttpResponseCallbackQz<T>?,
        response : Response?,
        requestUrl: String
    ){
        // With no callback the body is never read, so the response is closed here to release the
        // connection. With a callback, body.string() reads the body fully and closes it.
        if (callback == null) response?.close()
        if (callback != null) {
            val s = response?.body?.string()
            // isEmpty is true for both null and an empty string, so the s!! below cannot fail.
            if (TextUtils.isEmpty(s)) {
                mainHandler.post {
                    callback.onRequestFailed("返回数据为空")
                }
                return
            }

            try {
                // A body that is not a JSON object, such as a JSON array or HTML, throws here and
                // is handled by the catch below.
                val dataJson = JSONObject(s!!)
                // A missing status becomes "" and is treated like 200; only a non-empty value
                // other than 200 fails. For example, status 401 with message x is delivered as
                // "Status:401, Message:x".
                val status = dataJson.optString("status", "")
                //如果不是200
                if (!TextUtils.equals(status, "200") && !TextUtils.isEmpty(status)) {
                    val message = dataJson.optString("message", "服务器响应异常")
                    uploadAPMError(s, response)
                    mainHandler.post {
                        callback.onRequestFailed("Status:" + status + ", Message:" + message)
                    }
                    return
                }
                // The target type comes from the callback's own class by reflection. The first
                // directly implemented parameterized interface supplies its first type argument,
                // so a class implementing HttpResponseCallbackQz<UserResult> parses into
                // UserResult. For a type to be found, the callback's class has to implement a
                // parameterized interface directly.
                val types = callback.javaClass.genericInterfaces
                for (type in types) {
                    if (type is ParameterizedType) {
                        val actualType = type.actualTypeArguments[0]
                        val obj = GsonBuilder()
                            .create().fromJson<Any?>(s, actualType)
                        // The parsed object has to extend BaseResponseResult. Its url and raw JSON
                        // text are filled in before delivery, and the cast to T is unchecked.
                        if (obj != null && obj is BaseResponseResult<*>) {
                            val responseResult: BaseResponseResult<*> = obj
                            responseResult.url = requestUrl
                            responseResult.resultString = s
                            mainHandler.post { callback.onRequestSuccess(responseResult as T) }
                            return
                        } else {
                            mainHandler.post { callback.onRequestFailed("数据解析格式不匹配") }
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                // Covers malformed JSON and Gson mapping errors. The raw body and the response go
                // to APM before the failure message with the exception text is posted.
                e.printStackTrace()
                uploadAPMError(s, response)
                mainHandler.post { callback.onRequestFailed("解析异常: ${e.message}") }
            }
        }
    }

    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead   是否添加默认http Head
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     */
    fun getRequest(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallback?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null
    ) {
        var url = requestUrl
        if (requestParams != null) {
            val map = requestParams.build()
            val paramsUrl = StringBuilder()
            paramsUrl.append(requestUrl).append("?")
            for (key in map.keys) {
                paramsUrl.append(key).append("=")
                    .append(map[key]).append("&")
            }
            url = paramsUrl.delete(paramsUrl.length - 1, paramsUrl.length).toString()
        }
        val networkConnected = QZCommonUtils.isNetworkConnected(context)
        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            val request = changeBuilderType(
                isAddDefaultHead,
                context,
                "GET",
                url,
                headParams,
                kVersionValue,
                ""
            )
            httpClient.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (callback != null) {
                            mainHandler.post { callback.onRequestFailed(e.toString()) }
                        }
                    }

                    @Throws(IOException::class)
                    override fun onResponse(call: Call, response: Response) {
                        // Any HTTP status, including 4xx and 5xx, is delivered through
                        // onRequestSuccess with the raw body, so callers have to inspect result
                        // themselves. A missing body becomes an empty string.
                        if (callback != null) {
                            val s = response.body?.string()
                            val response1 = HttpResponse()
                            response1.url = requestUrl
                            response1.result = s ?: ""
                            mainHandler.post { callback.onRequestSuccess(response1) }
                        } else {
                            // Closing releases the connection when no callback will read the body.
                            response.close()
                        }
                    }
                })
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead   是否添加默认http Head
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     * @param body          body
     */
    fun postRequest(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallback?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null,
        body: String? = ""
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)

        if (networkConnected) {
            callback?.networkConnectedStatus(true)

            // A null or empty body falls back to the request parameters serialized as JSON. A
            // non-empty body is sent as given, and requestParams are then ignored.
            val request = changeBuilderType(
                isAddDefaultHead, context, "POST", requestUrl, headParams, kVersionValue,
                if (body == null || body.isEmpty()) getRequestBody(
                    requestUrl,
                    requestParams
                ) else body
            )
            httpClient.newCall(request).enqueue(
                object  : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (callback != null) {
                            // Among the plain variants, only postRequest reports transport
                            // failures to APM.
                            uploadAPMError(null, null)
                            mainHandler.post {
                                callback.onRequestFailed(
                                    e.toString()
                                )
                            }
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (callback != null) {
                            // string() reads the whole body into memory and closes it, so the body
                            // cannot be read a second time.
                            val string = response.body?.string()
                            val response1 = HttpResponse()
                            response1.url = requestUrl
                            response1.result = string ?: ""
                            mainHandler.post { callback.onRequestSuccess(response1) }
                        }
                    }
                }
            )
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead   是否添加默认http Head
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     * @param body          body
     */
    fun <T> postRequestSupport(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallbackQz<T>?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null,
        body: String? = ""
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)

        if (networkConnected) {
            callback?.networkConnectedStatus(true)

            // Uses the same body selection as postRequest. The reply then goes through
            // handleReturnResponse for the status check and typed parsing.
            val request = changeBuilderType(
                isAddDefaultHead, context, "POST", requestUrl, headParams, kVersionValue,
                if (body == null || body.isEmpty()) getRequestBody(
                    requestUrl,
                    requestParams
                ) else body
            )
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (callback != null) {
                        uploadAPMError(null, null)
                        mainHandler.post {
                            callback.onRequestFailed(
                                e.toString()
                            )
                        }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    handleReturnResponse(callback, response, requestUrl)
                }
            })
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead   是否添加默认http Head
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     * @param body          body
     */
    fun putRequest(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallback?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null,
        body: String? = ""
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)

        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            // PUT follows the same body fallback as postRequest and is sent with the JSON content
            // type set in changeBuilderType.
            val request = changeBuilderType(
                isAddDefaultHead, context, "PUT", requestUrl, headParams, kVersionValue,
                if (body == null || body.isEmpty()) getRequestBody(
                    requestUrl,
                    requestParams
                ) else body
            )
            httpClient.newCall(request).enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (callback != null) {
                            mainHandler.post { callback.onRequestFailed(e.toString()) }
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (callback != null) {
                            val string = response.body?.string()
                            val response1 = HttpResponse()
                            response1.url = requestUrl
                            response1.result = string ?: ""
                            mainHandler.post { callback.onRequestSuccess(response1) }
                        }
                    }
                }
            )
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead   是否添加默认http Head
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     * @param body          body
     */
    fun <T> putRequestSupport(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallbackQz<T>?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null,
        body: String? = ""
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)

        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            // Builds the same request as putRequest, but the reply is parsed and delivered under
            // the rules of handleReturnResponse.
            val request = changeBuilderType(
                isAddDefaultHead, context, "PUT", requestUrl, headParams, kVersionValue,
                if (body == null || body.isEmpty()) getRequestBody(
                    requestUrl,
                    requestParams
                ) else body
            )
            httpClient.newCall(request).enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (callback != null) {
                            uploadAPMError(null, null)
                            mainHandler.post { callback.onRequestFailed(e.toString()) }
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        handleReturnResponse(callback, response, requestUrl)
                    }
                }
            )
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * Builds the request directly and skips changeBuilderType, so there are no default or
     * signature headers, no bearer token, no environment prefix, no https rewrite and no query
     * encoding. Parameters travel as an application/x-www-form-urlencoded body.
     */
    fun formPost(
        context: Context,
        url: String,
        callback: HttpResponseCallback?,
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)
        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            val builder = Request.Builder()
            val formBody = FormBody.Builder()
            builder.url(url)
            if (headParams != null) {
                val map = headParams.build()
                for (key in map.keys) {
                    // toString on a null value gives the text null. addHeader appends rather than
                    // replaces, so repeated names are all sent.
                    builder.addHeader(key, map[key].toString())
                }
            }
            if (requestParams != null) {
                val map = requestParams.build()
                for (key in map.keys) {
                    // FormBody.Builder encodes each name and value itself, so values are passed
                    // unencoded here.
                    formBody.add(key, map[key].toString())
                }
            }
            builder.post(formBody.build())
            val request: Request = builder.build()
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (callback != null) {
                        mainHandler.post { callback.onRequestFailed(e.toString()) }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (callback != null) {
                        val string = response.body?.string()
                        val response1 = HttpResponse()
                        response1.url = url
                        response1.result = string ?: ""
                        mainHandler.post { callback.onRequestSuccess(response1) }
                    }
                }
            })
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * Sends the same form request as formPost, but the reply goes through handleReturnResponse and
     * transport failures are reported to APM.
     */
    fun <T> formPostSupport(
        context: Context,
        url: String,
        callback: HttpResponseCallbackQz<T>?,
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)
        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            val builder = Request.Builder()
            val formBody = FormBody.Builder()
            builder.url(url)
            if (headParams != null) {
                val map = headParams.build()
                for (key in map.keys) {
                    builder.addHeader(key, map[key].toString())
                }
            }
            if (requestParams != null) {
                val map = requestParams.build()
                for (key in map.keys) {
                    formBody.add(key, map[key].toString())
                }
            }
            builder.post(formBody.build())
            val request: Request = builder.build()
            httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    if (callback != null) {
                        uploadAPMError(null, null)
                        mainHandler.post { callback.onRequestFailed(e.toString()) }
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    handleReturnResponse(callback, response, url)
                }
            })
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * @param requestUrl    请求url
     * @param context       context
     * @param callback      回调
     * @param isAddDefaultHead   是否添加默认http Head
     * @param kVersionValue k-version
     * @param headParams    header信息
     * @param requestParams 请求参数
     * @param body          body
     */
    fun deleteRequest(
        requestUrl: String,
        context: Context,
        callback: HttpResponseCallback?,
        isAddDefaultHead: Boolean = true,
        kVersionValue: String? = "v1",
        headParams: HeadParams? = null,
        requestParams: RequestParams? = null,
        body: String? = ""
    ) {
        val networkConnected = QZCommonUtils.isNetworkConnected(context)

        if (networkConnected) {
            callback?.networkConnectedStatus(true)
            // The DELETE request always carries a JSON request body, which is empty when neither
            // body nor the parameters supply content.
            val request = changeBuilderType(
                isAddDefaultHead, context, "DELETE", requestUrl, headParams, kVersionValue,
                if (body == null || body.isEmpty()) getRequestBody(
                    requestUrl,
                    requestParams
                ) else body
            )
            httpClient.newCall(request).enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        if (callback != null) {
                            mainHandler.post { callback.onRequestFailed(e.toString()) }
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (callback != null) {
                            val string = response.body?.string()
                            val response1 = HttpResponse()
                            response1.url = requestUrl
                            response1.result = string ?: ""
                            mainHandler.post { callback.onRequestSuccess(response1) }
                        }
                    }
                }
            )
        } else {
            callback?.networkConnectedStatus(false)
        }
    }

    /**
     * @param isAddDefaultHead       是否添加默认http Head
     * @param requestMethod          请求方法
     * @param url                    请求url
     * @param headParams             header参数
     * @param body                   请求body数据
     * @param kVersionValue          k-version版本
     * @return Request
     */
    private fun changeBuilderType(
        isAddDefaultHead: Boolean,
        context: Context,
        requestMethod: String,
        url: String,
        headParams: HeadParams?,
        kVersionValue: String?,
        body: String
    ): Request {
        var url = url
        // dnsServerUrl keeps the url as passed in, before the environment prefix is added, so the
        // https check below tests the caller's original scheme.
        val dnsServerUrl: String
        url.contains("closeRecommend=1")
        dnsServerUrl = url
        // Every body-carrying method is sent with this JSON content type, even when the body is an
        // empty string.
        val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
        var token = ""
        //--------------------------------header
        val time = (System.currentTimeMillis() / 1000).toString()
        val uuid = QZCommonUtils.getUUID(time)
        // Refreshes the stored account_user_token on every request: Bearer plus the current token
        // when logged in, otherwise an empty string. The local token stays empty when logged out,
        // so no Authorization header is added later.
        if (TalAssemblyUtils.getInstance().isTalLogin()) {
            token = "Bearer " + TalAssemblyUtils.getInstance().talGetToken()
            QZAssemblySharedPreUtil.getInstance(context!!)
                .saveString("account_user_token", token)
        } else {
            QZAssemblySharedPreUtil.getInstance(context!!).saveString("account_user_token", "")
        }
        // The signature covers the url and body as passed in, before the prefix, the https rewrite
        // and the query encoding below change the url.
        val signToString = QZCommonUtils.getSignToString(time, uuid, url, requestMethod, body)
        val builder = Request.Builder()
        var requestBody: RequestBody
        val configure_path = QZAssemblySharedPreUtil.getInstance(context)
            .getString("configure_path", "")
        if (!TextUtils.isEmpty(configure_path) && !TextUtils.equals(
                configure_path,
                "online"
            )
        ) {
            if (!url.contains(configure_path!!)) {
                if (url.startsWith("http:")) {
                    // replace changes every occurrence of the scheme text, including any inside
                    // the query, not only the leading one.
                    url = url.replace("http://", "http://$configure_path-")
                } else if (url.startsWith("https:")) {
                    url = url.replace("https://", "https://$configure_path-")
                }
            }
        }
        // Default headers are added only when isAddDefaultHead is true and TalAssemblyUtils also
        // reports isTalLogin(). In every other case only headParams and any non-empty token are
        // applied.
        if (isAddDefaultHead) {
            //header只有登录时添加
            if (TalAssemblyUtils.getInstance().isTalLogin()) {
                builder.addHeader("Accept", QZHttpConfig.ACCEPT_VALUE)
                    .addHeader("K-Key", QZHttpConfig.K_KEY_VALUE)
                    .addHeader("K-Sign", signToString.trim())
                    .addHeader("K-Timestamp", time)
                    .addHeader("K-Nonce", uuid)
                    .addHeader("K-Product-Line", QZHttpConfig.K_PRODUCT_LINE_VALUE)
                    .addHeader("K-Platform", QZHttpConfig.K_PLATFORM_VALUE)
                    .addHeader("K-App-Version", QZHttpConfig.K_VER_NAME)
                    .addHeader("K-Network", QZCommonUtils.getNetWorkStatus(context))
                    .addHeader(
                        "K_F",
                        AES_qz_Crypt.encryptContent(QZSystemUtil.getSystemModel(context))
                    ) // 硬件型号
                    .addHeader(
                        "K_B",
                        AES_qz_Crypt.encryptContent(QZSystemUtil.getSystemVersion(context))
                    ) // 操作系统版本
                    .addHeader(
                        "K_C",
                        AES_qz_Crypt.encryptContent(QZSystemUtil.getDeviceBrand(context))
                    ) // 制造商
                    .addHeader(
                        "K_D",
                        AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(context))
                    ) // IMEI
                    .addHeader("K-Client-Id", QZHttpConfig.K_CLIENT_ID_VALUE)
                    .addHeader("Q-Organization", QZHttpConfig.Q_ORGANIZATION_VALUE)
                    .addHeader(QZHttpConfig.X_TRACE_ID, QZCommonUtils.generateTraceId())
                    .addHeader(
                        "K_E",
                        AES_qz_Crypt.encryptContent(QZSystemUtil.getIMEI(context))
                    )
                // K-Version is skipped for null or empty values; the public methods default it to
                // v1.
                if (!TextUtils.isEmpty(kVersionValue)) {
                    builder.addHeader("K-Version", kVersionValue!!)
                }
            }
        }
        try {
            //域名更改为https防止明文发送
            if (dnsServerUrl.startsWith("http:")) {
                // The rewrite starts from the current url, so any environment prefix added above
                // is kept.
                url = Regex("http:").replaceFirst(url, "https:")
            }

            //对url中的参数值进行URL编码
            val url_str = URL(url)
            // URL parsing needs a known scheme. A malformed url throws, and the catch then leaves
            // url as rewritten so far.
            val query = url_str.query
            if (!TextUtils.isEmpty(query)) {
                val sb = StringBuilder()
                val baseUrl = url.substring(0, url.indexOf("?"))
                sb.append(baseUrl)
                sb.append("?")
                // Empty pieces are dropped only at the end, so a trailing & adds nothing.
                val params = query.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                for (param in params) {
                    // Only the first '=' splits a piece, so a=b=c gives key a and value b=c, which
                    // is sent as b%3Dc. A piece without '=' makes indexOf return -1 and substring
                    // throw; the catch then keeps the query unencoded.
                    val i = param.indexOf("=")
                    val key = param.substring(0, i)
                    sb.append(key).append("=")
                    val value = param.substring(i + 1)
                    // Uses form encoding, so "a b/c" becomes "a+b%2Fc". Keys are appended without
                    // encoding.
                    val encodeValue = URLEncoder.encode(value, "UTF-8")
                    sb.append(encodeValue).append("&")
                }
                // Removes the final & left by the loop.
                sb.delete(sb.length - 1, sb.length)
                url = sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        builder.url(url)

        //添加header
        if (headParams != null) {
            // These headers are added after the defaults, so a header with the same name is sent
            // twice rather than replaced. The exception is Authorization, which is handled next.
            val map = headParams.build()
            for (key in map.keys) {
                builder.addHeader(key, map[key].toString())
            }
        }
        if (!TextUtils.isEmpty(token)) {
            // Removing the header first means any Authorization from headParams is replaced by the
            // bearer token rather than sent next to it.
            builder.removeHeader("Authorization")
            builder.addHeader("Authorization", token)
        }

        //根据不同的请求方法设置对于的body
        return when (requestMethod) {
            "PUT" -> {
                // An empty body string gives a zero-length body, which OkHttp accepts for PUT,
                // POST and DELETE. GET and any other method get no body at all.
                requestBody = body.toRequestBody(contentType = JSON)
                builder.put(requestBody).build()
            }

            "POST" -> {
                requestBody = body.toRequestBody(contentType = JSON)
                builder.post(requestBody).build()
            }

            "DELETE" -> {
                requestBody = body.toRequestBody(contentType = JSON)
                builder.delete(requestBody).build()
            }

            "GET" -> builder.build()
            else -> builder.build()
        }
    }

    /**
     * 把请求参数转换成JSON字符串作为请求body，无参数时返回空字符串
     */
    private fun getRequestBody(url: String, requestParams: RequestParams?): String {
        // Values are placed as they are, so JSONObject writes numbers and booleans unquoted; for
        // example, {id=3, name=x} gives {"id":3,"name":"x"}. JSONObject.put with a null value
        // removes the key. A null or empty map gives "", which the callers send as an empty body.
        if (requestParams != null) {
            val map = requestParams.build()
            if (!map.isEmpty()) {
                val jsonObject = JSONObject()
                for (key in map.keys) {
                    jsonObject.put(key, map[key])
                }
                return jsonObject.toString()
            }
        }
        return ""
    }

    /**
     * With both arguments present, reports the JSON state and message fields when they exist, plus
     * the HTTP status code and headers. With either argument missing, only gate_message
     * onFailure() is reported. Any exception while parsing or reporting is caught here, so it
     * cannot stop callback delivery.
     */
    private fun uploadAPMError(json: String?, response: Response?) {
        val params = HashMap<String, Any?>()
        try {
            if (json != null && response != null) {
                val jsonObject: JSONObject = JsonUtils.createJSONObject(json)
                if (jsonObject.has("state")) {
                    val errCode = JsonUtils.getStringJson("state", jsonObject)
                    params["gate_status"] = errCode
                }
                if (jsonObject.has("message")) {
                    val errMessage = JsonUtils.getStringJson("message", jsonObject)
                    params["gate_message"] = errMessage
                }
                params["http_status"] = response.code
                params["header"] = response.headers
                //上传到APM
                TalAPMUtils.getInstance().apmReportRealTimeLog(params)
            } else {
                params["gate_message"] = "onFailure()"
                TalAPMUtils.getInstance().apmReportRealTimeLog(params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * instance is created once, when the class is initialized. The JvmName lets Java callers use
     * instance() alongside getInstance(), and both return that same object.
     */
    companion object {
        @get:JvmName("instance")
        val instance = KotlinOkHttpUtils()

        /**
         * 获取单例实例
         * @return KotlinOkHttpUtils实例，始终返回非空实例
         */
        @JvmStatic
        fun getInstance(): KotlinOkHttpUtils {
            return instance
        }
    }
}
