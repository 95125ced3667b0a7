/*
 * Binds one reply row of a comment dialog's list: the author name, avatar, relative time, reply
 * text with emoticons, VIP badge and like count. It also wires reply, avatar and like clicks. A
 * like is recorded in the local NewsCommentTopStatusOperate store before doTops posts it to the
 * server, and setIsTopAlready switches the like icon from grey to checked. A row counts as liked
 * if the local record exists or the item's zanState is "1". Row 0 is set apart with a white
 * background and its header block, and its reply targets the adapter's mAid instead of the item's
 * pid.
 */
package com.melrinia.kynews.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.collection.SimpleArrayMap
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kynews.Constant
import com.melrinia.kynews.R
import com.melrinia.kynews.db.NewsCommentTopStatusOperate
import com.melrinia.kynews.dialog.ReplyCommentFragmentDialog
import com.melrinia.kynews.model.CommentReplyInfo
import com.melrinia.kynews.model.NewsCommentTopStatus
import com.melrinia.kynews.model.httpinterface.InterfaceResponseBase
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.expression.ChatExprUtils
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.garrora.melrinia.okhttp.http.BaseHttpClient
import com.garrora.melrinia.okhttp.http.listener.HttpLoadListener
import com.garrora.statistics.GAHelper
import org.litepal.LitePalApplication

class FragmentDialogCommentListAdapter(private val context: Activity, private val mAid: String, layoutResId: Int, dataList: ArrayList<CommentReplyInfo?>) : BaseQuickAdapter<CommentReplyInfo, BaseViewHolder>(layoutResId, dataList) {

    /**
     * Label sent with the analytics event when a like is tapped; the event is skipped while this
     * is empty.
     */
    var mTopLable = "REPLY_TOP_LABLE"

    /**
     * Everything runs inside one try, so an exception at any step ends binding for this row and
     * leaves the later views as the recycled holder last had them.
     */
    override fun convert(helper: BaseViewHolder?, item: CommentReplyInfo?, position: Int) {
        try {
            if (item == null) {
                return
            }
            // Only the first row shows the header block; every other row hides it so a recycled
            // holder does not keep it.
            if (position == 0) {
                helper?.setBackgroundRes(R.id.comment_itemlayout_root, R.color.white)
                helper?.setVisible(R.id.comment_itemlayout_topslayout, true)
            } else {
                helper?.setVisible(R.id.comment_itemlayout_topslayout, false)
            }
            // Admin authors (isadm 1) get the editor prefix before their name.
            if (item.isadm == 1) {
                helper?.setText(R.id.comment_itemlayout_username, "小编" + item.uname)
            } else {
                helper?.setText(R.id.comment_itemlayout_username, item.uname)
            }


            ImageManager.loadImageBitmap(Glide.with(mContext),
                    helper?.getView<ImageView>(R.id.comment_itemlayout_userheader),
                    item.icon, R.drawable.melrinia_userinfo_header,
                    R.drawable.melrinia_userinfo_header, true)


            // A missing or unparsable ctime leaves time at 0, which is still passed to the time
            // formatter.
            var time: Long = 0

            try {
                // ctime is in seconds
                time = (item.ctime!!.toLong() * 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val content = TimeUtil.getNewsCommentTimeFormat(time, System.currentTimeMillis())

            helper?.setText(R.id.comment_itemlayout_time, content)

            val commentContent = helper?.getView<TextView>(R.id.comment_itemlayout_commentcontent)


            // A reply to a named user is shown as "回复 name:content" so the replied name can be
            // tinted.
            if (!TextUtils.isEmpty(item.replyname)) {
                val smiledText: Spannable = ChatExprUtils.getSmiledText(LitePalApplication.getContext(), "回复 " + item.replyname + ":" + item.content)

                val spBuilder = SpannableStringBuilder(smiledText)

                // Grey out the replied user's name and the following colon
                spBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#919699")), 2, item.replyname!!.length + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                commentContent?.setText(spBuilder, TextView.BufferType.SPANNABLE)


            } else {
                val smiledText: Spannable = ChatExprUtils.getSmiledText(LitePalApplication.getContext(), item.content)

                commentContent?.setText(smiledText, TextView.BufferType.SPANNABLE)
            }


            if (ArouterTurn.getUserInfoService().isUserVIP(item.vip)) {
                helper?.setVisible(R.id.comment_itemlayout_vip, true)
            } else {
                helper?.setVisible(R.id.comment_itemlayout_vip, false)
            }


            // tops is reused by the like handler below to swap the icon after a successful tap.
            var tops = helper?.getView<TextView?>(R.id.comment_itemlayout_tops)

            // A zero count shows an empty label instead of "0".
            if (item.tops == 0) {
                helper?.setText(R.id.comment_itemlayout_tops, "")
            } else {
                helper?.setText(R.id.comment_itemlayout_tops, item.tops.toString())
            }

            // Key of the local like record: this comment, type 1 and the logged-in uid; the click
            // handler builds the same key to check for duplicates.
            val collect = NewsCommentTopStatus()

            collect.commentID = item.id
            collect.type = 1
            collect.uid = ArouterTurn.getLoginService().uid

            if (NewsCommentTopStatusOperate.getIsCollection(collect) || item.zanState == "1") {
                setIsTopAlready(tops!!, true)
            } else {

                setIsTopAlready(tops!!, false)
            }


            // Shared by the reply button and the comment text, so tapping either opens the same
            // reply dialog.
            val clickReplyCommentListener = {
                it: View? ->
                if (!TimeUtil.isFastDoubleClick()) {
                    val mAid: String

                    // Row 0 replies under the adapter's mAid, while later rows reply under the
                    // item's pid.
                    if (position == 0) {
                        mAid = this.mAid
                    } else {
                        mAid = item!!.pid
                    }
                    val instance = ReplyCommentFragmentDialog.getInstance(item.id, mAid, "0", item.uname, 1)

                    // Skips show when the dialog instance is already resumed.
                    if (!instance.isResumed) {
                        instance.show((context as FragmentActivity).supportFragmentManager, "ReplyCommentFragmentDialog")
                    }
                }
            }

            helper?.setOnClickListener(R.id.comment_itemlayout_reply, clickReplyCommentListener)

            helper?.setOnClickListener(R.id.comment_itemlayout_commentcontent, clickReplyCommentListener)

            helper?.setOnClickListener(R.id.comment_itemlayout_userheader) {
                if (!TimeUtil.isFastDoubleClick()) {
                    ArouterTurn.getUserInfoService().onUserHeaderClick(item.uid, item.vip)
                }
            }
            // Runs these checks in order: analytics event, finishing activity, login prompt,
            // duplicate local like. Only after that does it record and count the like.
            helper?.setOnClickListener(R.id.comment_itemlayout_tops) {
                if (!TextUtils.isEmpty(mTopLable)) {
                    GAHelper.sendEvent(GAHelper.ga_event_category_news, GAHelper.ga_event_action_news_bbs_add_tops, mTopLable)
                }
                val activity = mContext

                if (activity is Activity) {
                    if (activity.isFinishing) {
                        return@setOnClickListener
                    }
                }

                // The dialog call returns true when the user is not logged in, and the tap then
                // ends here.
                if (ArouterTurn.getLoginService().showNoLoginDialog(mContext, "登录后点赞")) {
                    return@setOnClickListener
                }

                val collect = NewsCommentTopStatus()
                collect.commentID = item.id
                collect.type = 1
                collect.uid = ArouterTurn.getLoginService().uid
                // A like already stored for this comment and user is ignored, so repeat taps add
                // no count.
                if (NewsCommentTopStatusOperate.getIsCollection(collect)) {
                    return@setOnClickListener
                } else {
                    // The local record, displayed count and icon change right away; doTops only
                    // sends the request and shows a toast on success.
                    NewsCommentTopStatusOperate.insertCollection(collect)
                    // The label is written from tops + 1 before item.tops itself is incremented,
                    // so both end at the same value.
                    helper?.setText(R.id.comment_itemlayout_tops, (item.tops + 1).toString())
                    item.tops++

                    doTops(item.id!!)
                    setIsTopAlready(tops!!, true)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Posts the comment id as the single "id" field to the comment-like endpoint; only onSuccess
     * is overridden, and it shows a success toast.
     */
    private fun doTops(id: String) {
        val url = Constant().INTERFACE_URL_POST_COMMENTTOP_NEWS

        val maps = SimpleArrayMap<String, Any>()

        maps.put("id", id)


        BaseHttpClient.post(javaClass.simpleName, url, maps, object : HttpLoadListener<InterfaceResponseBase>() {
            override fun onSuccess(code: Int, data: InterfaceResponseBase?) {
                CustomToast.makeText("点赞成功", Toast.LENGTH_SHORT)

            }

        })
    }

    /**
     * Chooses the checked or grey like icon and places it left of the count.
     */
    private fun setIsTopAlready(textView: TextView, istop: Boolean) {
        textView.let {

            val drawable = if (istop) {
                ContextCompat.getDrawable(LitePalApplication.getContext(), R.mipmap.ky_news_icon_dianzan_check)
            } else {
                ContextCompat.getDrawable(LitePalApplication.getContext(), R.mipmap.ky_news_icon_dianzan_hui)
            }

            // Bounds are set by hand because setCompoundDrawables draws with the drawable's
            // current bounds; they are sized to its minimum width and height.
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            it.setCompoundDrawables(drawable, null, null, null)
        }

    }

}
