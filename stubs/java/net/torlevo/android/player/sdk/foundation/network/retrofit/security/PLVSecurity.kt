// Stand-in for the Polyv media-player SDK (not served by any registry): request signing for its API.
// A Retrofit method marked @RequestSignature, called with a RequestSignatureHandler tag, gets its
// query (GET) or form (POST) parameters signed: the handler signs "k1=v1&k2=v2..." (keys sorted,
// @SignExclude parameters left out) and the signature is added as the parameter the annotation
// names.
package net.torlevo.android.player.sdk.foundation.network.retrofit.security

import java.lang.reflect.Method
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Request
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestSignature(val signKey: String = "sign") {
    companion object {
        fun handleRequest(context: PLVSecurityRequestContext) {
            val signature = context.requestSignature ?: return
            val handler = context.requestSignatureHandler ?: return
            val content = context.params.filterKeys { it !in context.signExcludeParamKeySet }
                .entries.joinToString("&") { "${it.key}=${it.value}" }
            context.params[signature.signKey] = handler.sign(content)
        }
    }
}

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class SignExclude

/** Signs the parameter text of a request (for example a keyed hash with the caller's secret). */
fun interface RequestSignatureHandler {
    fun sign(content: String): String
}

class PLVSecurityRequestContext {
    var requestMethodHandler: RequestMethodHandler? = null
    var requestSignature: RequestSignature? = null
    var requestSignatureHandler: RequestSignatureHandler? = null
    val signExcludeParamKeySet = mutableSetOf<String>()

    /** The request's parameters, sorted by key. */
    val params = TreeMap<String, String>()

    fun shouldIntercept() = requestMethodHandler != null && requestSignature != null && requestSignatureHandler != null
}

enum class RequestMethodHandler {
    QUERY {
        override fun parseRequestParam(context: PLVSecurityRequestContext, request: Request) {
            val url = request.url
            url.queryParameterNames.forEach { context.params[it] = url.queryParameter(it) ?: "" }
        }

        override fun newRequest(context: PLVSecurityRequestContext, request: Request): Request {
            val url = request.url.newBuilder().query(null)
            context.params.forEach { (k, v) -> url.addQueryParameter(k, v) }
            return request.newBuilder().url(url.build()).build()
        }
    },
    FORM {
        override fun parseRequestParam(context: PLVSecurityRequestContext, request: Request) {
            val body = request.body as? FormBody ?: return
            for (i in 0 until body.size) context.params[body.name(i)] = body.value(i)
        }

        override fun newRequest(context: PLVSecurityRequestContext, request: Request): Request {
            val form = FormBody.Builder()
            context.params.forEach { (k, v) -> form.add(k, v) }
            return request.newBuilder().method(request.method, form.build()).build()
        }
    };

    abstract fun parseRequestParam(context: PLVSecurityRequestContext, request: Request)

    abstract fun newRequest(context: PLVSecurityRequestContext, request: Request): Request

    companion object {
        /** QUERY for @GET methods, FORM for @FormUrlEncoded @POST ones, null for others. */
        fun parseMethod(method: Method): RequestMethodHandler? = when {
            method.isAnnotationPresent(GET::class.java) -> QUERY
            method.isAnnotationPresent(POST::class.java) && method.isAnnotationPresent(FormUrlEncoded::class.java) -> FORM
            else -> null
        }
    }
}
