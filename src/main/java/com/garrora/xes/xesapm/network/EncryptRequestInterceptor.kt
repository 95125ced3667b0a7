/*
 * Replaces a request body with its AES ciphertext when the X-Log-EncryptType header is "AES".
 * Method, headers and content type stay the same, and all other requests pass through unchanged.
 */
package com.garrora.xes.xesapm.network

import com.garrora.xes.xesapm.utils.AESUtils
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import java.io.IOException

class EncryptRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return if (request.body != null && "AES" == request.header("X-Log-EncryptType")) {
            val newBuilder = request.newBuilder()
            val newRequest = newBuilder.method(request.method, encryptByAES(request.body!!))
                .build()
            chain.proceed(newRequest)
        } else {
            chain.proceed(request)
        }
    }

    private fun encryptByAES(origin: RequestBody): RequestBody {
        val buffer = Buffer()
        // The whole body is read into memory and encrypted once, before the request proceeds.
        origin.writeTo(buffer)
        val originContent = buffer.readByteArray()
        val encryptContent = AESUtils.encrypt(originContent)
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return origin.contentType()
            }

            // Reports the ciphertext length rather than the original body's, so the declared
            // length matches the bytes that writeTo sends.
            override fun contentLength(): Long {
                return encryptContent.size.toLong()
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                sink.write(encryptContent)
            }
        }
    }
}
