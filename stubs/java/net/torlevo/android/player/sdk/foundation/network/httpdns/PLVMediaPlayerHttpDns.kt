// Stand-in for the Polyv media-player SDK (not served by any registry): the player's DNS. The HttpDns
// service can't be had here, so hosts are resolved by the system resolver.
package net.torlevo.android.player.sdk.foundation.network.httpdns

import java.net.InetAddress
import okhttp3.Dns

object PLVMediaPlayerHttpDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)
}
