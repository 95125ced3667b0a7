/*
 * Holds the monitor's process-wide state and carries out every IApi call. init records the
 * application and process names, sets up main-process-only helpers, initializes analytics and,
 * unless manual reporting is configured, starts reporting. Each public API method first checks
 * that init has run and throws RuntimeException otherwise. It then wraps its argument in a packet
 * for ApmServiceHelper.savePacket, or calls ApmServiceHelper or APMLogFileUploadAgent directly.
 * The configuration is the same object that TalApm.Builder writes to, so the builder setters must
 * run before init.
 */
package com.garrora.xes.xesapm

import android.app.Application
import com.garrora.xes.xesapm.analytics.AnalyticsManager
import com.garrora.xes.xesapm.asm.ApmMethod
import com.garrora.xes.xesapm.config.ApmConfiguration
import com.garrora.xes.xesapm.lifecycle.AppLifecycleManager
import com.garrora.xes.xesapm.packet.LoginInfoPacket
import com.garrora.xes.xesapm.packet.PlayerInfoPacket
import com.garrora.xes.xesapm.packet.SignupPayInfoPacket
import com.garrora.xes.xesapm.packet.UserBehaviorPacket
import com.garrora.xes.xesapm.packet.UserBusinessPacket
import com.garrora.xes.xesapm.packet.UserNetworkPacket
import com.garrora.xes.xesapm.packet.UserRTPacket
import com.garrora.xes.xesapm.packet.base.APMPacket
import com.garrora.xes.xesapm.service.ApmServiceHelper
import com.garrora.xes.xesapm.utils.AppInfoUtils
import com.garrora.xes.xesapm.utils.BehaviorTravelUtil
import com.garrora.xes.xesapm.utils.LogUtil
import com.garrora.xes.xesapm.whitelist.APMLogFileUploadAgent
import com.tencent.mmkv.MMKV
import com.elbevio.basedatasupport.ApmSupport
import org.json.JSONException
import org.json.JSONObject

internal object ApmInstance : TalApm.IApi {

    /**
     * Set by init and never cleared in this object; every API method refuses to run while it is
     * false.
     */
    var isInitialized = false
    /**
     * Stays true until init compares the current process name with the main process name.
     */
    var isMainProcess = true
    var mainProcessName: String = ""
    var currProcessName: String = ""
    /**
     * Shared with TalApm.Builder, which changes this same instance; init reads manualReport from
     * it.
     */
    var configuration = ApmConfiguration()
    /**
     * Reading it before init throws UninitializedPropertyAccessException, because a lateinit
     * property has no default value.
     */
    lateinit var application: Application

    fun init(application: Application) {
        // Used only for the timing log at the end; for example, a start of 1000 and an end of 1045
        // logs usedTime=45.
        val start = System.currentTimeMillis()
        this.application = application
        currProcessName = AppInfoUtils.getProcessName(application)
        mainProcessName = AppInfoUtils.getMainProcessName(application)
        isMainProcess = AppInfoUtils.isMainProcess(currProcessName, mainProcessName)
        AppLifecycleManager.init()
        // Registering the method event, creating the BehaviorTravelUtil instance and initializing
        // MMKV happen only in the main process; other processes get only the lifecycle and
        // analytics setup.
        if (isMainProcess) {
            ApmSupport.getInstance().addMethodEvent(ApmMethod())
            BehaviorTravelUtil.getInstance()
            MMKV.initialize(application)
        }
        // 初始化本地电能计时相关数据, 无论是否为manual模式都必须初始化
        AnalyticsManager.initAnalytics()

        // Must be set before startReport below, because startReport calls checkInitialization and
        // would throw while the flag is still false.
        isInitialized = true
        if (!configuration.manualReport) {
            // 开始上报数据
            startReport()
        }
        LogUtil.i("init usedTime=${System.currentTimeMillis() - start}")
    }

    override fun startReport() {
        checkInitialization()
        ApmServiceHelper.startReport()
    }


    @Throws(JSONException::class)
    override fun reportRealTimeLog(params: Map<String, Any>) {
        checkInitialization()
        // Wraps the map in a UserRTPacket; the business, network, behavior, player, login and pay
        // methods follow the same check-then-save pattern, each with its own packet type.
        processPacket(UserRTPacket(params))
    }

    override fun reportBusinessLog(content: String) {
        checkInitialization()
        processPacket(UserBusinessPacket(content))
    }

    override fun reportNetworkLog(content: String) {
        checkInitialization()
        processPacket(UserNetworkPacket(content))
    }

    override fun reportBehaviorLog(content: String) {
        checkInitialization()
        processPacket(UserBehaviorPacket(content))
    }

    override fun updateUserId(userId: String) {
        checkInitialization()
        ApmServiceHelper.updateUserId(userId)
    }

    override fun reportFileLog() {
        checkInitialization()
        // Passes "all" and null unchanged to the upload agent; no packet is created for file logs.
        APMLogFileUploadAgent.getInstance().uploadXLogFile("all", null)
    }

    override fun getLocalFileLogPaths(): MutableList<String> {
        checkInitialization()
        // 返回副本, 避免外部修改内部列表
        return ArrayList(APMLogFileUploadAgent.getInstance().filePathList)
    }

    @Throws(JSONException::class)
    override fun reportPlayerInfo(content: JSONObject, type: Int) {
        checkInitialization()
        processPacket(PlayerInfoPacket(content, type))
    }

    @Throws(JSONException::class)
    override fun reportLoginInfo(content: JSONObject) {
        checkInitialization()
        processPacket(LoginInfoPacket(content))
    }

    @Throws(JSONException::class)
    override fun reportPayInfo(content: JSONObject) {
        checkInitialization()
        processPacket(SignupPayInfoPacket(content))
    }

    fun processPacket(packet: APMPacket) {
        // Does no initialization check itself; the public report methods run checkInitialization
        // before they reach it.
        ApmServiceHelper.savePacket(packet)
    }

    private fun checkInitialization() {
        // A plain unchecked RuntimeException, so Kotlin callers are not forced to catch it.
        if (!isInitialized) throw RuntimeException("请在初始化APM之后调用此接口")
    }
}
