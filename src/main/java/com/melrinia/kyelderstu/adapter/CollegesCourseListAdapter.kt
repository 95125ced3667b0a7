/*
 * Binds each course row of the school-info list: title, tags, a price text sized by
 * createSpannable, and a count line plus icon chosen by item.type. A tap on the type icon hands
 * the type to itemClickItemCallback. A tap on the row opens item.one_jump_url through the app
 * service, then sends an analytics event whose name and fields depend on the type. The analytics
 * fields read the school and major from static fields on HomeYuanxiaoFragment, so they carry
 * whatever that fragment last stored.
 */
package com.melrinia.kyelderstu.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.bean.CollegesCourseItemBean
import com.melrinia.kyelderstu.interfaces.ClickItemCallback
import com.melrinia.kyelderstu.ui.fragment.HomeYuanxiaoFragment
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.garrora.statistics.GAHelper
import java.util.ArrayList
import java.util.HashMap

/**
 * 院校信息课程列表Adapter
 * @property itemClickItemCallback ClickItemCallback?
 * @property prefix String
 */
class CollegesCourseListAdapter(layoutResId: Int, data: ArrayList<CollegesCourseItemBean>) :
    BaseQuickAdapter<CollegesCourseItemBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Put in front of every price except the free label; its three characters (symbol and two
     * spaces) move the start of the price span to index 3.
     */
    private val prefix = "¥  "

    /**
     * Set by the host to receive the item type when the type icon is tapped; while it is null,
     * icon taps do nothing.
     */
    var itemClickItemCallback:ClickItemCallback?=null
    override fun convert(helper: BaseViewHolder, item: CollegesCourseItemBean, position: Int) {
        val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
        val viewLine = helper.getView<View>(R.id.viewLine)
        val ivCourseType = helper.getView<ImageView>(R.id.ivCourseType)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)//课程标题
        val tvDescribe = helper.getView<TextView>(R.id.tvDescribe)//课程描述
        val tvPrice = helper.getView<TextView>(R.id.tvPrice)//课程价格
        val tvNumber = helper.getView<TextView>(R.id.tvNumber)//课程学习人数
        tvTitle.text = item.name
        tvDescribe.text = item.tags
        tvPrice.text = createSpannable(item.price, item.suffix)
        //type  课程     1
        if (item.type == 1) {
            // Type 1 shows no count and type 2 shows a bought count; every other type, not just 3,
            // falls through to the viewed count below.
            tvNumber.text = ""
            ivCourseType.setImageResource(R.mipmap.icon_colleges_type_course)
        } else if (item.type == 2) {
            //划重点
            tvNumber.text = "${item.number}人购买"
            ivCourseType.setImageResource(R.mipmap.icon_colleges_type_data)
        } else {
            //学长经验
            tvNumber.text = "${item.number}人已看"
            ivCourseType.setImageResource(R.mipmap.icon_colleges_type_jingyan)
        }
        // Hides the divider only under the last row; INVISIBLE rather than GONE keeps this row as
        // tall as the others.
        if (position == data.size - 1) {
            viewLine.visibility = View.INVISIBLE
        } else {
            viewLine.visibility = View.VISIBLE
        }
        // Sends the type as text, so type 2 arrives as "2".
        ivCourseType.clickWithTrigger {
            itemClickItemCallback?.clickItemCallback(item.type.toString())
        }
        rlParent.clickWithTrigger {
            //跳转url
            ArouterTurn.getAppService().analysisUrl(mContext, item.one_jump_url)
            //type  1  课程
            if (item.type == 1) {
                //划重点 =>2   学长经验=>3
                //1v1
                val map: MutableMap<String, Any> =
                    HashMap()
                map["ky_school_pagetitle"] = "院校主页（改版后）"
                map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
                map["ky_school_userGoalsch"] = HomeYuanxiaoFragment.mSchName
                // Name and ID are joined with no separator, so a major named A with ID 12 is sent
                // as "A12".
                map["ky_school_userGoalmas"] = HomeYuanxiaoFragment.mSpecName + HomeYuanxiaoFragment.mSpecID
                map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
                map["ky_school_source"] = "1V1coursecard1"
                GAHelper.sendEvent("ky_school_1V1courseinfoClick", map)
            } else if (item.type==2){
                // 划重点
                //入口点击量
                val map: MutableMap<String, Any> =
                    HashMap()
                map["ky_school_pagetitle"] = "院校主页（改版后）"
                map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
                map["ky_school_userGoalsch"] = HomeYuanxiaoFragment.mSchName
                map["ky_school_userGoalmas"] = HomeYuanxiaoFragment.mSpecName + HomeYuanxiaoFragment.mSpecID
                map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
                GAHelper.sendEvent("ky_school_materialsinfoClick", map)
            }else{
                val map: MutableMap<String, Any> =
                    HashMap()
                // Types other than 1 and 2 send a different event that carries only the entrance
                // label, with no user or school fields.
                map["entrance"] = "院校-学长模块"
                GAHelper.sendEvent("KYclickExperience", map)
            }
        }

    }

    /**
     * Builds the price text with the number enlarged and an optional suffix shrunk; for example,
     * price "99" with suffix "/年" gives "¥  99/年", with 1.75x over indices 3..5 and 0.875x over
     * 5..7.
     */
    private fun createSpannable(price: String?, suffix: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var priceLength = 0
        // Only the exact string "免费" skips the prefix, so the enlarged span then starts at 0.
        if (price != "免费") {
            builder.append(prefix)
            priceLength = prefix.length
        }
        builder.append(price)
        builder.setSpan(RelativeSizeSpan(1.75f), priceLength, priceLength + price!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (!suffix.isNullOrEmpty()) {
            builder.append(suffix)
            builder.setSpan(RelativeSizeSpan(0.875f), priceLength + price.length, priceLength + price.length + suffix.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
