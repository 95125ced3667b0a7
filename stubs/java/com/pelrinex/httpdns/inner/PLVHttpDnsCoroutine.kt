// Stand-in for the Polyv player SDK's HttpDns (not served by any registry): the coroutine scope the
// HttpDns repository runs its address checks in, and the check itself: the time a TCP connection
// to the address (port 443) takes, or DELAY_UNKNOWN when none can be made within 3 s.
package com.pelrinex.httpdns.inner

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal object PLVHttpDnsCoroutine {
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

internal fun measureDelay(result: PLVHttpDnsRepo.DnsResolveResult) {
    val start = System.nanoTime()
    result.delay = try {
        Socket().use { it.connect(InetSocketAddress(result.ip, 443), 3000) }
        (System.nanoTime() - start) / 1_000_000
    } catch (e: IOException) {
        PLVHttpDnsRepo.DELAY_UNKNOWN
    }
}
