/*
 * Before forwarding a request, estimates how many of its logs fit within a 1 MB body and passes
 * that count to ReportNumber.
 */
package com.garrora.xes.xesapm.network

import com.garrora.xes.xesapm.config.ReportNumber
import okhttp3.Interceptor
import okhttp3.Response

class AnalyticRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            val logNumber = request.header("Log-Number")
            val intLogNumber = logNumber?.toInt()
            // A non-numeric header throws and is caught, and batches of 10 or fewer logs skip the
            // check.
            if (intLogNumber != null && intLogNumber > 10) {
                val contentLength = request.body!!.contentLength()
                if (contentLength > 1024 * 1024) {
                    // This is a ceiling division: with Log-Number 20 and a 2,097,152-byte body,
                    // byteNumber is 104857 and number is 11, so 9 is reported.
                    val byteNumber = contentLength / intLogNumber
                    // Number of log entries exceeding the 1 MB limit
                    val number = (contentLength - 1024 * 1024 + byteNumber - 1) / byteNumber
                    ReportNumber.updateReportNumber(intLogNumber - number.toInt())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val response = chain.proceed(request)
        return response
    }
}
