/*
 * Intercepts OkHttp requests and gzips the body when the X-Log-CompressType header is "gzip". A
 * request with no body or another header value goes on unchanged. The header itself stays on the
 * compressed request.
 */
package com.garrora.xes.xesapm.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

/**
 * Gzips the body of a request that asks for it with the header "X-Log-CompressType: gzip"; other
 * requests pass unchanged.
 */
class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = request.body
        if (body == null || "gzip" != request.header("X-Log-CompressType")) {
            return chain.proceed(request)
        }
        val compressed = Buffer()
        // use closes the GzipSink, which writes the gzip trailer, so the buffer holds a complete
        // stream before it is read.
        GzipSink(compressed).buffer().use { body.writeTo(it) }
        val bytes = compressed.readByteArray()
        val gzipBody = object : RequestBody() {
            override fun contentType(): MediaType? = body.contentType()

            // The compressed size is known before sending, so the body reports a fixed length
            // instead of -1.
            override fun contentLength(): Long = bytes.size.toLong()

            override fun writeTo(sink: BufferedSink) {
                sink.write(bytes)
            }
        }
        return chain.proceed(request.newBuilder().method(request.method, gzipBody).build())
    }
}
