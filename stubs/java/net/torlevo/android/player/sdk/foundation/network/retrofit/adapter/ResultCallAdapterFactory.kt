// Stand-in for the Polyv media-player SDK (not served by any registry): lets an API method return
// kotlin.Result<T>: the call is run at once and its body (or failure) is wrapped.
package net.torlevo.android.player.sdk.foundation.network.retrofit.adapter

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

object ResultCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Result::class.java || returnType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, Result<Any?>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Result<Any?> = runCatching {
                val response = call.execute()
                if (!response.isSuccessful) throw HttpException(response)
                response.body()
            }
        }
    }
}
