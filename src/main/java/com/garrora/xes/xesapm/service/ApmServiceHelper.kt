/*
 * Forwards reporting calls to the IApmService exposed by ApmService through a RemoteServiceClient.
 * Each packet is flattened into its JSON text, priority, type value, the caller's process flag and
 * its time, so only plain values cross the binder.
 */
package com.garrora.xes.xesapm.service

import com.garrora.xes.xesapm.ApmInstance
import com.garrora.xes.xesapm.IApmService
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.packet.base.PacketType
import com.garrora.xes.xesapm.utils.LogUtil

object ApmServiceHelper {

    private val client = RemoteServiceClient<IApmService>(
        ApmService::class.java,
        { IApmService.Stub.asInterface(it) },
    )

    fun startReport() {
        // A delay of 0 lets the first periodic report run as soon as startReport enables it.
        client.invokeMethod { it.startReport(0) }
    }

    fun updateUserId(userId: String?) {
        client.invokeMethod { it.updateUserId(userId) }
    }

    fun savePacket(packet: APMPacket) {
        LogUtil.i("packet: ${packet.toJsonString()}, ${packet.javaClass.name}")
        // The flag given to invokeMethod is false only for crash packets. Every other type passes
        // true.
        client.invokeMethod(packet.type != PacketType.CRASH) {
            it.savePacket(packet.toJsonString(), packet.priority, packet.type.value, ApmInstance.isMainProcess, packet.time)
        }
    }
}
