/*
 * Picks the root directory for the library's files. On Android versions above Q (API 29) it uses
 * the app-specific external files directory, and otherwise it uses the shared external storage
 * root. Callers reach it through one shared instance.
 */
package com.dorlerio.kmf.servicegrouplibrary.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log

class SGCommonUtils {



    //获取父级路径
    fun getParentPath(mContext: Context): String {
        var parentPath = Environment.getExternalStorageDirectory().absolutePath
        // Only SDK levels strictly above Q take the app-specific branch, so Q itself still uses
        // the shared root. The !! throws when the app directory is unavailable.
        parentPath = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mContext.getExternalFilesDir(null)!!.path
        } else {
            Environment.getExternalStorageDirectory().absolutePath
        }
        Log.i("定位问题", "parentPath=$parentPath")
        return parentPath
    }

    //获取父级绝对路径
    fun getParentAbsolutePath(mContext: Context): String {
        val versionName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            mContext.getExternalFilesDir(null)!!.absolutePath
        } else {
            Environment.getExternalStorageDirectory().absolutePath
        }
        return versionName
    }


    companion object {
        /**
         * Created once when the companion loads; the class keeps no fields, so callers share
         * nothing through it.
         */
        private val instant = SGCommonUtils()

        @JvmStatic
        fun getInstance(): SGCommonUtils {
            return instant
        }
    }
}
