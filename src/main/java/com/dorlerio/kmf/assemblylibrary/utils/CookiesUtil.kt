package com.dorlerio.kmf.assemblylibrary.utils

import android.net.Uri
import android.text.TextUtils
import android.webkit.CookieManager
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService

/**
 * The login cookies of the app's web pages: setCookies writes the passport id and the token (when
 * logged in) and the given extra values as cookies of the page's domain.
 */
class CookiesUtil private constructor() {

    fun setCookies(url: String?, extra: Map<String, String>?) {
        val domain = getDomain(url)
        if (TextUtils.isEmpty(domain)) {
            return
        }
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        val cookies = LinkedHashMap<String, String>()
        if (BaseAppKeyService.isLogin()) {
            cookies["passport_id"] = BaseAppKeyService.getPassPortID().toString()
            cookies["token"] = BaseAppKeyService.getAuthorization() ?: ""
        }
        extra?.let { cookies.putAll(it) }
        for ((key, value) in cookies) {
            manager.setCookie(url, "$key=$value; domain=$domain; path=/")
        }
        manager.flush()
    }

    fun clearWebViewCookie() {
        val manager = CookieManager.getInstance()
        manager.removeAllCookies(null)
        manager.flush()
    }

    /** The host of the url; "" when it has none. */
    fun getDomain(url: String?): String = if (url.isNullOrEmpty()) "" else Uri.parse(url).host ?: ""

    companion object {
        private val sInstance: CookiesUtil by lazy { CookiesUtil() }

        @JvmStatic
        fun getInstance(): CookiesUtil = sInstance
    }
}
