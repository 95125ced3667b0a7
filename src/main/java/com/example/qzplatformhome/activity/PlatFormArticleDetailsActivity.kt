/*
 * Shows the detail screen for one platform article. The article comes either as a parcelable in
 * the intent or is fetched by ID through PlatFormArticleDetailViewModel, and initBaseData then
 * mounts an image-text or video fragment into the container. Observers registered in initOthers
 * react to the view model's article, recommendation and deletion LiveData and rely on mViewModel
 * having been created in initViews. Like and collect clicks update local state and counters first,
 * then report through SyncDataHelper. Comments go through a keyboard-driven input bar and are
 * inserted into the view model's comment list, which is then re-emitted so the fragment can
 * redraw.
 */
package com.example.qzplatformhome.activity

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.dorlerio.kmf.assemblylibrary.utils.NetWorkHelper
import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.view.SoftKeyBoardListener
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.PlatFormCommentBean
import com.example.qzplatformbase.bean.PlatFormCommentItem
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.CommentItemClickListener
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormArticleRecommendBean
import com.example.qzplatformhome.fragment.PlatFormArticleDetailImageTextFragment
import com.example.qzplatformhome.fragment.PlatFormArticleDetailVideoFragment
import com.example.qzplatformhome.popupWindow.ReportSharePopupWindow
import com.example.qzplatformhome.viewmodel.PlatFormArticleDetailViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.listener.ShareResultCallBack
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.BaseToastDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Handles every bottom-bar and header view through onClick, receives comment taps from the
 * fragment through commentItemClickListener, and receives item taps from the report/share popup
 * through itemClickCallback.
 */
class PlatFormArticleDetailsActivity : KyBaseActivity(), SoftKeyBoardListener.OnSoftKeyBoardChangeListener, CommentItemClickListener, ItemClickCallbackListener<String>,View.OnClickListener {

    /**
     * The article being shown; null until the intent or the view model supplies it, so header,
     * share and analytics code checks it first.
     */
    private  var flowViewItemBean: FlowViewItemBean? = null
    /**
     * Holds one of the two detail fragment types, set only in initBaseData; every use checks the
     * concrete type with is before casting.
     */
    private var fragment: Fragment? = null
    /**
     * Set to true only when the view model reports that the article was taken down.
     */
    var isDelete = false
    private var keyBoardShow = false //记录键盘当前是否显示
    /**
     * 0 means the next comment is top-level; any other value is the comment ID being replied to,
     * which sendMessage sends as toCommentId and uses to choose where the new item is inserted.
     */
    var commentReplayId: Int = 0
    /**
     * Index into the view model's comment list of the comment whose reply_data receives a reply;
     * -1 when it was not found, which sendMessage's bounds check skips.
     */
    var commentReplayPosition: Int = 0
    var mViewModel: PlatFormArticleDetailViewModel? = null
    /**
     * Taken from the "articleID" extra or from the parcelable's uuid, and passed to every detail,
     * recommendation, submit and comment request.
     */
    private var articleID: String = ""
    /**
     * Supplies counts and like/collect flags; replaced on each recommendation update and mutated
     * in place by like and collect clicks.
     */
    var articleRecommendBean: PlatFormArticleRecommendBean = PlatFormArticleRecommendBean()
    /**
     * Passed as the first argument to ReportSharePopupWindow.setData; initBaseData changes it only
     * for info_type 0.
     */
    var sharereportType = 2//分享举报弹窗类型，图文为0
    var typeId = 1//机构类型
    /**
     * Stays empty unless typeId is 2, and is attached to the start, close and tenant-click
     * analytics events.
     */
    var subPageCategory: String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_platform_article_details
    }

    /**
     * Being offline only raises a toast, and setup continues. Without a parcelable only the ID is
     * known, so the detail fetch is started and the fragment is added later by the
     * flowViewItemBean observer. With a parcelable the fragment is added right away.
     */
    override fun initViews() {
        if (!NetWorkHelper.isConnect(this)) {
            Toast.makeText(this@PlatFormArticleDetailsActivity, "网络连接失败，请重新连接网络", Toast.LENGTH_SHORT).show();
        }
        mViewModel = ViewModelProviders.of(this).get(PlatFormArticleDetailViewModel::class.java)
        if (intent.getParcelableExtra<FlowViewItemBean?>("flowViewItemBean") == null) {
            articleID = intent.getStringExtra("articleID").toString()
            mViewModel?.getArticleDetailsData(articleID)
        } else {
            flowViewItemBean = intent.getParcelableExtra("flowViewItemBean")
            // The !! operators require the parcelable to carry a tenant; type_id is a string
            // parsed to an int.
            typeId = StringUtils.instance.parseString2Int(flowViewItemBean!!.tenant!!.type_id)
            articleID = flowViewItemBean!!.uuid!!
            initBaseData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so counts and flags are fetched again after the
        // user leaves and comes back.
        mViewModel?.getArticleRecommendData(newsUuid = articleID)
    }

    override fun initOthers() {
        // Fires when the by-ID detail fetch completes. initBaseData runs only when the article has
        // a tenant, so a tenant-less article adds no fragment. Recommendation data is requested
        // again once the article is known, and a null result only shows a failure toast.
        mViewModel?.flowViewItemBeanList?.observe(this, Observer {
            if (it != null) {
                flowViewItemBean = it
                if (it.tenant != null) {
                    typeId = StringUtils.instance.parseString2Int(flowViewItemBean!!.tenant!!.type_id)
                    initBaseData()
                }
                mViewModel?.getArticleRecommendData(newsUuid = articleID)
            } else {
                Toast.makeText(this, "获取文章失败", Toast.LENGTH_SHORT).show();
            }
        })

        // Copies the follow flag into the tenant so the header and fragment agree. A zero count
        // shows a text label instead, so like_num 0 shows "点赞" and like_num 12 shows "12". Filled
        // icons are set only when the flag is true; a false flag leaves the current icon in place.
        mViewModel?.articleRecommendBean?.observe(this, Observer {
            if (it != null) {
                articleRecommendBean = it
                flowViewItemBean?.tenant?.is_follow = articleRecommendBean.is_follow
                findViewById<TextView>(R.id.tvBottomComment)?.text = if (it.comment_num == 0) "评论" else it.comment_num.toString()
                findViewById<TextView>(R.id.tvBottomLike)?.text = if (it.like_num == 0) "点赞" else it.like_num.toString()
                findViewById<TextView>(R.id.tvBottomLike1)?.text = if (it.like_num == 0) "点赞" else it.like_num.toString()
                findViewById<TextView>(R.id.tvBottomCollect)?.text = if (it.collect_num == 0) "收藏" else it.collect_num.toString()
                findViewById<TextView>(R.id.tvBottomCollect1)?.text = if (it.collect_num == 0) "收藏" else it.collect_num.toString()
                if (it.like) {
                    findViewById<TextView>(R.id.tvBottomLike)?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_dianzan), null, null)
                    findViewById<TextView>(R.id.tvBottomLike1)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_dianzan), null, null, null)
                }
                if (it.collect) {
                    findViewById<TextView>(R.id.tvBottomCollect)?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_collect), null, null)
                    findViewById<TextView>(R.id.tvBottomCollect1)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_collect), null, null, null)
                }
                // For type_id 2 the subtitle is built from school and major. With school "A" and
                // major "B" it reads "A | B". With school "A" and an empty major, the third check
                // overwrites it with "A". With both empty, the second and third checks both write
                // an empty string.
                if (flowViewItemBean?.tenant != null) {
                    changeFollowStateActivity(flowViewItemBean!!.tenant!!)
                    findViewById<ImageView>(R.id.ivAvatarTop)?.loadImageCircle(flowViewItemBean!!.tenant!!.avatar, com.example.qzplatformbase.R.mipmap.icon_user_avatar_default)
                    findViewById<TextView>(R.id.tvTenantNameTop)?.text = flowViewItemBean!!.tenant!!.name
                    if (StringUtils.instance.parseString2Int(flowViewItemBean!!.tenant!!.type_id) == 2) {
                        if (flowViewItemBean!!.tenant!!.senior_school_name.isNotEmpty() && flowViewItemBean!!.tenant!!.senior_major_name.isNotEmpty()) {
                            findViewById<TextView>(R.id.tvTenantShowTop)?.text = "${flowViewItemBean!!.tenant!!.senior_school_name} | ${flowViewItemBean!!.tenant!!.senior_major_name}"
                        }
                        if (flowViewItemBean!!.tenant!!.senior_school_name.isEmpty()) {
                            findViewById<TextView>(R.id.tvTenantShowTop)?.text = "${flowViewItemBean!!.tenant!!.senior_major_name}"
                        }
                        if (flowViewItemBean!!.tenant!!.senior_major_name.isEmpty()) {
                            findViewById<TextView>(R.id.tvTenantShowTop)?.text = "${flowViewItemBean!!.tenant!!.senior_school_name}"
                        }
                    }
                }
            }
        })

        // A newly constructed dialog fragment is not yet resumed, so the isResumed check passes
        // and the dialog is shown; confirming it closes the screen.
        mViewModel?.isDeleter?.observe(this, Observer {
            if (it == true) {
                isDelete = true
                val mDialogFragment = BaseToastDialogFragment("提示", "文章已被下线啦，去看看其他文章吧", true)
                if (!mDialogFragment.isResumed) {
                    mDialogFragment.show(supportFragmentManager, "mDialogFragment")
                    mDialogFragment.setWellClickListener(object : BaseToastDialogFragment.WellDialogClick {
                        override fun WellEvent() {
                            finish()
                        }
                    })
                }
            }
        })
    }

    /**
     * info_type 0 mounts the image-text fragment and 1 mounts the video fragment. Any other value
     * adds no fragment and leaves sharereportType at 2. The comment listener is set before the
     * commit so the fragment can report taps as soon as it is attached. It uses add, so each call
     * puts one more fragment into the container.
     */
    private fun initBaseData() {
        if (flowViewItemBean != null) {
            if (flowViewItemBean!!.info_type == 0) {
                fragment = PlatFormArticleDetailImageTextFragment.newInstance(flowViewItemBean!!)
                (fragment as PlatFormArticleDetailImageTextFragment).commentItemClickListener = this
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, (fragment as PlatFormArticleDetailImageTextFragment)).commit()
                findViewById<RelativeLayout>(R.id.rvTopTitle)?.background = ContextCompat.getDrawable(baseContext, R.color.white)
                sharereportType = 0
            } else if (flowViewItemBean?.info_type == 1) {
                fragment = PlatFormArticleDetailVideoFragment.newInstance(flowViewItemBean!!)
                (fragment as PlatFormArticleDetailVideoFragment).commentItemClickListener = this
                supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, (fragment as PlatFormArticleDetailVideoFragment)).commit()
                // The video layout gets its own top-bar drawable plus a white back icon and a
                // white-tinted right icon, instead of the plain white bar used for image-text.
                findViewById<RelativeLayout>(R.id.rvTopTitle)?.background = ContextCompat.getDrawable(baseContext, R.drawable.platform_article_top_bg)
                findViewById<ImageView>(R.id.ivBack)?.setImageResource(R.mipmap.icon_black_white_32)
                findViewById<ImageView>(R.id.ivRight)?.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(baseContext, R.color.white))
            }

            // typeId 2 shows llBottom1 and hides llBottom; keyBoardShow and keyBoardHide toggle
            // the same pair by the same test.
            if (typeId == 2) {
                subPageCategory = "学长学姐"
                findViewById<LinearLayout>(R.id.llBottom1)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottom)?.visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llBottom)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llBottom1)?.visibility = View.GONE
            }

            // Sends the article-open analytics event, with info_type converted to a string.
            PlatFormSensorUtils.getInstance().handlePlatFormArticleStartEvent(articleID, flowViewItemBean!!.title, flowViewItemBean!!.info_type.toString(), subPageCategory)
        }
    }

    /**
     * The fragment may still be null here when the article is loaded by ID; in that case
     * initBaseData assigns the listener when the fragment is created.
     */
    override fun initListener() {
        SoftKeyBoardListener(this).setOnSoftKeyBoardChangeListener(this)
        if (fragment is PlatFormArticleDetailImageTextFragment) {
            (fragment as PlatFormArticleDetailImageTextFragment).commentItemClickListener = this
        } else if (fragment is PlatFormArticleDetailVideoFragment) {
            (fragment as PlatFormArticleDetailVideoFragment).commentItemClickListener = this
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Opens the input bar for a top-level comment: the reply target resets to 0 and the hint
        // resets to the default text.
        findViewById<TextView>(R.id.tvBottomEtPublish).clickWithTrigger(block = {
            commentReplayId = 0
            commentShowStr = showStr
            sendMessageViewShow()
        })
        findViewById<TextView>(R.id.tvBottomCollect).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBottomCollect1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBottomLike).setOnClickListener(this)
        findViewById<TextView>(R.id.tvBottomLike1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFollowTop).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAvatarTop).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTenantNameTop).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTenantShowTop).setOnClickListener(this)
        // Requires login and asks the fragment, through the view model's isScollTo flag, to scroll
        // to comments. The input bar is also opened only when there are no comments yet.
        findViewById<TextView>(R.id.tvBottomComment).clickWithTrigger(block = {
            if (ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后发表评论")) {
                return@clickWithTrigger
            }
            mViewModel?.isScollTo?.value = true
            if (articleRecommendBean.comment_num == 0) {
                commentReplayId = 0
                commentShowStr = showStr
                sendMessageViewShow()
            }
        })
        // Blank input is rejected here after trimming; the 200-character limit is checked inside
        // sendMessage.
        findViewById<TextView>(R.id.tvSendMessage).setOnClickListener {
            if (findViewById<EditText>(R.id.etMessage).text.toString().trim().isEmpty()) {
                Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                return@setOnClickListener
            }
            sendMessage(this.commentReplayId)
        }
        // Anchors the popup below ivRight, shifted left by 100dp converted to pixels. Any item
        // this activity receives back from the popup leads to itemClickCallback and sharing.
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            var popupWindow = ReportSharePopupWindow(this)
            popupWindow.setData(sharereportType, articleID, "101")
            popupWindow.itemClickCallbackListener = this
            popupWindow.showAsDropDown(findViewById<ImageView>(R.id.ivRight), dp2Px(-100f).toInt(), 0)
        }
    }

    /**
     * 评论点击，回复该评论
     *
     * @param commentId
     */
    override fun commentItemClickListener(commentId: Int, toCommentId: Int, toCommentName: String) {
        //循环得到为第几条评论
        var i = -1
        // Finds the last list index whose comment_id equals commentId. For IDs [5, 9, 9] and
        // commentId 9 this gives 2. The result stays -1 when the list is null or has no match. The
        // reply target ID is toCommentId, but the list position comes from commentId.
        if (mViewModel?.articleCommentBean?.value?.list != null) {
            i = mViewModel?.articleCommentBean?.value?.list!!.indexOfLast {
                it.comment_id == commentId
            }
        }
        this.commentReplayId = toCommentId
        this.commentReplayPosition = i
        this.commentShowStr = "回复$toCommentName"
        sendMessageViewShow()
    }

    /**
     * Default input hint; it must be declared above commentShowStr, because Kotlin initialises
     * properties in declaration order and commentShowStr copies this value.
     */
    var showStr = "发送你的评论吧"

    /**
     * A fast repeat click exits early. Every exit path, including the login gates, still reports
     * the click to the analytics auto-tracker.
     */
    override fun onClick(v: View?) {
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v!!.id) {
            R.id.tvBottomCollect, R.id.tvBottomCollect1 -> {
                if (ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后收藏")) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Toggles optimistically: icons, count and flag change before the request. A
                // failed request only shows a toast and does not restore them. For example,
                // collected with collect_num 1 becomes uncollected with 0, so the label reads
                // "收藏".
                if (articleRecommendBean.collect) {
                    findViewById<TextView>(R.id.tvBottomCollect)?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_collect_un), null, null)
                    findViewById<TextView>(R.id.tvBottomCollect1)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_collect_un), null, null, null)
                    articleRecommendBean.collect_num = articleRecommendBean.collect_num - 1
                    articleRecommendBean.collect = false
                } else {
                    findViewById<TextView>(R.id.tvBottomCollect)?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_collect), null, null)
                    findViewById<TextView>(R.id.tvBottomCollect1)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_collect), null, null, null)
                    articleRecommendBean.collect_num = articleRecommendBean.collect_num + 1
                    articleRecommendBean.collect = true
                }
                findViewById<TextView>(R.id.tvBottomCollect)?.text = if (articleRecommendBean.collect_num == 0) "收藏" else articleRecommendBean.collect_num.toString()
                findViewById<TextView>(R.id.tvBottomCollect1)?.text = if (articleRecommendBean.collect_num == 0) "收藏" else articleRecommendBean.collect_num.toString()
                // Passes action code 3 after collecting and 4 after un-collecting, together with
                // the same "101" argument used by the comment call.
                SyncDataHelper.instance.addNewsSubmit(if (articleRecommendBean.collect) 3 else 4, articleID, "101", object : ResponseStatus<ArrayList<String>> {
                    override fun onSuccess(result: String, data: ArrayList<String>) {
                    }

                    override fun onFailure(errorInfo: String) {
                        Toast.makeText(this@PlatFormArticleDetailsActivity, errorInfo, Toast.LENGTH_SHORT).show()
                    }

                })
            }
            R.id.tvBottomLike, R.id.tvBottomLike1 -> {
                if (ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后点赞")) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (articleRecommendBean.like) {
                    findViewById<TextView>(R.id.tvBottomLike)?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_dianzan_un), null, null)
                    findViewById<TextView>(R.id.tvBottomLike1)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_dianzan_un), null, null, null)
                    articleRecommendBean.like_num = articleRecommendBean.like_num - 1
                    articleRecommendBean.like = false
                } else {
                    findViewById<TextView>(R.id.tvBottomLike)?.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_dianzan), null, null)
                    findViewById<TextView>(R.id.tvBottomLike1)?.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(baseContext, R.mipmap.icon_platform_article_dianzan), null, null, null)
                    articleRecommendBean.like_num = articleRecommendBean.like_num + 1
                    articleRecommendBean.like = true
                }
                findViewById<TextView>(R.id.tvBottomLike)?.text = if (articleRecommendBean.like_num == 0) "点赞" else articleRecommendBean.like_num.toString()
                findViewById<TextView>(R.id.tvBottomLike1)?.text = if (articleRecommendBean.like_num == 0) "点赞" else articleRecommendBean.like_num.toString()
                // Passes action code 1 after liking and 2 after unliking.
                SyncDataHelper.instance.addNewsSubmit(if (articleRecommendBean.like == false) 2 else 1, articleID, "101", object : ResponseStatus<ArrayList<String>> {
                    override fun onSuccess(result: String, data: ArrayList<String>) {
                    }

                    override fun onFailure(errorInfo: String) {
                        Toast.makeText(this@PlatFormArticleDetailsActivity, errorInfo, Toast.LENGTH_SHORT).show()
                    }

                })
            }
            // Follow toggling is delegated to the image-text fragment's changeFollowState; when
            // the video fragment is mounted, this branch does nothing.
            R.id.tvFollowTop -> {
                if (fragment is PlatFormArticleDetailImageTextFragment && flowViewItemBean?.tenant != null) {
                    (fragment as PlatFormArticleDetailImageTextFragment).changeFollowState(flowViewItemBean!!.tenant!!)
                }
            }
            // A tenant whose type_id parses to 2 opens the senior profile by senior_id; any other
            // tenant opens tenant details by id. Both cases then log the tenant-click analytics
            // event.
            R.id.tvTenantNameTop, R.id.ivAvatarTop, R.id.tvTenantShowTop -> {
                if (flowViewItemBean?.tenant != null) {
                    if (StringUtils.instance.parseString2Int(flowViewItemBean!!.tenant!!.type_id) == 2) {
                        ArouterTurn.gotoElderStudentNewPersonActivity(flowViewItemBean!!.tenant!!.senior_id)
                    } else {
                        ArouterTurn.goToPlatFormTenantDetailsActivity(flowViewItemBean!!.tenant!!.id)
                    }
                    if (flowViewItemBean != null) {
                        PlatFormSensorUtils.getInstance().handlePlatFormTenantAndTagClick("8", flowViewItemBean!!.tenant!!.id, flowViewItemBean!!.tenant!!.name, "2", flowViewItemBean!!.uuid, flowViewItemBean!!.title, "0", subPageCategory)
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * 显示发送消息的布局
     */
    private fun sendMessageViewShow() {
        // Login is checked here too, because both the publish button and comment taps reach this
        // method.
        if (ArouterTurn.getLoginService().showNoLoginDialog(this, "登录后发表评论")) {
            return
        }
        try {
            // Focusable flags are set before requestFocus so the EditText can take focus; the soft
            // keyboard is then shown for it, and keyBoardShow reacts to it. Any exception is
            // printed and swallowed.
            findViewById<EditText>(R.id.etMessage)?.setFocusableInTouchMode(true)
            findViewById<EditText>(R.id.etMessage)?.setFocusable(true)
            findViewById<EditText>(R.id.etMessage)?.setHint(commentShowStr)
            findViewById<LinearLayout>(R.id.llBottomMessage)?.visibility = View.VISIBLE
            findViewById<EditText>(R.id.etMessage)?.requestFocus()
            SGUtils.showInputMethod(this, findViewById<EditText>(R.id.etMessage))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Hint for the next input: the default text for top-level comments, or "回复" plus the name for
     * replies.
     */
    var commentShowStr = showStr

    /**
     * Text longer than 200 characters after trimming is rejected before any request. The keyboard
     * is hidden first, which makes keyBoardHide swap back to the bottom bar. The success branch
     * chooses where to insert by the commentReplayId field, which the caller also passes as
     * toCommentId.
     */
    private fun sendMessage(toCommentId: Int) {
        if (findViewById<EditText>(R.id.etMessage)?.text.toString().trim().length > 200) {
            Toast.makeText(this, "评论不能超过两百字", Toast.LENGTH_SHORT).show();
            return
        }
        SGUtils.hideInputMethod(baseContext, findViewById<EditText>(R.id.etMessage))
        SyncDataHelper.instance.addNewsComment(articleID, "101", findViewById<EditText>(R.id.etMessage).text.toString().trim(), toCommentId.toString(), object : ResponseStatus<PlatFormCommentItem> {
            override fun onSuccess(result: String, data: PlatFormCommentItem) {
                findViewById<EditText>(R.id.etMessage)?.setText("")
                // A top-level comment goes to index 0 of the list, and the fragment's
                // isAddUserComment is set to -1. A reply goes to index 0 of the target comment's
                // reply_data, and isAddUserComment is set to its position. Setting updateData to
                // false and then assigning the same object back to value makes LiveData notify
                // observers again.
                if (mViewModel?.articleCommentBean?.value != null && mViewModel?.articleCommentBean?.value?.list != null) {
                    when (commentReplayId) {
                        0 -> {
                            mViewModel?.articleCommentBean?.value?.list?.add(0, data)
                            if (fragment is PlatFormArticleDetailImageTextFragment) {
                                (fragment as PlatFormArticleDetailImageTextFragment).isAddUserComment = -1
                            } else if (fragment is PlatFormArticleDetailVideoFragment) {
                                (fragment as PlatFormArticleDetailVideoFragment).isAddUserComment = -1
                            }
                            mViewModel?.articleCommentBean?.value?.updateData = false
                            mViewModel?.articleCommentBean?.value = mViewModel?.articleCommentBean?.value
                        }
                        else -> {
                            // A position of -1, or one beyond the list, skips the insert without
                            // notice, but the success toast still appears.
                            if (commentReplayPosition < mViewModel?.articleCommentBean?.value!!.list!!.size && commentReplayPosition >= 0) {
                                mViewModel?.articleCommentBean?.value?.list!![commentReplayPosition]?.reply_data!!.add(0, data)
                                if (fragment is PlatFormArticleDetailImageTextFragment) {
                                    (fragment as PlatFormArticleDetailImageTextFragment).isAddUserComment = commentReplayPosition
                                } else if (fragment is PlatFormArticleDetailVideoFragment) {
                                    (fragment as PlatFormArticleDetailVideoFragment).isAddUserComment = commentReplayPosition
                                }
                                mViewModel?.articleCommentBean?.value?.updateData = false
                                mViewModel?.articleCommentBean?.value = mViewModel?.articleCommentBean?.value
                            }
                        }
                    }
                } else {
                    // With no loaded list, a new bean holding only this comment is emitted; this
                    // path does not look at commentReplayId.
                    val item = PlatFormCommentBean()
                    item.list.add(0, data)
                    mViewModel?.articleCommentBean?.value = item
                }
                findViewById<TextView>(R.id.tvBottomComment)?.text = if (articleRecommendBean.comment_num == 0) "评论" else articleRecommendBean.comment_num.toString()
                Toast.makeText(this@PlatFormArticleDetailsActivity, "评论成功", Toast.LENGTH_SHORT).show();
            }

            override fun onFailure(errorInfo: String) {
                Toast.makeText(this@PlatFormArticleDetailsActivity, "发表评论失败：$errorInfo", Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Keyboard visibility drives the bars: the input bar shows with the keyboard and the bottom
     * bar for the tenant type shows when it closes.
     */
    override fun keyBoardShow(height: Int) {
        try {
            keyBoardShow = true;
            findViewById<LinearLayout>(R.id.llBottomMessage)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(if (typeId == 2) R.id.llBottom1 else R.id.llBottom)?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun keyBoardHide(height: Int) {
        try {
            keyBoardShow = false;
            findViewById<LinearLayout>(R.id.llBottomMessage)?.visibility = View.GONE
            findViewById<LinearLayout>(if (typeId == 2) R.id.llBottom1 else R.id.llBottom)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The close analytics event is sent only when an article was loaded.
     */
    override fun finish() {
        super.finish()
        fragment?.onDestroyView()
         if (flowViewItemBean !=null){
            PlatFormSensorUtils.getInstance().handlePlatFormArticleCloseEvent(articleID, flowViewItemBean!!.title, flowViewItemBean!!.info_type.toString(), subPageCategory)
        }
    }

    /**
     * The popup's item value is not read: any callback starts sharing, provided the article has
     * both a share URL and a title.
     */
    override fun itemClickCallback(itemBean: String) {
        if (flowViewItemBean?.share_url != null && flowViewItemBean?.title != null) {
            doShare(flowViewItemBean?.share_url!!, flowViewItemBean?.title!!, "考研帮让考研简单不孤单")
        }
    }

    /**
     * An empty URL returns without showing the share sheet. Only a share click with a non-null
     * platform is logged; cancel does nothing.
     */
    private fun doShare(shareUrl: String, shareTitle: String, contentTitle: String) {
        if (TextUtils.isEmpty(shareUrl)) {
            return
        }
        ArouterTurn.getShareService().showShareView(supportFragmentManager, contentTitle, shareTitle, shareUrl,
                "", ShearEnum.ShareContentTypeEnum.NEWS, null, "", object : ShareResultCallBack {
            override fun onShareCancle() {}

            override fun onShareClick(type: ShearEnum.SharePlatType?) {
                if (type != null) {
                    PlatFormSensorUtils.getInstance().handlePlatFormArticleSharelick(articleID, type)
                }
            }
        })
    }

    /**
     * When hidden, the title layout uses INVISIBLE, so it keeps its space, and the top bar returns
     * to plain white; when shown, the bar gets the bottom-shadow drawable.
     */
    fun setLayoutTitle(isShow: Boolean) {
        if (isShow) {
            findViewById<View>(R.id.layoutTitle)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rvTopTitle)?.background = ContextCompat.getDrawable(baseContext, R.drawable.ky_line_shadow_bottom)
        } else {
            findViewById<View>(R.id.layoutTitle)?.visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rvTopTitle)?.background = ContextCompat.getDrawable(baseContext, R.color.white)
        }
    }


    /**
     * is_follow is a string parsed to an int: 1 gives the "已关注" style with no icon, and any other
     * value gives the "关注" style with an add icon. setCompoundDrawables draws nothing without
     * bounds, so the icon's bounds are set to its minimum size first.
     */
    fun changeFollowStateActivity(tenant: FlowViewItemBean.Tenant) {
        if (StringUtils.instance.parseString2Int(tenant.is_follow) == 1) {
            findViewById<TextView>(R.id.tvFollowTop)?.text = "已关注"
            findViewById<TextView>(R.id.tvFollowTop)?.setTextColor(ContextCompat.getColor(this, com.example.qzplatformbase.R.color.color_33000000))
            findViewById<TextView>(R.id.tvFollowTop)?.setBackground(ContextCompat.getDrawable(this, com.example.qzplatformbase.R.drawable.shape_range_16_1f000000_stroke))
            findViewById<TextView>(R.id.tvFollowTop)?.setCompoundDrawables(null, null, null, null)
        } else {
            findViewById<TextView>(R.id.tvFollowTop)?.text = "关注"
            findViewById<TextView>(R.id.tvFollowTop)?.setTextColor(ContextCompat.getColor(this, com.example.qzplatformbase.R.color.color_ff01a7fd))
            findViewById<TextView>(R.id.tvFollowTop)?.setBackground(ContextCompat.getDrawable(this, com.example.qzplatformbase.R.drawable.shape_range_16_0a000000))
            val drawable = ContextCompat.getDrawable(this, com.example.qzplatformbase.R.mipmap.icon_tenant_add)
            drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            findViewById<TextView>(R.id.tvFollowTop)?.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * Clearing the reference before super makes any later mViewModel?. call from a pending
     * callback a no-op.
     */
    override fun onDestroy() {
        mViewModel = null
        super.onDestroy()
    }

    override fun setUmengAnalyze(): String {
        return ""
    }
}
