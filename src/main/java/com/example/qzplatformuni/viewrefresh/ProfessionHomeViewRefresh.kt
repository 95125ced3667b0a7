/*
 * Styles views on the profession page. It switches emphasis between two top titles, builds
 * chip-like TextViews for filter items, colours part of a prompt sentence and bolds the selected
 * tab. Every function is stateless and acts only on the views or context passed in.
 */
package com.example.qzplatformuni.viewrefresh

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ProfessionFilterBean

/**
 * @Description 专业页刷新
 */
fun setTopTitle(
    topPos: Int,
    tvToptitle1: TextView,
    ivTopindicator1: ImageView,
    tvToptitle2: TextView,
    ivTopindicator2: ImageView
) {
    // A topPos of 0 highlights the first title; any other value highlights the second. The active
    // one gets 20sp, the darker colour and a visible indicator.
    if (topPos == 0) {
        tvToptitle1.setTextSize(20f)
        ivTopindicator1.setVisibility(View.VISIBLE)
        tvToptitle1.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getAppContext(),
                R.color.color_cc000000
            )
        )
        tvToptitle2.setTextSize(15f)
        tvToptitle2.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getAppContext(),
                R.color.color_80000000
            )
        )
        // INVISIBLE rather than GONE keeps the indicator's space, so the titles do not shift when
        // the selection changes.
        ivTopindicator2.setVisibility(View.INVISIBLE)
    } else {
        tvToptitle2.setTextSize(20f)
        ivTopindicator2.setVisibility(View.VISIBLE)
        tvToptitle2.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getAppContext(),
                R.color.color_cc000000
            )
        )
        tvToptitle1.setTextSize(15f)
        tvToptitle1.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getAppContext(),
                R.color.color_80000000
            )
        )
        ivTopindicator1.setVisibility(View.INVISIBLE)
    }
}

fun createFilterTextView(
    bean: ProfessionFilterBean,
    marginValue132: Int,
    marginValue12: Int,
    marginValue4: Int,
    marginValue2: Int,
    context: Context
): TextView {
    // Builds a single-line label capped at marginValue132 pixels wide, ending in an ellipsis. The
    // margins only take effect if the parent honours MarginLayoutParams.
    val tvNoprofession = TextView(context)
    val paramsItem = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    tvNoprofession.setMaxWidth(marginValue132)
    tvNoprofession.setLines(1)
    tvNoprofession.setEllipsize(TextUtils.TruncateAt.END)
    tvNoprofession.setPadding(marginValue12, marginValue4, marginValue12, marginValue4)
    paramsItem.setMargins(marginValue2, marginValue2, marginValue2, marginValue2)
    tvNoprofession.setBackgroundResource(R.drawable.shape_range_13_0ff60658b)
    tvNoprofession.setLayoutParams(paramsItem)
    tvNoprofession.setText(bean.name)
    return tvNoprofession
}

fun createSpannable(context: Context): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    // "请先 " is 3 characters long, so the second string starts at index 3.
    builder.append("请先 ")
    builder.append(" 选择自己的目标专业  再回来看哦~")
    //设置指定位置文字的颜色
    builder.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_ff42b2ff)),
        3,
        13,
        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
    )
    return builder
}

fun setTabTextStyle(context: Context, tv: TextView, boo: Boolean) {
    val unColor = ContextCompat.getColor(context, com.melrinia.kyelderstu.R.color.color_66000000)
    val color = ContextCompat.getColor(context, com.melrinia.kyelderstu.R.color.color_cc000000)
    // Both states keep 14sp, so switching tabs changes only weight and colour, not layout size.
    if (boo) {//选中字体加粗
        tv.setTextSize(14f)
        tv.getPaint().setFakeBoldText(true)
        tv.setTextColor(color)
    } else {
        tv.setTextSize(14f)
        tv.getPaint().setFakeBoldText(false)
        tv.setTextColor(unColor)
    }
}
