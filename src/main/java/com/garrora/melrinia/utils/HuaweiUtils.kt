/*
 * Reads a one-time track id for a package from an app market's content provider and, when one is
 * found, sends it to a server endpoint. getTrackId queries the provider, takes the JSON string in
 * column 4 of the first row, and closes the cursor. It then parses and logs the JSON fields before
 * making the request. Failures in the query and in the JSON parse are caught and printed, so the
 * method returns without a value either way.
 */
package com.garrora.melrinia.utils

import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

import org.json.JSONException
import org.json.JSONObject

object HuaweiUtils {

    /**存放数据的别名类型*/
    private const val INDEX_ENTER_AG_TIME = 1 //进入时间
    /**
     * These indices, with the enter-time one above, address columns 1 to 4 of the provider's row;
     * column 0 is not read.
     */
    private const val INDEX_INSTALLED_FINISH_TIME = 2 //安装成功时间
    private const val INDEX_START_DOWNLOAD_TIME = 3// 下载开始时间
    private const val INDEX_TRACKID = 4// TRACKID json
    private const val url = "https://api.appvendor.example/hd/qingzhou/ky_activity/act_notice"


    private const val PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5"
    private const val TAG = "HuaweiUtils"

    @JvmStatic
    /**获取具有一次性的trackid**/
    fun getTrackId(pkgName: String) {
        //读取应用商店中的TRACKID
        var filerJson: String? = null
        var cursor: Cursor? = null
        try {
            val uri = Uri.parse(PROVIDER_URI)
            //可以根据需要传入筛选条件。
            val contentResolver = BaseApplication.getAppContext()
                .contentResolver
            // The package name is passed as a selection argument with no selection clause and a
            // null projection, which requests all columns.
            cursor = contentResolver?.query(uri, null, null, arrayOf(pkgName), null)
            if (cursor != null) {
                // The return of moveToFirst is not checked. On an empty cursor, getString throws,
                // the catch prints it, and filerJson stays null.
                cursor.moveToFirst()
                Log.i(TAG, "packageName= $pkgName")
                // Rows with 4 or fewer columns have no track id column, so filerJson stays null
                // and no request is made.
                if (cursor.columnCount > 4) {
                    Log.i(TAG, "enter AppGallery time = ${cursor.getString(INDEX_ENTER_AG_TIME)}")
                    Log.i(TAG, "installed time = ${cursor.getString(INDEX_INSTALLED_FINISH_TIME)}")
                    Log.i(TAG, "download time = ${cursor.getString(INDEX_START_DOWNLOAD_TIME)}")
                    Log.i(TAG, "track id = ${cursor.getString(INDEX_TRACKID)}")
                    filerJson = cursor.getString(INDEX_TRACKID)
                } else {
                    // AppGallery does not support
                    Log.e(TAG, "AppGallery not support")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor?.close()
        }
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty string goes on to
        // parsing.
        if (!TextUtils.isEmpty(filerJson)) {
            try {
                // The string must parse as JSON. A malformed value throws JSONException, which
                // skips the request. The raw string, not the parsed object, is what gets sent.
                val jsonObject = JSONObject(filerJson!!)
                Log.i(TAG, "json channel id = " + jsonObject.optString("channel"))
                Log.i(TAG, "json callback = " + jsonObject.opt("callback"))
                Log.i(TAG, "json taskid = " + jsonObject.opt("taskid"))
                Log.i(TAG, "json subTaskId = " + jsonObject.opt("subTaskId"))
                Log.i(TAG, "json RTAID = " + jsonObject.opt("RTAID"))
                val requestParams = RequestParams()
                // The whole JSON string is sent as the trackId parameter.
                requestParams.addParam("trackId", filerJson!!)
                val url = url
                KotlinOkHttpUtils.instance.getRequestSupport(url,com.daldaza.BaseApplication.getContext(),
                    object: HttpResponseCallbackQz<BaseResponseResult<ArrayList<String>?>>{
                        override fun onRequestSuccess(result: BaseResponseResult<ArrayList<String>?>?) {
                            if (result?.status =="200"){
                                val data = result?.result
                            }
                        }

                        override fun onRequestFailed(errorMessage: String) {
                        }

                        override fun networkConnectedStatus(status: Boolean) {
                        }
                    },true, requestParams = requestParams
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Logs the value even when it is null.
        Log.i(TAG, "track id is: $filerJson")

    }
}
