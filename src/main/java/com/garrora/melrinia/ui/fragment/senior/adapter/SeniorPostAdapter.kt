/*
 * Binds each SeniorPostBean to one list row and wires that row's clicks. convert resets every
 * view's text and visibility on each call, because rows are reused for other items. The public
 * listener is how the host hears about likes, post opens and tag taps. A like tap changes the bean
 * in place and then calls notifyItemChanged, so convert runs again and redraws the row from the
 * new fields. Each click handler checks login before it acts; when the user is not logged in, the
 * click sends them to the login screen instead.
 */
package com.garrora.melrinia.ui.fragment.senior.adapter

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.utils.loadGranularRoundedCornersImage2
import com.dorlerio.kmf.view.CircleImageView
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.Constant
import com.melrinia.kysignin.ui.view.SquareImageView
import com.melrinia.kywidgetlib.tagflow.FlowLayout
import com.melrinia.kywidgetlib.tagflow.TagAdapter
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout
import com.garrora.melrinia.R
import com.garrora.melrinia.ui.fragment.senior.bean.SeniorPostBean

/**
 * The context constructor argument is not stored as a property. Every handler below casts context
 * to Activity before opening login, so the list must be shown inside an Activity or those casts
 * throw ClassCastException.
 */
class SeniorPostAdapter(context: Context, layoutResId: Int, dataList: ArrayList<SeniorPostBean>) : BaseQuickAdapter<SeniorPostBean, BaseViewHolder>(layoutResId, dataList) {

    /**
     * Optional host callback. While it is null, like, post and tag events are dropped, but the
     * visible like toggle and navigation still happen.
     */
    var listener: OnLikeClickListener? = null

    /**
     * Every visibility flag is set on both branches because a recycled row keeps whatever state
     * the previous item left on it.
     */
    override fun convert(holder: BaseViewHolder, item: SeniorPostBean) {
        if (TextUtils.isEmpty(item.title)) {
            holder.setGone(R.id.tvTitle, true)
        } else {
            holder.setGone(R.id.tvTitle, false)
        }
        holder.setText(R.id.tvTitle, item.title)
        // For empty content this only makes the view INVISIBLE. The setGone check after the type
        // branches runs later and wins, so empty content ends up GONE.
        holder.setVisible(R.id.tvContent, !TextUtils.isEmpty(item.content))
        val ivHead = holder.getView<CircleImageView>(R.id.ivHead)

        val iv1 = holder.getView<SquareImageView>(R.id.iv1)
        val iv2 = holder.getView<SquareImageView>(R.id.iv2)
        val iv3 = holder.getView<SquareImageView>(R.id.iv3)
        val iv4 = holder.getView<SquareImageView>(R.id.iv4)
        // One to four URLs show that many leading slots. For example, 3 URLs show iv1 to iv3 and
        // leave iv4 INVISIBLE, so it still holds its space in the row. Five or more URLs hide the
        // whole llImage block instead.
        if (item.img_url_list.isNotEmpty()) {
            holder.setVisible(R.id.llImage, true)
            when (item.img_url_list.size) {
                1 -> {
                    iv1.visibility = View.VISIBLE
                    iv2.visibility = View.INVISIBLE
                    iv3.visibility = View.INVISIBLE
                    iv4.visibility = View.INVISIBLE
                    iv1.loadGranularRoundedCornersImage2(item.img_url_list[0], 8f)
                }
                2 -> {
                    iv1.visibility = View.VISIBLE
                    iv2.visibility = View.VISIBLE
                    iv3.visibility = View.INVISIBLE
                    iv4.visibility = View.INVISIBLE
                    iv1.loadGranularRoundedCornersImage2(item.img_url_list[0], 8f)
                    iv2.loadGranularRoundedCornersImage2(item.img_url_list[1], 8f)
                }
                3 -> {
                    iv1.visibility = View.VISIBLE
                    iv2.visibility = View.VISIBLE
                    iv3.visibility = View.VISIBLE
                    iv4.visibility = View.INVISIBLE
                    iv1.loadGranularRoundedCornersImage2(item.img_url_list[0], 8f)
                    iv2.loadGranularRoundedCornersImage2(item.img_url_list[1], 8f)
                    iv3.loadGranularRoundedCornersImage2(item.img_url_list[2], 8f)
                }
                4 -> {
                    iv1.visibility = View.VISIBLE
                    iv2.visibility = View.VISIBLE
                    iv3.visibility = View.VISIBLE
                    iv4.visibility = View.VISIBLE
                    iv1.loadGranularRoundedCornersImage2(item.img_url_list[0], 8f)
                    iv2.loadGranularRoundedCornersImage2(item.img_url_list[1], 8f)
                    iv3.loadGranularRoundedCornersImage2(item.img_url_list[2], 8f)
                    iv4.loadGranularRoundedCornersImage2(item.img_url_list[3], 8f)
                }
                else -> {//不显示图片控件
                    // The click handlers below are still attached in this case. Their size checks
                    // keep each index inside the list.
                    holder.setVisible(R.id.llImage, false)
                }
            }
            // Each slot opens the full gallery at its own index, and only when a URL exists at
            // that index. This matters because a slot can be tapped after a rebind with fewer
            // images.
            iv1.clickWithTrigger {
                if (item.img_url_list.size > 0) {
                    ArouterTurn.gotoShowImageActivity(item.img_url_list, item.img_url_list[0])
                }
            }
            iv2.clickWithTrigger {
                if (item.img_url_list.size > 1) {
                    ArouterTurn.gotoShowImageActivity(item.img_url_list, item.img_url_list[1])
                }
            }
            iv3.clickWithTrigger {
                if (item.img_url_list.size > 2) {
                    ArouterTurn.gotoShowImageActivity(item.img_url_list, item.img_url_list[2])
                }
            }
            iv4.clickWithTrigger {
                if (item.img_url_list.size > 3) {
                    ArouterTurn.gotoShowImageActivity(item.img_url_list, item.img_url_list[3])
                }
            }
        } else {
            holder.setGone(R.id.llImage, true)
        }
        // Type 1 rows get the lock badges, anonymous name and avatar, and the icon prefix. Every
        // other type takes the else branch.
        if (item.type == 1) {
            holder.setVisible(R.id.tvTop, item.is_top == 1 ) //是否置顶
            holder.setText(R.id.tvName, if (item.is_anon == 1) "考研帮用户" else item.nickname)
            // Checked in priority order: answering or asking hides both badges, an unlock alone
            // shows tvUnlocked, and otherwise llLocked shows. For example, a post with both
            // is_user_ask and is_user_unlock set to 1 shows no badge.
            if (item.is_user_answer == 1) {
                holder.setVisible(R.id.tvUnlocked,false)
                holder.setVisible(R.id.llLocked,false)
            }else if(item.is_user_ask == 1){
                holder.setVisible(R.id.tvUnlocked,false)
                holder.setVisible(R.id.llLocked,false)
            }else if(item.is_user_unlock == 1){
                holder.setVisible(R.id.tvUnlocked,true)
                holder.setVisible(R.id.llLocked,false)
            }else{
                holder.setVisible(R.id.llLocked,true)
                holder.setVisible(R.id.tvUnlocked,false)
            }

            //头像分匿名和实名
            if (item.is_anon == 1) {
                Glide.with(context).load(R.mipmap.ic_common_header).placeholder(R.mipmap.ic_common_header).into(ivHead)
            } else {
                Glide.with(context).load(item.avatar).placeholder(R.mipmap.ic_common_header).into(ivHead)
            }

            // The two leading spaces give the ImageSpan a character to replace. It covers only
            // index 0, and the second space separates the icon from the text.
            val span = ImageSpan(context, R.mipmap.ic_post_tagss)
            val span2 = SpannableString("  ${item.content}")
            span2.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.setText(R.id.tvContent, span2)
        } else {
            // The avatar here is never anonymised. rlStatus is hidden on every row that is not
            // type 1.
            Glide.with(context).load(item.avatar).placeholder(R.mipmap.ic_common_header).into(ivHead)
            holder.setVisible(R.id.tvTop, item.is_top == 1) //是否置顶
            //是否已解决
            holder.setGone(R.id.rlStatus, true)
            holder.setText(R.id.tvName, item.nickname)
            //内容，高亮#标签
            if (!TextUtils.isEmpty(item.content)) {
                // Text without '#' is set as a plain string, which skips the regex and span work.
                if (item.content.contains("#")) {
                    holder.setText(R.id.tvContent, item.content.colorizeTaggedText(ContextCompat.getColor(context, R.color.colorAccent)))
                } else {
                    holder.setText(R.id.tvContent, item.content)
                }
            } else {
                holder.setText(R.id.tvContent, item.content)
            }
        }
        if (TextUtils.isEmpty(item.content)) {
            holder.setGone(R.id.tvContent, true)
        } else {
            holder.setGone(R.id.tvContent, false)
        }
        holder.setText(R.id.tvDate, item.created_at)
        //考研信息拼接
        val flow = holder.getView<TagFlowLayout>(R.id.llSchool)
        // The tag row is hidden only when all three fields are empty. A single non-empty field
        // keeps it shown.
        if (TextUtils.isEmpty(item.school_name) && TextUtils.isEmpty(item.major_name) && TextUtils.isEmpty(item.topic_name)) {
            holder.setGone(R.id.llSchool, true)
        } else {
            holder.setGone(R.id.llSchool, false)
        }
        // The list is built in school, major, topic order and skips empty fields, so it holds 0 to
        // 3 entries. The tag positions below index into it.
        val schoolList = ArrayList<String>()
        if (!TextUtils.isEmpty(item.school_name)) {
            schoolList.add(item.school_name)
        }
        if (!TextUtils.isEmpty(item.major_name)) {
            schoolList.add(item.major_name)
        }
        if (!TextUtils.isEmpty(item.topic_name)) {
            schoolList.add(item.topic_name)
        }
        val flowAdapter: TagAdapter<String> = object : TagAdapter<String>(schoolList) {
            override fun getView(parent: FlowLayout, position: Int, str: String): View {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.layout_senior_tag, parent, false)
                // Each tag is drawn as #name#, but the click handler passes the bare name without
                // the hashes.
                view.findViewById<TextView>(R.id.tvSchool).text = "#${str}#"
                return view
            }
        }

        flow.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The emptiness check guards the lookup, and each position comes from this row's
                // own list. Returning true marks the tap as handled.
                if (schoolList.isNotEmpty()) {
                    val item = schoolList[position]
                    if (!TextUtils.isEmpty(item)) {
                        listener?.onTagClick(item)
                    }
                }
                return true
            }
        })
        // The click listener is set before the adapter. The list is rebuilt on every bind, so
        // recycled rows never show another item's tags.
        flow.adapter = flowAdapter

        //标签
        if (item.senior_sex == 1) {
            // Any value other than 1, including 0, selects the second icon. The icon is shown only
            // for user_role 1.
            holder.setImageResource(R.id.ivSenior, R.mipmap.ic_senior_tag_m)
        } else {
            holder.setImageResource(R.id.ivSenior, R.mipmap.ic_senior_tag_f)
        }
        holder.setVisible(R.id.ivSenior, if (item.user_role == 1) true else false)
        //点赞
        holder.setBackgroundResource(R.id.ivGreat, if (item.is_user_like == 1) R.mipmap.ic_senior_greated else R.mipmap.ic_senior_great)
        //点赞数量
        holder.setText(R.id.tvGreat, if (item.like_num > 0) item.like_num.toString() else "点赞")
        //评论
        holder.setText(R.id.tvComment, if (item.comment_num > 0) item.comment_num.toString() else "评论")
        //点击
        holder.getView<ConstraintLayout>(R.id.clParent).clickWithTrigger {
            // Row tap: type 0 opens the detail page with the share-hiding variant, and without
            // notifying the listener. Type 1 notifies onPostClick first and then opens the page;
            // its three branches currently do the same thing. Type 2 opens the page without the
            // listener. Any other type does nothing.
            if (!BaseAppKeyService.isLogin()) {
                ArouterTurn.goToLoginWithActivity(false, context as Activity)
            } else {
                if (item.type == 0) {
                    // The detail URL is formed by putting item.id into a test or production
                    // template, chosen by BaseAppKeyService.isTest().
                    var url = if (BaseAppKeyService.isTest()) String.format(Constant.POST_QUESTION_DETAIL_TEST_URL, item.id) else String.format(Constant.POST_QUESTION_DETAIL_URL, item.id)
                    ArouterTurn.goQzWebViewActivityHideShare(url)
                } else if (item.type == 1) {
                    if (item.is_user_answer == 1) {
                        //回答了 直接打开帖子详情
                        var url = if (BaseAppKeyService.isTest()) String.format(Constant.POST_QUESTION_DETAIL_TEST_URL, item.id) else String.format(Constant.POST_QUESTION_DETAIL_URL, item.id)
                        listener?.onPostClick(item.id)
                        ArouterTurn.goQzWebViewActivity(url)
                    }else if(item.is_user_ask == 1) {
                        //咨询了 直接打开帖子详情
                        var url = if (BaseAppKeyService.isTest()) String.format(Constant.POST_QUESTION_DETAIL_TEST_URL, item.id) else String.format(Constant.POST_QUESTION_DETAIL_URL, item.id)
                        listener?.onPostClick(item.id)
                        ArouterTurn.goQzWebViewActivity(url)
                    }else{
                        var url = if (BaseAppKeyService.isTest()) String.format(Constant.POST_QUESTION_DETAIL_TEST_URL, item.id) else String.format(Constant.POST_QUESTION_DETAIL_URL, item.id)
                        listener?.onPostClick(item.id)
                        ArouterTurn.goQzWebViewActivity(url)
                    }
                } else if (item.type == 2) {
                    var url = if (BaseAppKeyService.isTest()) String.format(Constant.POST_QUESTION_DETAIL_TEST_URL, item.id) else String.format(Constant.POST_QUESTION_DETAIL_URL, item.id)
                    ArouterTurn.goQzWebViewActivity(url)
                }
            }
        }
        //个人信息
        ivHead.clickWithTrigger {
            if (!BaseAppKeyService.isLogin()) {
                ArouterTurn.goToLoginWithActivity(false, context as Activity)
            } else {
                // Only user_role 1 has a profile page, which is opened with senior_id and uid.
                // Everyone else gets a toast.
                if (item.user_role == 1) {
                    ArouterTurn.gotoElderStudentNewPersonActivity2(item.senior_id.toString(), item.uid)
                }else{
                    ToastUtil.getInstance().showTextToast(context,
                        "目前只有学长学姐有个人主页哦")
                }
            }
        }
        //点赞
        holder.getView<LinearLayout>(R.id.llGreat).clickWithTrigger {
            if (!BaseAppKeyService.isLogin()) {
                ArouterTurn.goToLoginWithActivity(false, context as Activity)
            } else {
                // The count and flag are updated in the bean before the host is told, so the UI
                // changes without waiting for a result. For example, unliking with like_num 1
                // gives 0, which is clamped at 0 and shows the label.
                if (item.is_user_like == 0) {//未点赞
                    item.like_num = item.like_num + 1
                    item.is_user_like = 1
                    holder.setText(R.id.tvGreat, item.like_num.toString())
                    listener?.onLikeClick(holder.bindingAdapterPosition, item.id, true)
                } else {//已点赞
                    item.like_num = item.like_num - 1
                    item.is_user_like = 0
                    if (item.like_num <= 0) {
                        item.like_num = 0
                        holder.setText(R.id.tvGreat, "点赞")
                    } else {
                        holder.setText(R.id.tvGreat, item.like_num.toString())
                    }
                    listener?.onLikeClick(holder.bindingAdapterPosition, item.id, false)
                }
                // This rebinds the row so the like icon background, which is only set in convert,
                // matches the new is_user_like.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
        //评论
        holder.getView<LinearLayout>(R.id.llComment).clickWithTrigger {
            if (!BaseAppKeyService.isLogin()) {
                ArouterTurn.goToLoginWithActivity(false, context as Activity)
            } else {
                var url = if (BaseAppKeyService.isTest()) String.format(Constant.POST_QUESTION_DETAIL_TEST_URL, item.id) else String.format(Constant.POST_QUESTION_DETAIL_URL, item.id)
                // Opens the same detail URL through a route path, with the refresh control turned
                // off.
                ARouter.getInstance().build("/qz/webview").withString("url", url).withBoolean("showRefresh", false).navigation()
            }
        }
    }

    interface OnLikeClickListener {
        fun onLikeClick(position: Int, postId: Int, like: Boolean)

        fun onPostClick(postId: Int)

        fun onTagClick(tag: String)

        fun onAskUnlock(position: Int, item: SeniorPostBean)
    }

    //可选参数给默认值
    fun String.colorizeTaggedText(color: Int, removeMarkers: Boolean = true): SpannableString {
        val spannable = SpannableString(this)
        val matches = "#([^#]+)#".toRegex().findAll(this)
        for (matchResult in matches) {
            val fullMatch = matchResult.value // 完整匹配内容（包含#号）
            val content = matchResult.groupValues[1] // 捕获组内容（不包含#号）
            val start = matchResult.range.first
            // The regex range is inclusive, but setSpan takes an exclusive end. For example,
            // "#ab#" at index 0 has range 0..3, so end must be 4.
            val end = matchResult.range.last + 1
            // 应用颜色
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
