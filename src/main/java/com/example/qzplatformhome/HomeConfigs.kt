/*
 * Holds process-wide home-page flags and a cached banner bean in a companion object, so every
 * caller reads and writes the same mutable values, which start at the defaults shown.
 */
package com.example.qzplatformhome

import com.example.qzplatformhome.bean.PlatFormMainDataBean

class HomeConfigs {
    companion object{

        /**
         * 首页直播列表是否展开
         */
        var todayLiveExpand : Boolean= true
        /**
         * 是否有今日直播数据
         */
        var haveTodayLive : Boolean= false

        /**
         * 首页推荐位广告是否展示过
         */
        var homeAdShowed : Boolean = false

        /**
         * 首页活动页是否展示
         */
        var homeInnerPageShowed : Boolean = true

        /**
         * 广告数据对象
         */
        var bannerBean:PlatFormMainDataBean?=null
    }
}
