/*
 * Adds GET, POST, PUT and DELETE extension functions on String, so a request starts as
 * "path".getRequest(context, callback). Each function passes its receiver string as the first
 * argument, followed by the other parameters in the same order, to the matching method of the
 * KotlinOkHttpUtils singleton. All four share the same defaults: the default head is added,
 * kVersionValue is "v1", and both the head params and the request params are null.
 */
package com.garrora.qz.network

import android.content.Context
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HeadParams
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 *网络请求类扩展函数
 */
fun String.getRequest(context: Context, callback: HttpResponseCallback?, isAddDefaultHead: Boolean = true,
                      kVersionValue:String="v1",
                      headParams: HeadParams? = null, requestParams: RequestParams? = null) {
    // Nothing is checked here: the receiver, a nullable callback and null params all go straight
    // on to KotlinOkHttpUtils.
    KotlinOkHttpUtils.getInstance().getRequest(this,context,callback,isAddDefaultHead,kVersionValue,headParams,requestParams)
}

fun String.postRequest(context: Context, callback: HttpResponseCallback?,
                       isAddDefaultHead: Boolean = true,kVersionValue:String="v1",
                       headParams: HeadParams? = null, requestParams: RequestParams? = null) {
    KotlinOkHttpUtils.getInstance().postRequest(this,context,callback,isAddDefaultHead,kVersionValue,headParams,requestParams)
}
fun String.putRequest(context: Context, callback: HttpResponseCallback?,
                       isAddDefaultHead: Boolean = true,kVersionValue:String="v1",
                       headParams: HeadParams? = null, requestParams: RequestParams? = null) {
    KotlinOkHttpUtils.getInstance().putRequest(this,context,callback,isAddDefaultHead,kVersionValue,headParams,requestParams)
}

fun String.deleteRequest(context: Context, callback: HttpResponseCallback?,
                      isAddDefaultHead: Boolean = true,kVersionValue:String="v1",
                      headParams: HeadParams? = null, requestParams: RequestParams? = null) {
    KotlinOkHttpUtils.getInstance().deleteRequest(this,context,callback,isAddDefaultHead,kVersionValue,headParams,requestParams)
}
