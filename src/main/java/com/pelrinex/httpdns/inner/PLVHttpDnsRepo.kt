/*
 * Keeps a list of IPs per host and picks the one with the lowest recorded delay.
 * saveDnsResolveResult stores IPs flagged as HttpDns and triggers refreshDelay. When
 * dnsOptimizeEnabled is set, refreshDelay adds system-resolved IPv4 addresses and launches one
 * delay measurement per entry. A timer repeats that refresh every 30 s. getIpByHost prefers the
 * fastest HttpDns entry unless its delay reaches DELAY_TIMEOUT.
 */
package com.pelrinex.httpdns.inner

import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class PLVHttpDnsRepo {

    companion object {
        /**
         * HttpDns 结果的延迟达到此值时不再优先使用, 改用全部解析结果中延迟最小的
         */
        const val DELAY_TIMEOUT = 10 * 1000

        /**
         * Marks an entry whose delay is not yet known, so it sorts after any entry that has a
         * delay.
         */
        const val DELAY_UNKNOWN = Long.MAX_VALUE

        const val REFRESH_DELAY_TIMER_PERIOD = 30 * 1000L

    }

    var dnsOptimizeEnabled: Boolean = false

    data class DnsResolveResult(
        val host: String,
        val ip: String,
        var isHttpDns: Boolean = false,
        var delay: Long = DELAY_UNKNOWN
    )

    private val dnsResolveMap = ConcurrentHashMap<String, MutableList<DnsResolveResult>>()

    private var refreshDeferred: Deferred<*>? = null

    /**
     * Each instance starts its own non-daemon timer at construction.
     */
    init {
        startRefreshTimer()
    }

    fun saveDnsResolveResult(host: String, ips: List<String>) {
        ips.forEach { ip ->
            dnsResolveMap.getOrPut(host) {
                CopyOnWriteArrayList()
            }.apply {
                // Duplicate IPs for a host are skipped; an empty ips list creates no map entry but
                // still triggers a refresh.
                if (firstOrNull { it.ip == ip } == null) {
                    add(DnsResolveResult(host, ip, true))
                }
            }
        }
        refreshDelay()
    }

    fun getIpByHost(host: String): String? {
        val httpDnsList = dnsResolveMap[host]?.filter { it.isHttpDns }
        val result = httpDnsList?.minByOrNull {
            it.delay
        }
        // Example: HttpDns delays of 12000 and 15000 plus a system entry at 300 give 12000 ≥
        // DELAY_TIMEOUT, so the fallback scans all entries and returns the 300 one.
        return if (result == null || result.delay >= DELAY_TIMEOUT) {
            val systemList = dnsResolveMap[host]
            systemList?.minByOrNull { it.delay }?.ip
        } else {
            result.ip
        }
    }

    fun getIpsByHost(host: String): List<String> {
        val dnsResolveList = dnsResolveMap[host] ?: return listOf()
        return dnsResolveList.map { it.ip }
    }

    private fun refreshDelay() {
        // The previous run is cancelled even when disabled, and its child launches are cancelled
        // with it.
        refreshDeferred?.cancel()
        if (!dnsOptimizeEnabled) {
            return
        }
        refreshDeferred = PLVHttpDnsCoroutine.ioScope.async {
            dnsResolveMap.forEach entry@{ (host, dnsResolveResult) ->
                runCatching {
                    InetAddress.getAllByName(host).forEach {
                        if (it is Inet4Address) {
                            val ip = it.hostAddress
                            if (dnsResolveResult.all { it.ip != ip }) {
                                dnsResolveResult.add(DnsResolveResult(host, ip, false))
                            }
                        }
                    }
                }
                dnsResolveResult.forEach child@{
                    launch {
                        measureDelay(it)
                    }
                }
            }
        }
    }

    private fun startRefreshTimer() {
        kotlin.concurrent.timer(
            "plv_httpdns_refresh_timer",
            false,
            initialDelay = REFRESH_DELAY_TIMER_PERIOD,
            period = REFRESH_DELAY_TIMER_PERIOD
        ) {
            refreshDelay()
        }
    }

}
