/*
 * Builds Retrofit service interfaces that all share one OkHttpClient. That client resolves hosts
 * through PLVMediaPlayerHttpDns, caches responses on disk, runs PLVSecurityInterceptor before a
 * body-level logging interceptor, and applies fixed timeouts. Each createRetrofitApi call builds a
 * new Retrofit instance for its base URL, but the cache and connections come from the shared
 * client.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit

import net.torlevo.android.player.sdk.foundation.app.PLVApplicationContext
import net.torlevo.android.player.sdk.foundation.log.getLogger
import net.torlevo.android.player.sdk.foundation.network.httpdns.PLVMediaPlayerHttpDns
import net.torlevo.android.player.sdk.foundation.network.retrofit.adapter.ResultCallAdapterFactory
import net.torlevo.android.player.sdk.foundation.network.retrofit.security.PLVSecurityInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * This is created when this file's members are first used, and the cache directory is read from
 * the application context at that moment.
 */
private val okHttpClient = OkHttpClient.Builder() //okHttp Client
    .dns(PLVMediaPlayerHttpDns)
    .cache(Cache(File(PLVApplicationContext.getApplicationContext()?.cacheDir, "HttpCache"), 30L * 1024 * 1024)) //30M 缓存Cache
    .addInterceptor(PLVSecurityInterceptor)
    .addInterceptor(
        HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                val logger = getLogger()
                logger.info(tag = "OkHttp", msg = message)
            }
        }).apply {
            // BODY logs headers and full request and response bodies.
            level = HttpLoggingInterceptor.Level.BODY
        }) //日志拦截器
    .retryOnConnectionFailure(true)
    .connectTimeout(15, TimeUnit.SECONDS)
    .writeTimeout(10, TimeUnit.SECONDS)
    .readTimeout(10, TimeUnit.SECONDS)
    .build()

inline fun <reified T> createRetrofitApi(baseUrl: String): T {
    // The reified type lets callers write createRetrofitApi<Api>(url) without passing a Class.
    return createRetrofitApi(T::class.java, baseUrl)
}

fun <T> createRetrofitApi(clazz: Class<T>, baseUrl: String): T {
    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addCallAdapterFactory(ResultCallAdapterFactory)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(clazz)
}
