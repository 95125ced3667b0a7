/*
 * Binds each comment row: author, avatar, time, IP area, text, like count and icon, identity
 * badge, and a nested reply list. The nested list starts from the replies embedded in the item.
 * Tapping "more" requests the next page of replies over HTTP and appends them to that same list,
 * so the nested adapter only needs a refresh. Two maps keyed by adapter position carry state
 * between convert and getArticleCommentData: the last fetched page and a snapshot of the embedded
 * replies used to skip duplicates. A like is toggled locally first, then submitted through
 * SyncDataHelper, and the failure callback reverses it.
 */
package com.example.qzplatformbase.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.PlatFormCommentBean
import com.example.qzplatformbase.bean.PlatFormCommentItem
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.CommentItemClickListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformhome.popupWindow.ReportSharePopupWindow
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.BaseApplication
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * replayListMap holds the last reply page fetched for a position; a missing entry means no page
 * has been fetched yet. replayFirstListMap holds a copy of the replies embedded before any fetch.
 * Both maps are keyed by adapter position, not by comment id.
 */
class PlatFormCommentAdapter(val context: Context, dataList: List<PlatFormCommentItem>) :
    BaseQuickAdapter<PlatFormCommentItem, BaseViewHolder>(
        R.layout.adapter_comment_item, dataList
    ) {
    //评论点击
    var commentItemClickListener: CommentItemClickListener? = null
    //评论的回复分页数据
    var replayListMap = HashMap<Int, PlatFormCommentBean?>()
    //评论的回复最上面两条数据
    var replayFirstListMap = HashMap<Int, ArrayList<PlatFormCommentItem>?>()

    override fun convert(helper: BaseViewHolder, item: PlatFormCommentItem, position: Int) {
        val itemParent = helper.getView<View>(R.id.itemParent)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)//头像
        val tvCommentName = helper.getView<TextView>(R.id.tvCommentName)//用户名
        val ivCommentUserIdentity = helper.getView<ImageView>(R.id.ivCommentUserIdentity)//用户身份标识
        val tvCommentUserIdentity = helper.getView<TextView>(R.id.tvCommentUserIdentity)//用户身份标识
        val tvCommentTime = helper.getView<TextView>(R.id.tvCommentTime)//评论时间
        val tvCommentContent = helper.getView<TextView>(R.id.tvCommentContent)//评论内容
        val tvZan = helper.getView<TextView>(R.id.tvZan)//点赞
        val rvCommentReplaycontent = helper.getView<RecyclerView>(R.id.rvCommentReplycontent)//回复列表
        val tvReplayMore = helper.getView<TextView>(R.id.tvReplayMore)//查看更多回复
        val tvMore = helper.getView<ImageView>(R.id.tvMore)//更多
        val tvIp = helper.getView<TextView>(R.id.tvIp)//ip
        if (!TextUtils.isEmpty(item.ip_area)) {
            tvIp.text = item.ip_area
        } else {
            // Row views are recycled, so every field is written on each bind, including blanks, to
            // clear values left from an earlier item.
            tvIp.text = ""
        }
        //用户名
        tvCommentName?.text = item.user_name
        //评论时间
        tvCommentTime?.text = TimeUtil.getNewsCommentTimeFormat(
            item.create_time.toLong() * 1000,
            System.currentTimeMillis()
        )
        //评论内容
        tvCommentContent?.text = item.content
        //点赞
        tvZan?.text = if (item.like_num > 0) item.like_num.toString() else ""

        // A new nested adapter is created on every bind. It wraps the item's own reply_data list
        // rather than a copy, so replies appended later stay on the item and reappear on rebind.
        if (!item.reply_data.isEmpty()) {
            rvCommentReplaycontent?.visibility = View.VISIBLE
            rvCommentReplaycontent?.layoutManager = LinearLayoutManager(context)
            val replyData = item.reply_data
            val platFormCommentAdapter = PlatFormCommentReplyAdapter(context, replyData, item.comment_id)
            platFormCommentAdapter.commentItemClickListener = commentItemClickListener
            rvCommentReplaycontent?.adapter = platFormCommentAdapter

            // Before any fetch, the button shows only when reply_num exceeds the embedded count of
            // two: reply_num 5 shows it, 2 hides it. After a fetch, the page's is_more flag
            // decides.
            if (replayListMap[position] == null) {
                //显示查看更多回复
                tvReplayMore?.visibility = if (item.reply_num > 2) View.VISIBLE else View.GONE
            } else {
                tvReplayMore?.visibility = if (replayListMap[position]!!.is_more == 1) View.VISIBLE else View.GONE
            }
            tvReplayMore?.clickWithTrigger {
                //点击查看更多：首次从头获取分页回复，之后按上次的last_id继续加载
                val mLastId = if (replayListMap[position] == null) "0" else replayListMap[position]!!.last_id
                getArticleCommentData(mLastId, item.comment_id, item.reply_data, position,
                    tvReplayMore, platFormCommentAdapter)
            }
            // The snapshot is taken only once per position, before any fetch appends to
            // reply_data, so it holds only the originally embedded replies.
            if (replayFirstListMap[position] == null) {
                //首次初始化列表时保存最初的回复数据
                replayFirstListMap[position] = arrayListOf<PlatFormCommentItem>().apply {
                    addAll(item.reply_data)
                }
            }
        } else {
            // Both views are hidden explicitly because a recycled row may have shown them for
            // another item.
            rvCommentReplaycontent?.visibility = View.GONE
            tvReplayMore?.visibility = View.GONE
        }

        //是否点赞
        if (item.is_like == 1) {
            tvZan?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan),
                null
            )
        } else {
            tvZan?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan_un),
                null
            )
        }

        //用户身份
        if (item.user_identity == 2) {
            ivCommentUserIdentity?.visibility = View.VISIBLE
            tvCommentUserIdentity?.visibility = View.VISIBLE
        } else {
            ivCommentUserIdentity?.visibility = View.GONE
            tvCommentUserIdentity?.visibility = View.GONE
        }

        //是否是删除或者审核中的
        if (tvCommentContent?.getTag(R.id.tvCommentContent) == null) {
            // The original text colors are stored in the view's tag once. That lets a recycled row
            // that was greyed for a deleted comment get its normal color back.
            tvCommentContent?.let { it.setTag(R.id.tvCommentContent, it.textColors) }
        }
        // Text is greyed when the comment is deleted or when audit_status is anything other than
        // 2.
        if (item.is_delete == 1 || item.audit_status != 2) {
            tvCommentContent?.setTextColor(ContextCompat.getColor(context, R.color.color_B3B3B3))
        } else {
            (tvCommentContent?.getTag(R.id.tvCommentContent) as? ColorStateList)?.let { tvCommentContent?.setTextColor(it) }
        }

        ivAvatar?.loadImageCircle(item.user_icon_url, R.mipmap.icon_user_avatar_default)

        //评论点击回复
        itemParent?.clickWithTrigger {
            commentItemClickListener?.commentItemClickListener(
                item.comment_id, item.comment_id, item.user_name
            )
        }

        //处理点赞
        tvZan?.clickWithTrigger {
            // When this returns true, the tap stops here and the like state is left unchanged.
            if (ArouterTurn.getLoginService().showNoLoginDialog(context, "登录后点赞")) {
                return@clickWithTrigger
            }
            // The change is applied locally before the request. Example: liked with like_num 3
            // becomes unliked with 2 and shows "2"; unliking at 1 gives 0, which shows an empty
            // label.
            if (item.is_like == 1) {
                tvZan.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan_un),
                    null
                )
                item.is_like = 0
                item.like_num--
            } else {
                tvZan.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(context, R.mipmap.icon_comment_item_zan),
                    null
                )
                item.is_like = 1
                item.like_num++
            }
            tvZan?.text = if (item.like_num > 0) item.like_num.toString() else ""
            // The first argument comes from the state after the toggle: 1 when the item is now
            // liked, 2 when it is now unliked.
            SyncDataHelper.instance
                .addNewsSubmit(if (item.is_like != 1) 2 else 1, "" + item.comment_id,
                    "102",object : ResponseStatus<ArrayList<String>> {
                        // Nothing happens on success because the icon and count were already
                        // updated.
                        override fun onSuccess(result: String, data: ArrayList<String>) {

                        }

                        // A toast is shown and the local like state is restored.
                        override fun onFailure(errorInfo: String) {
                            ToastUtil.getInstance()
                                .showTextToast(context, errorInfo)
                            // The branch reads the current, already toggled state and flips it
                            // back. notifyDataSetChanged then rebinds every row so the icon and
                            // count are redrawn.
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

        //处理更多
        tvMore?.clickWithTrigger {
            ReportSharePopupWindow(context).apply {
                setData(2, ""+item.comment_id, "102")
                // The popup is anchored below the more icon and shifted 100dp toward the start
                // edge.
                showAsDropDown(tvMore, (-100f).dp2Px().toInt(), 0, Gravity.BOTTOM or Gravity.START)
            }
        }

    }

    /**
     * Appends the next page of replies for one comment to replyList, updates the more button, and
     * stores the page for the next request. The default parameter values are not used by the call
     * in convert.
     */
    fun getArticleCommentData(
        last_id: String = "0",
        comment_id: Int = 0,
        replyList: ArrayList<PlatFormCommentItem>,
        position: Int,
        tvReplayMore: TextView,
        platFormCommentAdapter: PlatFormCommentReplyAdapter
    ) {
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            "https://api.platform.example/api-cpp/user/news/comment/reply?last_id=${last_id}&comment_id=${comment_id}",
            BaseApplication.getContext(),
            object : HttpResponseCallbackQz<BaseResponseResult<PlatFormCommentBean>> {
                override fun networkConnectedStatus(isConnected: Boolean) {

                }

                // On failure the error is only logged. The list and the button stay as they were,
                // so the user can tap again.
                override fun onRequestFailed(errorMsg: String) {
                    Log.e("news", "onRequestFailed = $errorMsg")
                }

                override fun onRequestSuccess(httpResponse: BaseResponseResult<PlatFormCommentBean>) {
                    Log.e("news", "httpResponse = ${httpResponse.resultString}")
                    // A null result is ignored, so neither the stored page nor the list changes.
                    httpResponse.result?.let { it ->
                        //添加分页回复，跳过已展示的最初回复，追加展示到列表
                        replyList.addAll(it.list.filter { reply ->
                            val firstList = replayFirstListMap[position]
                            // Replies whose comment_id matches one of the first one or two
                            // snapshot entries are dropped, because they are already shown.
                            // Example: snapshot ids 10 and 11, page 10, 11, 12 leads to only 12
                            // being appended. A missing snapshot, or one of any other size, keeps
                            // every reply.
                            when (firstList?.size) {
                                1 -> reply.comment_id != firstList?.get(0)?.comment_id
                                2 -> reply.comment_id != firstList?.get(0)?.comment_id &&
                                        reply.comment_id != firstList?.get(1)?.comment_id
                                else -> true
                            }
                        })
                        // The stored page supplies last_id for the next tap and is_more for later
                        // binds of this position.
                        replayListMap[position] = it
                        val item = replayListMap[position]
                        if (item!!.is_more == 1) {//是否显示查看更多
                            tvReplayMore?.visibility = View.VISIBLE
                        } else {
                            tvReplayMore?.visibility = View.GONE
                        }
                        // replyList is the nested adapter's backing list, so a refresh is enough
                        // to show the appended replies.
                        platFormCommentAdapter.notifyDataSetChanged()
                    }
                }

            }, true
        )
    }


}
