/*
 * Binds each PlatFormCommentItem reply into one row of a recycler list, showing the name, a
 * relative time, the like count, the content, an identity badge and a round avatar. Deleted
 * replies and replies not yet approved are drawn in grey. When a reply targets another user, a "回复
 * name" prefix is added and coloured by setAbsoluteSizeColorSpan. A tap on the row forwards the
 * parent comment id, this reply's id and the user name to commentItemClickListener. The like
 * button toggles the item at once and sends a request through SyncDataHelper, and the more button
 * opens a report/share popup.
 */
package com.example.qzplatformbase.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.PlatFormCommentItem
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.CommentItemClickListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformhome.popupWindow.ReportSharePopupWindow
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.util.TimeUtil

import java.util.ArrayList

/**
 * parentCommentId comes from the constructor and is the same for every row, so every reply in this
 * list reports the same parent when it is tapped.
 */
class PlatFormCommentReplyAdapter(private val context: Context, dataList: MutableList<PlatFormCommentItem>, private val parentCommentId: Int) :
        BaseQuickAdapter<PlatFormCommentItem, BaseViewHolder>(R.layout.adapter_comment_reply_item, dataList) {
    /**
     * When this is null, row taps do nothing.
     */
    var commentItemClickListener: CommentItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: PlatFormCommentItem, position: Int) {
        val itemParent = helper.getView<View>(R.id.itemParent)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        val tvCommentName = helper.getView<TextView>(R.id.tvCommentName)
        val ivCommentUserIdentity = helper.getView<ImageView>(R.id.ivCommentUserIdentity)
        val tvCommentUserIdentity = helper.getView<TextView>(R.id.tvCommentUserIdentity)
        val tvCommentTime = helper.getView<TextView>(R.id.tvCommentTime)
        val tvCommentContent = helper.getView<TextView>(R.id.tvCommentContent)
        val tvZan = helper.getView<TextView>(R.id.tvZan)
        val tvMore = helper.getView<ImageView>(R.id.tvMore)
        tvCommentName.text = item.user_name
        // create_time is in seconds, so it is multiplied by 1000 to get milliseconds before it is
        // formatted against the current time.
        tvCommentTime.text = TimeUtil.getNewsCommentTimeFormat(item.create_time * 1000L, System.currentTimeMillis())
        // A count of zero or less shows empty text rather than "0".
        tvZan.text = if (item.like_num > 0) item.like_num.toString() else ""

        if (item.to_comment != null) {
            if (item.to_comment!!.user_name.isNotEmpty()) {
                val content = "回复 ${item.to_comment!!.user_name} ${item.content}"
                // The span starts at index 3, which skips the two-character prefix and the space,
                // and ends at the end of the prefix plus the name, so only the name is coloured.
                // For example, with name "Li" the prefix is 5 characters long and the span covers
                // 3..5.
                tvCommentContent.text = setAbsoluteSizeColorSpan(content, 3, "回复 ${item.to_comment!!.user_name}".length, ContextCompat.getColor(context, R.color.color_80000000))
            } else {
                tvCommentContent.text = item.content
            }
        } else {
            tvCommentContent.text = item.content
        }


        if (item.is_like == 1) {
            tvZan.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan), null)
        } else {
            tvZan.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan_un), null)
        }
        //标识
        if (item.user_identity == 2) {
            ivCommentUserIdentity.visibility = View.VISIBLE
            tvCommentUserIdentity.visibility = View.VISIBLE
        } else {
            ivCommentUserIdentity.visibility = View.GONE
            tvCommentUserIdentity.visibility = View.GONE
        }
        // The view's original text colours are saved in a tag the first time the view is bound. A
        // recycled view that was greyed can then be restored below; without the tag, the grey
        // colour would carry over to approved replies.
        if (tvCommentContent.getTag(R.id.tvCommentContent) == null) tvCommentContent.setTag(R.id.tvCommentContent, tvCommentContent.textColors)
        // Only replies that are not deleted and have audit_status 2 keep their normal colour.
        if (item.is_delete == 1 || item.audit_status != 2) {
            tvCommentContent.setTextColor(ContextCompat.getColor(context, R.color.color_B3B3B3))
        } else {
            tvCommentContent.setTextColor(tvCommentContent.getTag(R.id.tvCommentContent) as ColorStateList)
        }
        ivAvatar.loadImageCircle(item.user_icon_url, R.mipmap.icon_user_avatar_default)
        itemParent.clickWithTrigger {
            commentItemClickListener?.commentItemClickListener(parentCommentId, item.comment_id, item.user_name)
        }
        tvZan.clickWithTrigger {
            // If showNoLoginDialog returns true, the tap ends here and the like state is left
            // unchanged.
            if (ArouterTurn.getLoginService().showNoLoginDialog(context, "登录后点赞")) {
                return@clickWithTrigger
            }
            // The icon, flag and count change locally before the request; onFailure shows the
            // error text and restores them.
            if (item.is_like == 1) {
                tvZan.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan_un), null)
                item.is_like = 0
                item.like_num -= 1
            } else {
                tvZan.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan), null)
                item.is_like = 1
                item.like_num += 1
            }
            tvZan.text = if (item.like_num > 0) item.like_num.toString() else ""
            // Action 1 is sent when the item is now liked and 2 when it is now unliked. The id and
            // "102" are passed as they are.
            SyncDataHelper.instance.addNewsSubmit(if (item.is_like == 1) 1 else 2, item.comment_id.toString(), "102", object : ResponseStatus<ArrayList<String>> {
                override fun onSuccess(result: String, data: ArrayList<String>) {
                }

                // The flag and count are reversed from their current values, and
                // notifyDataSetChanged rebinds every row, so the icon and text are redrawn from
                // the restored item.
                override fun onFailure(errorInfo: String) {
                    ToastUtil.getInstance().showTextToast(context, errorInfo)
                    if (item.is_like == 1) {
                        item.is_like = 0
                        item.like_num--
                    } else {
                        item.is_like = 1
                        item.like_num++
                    }
                    notifyDataSetChanged()
                }
            })
        }
        tvMore.clickWithTrigger {
            val popupWindow = ReportSharePopupWindow(context)
            popupWindow.setData(2, item.comment_id.toString(), "102")
            // The popup drops below tvMore, shifted 100dp to the left.
            popupWindow.showAsDropDown(tvMore, (-100f).dp2Px().toInt(), 0, Gravity.BOTTOM or Gravity.START)
        }
    }

    /**
     * Applies a ForegroundColorSpan over start..end. Only end is clamped to the content length, so
     * content of length 10 with end 12 is coloured up to 10. With SPAN_EXCLUSIVE_EXCLUSIVE, text
     * inserted at either edge is not coloured.
     */
    fun setAbsoluteSizeColorSpan(content: String, start: Int, end: Int, @ColorInt colorId: Int): SpannableStringBuilder {
        val realEnd = if (end > content.length) content.length else end
        val builder = SpannableStringBuilder(content)
        builder.setSpan(ForegroundColorSpan(colorId), start, realEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
