/*
 * Binds experience entries to rows. When isChange is true, the first match of searchContent in the
 * title is coloured; if the title has no match, the content sentence holding the match is shown
 * and coloured instead. Every row also shows a "name | school | major" line, view and like counts,
 * and a date built from a seconds timestamp. A click opens the detail page and sends an analytics
 * event. One SpannableStringBuilder is shared by createSpannable and getDescribeString, and each
 * clears it first, so every caller reads it right after filling it and before the next call.
 */
package com.melrinia.kyforum.ui.adapter

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyforum.R
import com.melrinia.kyforum.bean.HomeCommunityExperienceBean
import com.garrora.statistics.GAHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * @param context 上下文，需要使用context获取颜色值
 * @param isChange 是否需要变色
 */
class SeniorExperienceListAdapter(context: Context, layoutId: Int, data: List<HomeCommunityExperienceBean>, private val isChange: Boolean = false) : BaseQuickAdapter<HomeCommunityExperienceBean, BaseViewHolder>(layoutId, data) {

    /**
     * This date format is used only for the time shown on each row.
     */
    private val dataFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    /**
     * When this is empty, nothing is coloured, but handleContent still runs: indexOf("") gives 0,
     * so the first sentence is shown.
     */
    var searchContent = ""

    /**
     * This is public so the caller can change the highlight colour.
     */
    var textColor = ContextCompat.getColor(context, R.color.color_ffdb4437)

    private val builder = SpannableStringBuilder()

    override fun convert(helper: BaseViewHolder, item: HomeCommunityExperienceBean, position: Int) {
        val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val tvDescribe = helper.getView<TextView>(R.id.tvDescribe)
        val tvCheckCount = helper.getView<TextView>(R.id.tvCheckCount)
        val tvPraiseCount = helper.getView<TextView>(R.id.tvPraiseCount)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        if (isChange) {
            //要处理搜索内容变色问题
            val haveSubString = createSpannable(item.title)
            tvTitle.text = builder
            if (haveSubString) {
                //如果标题中包含搜索内容，不显示内容
                tvContent.visibility = View.GONE
            } else {
                //标题未包含搜索内容，截取内容
                val content = handleContent(item.content)
                if (content.isEmpty()) {
                    tvContent.visibility = View.GONE
                } else {
                    // Html.fromHtml turns the markup into plain text, and the search term is then
                    // found in that plain text.
                    var newContent = Html.fromHtml(content).toString()
                    tvContent.visibility = View.VISIBLE
                    createSpannable(newContent)
                    tvContent.text = builder
                }
            }
        } else {
            //如果不需要变色，不显示内容
            tvContent.visibility = View.GONE
            tvTitle.text = item.title
        }
        tvDescribe.text = getDescribeString(item)
        tvCheckCount.text = item.exposure.toString()
        tvPraiseCount.text = item.top.toString()
        // The time is multiplied by 1000 because Date takes milliseconds, so a time of 1 becomes
        // 1000 ms.
        tvTime.text = dataFormat.format(Date(item.time * 1000))
        clParent.clickWithTrigger {
            ArouterTurn.goToStuExperienceDetailActivity(item.id)
            val map = HashMap<String, Any>()
            map["entrance"] = "经验专区"
            GAHelper.sendEvent("KYclickExperience", map)
        }
    }

    /**
     * A separator goes before the school and the major even when the name is empty, so an empty
     * name with school "X" gives " | X".
     */
    private fun getDescribeString(bean: HomeCommunityExperienceBean): String {
        builder.clear()
        //名字不为空
        if (!bean.name.isNullOrEmpty()) {
            builder.append(bean.name)
        }
        //报考院校不为空，需要展示院校
        if (!bean.sch_name.isNullOrEmpty()) {
            builder.append(" | ")
            builder.append(bean.sch_name)

        }
        //报考专业不为空，需要展示专业
        if (!bean.spe_name.isNullOrEmpty()) {
            builder.append(" | ")
            builder.append(bean.spe_name)
        }
        // This returns a String copy, so later reuse of the builder does not change the text
        // already set.
        return builder.toString()
    }


    /**
     * 对内容进行处理，去掉内容当中没有传入关键字的句子
     */
    private fun handleContent(content: String?): String {
        if (content.isNullOrEmpty()) {
            return ""
        }
        //内容不为空，挨个索引内容
        var begin = content.indexOf(searchContent)
        if (begin < 0) {
            //未包含内容，返回空字符串
            return ""
        }
        var start = 0
        // The backward scan starts at the match itself and sets start just after the nearest 。, ？
        // or ！; if there is none, start stays 0.
        for (i in begin downTo 0) {
            val char = content[i]
            if (char == '。' || char == '？' || char == '！') {
                start = i + 1
                break
            }
        }
        val contentLength = content.length
        var end = contentLength
        if (contentLength <= begin) {
            return content.substring(start, end)
        }
        // The end is the first terminator at or after the match, and the terminator is left out.
        // For "甲。乙关键丙！丁" with the term "关键", begin is 3, start is 2 and end is 6, which gives
        // "乙关键丙".
        for (i in begin until contentLength) {
            val char = content[i]
            if (char == '。' || char == '？' || char == '！') {
                end = i
                break
            }
        }
        return content.substring(start, end)
    }

    /**
     * 创建Spannable字符串
     * @param content 字符串
     * @return 是否包含搜索内容
     */
    private fun createSpannable(content: String): Boolean {
        // Clearing the builder removes the text and spans from the last row, so colours from one
        // row do not carry over to the next.
        builder.clear()
        builder.append(content)
        if (searchContent.isNotEmpty()) {
            val indexOf = content.indexOf(searchContent)
            if (indexOf >= 0) {
                val colorSpan = ForegroundColorSpan(textColor)
                // Only the first match is coloured. With exclusive-exclusive bounds, text inserted
                // at either edge of the span is not coloured.
                builder.setSpan(colorSpan, indexOf, indexOf + searchContent.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                return true
            } else {
                return false
            }
        } else {
            return false
        }
    }
}
