/*
 * Renders each chat message into one TextView, styled by classModelType. Types 1 and 2 show the
 * name and the message in two shades, dark at 14sp or white at 10sp. Any other type prefixes a
 * role icon chosen by liveUserRole and makes the whole line bold orange for role 1. notifyDataUI
 * switches the type and rebinds every row.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.bean.LiveChatroomMessageBean

/**
 *  liveUserRole	int	用户权限：1-管理员，2-付费会员，3-k12
 */
class LiveCharRoomAdapter(
    private val context: Context,
    dataList: java.util.ArrayList<LiveChatroomMessageBean>, layoutResId: Int,
    private var classModelType: Int
) : BaseQuickAdapter<LiveChatroomMessageBean, BaseViewHolder>(layoutResId, dataList) {

    /**
     * Colors are resolved once per adapter; the last two serve the white text of type 2.
     */
    val color66000000 = ContextCompat.getColor(context, R.color.color_66000000)
    val colorCc000000 = ContextCompat.getColor(context, R.color.color_cc000000)
    val colorFffa6400 = ContextCompat.getColor(context, R.color.color_fffa6400)

    val color66FFFFFF = ContextCompat.getColor(context, R.color.color_66FFFFFF)
    val colorFFFFFF = ContextCompat.getColor(context, R.color.color_ffffff)


    /**
     * Every branch sets text, size and background, because recycled rows would otherwise keep the
     * previous message's values.
     */
    override fun convert(helper: BaseViewHolder, item: LiveChatroomMessageBean, position: Int) {
        val tvChatContent = helper.getView(R.id.tvChatContent) as TextView
        when (classModelType) {
            1 -> {
                tvChatContent.text =
                    createClassSpannable(item.userName, item.messageContent, 1)
                tvChatContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tvChatContent.setBackgroundResource(0)
            }
            2 -> {
                tvChatContent.text =
                    createClassSpannable(item.userName, item.messageContent, 2)
                tvChatContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                tvChatContent.setBackgroundResource(0)
            }
            else -> {
                tvChatContent.text =
                    createSpannable(item.liveUserRole, item.userName, item.messageContent)
                tvChatContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // Role 1 gets a drawable background; resource 0 clears it so a recycled admin row
                // does not pass it on to a normal message.
                if(item.liveUserRole == 1){
                    tvChatContent.setBackgroundResource(R.drawable.shape_rectangle_5_fffa7f00)
                }else{
                    tvChatContent.setBackgroundResource(0)
                }
            }
        }
    }

    fun notifyDataUI(classModelType: Int) {
        this.classModelType = classModelType
        notifyDataSetChanged()
    }


    /**
     * Builds 'name : message' with one color over the name and separator and another over the
     * message; type 1 picks the dark pair, and any other type the white pair.
     */
    private fun createClassSpannable(
        name: String, messageContent: String,
        type: Int
    ): SpannableStringBuilder {
        val fcsKeyWord: ForegroundColorSpan
        val fcsContent : ForegroundColorSpan
        if (type == 1){
            fcsKeyWord = ForegroundColorSpan(
                color66000000
            )
            fcsContent = ForegroundColorSpan(
                colorCc000000
            )
        }else{
            fcsKeyWord = ForegroundColorSpan(
                color66FFFFFF
            )
            fcsContent = ForegroundColorSpan(
                colorFFFFFF
            )
        }

        val ssbSource = SpannableStringBuilder().apply {
            append(name)
            append(" : ")
            append(messageContent)
            // The name span covers the name plus the three-character separator: for name Ann and
            // message hi the text is 'Ann : hi', the name span is 0 to 6 and the message span 6 to
            // 8.
            setSpan(
                fcsKeyWord, 0, name.length + 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                fcsContent, name.length + 3, name.length + 3 + messageContent.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ssbSource

    }


    /**
     * Builds the line for the default type, optionally starting with a role icon, and colors it by
     * whether the sender has role 1.
     */
    private fun createSpannable(
        liveUserRole: Int,
        name: String, messageContent: String
    ): SpannableStringBuilder {

        val ssb = SpannableStringBuilder()
        var nameStartIndex = 0
        var isAdmin = 0

        // Roles below 4, zero and negatives included, get an icon; 4 and above start directly with
        // the name.
        if (liveUserRole < 4) {
            // Placeholder character replaced by the role icon
            ssb.append("好 ")
            val imageSpan: ImageSpan
            when (liveUserRole) {
                1 -> {
                    imageSpan = ImageSpan(context, R.mipmap.icon_live_member_admin, 1)
                    isAdmin = 1
                }
                2 -> {
                    imageSpan = ImageSpan(context, R.mipmap.icon_live_member_pay, 1)
                }
                3 -> {
                    imageSpan = ImageSpan(context, R.mipmap.icon_live_member_k, 1)
                }
                else -> {
                    imageSpan = ImageSpan(context, R.mipmap.icon_live_member_pay, 1)
                }
            }
            // The image covers only the first character; the space after it separates the icon
            // from the name, which therefore starts at index 2.
            ssb.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            nameStartIndex = 2
        } else {
            nameStartIndex = 0
        }
        ssb.append(name)
        ssb.append(" : ")
        ssb.append(messageContent)

        // For role 1, bold and orange cover the whole text, icon placeholder included, instead of
        // the two-color split.
        if (isAdmin != 0) {
            val fcsAdmin: ForegroundColorSpan = ForegroundColorSpan(
                colorFffa6400
            )
            ssb.setSpan(
                StyleSpan(Typeface.BOLD), 0, ssb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                fcsAdmin, 0, ssb.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            val fcsKeyWord = ForegroundColorSpan(
                color66000000
            )
            val fcsContent = ForegroundColorSpan(
                colorCc000000
            )
            // Offsets shift by nameStartIndex: for role 2, name Ann and message hi, the text is
            // the placeholder, a space and 'Ann : hi', with the name span 2 to 8 and the message
            // span 8 to 10.
            ssb.setSpan(
                fcsKeyWord, nameStartIndex, name.length + 3 + nameStartIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.setSpan(
                fcsContent, name.length + 3 + nameStartIndex,
                name.length + 3 + messageContent.length + nameStartIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return ssb
    }


}
