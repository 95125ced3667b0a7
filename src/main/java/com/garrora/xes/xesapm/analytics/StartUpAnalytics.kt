/*
 * Computes startup durations from StartTimeBean timestamps and turns them into StartTimePacket
 * records of type cold, warm or hot. One lazily created instance keeps the derived values between
 * calls. onActivityFocused fills them, and insertToDb copies them into each packet. Packets made
 * before start wait in a one-slot cache guarded by cacheLock, and start flushes them. Whether a
 * call counts as cold or warm depends only on whether a cold cost has been stored yet.
 */
package com.garrora.xes.xesapm.analytics

import com.garrora.xes.xesapm.analytics.base.AnalyticsType
import com.garrora.xes.xesapm.analytics.base.BaseAnalytics
import com.garrora.xes.xesapm.asm.ApmMethod
import com.garrora.xes.xesapm.asm.model.StartTimeBean
import com.garrora.xes.xesapm.packet.StartTimePacket
import com.garrora.xes.xesapm.utils.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 启动速度统计
 * Application onCreate 开始时间为 APP 启动时间
 */
class StartUpAnalytics private constructor() :
    BaseAnalytics(AnalyticsType.STARTUP) {

    companion object {
        private const val MIN_TIME = 0
        /**
         * Upper bound in milliseconds, 20 s. Derived times outside 0..MAX_TIME are set to 0, and
         * insertToDb drops any packet whose time falls outside MIN_TIME..MAX_TIME.
         */
        private const val MAX_TIME = 20 * 1000

        /**
         * The constructor is private, so this instance is the only one, and the timing fields
         * persist across calls.
         */
        val instance: StartUpAnalytics by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            StartUpAnalytics()
        }
    }

    /**
     * Holds one packet only: a second packet made before start overwrites the first.
     */
    private var startUpCache: StartTimePacket? = null
    private val isEnable = AtomicBoolean(false)
    private val cacheLock = Any()

    /**
     * The flag is set before the lock is taken. insertToDb reads the flag under the same lock, so
     * each packet is either cached and flushed here or sent directly.
     */
    override fun start() {
        isEnable.set(true)
        synchronized(cacheLock) {
            startUpCache?.let {
                processPacket(it)
                startUpCache = null
            }
        }
    }

    /**
     * Only clears the flag; later packets go back to the cache until start runs again.
     */
    override fun stop() {
        isEnable.set(false)
    }

    /**
     * 冷启动耗时：Application onCreate开始到启动页获得焦点
     */
    private var coldCost = 0L

    /**
     * home首页applicationOnCreat到加载耗时
     */
    private var startupHomeTime = 0L

    /**
     * 防止冷启动数据重复插入
     */
    private var coldHaveInsert = false


    /**
     * 启动广告 观看时长
     */
    private var adTime: Long = 0

    /**
     * Application onCreate 耗时
     */
    private var applicationCost = 0L

    /**
     * 温启动耗时：启动页onCreate到获得焦点
     */
    private var warmCost = 0L

    /**
     * coldHaveInsert is set before insertToDb is called. A cold cost outside the range is
     * therefore still marked as inserted and is never retried.
     */
    private fun coldInsertDb() {
        if (!coldHaveInsert && coldCost != 0L) {
            coldHaveInsert = true
            insertToDb("cold", coldCost)
        }
    }

    /**
     * 热启动插入数据库
     */
    fun hotInsertDb(time: Long, activity: String) {
        if (time != 0L && activity != ApmMethod.mStartActivity) {
            insertToDb("hot", time)
        }
    }

    /**
     * 温启动插入数据库
     */
    private fun warmInsertDb() {
        // Zero and negative warm costs are skipped.
        if (warmCost != 0L && warmCost > 0) {
            insertToDb("warm", warmCost)
        }
    }

    /**
     * @param lifeBean application onCreat到页面显示完毕耗时日志
     */
    fun onActivityFocused(lifeBean: StartTimeBean) {
        // The first call with both timestamps set stores coldCost. Once coldCost is non-zero,
        // every later call takes the warm branch; a cold cost of exactly 0 leaves the next call on
        // the cold path.
        if (isColdStartup()) {
            if (lifeBean.startActivityOnWindowFocusTime == 0L || lifeBean.applicationCreateBeginTime == 0L) {
                return
            }
            // Example: Application onCreate begins at 1000 and the start activity gains focus at
            // 3500, giving 2500. coldCost is not clamped here; only insertToDb range-checks it.
            coldCost = (lifeBean.startActivityOnWindowFocusTime - lifeBean.applicationCreateBeginTime)
            applicationCost = (lifeBean.applicationCreateEndTime - lifeBean.applicationCreateBeginTime)
            //Application创建耗时不在0~20秒内则过滤掉
            if (applicationCost in 0..MAX_TIME) {

            }else{
                applicationCost = 0L
            }
            startupHomeTime = lifeBean.homeActivityOnWindowFocusTime -
                    lifeBean.applicationCreateBeginTime
            if (startupHomeTime in 0..MAX_TIME){

            }else{
                startupHomeTime = 0L
            }
            adTime =  (lifeBean.startActivityOnDestroyEnterTime -
                    lifeBean.startActivityAdEnterTime)
            // Example: the ad starts at 2000 and the destroy time is 0, giving -2000. The home
            // focus time of 4500 is then used instead, giving 2500.
            if (adTime<0){
                //广告页结束时间无效时，改用home页获得焦点的时间计算
                adTime = (lifeBean.homeActivityOnWindowFocusTime -
                        lifeBean.startActivityAdEnterTime)
            }
            if (adTime in 0..MAX_TIME){

            }else{
                adTime = 0L
            }
            // Runs after applicationCost, startupHomeTime and adTime are set, since the packet
            // copies them.
            coldInsertDb()

            LogUtil.d("startTime-cold", coldCost.toString() + "")
            LogUtil.d("startTime-application", applicationCost.toString() + "")
            LogUtil.d("startTime-home", startupHomeTime.toString() + "")
            LogUtil.d("startTime-ad", adTime.toString() + "")
        } else {
            // onWindowFocus执行的时间
            if (lifeBean.startActivityOnWindowFocusTime == 0L  || lifeBean.startActivityOnCreateEnterTime == 0L) {
                return
            }
            //onWindowFocus执行的时间-启动页执行onCreate的时间
            warmCost = (lifeBean.startActivityOnWindowFocusTime - lifeBean.startActivityOnCreateEnterTime)
            // The warm path measures from the start activity's onCreate rather than Application
            // onCreate, with the same clamping as the cold path.
            startupHomeTime = (lifeBean.homeActivityOnWindowFocusTime - lifeBean.startActivityOnCreateEnterTime)
            if (startupHomeTime in 0..MAX_TIME){

            }else{
                startupHomeTime = 0L
            }
            adTime =  (lifeBean.startActivityOnDestroyEnterTime -
                    lifeBean.startActivityAdEnterTime)
            if (adTime<0){
                //广告页结束时间无效时，改用home页获得焦点的时间计算
                adTime = (lifeBean.homeActivityOnWindowFocusTime -
                        lifeBean.startActivityAdEnterTime)
            }
            if (adTime in 0..MAX_TIME){

            }else{
                adTime = 0L
            }
            warmInsertDb()
            LogUtil.i("startTime-warm", "" + warmCost)
            LogUtil.i("startTime-home", "" + startupHomeTime)
            LogUtil.i("startTime-ad", "" + adTime)
        }
    }

    /**
     * 插入数据库
     *
     * @param type 启动类型：hot、warm 或 cold
     * @param time 启动耗时
     */
    private fun insertToDb(type: String, time: Long) {
        if (MIN_TIME <= time && MAX_TIME >= time) {
            val isHot = "hot" == type
            // Hot packets carry zeros in place of the stored application, ad and home times.
            var packet: StartTimePacket? = StartTimePacket(
                type,
                time,
                if (isHot) 0 else applicationCost,
                if (isHot) 0 else adTime,
                if (isHot) 0 else startupHomeTime,
                System.currentTimeMillis()
            )
            // When enabled, the packet is sent and the cache cleared; otherwise the packet
            // replaces whatever was cached.
            synchronized(cacheLock) { //如果还没有start，则先缓存
                if (isEnable.get()) {
                    processPacket(packet!!)
                    packet = null
                }
                startUpCache = packet
            }
        }
    }

    /**
     * Nothing sets coldCost back to 0, so once it is non-zero this stays false.
     */
    private fun isColdStartup(): Boolean {
        return coldCost == 0L
    }

    override fun isSupportSubProcess(): Boolean =
        false
}
