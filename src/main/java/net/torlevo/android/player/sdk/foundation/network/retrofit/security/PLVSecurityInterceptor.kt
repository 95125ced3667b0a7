/*
 * Rewrites outgoing requests for signing, based on annotations on the Retrofit interface method
 * that produced them. Each request gets a fresh PLVSecurityRequestContext. It is filled from the
 * Invocation tag with the method handler, the RequestSignature annotation, an optional
 * RequestSignatureHandler tag, and the parameter keys excluded by SignExclude. If the context
 * agrees, the handler parses parameters, RequestSignature processes the context, and the handler
 * builds the replacement request; otherwise the original request is passed on unchanged.
 */
package net.torlevo.android.player.sdk.foundation.network.retrofit.security

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

object PLVSecurityInterceptor : Interceptor {
    private fun parseAnnotations(context: PLVSecurityRequestContext, request: Request) {
        // Only requests created by Retrofit carry an Invocation tag; any other request leaves the
        // context empty.
        val invocation = request.tag(Invocation::class.java) ?: return
        context.requestMethodHandler = RequestMethodHandler.parseMethod(invocation.method())
        context.requestSignature = invocation.method().getAnnotation(RequestSignature::class.java)
        context.requestSignatureHandler = request.tag(RequestSignatureHandler::class.java)
        invocation.method().parameterAnnotations.forEachIndexed { index, paramAnnotations ->
            if (paramAnnotations.none { it is SignExclude }) { // 参数不以签名排除
                return@forEachIndexed
            }

            val excludedParamKeys = mutableSetOf<String>()

            paramAnnotations.forEach {
                // Query and Field add their annotation name. QueryMap and FieldMap add every key
                // of the map passed at call time, so an argument of {a=1, b=2} excludes both a and
                // b.
                val key = when (it) {
                    is Query -> it.value

                    is QueryMap -> {
                        @Suppress("UNCHECKED_CAST")
                        val map = invocation.arguments()[index] as Map<String, *>
                        excludedParamKeys.addAll(map.keys)
                        return@forEach // continue
                    }

                    is Field -> it.value

                    is FieldMap -> {
                        @Suppress("UNCHECKED_CAST")
                        val map = invocation.arguments()[index] as Map<String, *>
                        excludedParamKeys.addAll(map.keys)
                        return@forEach // continue
                    }

                    else -> return@forEach // continue
                }
                excludedParamKeys.add(key)
            }

            context.signExcludeParamKeySet.addAll(excludedParamKeys)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // A new context for each call keeps parsed state from being shared between requests.
        val context = PLVSecurityRequestContext()
        val request = chain.request()

        parseAnnotations(context, request)
        // The steps run in this order: parameters are parsed into the context, then
        // RequestSignature.handleRequest runs on it, and only then is the replacement request
        // built from that context.
        val newRequest = if (context.shouldIntercept()) {
            context.requestMethodHandler!!.parseRequestParam(context, request)
            RequestSignature.handleRequest(context)
            context.requestMethodHandler!!.newRequest(context, chain.request())
        } else {
            chain.request()
        }
        return chain.proceed(newRequest)
    }
}
