/*
 * Binds each HomeCourseGroupInfo into a public-course card whose look depends on the current time,
 * the course's start and end timestamps, seat counts and whether its goods_id is in
 * BaseApplication's activity list. convert sets alternating backgrounds, the subject tag and the
 * first teacher's avatar, then picks one of four status layouts: live, registered, full or open
 * for sign-up. The click listener reuses the isCourseLiving flag computed during the bind to
 * choose between the live page and the web view, and sends users who are not logged in to login.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupInfo
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.garrora.statistics.GAHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 公开课
 */
class HomePublicAdapter(private val context: Context, private val dataList: MutableList<HomeCourseGroupInfo>, resourceId: Int) : BaseQuickAdapter<HomeCourseGroupInfo, BaseViewHolder>(resourceId, dataList) {

    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())


    /**
     * Formats the course start as month.day hour:minute in the device's default locale and time
     * zone for the time label.
     */
    private val dateFormatYD = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val oneDayMinutes = 24  * 60 * 60

    /**
     * Thirty minutes in seconds (1800); a course counts as live from this long before start_time
     * until end_time.
     */
    private val durationTime = 30 * 60

    /**
     * pageCategory, impsModule and impsPageNumber are never changed here and are passed to both
     * the click and impression tracking calls.
     */
    private var pageCategory:String = "12"

    /**公开课*/
    private var impsModule:String = "选课页公开课"

    private var impsPageNumber:String = "1"

    private var signUpDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_corners_24_eaeaea)
    private var baseDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_corners_24_primary)

    /**
     * signColor colours the registered label, baseColor the sign-up button text and fullColor the
     * full label.
     */
    private var signColor: Int = ContextCompat.getColor(context,R.color.color_FF9000)

    private var baseColor: Int = ContextCompat.getColor(context,R.color.color_ffffff)

    private var liveColor: Int = ContextCompat.getColor(context,R.color.color_ffffa100)

    private var fullColor: Int = ContextCompat.getColor(context,R.color.color_ffe02020)

    override fun convert(helper: BaseViewHolder, item: HomeCourseGroupInfo, position: Int) {
        var isCourseLiving = false //是否直播中
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val tvStatus2 = helper.getView<TextView>(R.id.tvStatus2)
        val tvStatus3 = helper.getView<TextView>(R.id.tvStatus3)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val lStatus = helper.getView<LinearLayout>(R.id.l_status)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val ivLiving = helper.getView<ImageView>(R.id.ivLiving)
        // Seconds since the epoch, matching start_time and end_time, which are multiplied by 1000
        // only when formatted.
        val nowTime = System.currentTimeMillis() / 1000

        val layoutLiving = helper.getView<LinearLayout>(R.id.l1_living)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val rlHead = helper.getView<RelativeLayout>(R.id.rl_head)
        val ivSignCount = helper.getView<TextView>(R.id.tvSignCount)
        val tvTag = helper.getView<TextView>(R.id.tvTag)

        val ivHead = helper.getView<ImageView>(R.id.iv_head)

        val ivBottom = helper.getView<ImageView>(R.id.iv_bottom)

        // Backgrounds alternate by position: even rows (0, 2, ...) use bg4/bg3, odd rows bg2/bg1.
        if (position%2==0){
            ivBottom.setBackgroundResource(R.mipmap.icon_live_teacher_bg4)
            rlHead.setBackgroundResource(R.mipmap.icon_live_teacher_bg3)
        }else{
            ivBottom.setBackgroundResource(R.mipmap.icon_live_teacher_bg2)
            rlHead.setBackgroundResource(R.mipmap.icon_live_teacher_bg1)
        }

        // Only the first subject's name is used; otherwise the text is cleared so a recycled row
        // does not keep an old tag.
        if (item.subject!=null&&item.subject?.size!!>0){
            tvTag.text = item.subject?.get(0)?.name
        } else {
            tvTag.text = ""
        }

        CommonUtils.getInstance().calculateTag(tvTag,tvTitle,item.goods_name)

        helper.getView<TextView>(R.id.tvdetail).text = item.goods_desc
        // Only the first teacher is shown; a missing list or an empty mobile_img_uri hides both
        // the avatar container and the name.
        if (item.course_public?.teacher_infos != null
                && item.course_public?.teacher_infos!!.size > 0) {
            val head = item.course_public?.teacher_infos!![0].mobile_img_uri
            if (head.isNotEmpty()) {
                rlHead.visibility = View.VISIBLE
                tvName.visibility = View.VISIBLE
                tvName.text = item.course_public?.teacher_infos!![0].name
                val options = RequestOptions()
                var url = if (!head.startsWith("http"))
                    "https:$head"
                else
                    head
                Glide.with(context)
                        .load(url)
                        .apply(options
                                .error(R.mipmap.ic_head_bg)
                                .placeholder(R.mipmap.ic_head_bg))
                        .into(ivHead)
            } else {
                rlHead.visibility = View.GONE
                tvName.visibility = View.GONE
            }
        } else {
            rlHead.visibility = View.GONE
            tvName.visibility = View.GONE
        }

        if (item.course_public != null) {
            // isCourseLiving covers a window that opens 30 minutes early: with start at 10:00 and
            // now 9:40, start minus now is 1200, which is at most 1800, and the end is still
            // ahead, so the flag is true.
            if (item.course_public!!.start_time - nowTime <= durationTime && item.course_public!!.end_time > nowTime) {
                    isCourseLiving = true
            }
            // The live layout also needs the start to have passed; in the 9:40 case the row still
            // shows a registration state, yet isCourseLiving makes a click open the live page.
            if (isCourseLiving && nowTime >= item.course_public!!.start_time) {
                tvName.visibility = View.GONE
                ivSignCount.visibility = View.GONE
                tvStatus2.visibility = View.GONE
                tvStatus3.visibility = View.GONE

                layoutLiving.visibility = View.VISIBLE
                lStatus.visibility = View.VISIBLE
                tvStatus.text = "进入直播"
                Glide.with(context)
                        .asGif()
                        .load(R.mipmap.course_gif_living)
                        .into(ivLiving)
            } else {
                layoutLiving.visibility = View.GONE
                // Registration is decided by whether goods_id is contained in the list from
                // BaseApplication.getActivityList().
                var register = BaseApplication.getActivityList().contains(item.goods_id)

                Log.i("问题定位","item.goods_id:${item.goods_id}  register:$register")
                // Registered takes precedence over full: a registered user sees the registered
                // label even when seats are gone. Full means sell_number is at least goods_number,
                // e.g. 100 of 100.
                if (register) {
                    tvStatus2.text = "微信添加老师"
                    tvStatus2.setTextColor(signColor)
                    tvStatus2.visibility = View.VISIBLE
                    tvStatus3.visibility = View.VISIBLE
                    ivSignCount.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the hidden views' space, so the card layout
                    // does not shift between states.
                    lStatus.visibility = View.INVISIBLE
                } else if (item.sell_number >= item.goods_number) {
                    tvStatus2.text = "名额已满"
                    tvStatus2.setTextColor(fullColor)
                    tvStatus2.visibility = View.VISIBLE
                    lStatus.visibility = View.INVISIBLE
                    tvStatus3.visibility = View.INVISIBLE
                    ivSignCount.visibility = View.VISIBLE
                } else {
                    tvStatus.text = "免费报名"
                    tvStatus.setTextColor(baseColor)
                    lStatus.visibility = View.VISIBLE
                    tvStatus2.visibility = View.INVISIBLE
                    tvStatus3.visibility = View.INVISIBLE
                    ivSignCount.visibility = View.VISIBLE
                }
            }
        } else {
            // Without course_public the card can never be live and shows the same sign-up state as
            // the open case above.
            tvStatus.text = "免费报名"
            tvStatus.setTextColor(baseColor)
            lStatus.visibility = View.VISIBLE
            tvStatus2.visibility = View.INVISIBLE
            tvStatus3.visibility = View.INVISIBLE
            ivSignCount.visibility = View.VISIBLE
            layoutLiving.visibility = View.GONE
        }

        val coursePublic = item.course_public
        // start_time is in seconds, so it is multiplied by 1000 for Date; without course_public
        // the time label is cleared.
        tvTime.text = if (coursePublic != null) "${dateFormatYD.format(Date(coursePublic.start_time * 1000))}开课" else ""
        ivSignCount.text = "${item.sell_number}人已报"

        // Each click first records a click event, then branches on login state and the
        // isCourseLiving value from this bind.
        helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {
            CourseListSensorUtils.getInstance().handleCourseClickBuriedPoint(pageCategory,impsModule,impsPageNumber,position.toString(),item.goods_id,item.goods_name)
            if (BaseAppKeyService.isLogin()) {
                if (isCourseLiving) {
                    // Live entry also sends a GAHelper view-click event with button name and
                    // location before opening the live page.
                    GAHelper.trackViewAppClick(helper.getView<View>(R.id.clParent), mapOf("button_name" to "进入直播","button_location" to "选课列表"))
                    CommonUtils.getInstance().jumpCourseLive(context,item)
                } else {
                    CommonUtils.getInstance().jumpWebView(context,item.redirect_url)
                }
            } else {
                // Login needs an Activity; any other context gets a toast instead.
                if (context is Activity) {
                    ArouterTurn.goToLoginWithActivity(false, context)
                }else{
                    ToastUtil.getInstance().showTextToast(context,"登录状态异常")
                }
            }
        }

        //曝光埋点
        CourseListSensorUtils.getInstance().handleCourseImpressionBuriedPoint(pageCategory,impsModule,impsPageNumber,position.toString(),item.goods_id,item.goods_name)
    }
}
