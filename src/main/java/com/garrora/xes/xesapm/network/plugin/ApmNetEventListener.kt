/*
 * Collects per-call network timing for OkHttp calls and hands it to the network-property analytics
 * as a packet. callStart is the only method that creates a call's records. Every later callback
 * finds those records by Call in companion-level maps that all instances share, and does nothing
 * if none exist or if analytics was off when the listener was built. Stage callbacks add
 * cumulative timeline entries through traceNode and pair start stamps with end stamps to store
 * per-stage durations. callEnd or callFailed sends the report and removes the call's records,
 * while the host-to-IP cache outlives calls.
 */
package com.garrora.xes.xesapm.network.plugin

import android.text.TextUtils
import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.analytics.AnalyticsManager
import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.packet.NetPropPacket
import com.garrora.xes.xesapm.utils.NetworkUtil
import java.io.IOException
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class ApmNetEventListener {
	/**
	 * Read once at construction, and a missing analytics instance counts as off. Nothing else
	 * assigns it, so later changes to analytics do not affect an existing listener.
	 */
	private var isEnable = AnalyticsManager.getAnalytics(AnalyticsType.NETWORK_PROP)?.isRunning() ?: false
	
	/**
	 * Adds a timeline node only when the call has a record. A responseEnd node also fixes the
	 * total time and speed, and a callEnd or callFailed node ends the call's tracking.
	 */
	private fun traceNode(tag: String, call: Call?) {
		val netPropertyBean = netPropertyMap[call]
		if (call == null) return
		netPropertyBean?.let {
			val startTime = it.startTime?.toLong() ?: 0
			// Time counts from callStart, not from the previous node, so entries are cumulative.
			// For example, callStart at 1000 ms and dnsEnd at 1040 ms gives dnsEnd a time of 40.
			val costTime = if (startTime != 0L) System.currentTimeMillis() - startTime else 0
			val linkTraceBean = NetPropertyBean.LinkTraceBean().apply {
				this.tag = tag
				this.time = costTime.toString()
			}
			it.linkTrace.add(linkTraceBean)
			if (tag.equals("responseEnd", true)) {
				// 响应结束时记录总耗时和速度，请求体大小未知时按0计
				it.costTime = costTime
				val dataSize = (it.requestBodySize?.toLong() ?: 0L) + (it.resPonseBodySize?.toLong() ?: 0L)
				it.speed = showSpeed(dataSize, costTime)
			}
			if (tag.equals("callEnd", true) || tag.equals("callFailed", true)) {
				// call完成或失败时上报网络性能
				reprotNetProperty(call)
			}
		}
	}
	
	
	/**
	 * Creates the bean and both timestamp maps before anything else, because every other callback
	 * checks for them and skips the call when they are absent.
	 */
	fun callStart(call: Call?) {
		if (isEnable && call != null) {
			val netPropertyBean = NetPropertyBean()
			netPropertyMap[call] = netPropertyBean
			startCacheMap[call] = ConcurrentHashMap()
			costTimeMap[call] = ConcurrentHashMap()
			netPropertyBean.startTime = System.currentTimeMillis().toString()
			val request = call.request()
			val url = request.url
			var urlStr: String = url.toUrl().toString()
			if (urlStr.contains("?")) {
				urlStr = urlStr.split("\\?".toRegex()).toTypedArray()[0]
			}
			netPropertyBean.requestUrl = urlStr
			netPropertyBean.host = url.host
			// TextUtils.isEmpty treats null and "" alike. The IP comes from dnsCache, filled by
			// earlier calls to the same host, so it stays set even if this call does no DNS
			// lookup.
			if (TextUtils.isEmpty(netPropertyBean.domainName)) {
				netPropertyBean.domainName = url.host
				netPropertyBean.dns = dnsCache[url.host]
			}
			netPropertyBean.httpType = request.method
			netPropertyBean.scene = AppLifecycleManager.getCurrPageName()
			traceNode("callStart", call)
		}
	}
	
	fun dnsStart(call: Call?, domainName: String?) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable && netPropertyBean != null) {
			// Overwrites the domain set in callStart with the name actually being resolved.
			netPropertyBean.domainName = domainName
			traceNode("dnsStart", call)
			startCacheMap[call]?.let {
				it[DNS_TIME] = System.currentTimeMillis()
			}
		}
	}
	
	fun dnsEnd(
		call: Call?,
		domainName: String?,
		inetAddressList: List<InetAddress>?
	) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable && netPropertyBean != null) {
			inetAddressList?.let { addressList ->
				if (addressList.isNotEmpty()) {
					// Only the first resolved address is kept. It is cached under the host taken
					// from the URL in callStart, not under domainName.
					val hostAddress = addressList[0].hostAddress
					netPropertyBean.dns = hostAddress
					if (hostAddress?.isNotEmpty() == true) netPropertyBean.host?.let {
						dnsCache[it] = hostAddress
					}
				}
			}
			traceNode("dnsEnd", call)
			doCollectCostTime(DNS_TIME, call)
		}
	}
	
	fun connectStart(
		call: Call?,
		inetSocketAddress: InetSocketAddress?,
		proxy: Proxy?
	) {
		// The stage start is recorded only when callStart created this call's maps.
		val startMap = startCacheMap[call]
		if (isEnable) {
			startMap?.let {
				traceNode("connectStart", call)
				it[CONNECT_TIME] = System.currentTimeMillis()
			}
		}
	}
	
	fun secureConnectStart(call: Call?) {
		val startMap = startCacheMap[call]
		if (isEnable) {
			startMap?.let {
				traceNode("secureConnectStart", call)
				it[SECURE_TIME] = System.currentTimeMillis()
			}
		}
	}
	
	fun secureConnectEnd(
		call: Call?,
		handshake: Handshake?
	) {
		// With no record, both traceNode and doCollectCostTime do nothing, so an early return is
		// not needed here.
		if (!isEnable) return
		traceNode("secureConnectEnd", call)
		doCollectCostTime(SECURE_TIME, call)
	}
	
	fun connectEnd(
		call: Call?,
		inetSocketAddress: InetSocketAddress?,
		proxy: Proxy?,
		protocol: Protocol?
	) {
		if (!isEnable) return
		traceNode("connectEnd", call)
		doCollectCostTime(CONNECT_TIME, call)
	}
	
	fun connectFailed(
		call: Call?,
		inetSocketAddress: InetSocketAddress?,
		proxy: Proxy?,
		protocol: Protocol?,
		ioe: IOException?
	) {
		if (!isEnable) return
		// No connect duration is stored on failure, so connectTime stays unset unless connectEnd
		// runs.
		traceNode("connectFailed", call)
	}
	
	fun connectionAcquired(
		call: Call?,
		connection: Connection?
	) {
		if (!isEnable) return
	}
	
	fun connectionReleased(
		call: Call?,
		connection: Connection?
	) {
		if (!isEnable) return
	}
	
	fun requestHeadersStart(call: Call?) {
		if (!isEnable) return
		// Logged under the tag requestStart, which pairs with requestEnd from requestBodyEnd.
		traceNode("requestStart", call)
	}
	
	fun requestHeadersEnd(call: Call?, request: Request) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable) {
			netPropertyBean?.let {
				netPropertyBean.mediaType = request.header("Content-Type")
			}
		}
	}
	
	fun requestBodyStart(call: Call?) {
		if (!isEnable) return
	}
	
	fun requestBodyEnd(call: Call?, byteCount: Long) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable && netPropertyBean != null) {
			netPropertyBean.requestBodySize = byteCount.toString()
			traceNode("requestEnd", call)
		}
	}
	
	fun responseHeadersStart(call: Call?) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable && netPropertyBean != null) {
			netPropertyBean.let {
				val request = call?.request()
				if (request != null) {
					val url = request.url
					var urlStr: String = url.toUrl().toString()
					if (urlStr.contains("?")) {
						urlStr = urlStr.split("\\?".toRegex()).toTypedArray()[0]
					}
					// Runs only when the query-less URL of call.request() differs from the one
					// stored in callStart.
					if (netPropertyBean.requestUrl != urlStr) {
						netPropertyBean.requestUrl = urlStr
						// On a host change, the cached IP moves from the old host key to the new
						// one. The domain is filled only if it is still null or empty.
						if (it.host?.isNotEmpty() == true && netPropertyBean.host != url.host) {
							val domainName = dnsCache[netPropertyBean.host]
							domainName?.let { _ ->
								dnsCache[url.host] = domainName
								dnsCache.remove(netPropertyBean.host)
							}
							if (it.domainName == null || it.domainName?.isNotEmpty() != true) {
								it.domainName = url.host
								it.dns = dnsCache[url.host]
							}
						}
						netPropertyBean.host = url.host
					}
				}
			}
			traceNode("responseStart", call)
			// The start of the response stage. It is closed by responseBodyEnd, not by
			// responseHeadersEnd.
			startCacheMap[call]?.let {
				it[RESPONSE_TIME] = System.currentTimeMillis()
			}
		}
	}
	
	fun responseHeadersEnd(call: Call?, response: Response) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable) {
			netPropertyBean?.let {
				it.httpCode = response.code
				// The header name comes from configuration, and a missing header leaves traceId
				// null.
				it.traceId = response.header(ApmInstance.configuration.netTraceIdKey)
			}
		}
		
	}
	
	fun responseBodyStart(call: Call?) {
		if (!isEnable) return
	}
	
	fun responseBodyEnd(call: Call?, byteCount: Long) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable) {
			netPropertyBean?.let {
				it.resPonseBodySize = byteCount.toString()
				// Trace comes first so that responseEnd computes costTime and speed with the body
				// size set just above.
				traceNode("responseEnd", call)
				doCollectCostTime(RESPONSE_TIME, call)
			}
		}
	}
	
	fun callEnd(call: Call?) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable) {
			netPropertyBean?.let {
				// Status 1 marks success, and the callEnd trace then reports the call and removes
				// it from the maps.
				netPropertyBean.requestStatus = 1
				traceNode("callEnd", call)
			}
		}
	}
	
	fun callFailed(call: Call?, ioe: IOException?) {
		val netPropertyBean = netPropertyMap[call]
		if (isEnable) {
			netPropertyBean?.let {
				// With no network, -2 is stored as both status and code. Otherwise the status
				// copies the code produced by ApmNetExceptionEngine.
				if (!NetworkUtil.isNetAvailable(ApmInstance.application)) {
					netPropertyBean.requestStatus = -2
					netPropertyBean.sysErrorCode = -2
					netPropertyBean.sysErrorMsg = "network is not available"
				} else {
					val e = ApmNetExceptionEngine.createException(ioe)
					netPropertyBean.sysErrorCode = e.code
					netPropertyBean.requestStatus = netPropertyBean.sysErrorCode
					netPropertyBean.sysErrorMsg = e.message
				}
				traceNode("callFailed", call)
			}
		}
	}
	
	private fun showSpeed(dataSize: Long, costTime: Long): Float {
		var HMspeed = 0f
		try {
			// Integer division throughout. For example, 204800 bytes over 2500 ms gives
			// 204800/1024 = 200 and 2500/1000 = 2, so 100. Under 1000 ms the divisor is 0, and the
			// caught ArithmeticException leaves 0.
			val speed = dataSize / 1024 / (costTime / 1000)
			val bd = BigDecimal(speed.toDouble())
			val _speed = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
			HMspeed = _speed
		} catch (ignored: Exception) {
		}
		return HMspeed
	}
	
	private fun reprotNetProperty(call: Call?) {
		// Removing all three per-call entries keeps the maps from holding finished calls. dnsCache
		// is not touched.
		val netPropertyBean = netPropertyMap.remove(call)
		val costTime = costTimeMap.remove(call)
		startCacheMap.remove(call)
		val baseAnalytics = AnalyticsManager.getAnalytics(AnalyticsType.NETWORK_PROP)
		baseAnalytics?.processPacket(NetPropPacket(netPropertyBean, costTime))
	}
	
	private fun doCollectCostTime(stage: String, call: Call?) {
		if (startCacheMap[call] != null && costTimeMap[call] != null) {
			val start = startCacheMap[call]?.get(stage)
			// A missing or non-positive start means the stage never began for this call, so no
			// duration is stored.
			if (start != null && start >= 1) {
				val costTime = System.currentTimeMillis() - start
				// A response time under 1 ms is dropped and leaves no responseTime entry. Other
				// stages keep 0 ms values.
				if (stage == RESPONSE_TIME && costTime < 1) {
					return
				}
				costTimeMap[call]?.let {
					it.put(stage, costTime)
				}
			}
		}
	}
	
	companion object {
		/**
		 * Static, so IPs resolved by one call fill dns for later calls to the same host, even
		 * across listener instances.
		 */
		private val dnsCache = ConcurrentHashMap<String, String?>() //域名->IP缓存
		private val netPropertyMap =
			ConcurrentHashMap<Call?, NetPropertyBean?>() //singCall -> PropertyBean
		private val startCacheMap =
			ConcurrentHashMap<Call?, ConcurrentHashMap<String, Long>?>() //singCall -> StartCostTime
		private val costTimeMap =
			ConcurrentHashMap<Call?, ConcurrentHashMap<String, Long>?>() //singCall -> CostTime
		
		private const val DNS_TIME = "dnsTime"
		private const val RESPONSE_TIME = "responseTime"
		private const val SECURE_TIME = "secureTime"
		private const val CONNECT_TIME = "connectTime"
	}
}
