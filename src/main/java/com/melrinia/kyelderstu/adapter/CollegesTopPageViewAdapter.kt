/*
 * Binds the icon-and-label tiles of the school page's top pager. A tap routes item.url through the
 * app service, or, when the url is null or empty, hands the label to clickItemCallback instead. In
 * both cases it then sends one function-click event, whose function type is mapped from the label.
 * The user and school fields are read from static fields on HomeYuanxiaoFragment.
 */
package com.melrinia.kyelderstu.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.bean.CollegesTopPageItemBean
import com.melrinia.kyelderstu.interfaces.ClickItemCallback
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.ui.fragment.HomeYuanxiaoFragment
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.garrora.statistics.GAHelper
import java.util.HashMap

/**
 * 院校信息顶部ViewPager item的加载
 */
class CollegesTopPageViewAdapter(layoutResId: Int, data: List<CollegesTopPageItemBean>) : BaseQuickAdapter<CollegesTopPageItemBean, BaseViewHolder>(layoutResId, data) {
    var clickItemCallback: ClickItemCallback? = null

    override fun convert(helper: BaseViewHolder, item: CollegesTopPageItemBean, position: Int) {
        val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        val ivImage = helper.getView<ImageView>(R.id.ivImage)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        ivImage.setImageResource(item.imageId)
        tvContent.text =item.content
        rlParent.clickWithTrigger {
            // An empty url marks a tile that the host handles itself instead of routing.
            if (item.url.isNullOrEmpty()) {
                clickItemCallback?.clickItemCallback(item.content)
            } else {
                ArouterTurn.getAppService().analysisUrl(mContext, item.url)
            }

            // Labels are trimmed before matching; any label outside the seven listed leaves ga
            // empty, and the event is still sent with that empty value.
            var ga=""
            when(item.content.trim()){
                "报录比"->ga="enrolladmRatio"
                "自习室"->ga="classroom"
                "备考经验"->ga="exampre"
                "知名导师"->ga="supervisor"
                "上岸Talk"->ga="FM"
                "院校论坛"->ga="schbbs"
                "分数线"->ga="MPS"
            }
            val map: MutableMap<String, Any> =
                HashMap()
            map["ky_school_pagetitle"] = "院校主页（改版后）"
            map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
            map["ky_school_userGoalsch"] = HomeYuanxiaoFragment.mSchName
            // Major name and ID are joined with no separator.
            map["ky_school_userGoalmas"] = HomeYuanxiaoFragment.mSpecName + HomeYuanxiaoFragment.mSpecID
            map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
            map["ky_school_functiontype"] = ga
            GAHelper.sendEvent("ky_school_functionClick", map)

        }
    }


}
