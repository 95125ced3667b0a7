/*
 * Binds each forum thread row on the home community list and opens the thread detail screen when a
 * row is tapped. The constructor works out one size for the activity banner from the screen width,
 * and every row reuses that size. convert fills the row from its ThreadModel in a fixed order:
 * avatar, name, time, title, intro, images, attachments, votes, activity banner, section name,
 * then click handlers. Rows are recycled, so each optional block is shown or hidden on every bind,
 * and click listeners are set again each time so they hold the current model. setImageSource is
 * the shared helper that loads a thumbnail and wires its tap to the image viewer.
 */
package com.melrinia.kyforum.ui.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyforum.R
import com.melrinia.kyforum.model.ThreadInfoModel
import com.melrinia.kyforum.model.ThreadInfoModel.PostThreadTypeEnum.ACTIVITY
import com.melrinia.kyforum.model.ThreadInfoModel.PostThreadTypeEnum.REWARD
import com.melrinia.kyforum.model.ThreadModel
import com.melrinia.kyforum.model.ThreadModel.ThreadTypeEnum.ESSENCE
import com.melrinia.kyforum.model.ThreadModel.ThreadTypeEnum.HOT
import com.melrinia.kyforum.ui.thread.ThreadDetailActivity
import com.melrinia.kywidgetlib.image.CenteredImageSpan
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.expression.ChatExprUtils
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility

/**
 * The layout id comes from the caller, but convert expects every view id it looks up to exist in
 * that layout, and each one is cast to a fixed widget type.
 */
class HomeCommunityPostAdapter(
	private val context: Activity,
	layoutId: Int,
	data: List<ThreadModel>
) : BaseQuickAdapter<ThreadModel, BaseViewHolder>(layoutId, data) {

	/**
	 * These two values give the activity banner its 69:25 width-to-height ratio; only their ratio
	 * is used.
	 */
	private val actImgWidth = 69
	private val actImgHight = 25
	/**
	 * Both are set once in init and stay fixed for the adapter's lifetime.
	 */
	private var mActImgWidth = 0
	private var mActImgHeight = 0

	init {
		val dm = Utility.getSystemDisplayMetrics()
		// The banner is 50dp narrower than the screen. For example, a 1080px screen at density 3
		// gives 1080 - 150 = 930 wide and 930 * 25 / 69 = 336 high, because integer division drops
		// the fraction.
		mActImgWidth = (dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, dm)).toInt()
		mActImgHeight = mActImgWidth * actImgHight / actImgWidth
	}

	override fun convert(helper: BaseViewHolder, threadModel: ThreadModel, position: Int) {
		val parentView = helper.getView(R.id.llParent) as LinearLayout
		val headerImageView = helper.getView(R.id.comment_thread_header_imageview) as ImageView
		val headerPendantImageView = helper.getView(R.id.comment_thread_header_pendant) as ImageView
		val nameTextView = helper.getView(R.id.comment_thread_name_textview) as TextView
		val vipImageView = helper.getView(R.id.comment_thread_vip) as ImageView
		val timeTextView = helper.getView(R.id.comment_thread_time_textview) as TextView
		val commentTextView = helper.getView(R.id.comment_thread_comment_textview) as TextView
		val titleTextView = helper.getView(R.id.comment_thread_title_textview) as TextView
		val introTextView = helper.getView(R.id.thread_commonitem_intro) as TextView
		val imgWrapper = helper.getView(R.id.thread_commonitem_imglayout) as LinearLayout
		val imgView1 = helper.getView(R.id.thread_commonitem_img1) as ImageView
		val imgView2 = helper.getView(R.id.thread_commonitem_img2) as ImageView
		val imgView3 = helper.getView(R.id.thread_commonitem_img3) as ImageView
		val attach = helper.getView(R.id.thread_commonitem_attchmentlayout) as RelativeLayout
		val attchmentNameTextView = helper.getView(R.id.thread_commonitem_attchment_title) as TextView
		val attchmentCountTextView = helper.getView(R.id.thread_commonitem_attchment_count) as TextView
		val voteGroup = helper.getView(R.id.thread_commonitem_votelayout) as LinearLayout
		val vote1TextView = helper.getView(R.id.thread_commonitem_vote1) as TextView
		val vote2TextView = helper.getView(R.id.thread_commonitem_vote2) as TextView
		val vote3TextView = helper.getView(R.id.thread_commonitem_vote3) as TextView
		val vote4TextView = helper.getView(R.id.thread_commonitem_vote4) as TextView
		val activityImageView = helper.getView(R.id.thread_commonitem_activityimg) as ImageView
		val fromNameTextView = helper.getView(R.id.thread_commonitem_from) as TextView
		val threadCardView = helper.getView(R.id.comment_thread_card) as ImageView
		// The layout params are changed in place on every bind, so recycled rows keep the banner
		// size even if the layout set something else.
		val activityParam = activityImageView.layoutParams
		activityParam.width = mActImgWidth
		activityParam.height = mActImgHeight
		// 有头像的缩略图
		ImageManager.loadImageBitmap(
			Glide.with(context),
			headerImageView,
			threadModel.icon,
			R.drawable.melrinia_userinfo_header,
			R.drawable.melrinia_userinfo_header,
			true
		)
		// The user info service loads the pendant overlay that sits on the avatar.
		ArouterTurn.getUserInfoService()
			.setUserPendantImg(context, threadModel.pendant, headerPendantImageView)

		ImageManager.loadImageBitmap(
			Glide.with(context),
			threadCardView,
			threadModel.card,
			R.color.transparent,
			R.color.transparent,
			true
		)
		nameTextView.text = threadModel.uname
		val isVip = ArouterTurn.getUserInfoService().isUserVIP(threadModel.vip)
		if (isVip) {
			vipImageView.visibility = View.VISIBLE
		} else {
			vipImageView.visibility = View.GONE
		}
		// VIP users get the red name color and everyone else the grey one, so the color has to be
		// reset on every bind.
		nameTextView.setTextColor(ContextCompat.getColor(context, if (isVip) R.color.kyfroum_ff0000 else R.color.kyfroum_666666))
		// utime is in seconds. A null or non-numeric value throws here and is caught, which leaves
		// time at 0 (epoch) rather than failing the row.
		var time: Long = 0
		try {
			time = threadModel.utime!!.toLong() * 1000
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val timeStr = TimeUtil.getThreadTimeFormat(time, System.currentTimeMillis())
		timeTextView.text = timeStr
		timeTextView.visibility = View.VISIBLE
		commentTextView.text = threadModel.posts
		// A highlight of 0 means no icon. It stays 0 whenever special maps to no known type.
		var highlight = 0

		// 根据帖子类型选择标题前的图标
		val postThreadTypeEnum = ThreadInfoModel.getThreadTypeEnum(threadModel.special)
		if (postThreadTypeEnum != null) {
			// The HOT check runs after the ESSENCE check, so HOT decides the icon if itype matches
			// it.
			highlight = when (postThreadTypeEnum) {
				ACTIVITY -> R.drawable.melrinia_thread_list_activity
				REWARD -> R.drawable.melrinia_thread_list_reward
				else -> {
					var icon = if (ESSENCE.value == threadModel.itype) {
						R.drawable.melrinia_thread_list_cream
					} else 0
					if (HOT.value == threadModel.itype) {
						icon = R.drawable.melrinia_thread_list_hot
					}
					icon
				}
			}
		}
		var spannableString: SpannableString? = null
		// The reward prefix is built once and cached on the model, so later binds of the same
		// model reuse solveStr. This also means a language change would not refresh an already
		// cached prefix.
		if (postThreadTypeEnum === REWARD) {
			if (threadModel.rewardSolveState == null) {
				threadModel.rewardSolveState = ThreadModel.RewardSolveState(threadModel.price)
			}
			if (TextUtils.isEmpty(threadModel.rewardSolveState!!.solveStr)) {
				if (threadModel.rewardSolveState!!.isSolve) {
					threadModel.rewardSolveState!!.solveStr = mContext.getString(
						R.string.threadlist_reward_solve
					)
				} else {
					threadModel.rewardSolveState!!.solveStr = String.format(
						mContext.getString(R.string.threadlist_reward_unsolve),
						threadModel.price
					)
				}
			}
			// The color span covers only the prefix. For example, with a 4-character prefix,
			// characters 0 to 4 are colored and the title after them keeps the default color.
			spannableString =
				SpannableString(threadModel.rewardSolveState!!.solveStr + threadModel.title)
			if (threadModel.rewardSolveState!!.isSolve) {
				spannableString.setSpan(
					ForegroundColorSpan(Color.parseColor("#3baa74")), 0,
					threadModel.rewardSolveState!!.solveStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				)
			} else {
				spannableString.setSpan(
					ForegroundColorSpan(Color.parseColor("#eda61c")), 0,
					threadModel.rewardSolveState!!.solveStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
				)
			}
		} else {
			spannableString = SpannableString(threadModel.title)
		}
		// The image span covers all five placeholder characters (0 to 5), so the icon takes their
		// place. The space and title are then appended after it.
		if (highlight > 0) {
			val imageSpan = CenteredImageSpan(mContext, highlight)
			val spannableString1 = SpannableString("ticon")
			spannableString1.setSpan(imageSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
			titleTextView.text = spannableString1
			titleTextView.append(" ")
			titleTextView.append(spannableString)
		} else {
			titleTextView.text = spannableString
		}
		if (TextUtils.isEmpty(threadModel.content)) {
			introTextView.visibility = View.GONE
		} else {
			introTextView.setText(
				ChatExprUtils.getSmiledText(mContext, threadModel.content),
				TextView.BufferType.SPANNABLE
			)
			introTextView.visibility = View.VISIBLE
		}

		//帖子详情中的图片处理
		if (threadModel.pics == null || threadModel.pics!!.size == 0) {
			imgWrapper.visibility = View.GONE

			ImageManager.cancelLoad(context, imgView1)
			ImageManager.cancelLoad(context, imgView2)
			ImageManager.cancelLoad(context, imgView3)
		} else {
			imgWrapper.visibility = View.VISIBLE
			// All three slots are hidden first and then shown only for non-null pictures, so any
			// pictures after the third are ignored.
			imgView1.visibility = View.GONE
			imgView2.visibility = View.GONE
			imgView3.visibility = View.GONE
			if (threadModel.pics!!.size >= 1 && threadModel.pics!![0] != null) {
				imgView1.visibility = View.VISIBLE
				setImageSource(
					imgView1,
					threadModel.pics!![0].thumb,
					R.drawable.melrinia_common_default,
					R.drawable.melrinia_common_default,
					threadModel.pics!![0].pic,
					threadModel.allBigImg
				)
			}
			if (threadModel.pics!!.size >= 2 && threadModel.pics!![1] != null) {
				imgView2.visibility = View.VISIBLE
				setImageSource(
					imgView2,
					threadModel.pics!![1].thumb,
					R.drawable.melrinia_common_default,
					R.drawable.melrinia_common_default,
					threadModel.pics!![1].pic,
					threadModel.allBigImg
				)
			}
			if (threadModel.pics!!.size >= 3 && threadModel.pics!![2] != null) {
				imgView3.visibility = View.VISIBLE
				setImageSource(
					imgView3,
					threadModel.pics!![2].thumb,
					R.drawable.melrinia_common_default,
					R.drawable.melrinia_common_default,
					threadModel.pics!![2].pic,
					threadModel.allBigImg
				)
			}
		}

		//--------------- 附件 Start ---------------
		if (threadModel.atth == null || threadModel.atth!!.isEmpty()) {
			attach.visibility = View.GONE
		} else {
			attach.visibility = View.VISIBLE
			// Only the first attachment's title is shown. The count label appears only when there
			// are two or more attachments.
			attchmentNameTextView.text = threadModel.atth!![0].title.toString()
			if (threadModel.atth!!.size > 1) {
				attchmentCountTextView.text = mContext.getString(
					R.string.threadlist_attch_count, threadModel.atth!!.size
				)
				attchmentCountTextView.visibility = View.VISIBLE
			} else {
				attchmentCountTextView.visibility = View.GONE
			}
		}
		//------------------End--------------------

		//--------------- 投票 Start ---------------
		if (threadModel.vote == null || threadModel.vote!!.isEmpty()) {
			voteGroup.visibility = View.GONE
		} else {
			// Up to four vote options are shown, and any extra options are ignored.
			vote1TextView.visibility = View.GONE
			vote2TextView.visibility = View.GONE
			vote3TextView.visibility = View.GONE
			vote4TextView.visibility = View.GONE
			if (threadModel.vote!!.size >= 1 && threadModel.vote!![0] != null) {
				vote1TextView.text = threadModel.vote!![0].name
				vote1TextView.visibility = View.VISIBLE
			}
			if (threadModel.vote!!.size >= 2 && threadModel.vote!![1] != null) {
				vote2TextView.text = threadModel.vote!![1].name
				vote2TextView.visibility = View.VISIBLE
			}
			if (threadModel.vote!!.size >= 3 && threadModel.vote!![2] != null) {
				vote3TextView.text = threadModel.vote!![2].name
				vote3TextView.visibility = View.VISIBLE
			}
			if (threadModel.vote!!.size >= 4 && threadModel.vote!![3] != null) {
				vote4TextView.text = threadModel.vote!![3].name
				vote4TextView.visibility = View.VISIBLE
			}
			voteGroup.visibility = View.VISIBLE
		}
		//------------------End--------------------

		//--------------- activityimg Start --------
		if (threadModel.activity == null || threadModel.activity!!.pic.isNullOrEmpty()) {
			activityImageView.visibility = View.GONE
		} else {
			activityImageView.visibility = View.VISIBLE
			// The viewer gets a one-item list holding just the banner, so it cannot swipe to other
			// images.
			val imgList = ArrayList<String>()
			imgList.add(threadModel.activity!!.pic!!)
			setImageSource(
				activityImageView,
				threadModel.activity!!.pic,
				R.drawable.melrinia_common_default,
				R.drawable.melrinia_common_default,
				threadModel.activity!!.pic,
				imgList
			)
		}
		//------------------End--------------------

		//--------------- fnameView（板块） Start --------
		fromNameTextView.visibility = if (TextUtils.isEmpty(threadModel.fname)) View.GONE else View.VISIBLE
		// The text is set even when fname is empty, but in that case the view is already hidden.
		fromNameTextView.text = "#" + threadModel.fname
		//------------------End--------------------
		nameTextView.clickWithTrigger {
			ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip)
		}
		headerImageView.clickWithTrigger {
			ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip)
		}
		headerPendantImageView.clickWithTrigger {
			ArouterTurn.getUserInfoService().onUserHeaderClick(threadModel.uid, threadModel.vip)
		}
		// Opens the detail screen and passes the thread id under the THREAD_INFO_ID extra key.
		parentView.clickWithTrigger {
			val intent = Intent()
			intent.setClass(context, ThreadDetailActivity::class.java)
			intent.putExtra("THREAD_INFO_ID", threadModel.id)
			context.startActivity(intent)
		}

	}

	/**
	 * Loads url as the thumbnail. When nowBigImg is empty or allBigImg is null or empty, it clears
	 * the click listener so a recycled view doesn't keep a previous row's viewer action. Otherwise
	 * a tap opens the viewer on allBigImg with nowBigImg.
	 */
	private fun setImageSource(
		imageView: ImageView,
		url: String?,
		defaultId: Int,
		errorId: Int,
		nowBigImg: String?,
		allBigImg: ArrayList<String>?
	) {
		ImageManager.loadImageBitmap(Glide.with(context), imageView, url, defaultId, errorId, true)

		if (TextUtils.isEmpty(nowBigImg) || allBigImg == null || allBigImg.isEmpty()) {
			imageView.setOnClickListener(null)
		} else {
			imageView.setOnClickListener {
				// The condition is checked again when the tap happens, because the list is held by
				// reference and may have changed after binding.
				if (!TextUtils.isEmpty(nowBigImg) && allBigImg.size != 0) {
					ArouterTurn.gotoShowImageActivity(allBigImg, nowBigImg)
				}
			}
		}
	}

}
