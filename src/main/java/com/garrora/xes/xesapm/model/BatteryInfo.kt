package com.garrora.xes.xesapm.model

/**
 * The percentage is level/scale, and both default to 0, so guard against division by zero.
 */
data class BatteryInfo(
        /**
         * 当前电池容量
         */
        var level: Int = 0,

        /**
         * 电池总量。电池容量百分比 = level/scale
         */
        var scale: Int = 0,

        /**
         * 电池健康度：
         * Unknown OverHeat Dead OverVoltage Cold
         */
        var health: String = "",

        /**
         * 电池充电状态：
         * Unknown AC USB Wireless Discharging(未充电)
         */
        var plugged: String = "",


        /**
         * 检查电池存在状态
         */
        var present: Boolean = false,

        /**
         * 电池充电状态：
         * Unknown Charging DisCharging(未充电) NotCharging Full(充满)
         */
        var status: String = "",

        /**
         * 电池类型
         */
        var technology: String = "",

        /**
         * 电池温度
         */
        var temperature: Int = 0,

        /**
         * 电池电压
         */
        var voltage: Int = 0
)
