/*
 * Collects device facts: whether a su binary exists in two system paths, whether the screen size
 * class is large or above, whether the app holds a permission, and which mobile operator issued
 * the SIM. Each check swallows its own errors and returns a default such as false or "unknown"
 * instead of throwing.
 */
package com.garrora.xes.xesapm.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.File

object DeviceUtils {

    val isRoot: Boolean
        get() {
            var bool = false
            try {
                // Only these two fixed paths are checked. An exception while probing is ignored
                // and reported as not rooted.
                if (File("/system/bin/su").exists() || File("/system/xbin/su").exists())
                    bool = true
            } catch (e: Exception) {
            }

            return bool
        }

    fun isPad(context: Context): Boolean {
        // The infix and binds tighter than the comparison, so the masked size class (for example
        // LARGE or XLARGE) is what gets compared with LARGE.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 返回两个字符串中较小的非空值，都为空时返回空串
     */
    private fun getMinOne(s0: String?, s1: String?): String? {
        val empty0 = TextUtils.isEmpty(s0)
        val empty1 = TextUtils.isEmpty(s1)
        if (empty0 && empty1) {
            return ""
        }
        if (!empty0 && !empty1) {
            // The comparison is lexicographic, so for "10" and "9" the result is "10".
            return if (s0!! > s1!!) s1 else s0
        }
        return if (empty0) s1 else s0
    }

    /**
     * 获取系统属性
     *
     * 通过反射拿到SystemProperties 然后拿到 get() @hide 方法，最后返回属性值
     */
    @SuppressLint("PrivateApi")
    private fun getSystemPropertyByReflect(key: String): String {
        try {
            val clz = Class.forName("android.os.SystemProperties")
            return clz.getMethod("get", String::class.java, String::class.java).invoke(clz, key, "") as String
        } catch (e: Exception) {
        }
        return ""
    }

    fun checkPermission(context: Context, permission: String?): Boolean {
        var result = false
        // From API 23, checkSelfPermission is called reflectively. A null result maps to -1, and
        // any exception leaves the result false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val clazz = Class.forName("android.content.Context")
                val checkSelfPermission = clazz.getMethod(
                        "checkSelfPermission",
                        String::class.java
                )
                val rest = checkSelfPermission.invoke(context, permission)?.let {
                    it as Int
                } ?: -1
                result = rest == PackageManager.PERMISSION_GRANTED
            } catch (e: Exception) {
            }
        } else {
            // Below API 23, the PackageManager check for this package is used instead.
            val pm = context.packageManager
            if (pm.checkPermission(
                            permission!!,
                            context.packageName
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                result = true
            }
        }
        return result
    }

    /***
     * 得到运营商名称
     * @return String 返回运营商名称
     */
    fun getOperator(context: Context): String {
        var operator = "unknown"

        // With no SIM operator code the method returns "unknown" early. Codes outside the three
        // lists below also stay "unknown".
        if (!hasSim(context)) {
            return operator
        }

        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        /*
         * getSimOperator()
         * 返回当前的Mobile Country Code + Mobile Network Code(MCC MNC)
         * MCC是mobile country code，三位，中国是460；MNC是mobile network code。
         */
        val operatorStr = telephonyManager.simOperator

        // 中国移动
        if (operatorStr == "46000" || operatorStr == "46002" || operatorStr == "46004"
                || operatorStr == "46007")
            operator = "中国移动"
        else if (operatorStr == "46001" || operatorStr == "46006" || operatorStr == "46009")
        // 中国联通
            operator = "中国联通"
        else if (operatorStr == "46003" || operatorStr == "46005" || operatorStr == "46011")
        // 中国电信
            operator = "中国电信"
        return operator
    }

    private fun hasSim(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // An empty MCC+MNC string is taken to mean no SIM is present.
        return !TextUtils.isEmpty(telephonyManager.simOperator)

    }

}
