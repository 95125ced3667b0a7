/*
 * Lists the 资料真题 rows inside a college home card. Each bind fills the title, a " | "-joined tag
 * line, a price with an enlarged bold amount and the sold count, hides the divider on the last
 * row, and sends an exposure event. A tap opens the row's jump_url and sends a click event. Both
 * events carry the row position and an id parsed from that URL.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.QuestionDataItemBean
import com.melrinia.kybaseapp.ArouterTurn

/**
 * 用来列表中展示 资料真题 的适配器
 */
class CollegesHomeListPriceAdapter(private val context: Context, private val dataList: ArrayList<QuestionDataItemBean>, resourceId: Int) : BaseQuickAdapter<QuestionDataItemBean, BaseViewHolder>(resourceId, dataList) {

    /**
     * One builder is reused for every row; it is cleared at the start of each convert, so it only
     * ever holds the current row's tags.
     */
    private val descString = java.lang.StringBuilder()

    override fun convert(helper: BaseViewHolder, item: QuestionDataItemBean, position: Int) {
        val rlParent:   RelativeLayout  = helper.getView(R.id.rlParent)
        val tvTitle:    TextView        = helper.getView(R.id.tvTitle)
        val tvTags:     TextView        = helper.getView(R.id.tvTags)
        val tvPrice:    TextView        = helper.getView(R.id.tvPrice)
        val tvCount:    TextView        = helper.getView(R.id.tvCount)
        val viewLine:   View            = helper.getView(R.id.viewLine)
        /**------------拼接标签------------------------------------------*/
        descString.clear()
        if(item.tags != null && item.tags?.isNotEmpty() == true) {
            // A separator goes before each tag after the first unless that tag is empty, e.g.
            // ["A", "", "B"] gives "A | B".
            item.tags!!.forEachIndexed { index, s ->
                if(index > 0) {
                    if(s.isNotEmpty()) {
                        descString.append(" | ")
                    }
                }
                descString.append(s)
            }
        }
        tvTitle.text    = item.title
        tvTags.text     = descString.toString()
        tvPrice.text    = createPriceSpannable(item.amount)
        tvCount.text    = "售出${item.sold_out}份"
        // Visibility is set in both branches because a recycled row view may carry the other
        // state.
        if(position == dataList.size - 1) { //遍历到最后一个数据 不要分割线
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
        }
        /**-----------------曝光埋点-------------------------*/
        handleExposureBuriedPoint(position, item)
        rlParent.clickWithTrigger {
            // The same jump_url also supplies content_id for the click event.
            ArouterTurn.getAppService().analysisUrl(context, item.jump_url)
            handleClickBuriedPoint(position, item)
        }
    }

    /**-----------------------辅助方法----------------------------------*/

    private fun handleExposureBuriedPoint(position: Int, item: QuestionDataItemBean) {
        val sensorMap = HashMap<String, Any?>()
        sensorMap["page_category"]      = "7"
        sensorMap["imps_module"]        = "资料真题"
        // The page number is always 1; position is the row index within this nested list.
        sensorMap["imps_pageNum"]       = 1
        sensorMap["imps_position"]      = position
        sensorMap["content_id"]         = getIdValue(item.jump_url)
        sensorMap["content_name"]       = item.title
        PlatFormSensorUtils.getInstance().handleNoneContentExposureBuriedPoint(sensorMap as HashMap<String, Any>)
    }

    private fun handleClickBuriedPoint(position: Int, item: QuestionDataItemBean) {
        val sensorMap = HashMap<String, Any?>()
        sensorMap["page_category"]      = "7"
        sensorMap["click_module"]       = "资料真题"
        sensorMap["click_pageNum"]      = 1
        sensorMap["click_position"]     = position
        sensorMap["content_id"]         = getIdValue(item.jump_url)
        sensorMap["content_name"]       = item.title
        PlatFormSensorUtils.getInstance().handleNoneContentClickBuriedPoint(sensorMap)
    }

    /** 字符串分割 找到id的value */
    private fun getIdValue(str: String): String {
        if(TextUtils.isEmpty(str)) {
            return ""
        }
        // e.g. "a?b=1&id=42&x" splits into "a?b=1", "id=42" and "x"; only "id=42" has the exact
        // key id and one =, so 42 is returned. A leading "path?id=7" has key path?id and does not
        // match.
        val array = str.split("&").toTypedArray()
        if(array.isEmpty()) {
            return ""
        }
        for (value in array) {
            val item = value.split("=").toTypedArray()
            if (item.size == 2) {
                if (item[0] == "id") {
                    return item[1]
                }
            }
        }
        // A URL with no id pair yields an empty string.
        return ""
    }

    /** 拼接价格 */
    private fun createPriceSpannable(price: String): SpannableStringBuilder {
        val spanner = SpannableStringBuilder()
        spanner.append("¥ ")
        spanner.append(price)
        // The amount starts after the two-character prefix "¥ ", e.g. "99.9" spans 2 to 6, so the
        // ¥ sign keeps its normal size.
        val begin = 2
        val over = price.length + 2
        // 26/16 makes the amount 1.625 times the view's text size.
        val sizeSpan = RelativeSizeSpan(26f/16f)//修改金额大小
        spanner.setSpan(sizeSpan, begin, over, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //金额加粗
        val colorSpan = StyleSpan(Typeface.BOLD)
        spanner.setSpan(colorSpan, begin, over, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanner
    }
}
