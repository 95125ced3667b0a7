/*
 * Binds a mixed list of course groups into five row layouts, chosen by each item's itemType: free
 * public lessons, paid courses, one-to-one courses, bundle-discount ads and section headers.
 * convert fills the views of a recycled holder from one CourseGroupInfo, sends an impression event
 * to CourseListSensorUtils and installs a click handler. For course rows, logged-in users are sent
 * to the live room or a web page through CommonUtils, and others are sent to login. The ad row
 * reports clicks to an optional OnAdClickListener, and setTag and setTeacherInformation rebuild
 * the tag and teacher child views each time a row is bound.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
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
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseGroupInfo
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.TeacherBean
import com.garrora.qz.courselistlibrary.interfaces.OnAdClickListener
import com.garrora.qz.courselistlibrary.transformations.GlideCircleBorderTransform
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The same list is handed to the base adapter, which reads itemType from each entry to pick one of
 * the layouts registered in init.
 */
class PublicCourseAdapter(private val context: Context, private val dataList: List<CourseGroupInfo>) : BaseMultiItemQuickAdapter<CourseGroupInfo, BaseViewHolder>(dataList) {

    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
    /**
     * Formats the course start time for free public rows as month.day hour:minute, without the
     * year.
     */
    private val dateFormatYD = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    private val oneDayMinutes = 86400
    /**
     * 600 seconds. It is compared with the second-based timestamps below, so a free lesson counts
     * as live from ten minutes before start_time.
     */
    private val durationTime = 10 * 60 //直播期间再前10分钟进入直播间

    /**
     * Both values are passed unchanged into every impression and click tracking call in convert.
     */
    private var pageCategory: String = "13"//页面分类：13
    private var impsPageNum: String = "1" //页码

    /**
     * 按钮颜色
     */
    private var signUpDrawable= ContextCompat.getDrawable(context, R.drawable.shape_corners_24_eaeaea)
    private var baseDrawable= ContextCompat.getDrawable(context, R.drawable.shape_corners_24_primary)
    /**
     * The text colours for the 已报名 and 名额已满 labels. baseColor is set on tvStatus for the 免费报名
     * label.
     */
    private var signColor = ContextCompat.getColor(context, R.color.color_FF9000)
    private var baseColor = ContextCompat.getColor(context, R.color.color_ffffff)
    private var liveColor = ContextCompat.getColor(context, R.color.color_ffffa100)
    private var fullColor = ContextCompat.getColor(context, R.color.color_ffe02020)

    /**
     * The keys must match the itemType values handled in convert. A type with no entry here has no
     * layout to inflate.
     */
    init {
        addItemType(0, R.layout.course_adapter_public_class_new)
        addItemType(1, R.layout.course_adapter_paid_course_new)
        addItemType(2, R.layout.course_adapter_one_class)
        addItemType(3, R.layout.layout_item_ad)
        addItemType(4, R.layout.layout_item_head)
    }

    /**
     * Holders are recycled, so each branch sets every view it touches on both sides of each
     * condition, for example VISIBLE and GONE. Otherwise a row would keep the state of the item it
     * showed before.
     */
    override fun convert(helper: BaseViewHolder, item: CourseGroupInfo, position: Int) {
        try {
            // Only the type 0 branch ever sets this to true. Types 1 and 2 keep false, so their
            // click handlers always open redirect_url in a web view.
            var isCourseLiving = false//直播期间

            when (item.itemType) {
                0 -> {
                    val tvStatus = helper.getView<TextView>(R.id.tvStatus)
                    val tvStatus2 = helper.getView<TextView>(R.id.tvStatus2)
                    val tvTitle = helper.getView<TextView>(R.id.tvTitle)
                    val tvTime = helper.getView<TextView>(R.id.tvTime)
                    val ivLiving = helper.getView<ImageView>(R.id.ivLiving)
                    // Converted to seconds so it can be compared directly with course_public
                    // start_time and end_time.
                    val timeNow = System.currentTimeMillis() / 1000//现在时间戳
                    val llLiving = helper.getView<LinearLayout>(R.id.l1_living)
                    val teacherName = helper.getView<TextView>(R.id.tv_name)//老师姓名
                    val headLayout = helper.getView<RelativeLayout>(R.id.rl_head)
                    val tvSignCount = helper.getView<TextView>(R.id.tvSignCount)
                    val tvTag = helper.getView<TextView>(R.id.tvTag)//课程分类
                    val ivHead = helper.getView<ImageView>(R.id.iv_head)
                    val llSignCount = helper.getView<LinearLayout>(R.id.llSignCount)
                    val subject = item.subject
                    // Only the first subject's name is used as the tag. An empty or null list
                    // clears the text so a recycled row does not keep the old tag.
                    if (subject!=null && subject.size>0){
                        tvTag.text = subject[0].name
                    } else {
                        tvTag.text = ""
                    }
                    // Called after the tag text is set, so it receives the final tag view together
                    // with the title view and goods_name.
                    CommonUtils.getInstance().calculateTag(tvTag,tvTitle,item.goods_name)

                    helper.getView<TextView>(R.id.tvdetail).text = item.goods_desc

                    //检查老师的头像地址是否有效
                    val teacherInfos = item.course_public?.teacher_infos
                    // The avatar and teacher name are shown only when the first teacher has a
                    // non-empty mobile_img_uri. Otherwise both are hidden, even if a name exists.
                    if (teacherInfos != null && teacherInfos.size > 0) {
                        val imageUrl = teacherInfos[0].mobile_img_uri
                        if (imageUrl.isNotEmpty()) {
                            headLayout.visibility = View.VISIBLE
                            teacherName.visibility = View.VISIBLE
                            teacherName.text = teacherInfos[0].name
                            // A URL that does not start with http gets https: prepended, so a
                            // scheme-relative value such as //host/a.png loads over https.
                            val imageHttp = if (imageUrl.startsWith("http")) imageUrl else "https:$imageUrl"
                            val options = RequestOptions().error(R.mipmap.ic_head_bg).placeholder(R.mipmap.ic_head_bg)
                            Glide.with(context).load(imageHttp).apply(options).into(ivHead)
                        } else {
                            headLayout.visibility = View.GONE
                            teacherName.visibility = View.GONE
                        }
                    } else {
                        headLayout.visibility = View.GONE
                        teacherName.visibility = View.GONE
                    }

                    // This is the non-live state. The priority order is: already enrolled (已报名),
                    // then full when sell_number >= goods_number (for example 50 of 50 sold), then
                    // the free sign-up label (免费报名).
                    fun setHint2Enroll() {
                        llLiving.visibility = View.GONE
                        if (item.user_buy_flag) {//是否已报名
                            tvStatus2.text = "已报名"
                            tvStatus2.setTextColor(signColor)
                            tvStatus2.visibility = View.VISIBLE
                            tvStatus.visibility = View.INVISIBLE
                            llSignCount.visibility = View.VISIBLE

                        } else if (item.sell_number >= item.goods_number) {//名额已满
                            tvStatus2.text = "名额已满"
                            tvStatus2.setTextColor(fullColor)
                            tvStatus2.visibility = View.VISIBLE
                            tvStatus.visibility = View.INVISIBLE
                            llSignCount.visibility = View.VISIBLE

                        } else {
                            tvStatus.text = "免费报名"
                            tvStatus.setTextColor(baseColor)
                            tvStatus.visibility = View.VISIBLE
                            tvStatus2.visibility = View.GONE
                            llSignCount.visibility = View.VISIBLE
                        }
                    }

                    if (null != item.course_public) {
                        // Example: start_time 10000, end_time 13600, now 9500 gives 10000 - 9500 =
                        // 500 <= 600 and 9500 < 13600, so the row is marked live. A lesson already
                        // past end_time is never live.
                        if (item.course_public!!.start_time - timeNow <= durationTime) {
                            if (timeNow < item.course_public!!.end_time) isCourseLiving = true
                        }

                        if (isCourseLiving) {
                            // In the ten minutes before start, the row still shows the enroll
                            // state, but isCourseLiving stays true, so a click already opens the
                            // live room. Example: start 10000, now 9500.
                            if (timeNow >= item.course_public!!.start_time) {
                                teacherName.visibility = View.GONE
                                llSignCount.visibility = View.VISIBLE
                                tvStatus2.visibility = View.GONE
                                llLiving.visibility = View.VISIBLE
                                tvStatus.visibility = View.VISIBLE
                                tvStatus.text = "进入直播"
                                // The animated live indicator is loaded only in this state.
                                // llLiving is hidden in every other state, so the GIF is not
                                // visible there.
                                Glide.with(context).asGif().load(R.mipmap.course_gif_living).into(ivLiving)
                            } else {
                                setHint2Enroll()
                            }
                        } else {
                            setHint2Enroll()
                        }
                    } else {
                        // With no course_public, there are no times to compare, so the row falls
                        // back to the free sign-up label and no start time is shown.
                        tvStatus.text = "免费报名"
                        tvStatus.setTextColor(baseColor)
                        tvStatus.visibility = View.VISIBLE
                        tvStatus2.visibility = View.INVISIBLE
                        llLiving.visibility = View.GONE
                        llSignCount.visibility = View.VISIBLE
                    }

                    // Timestamps are in seconds, so they are multiplied by 1000 for Date. For
                    // example, start_time 1700000000 becomes 1700000000000 ms before formatting,
                    // followed by the 开课 suffix.
                    tvTime.text = item.course_public?.let { dateFormatYD.format(Date(it.start_time * 1000)) + "开课" } ?: ""
                    tvSignCount.text = item.sell_number.toString()
                    // Sent on every bind, so a row that scrolls back into view reports another
                    // impression with its current adapter position.
                    CourseListSensorUtils.getInstance().handleAllConsultImpressionBuriedPoint(pageCategory, "全部课程免费课", impsPageNum, position.toString(), item.goods_id, item.goods_name)

                    helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {
                        //点击处理
                        if (BaseAppKeyService.isLogin()) {
                            CourseListSensorUtils.getInstance().handleAllConsultClickBuriedPoint("全部课程免费课", pageCategory, impsPageNum, position.toString(), item.goods_id, item.goods_name)
                            // isCourseLiving is captured from this bind, so the choice between
                            // live room and web page is fixed until the row is bound again.
                            if (isCourseLiving) {
                                CommonUtils.getInstance().jumpCourseLive(context, item)
                            } else {
                                CommonUtils.getInstance().jumpWebView(context, item.redirect_url)
                            }
                        } else {
                            // Login navigation needs an Activity. With any other Context, only a
                            // toast is shown and no navigation happens.
                            if (context is Activity) {
                                ArouterTurn.goToLoginWithActivity(false, context)
                            } else {
                                ToastUtil.getInstance().showTextToast(context, "登录状态异常")
                            }
                        }
                    }
                }
                1 -> {
                    val mView = helper.getView<TextView>(R.id.tvTitle)
                    mView.text = item.goods_name
                    val mView5 = helper.getView<TextView>(R.id.tvDetails)
                    // An empty or null price is shown as 0.
                    helper.getView<TextView>(R.id.tvPrice).text = if (TextUtils.isEmpty(item.price)) {
                        "0"
                    } else {
                        item.price
                    }
                    mView5.text = item.goods_desc
                    // The remaining places are the difference of the two counts. For example,
                    // goods_number 50 and sell_number 12 shows 剩余 38 名额.
                    helper.getView<TextView>(R.id.tvSurplus).text = "剩余 ${item.goods_number - item.sell_number} 名额"
                    val mView7 = helper.getView<LinearLayout>(R.id.llTeacher)
                    val mView8 = helper.getView<LinearLayout>(R.id.tag_parent)
                    // Up to three teachers are rendered into llTeacher. A null list empties the
                    // container so a recycled row shows no teachers.
                    if (item.teacher != null) {
                        setTeacherInformation(mView7, item.teacher!!)
                    } else {
                        mView7.removeAllViews()
                    }
                    item.subject?.let {
                        setTag(mView8, it)
                    } ?: mView8.removeAllViews()
                    // The category only changes the tracking label. The value "one" is tracked as
                    // 1v1 and anything else, including null, as a class course.
                    val standardsStr = when (item.category) {
                        "one" -> {
                            "全部课程1v1"
                        }
                        else -> {
                            "全部课程班课"
                        }
                    }
                    CourseListSensorUtils.getInstance().handleAllConsultImpressionBuriedPoint(pageCategory, standardsStr, impsPageNum, position.toString(), item.goods_id, item.goods_name)
                    helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {
                        //点击处理
                        if (BaseAppKeyService.isLogin()) {
                            CourseListSensorUtils.getInstance().handleAllConsultClickBuriedPoint(standardsStr, pageCategory, impsPageNum, position.toString(), item.goods_id, item.goods_name)
                            if (isCourseLiving) {
                                CommonUtils.getInstance().jumpCourseLive(context, item)
                            } else {
                                CommonUtils.getInstance().jumpWebView(context, item.redirect_url)
                            }
                        } else {
                            if (context is Activity) {
                                ArouterTurn.goToLoginWithActivity(false, context)
                            } else {
                                ToastUtil.getInstance().showTextToast(context, "登录状态异常")
                            }
                        }
                    }
                }

                2 -> {
                    val mView = helper.getView<TextView>(R.id.tvTitle)
                    mView.text = item.goods_name
                    val mView5 = helper.getView<TextView>(R.id.tvDetails)
                    mView5.text = item.goods_desc
                    val mView6 = helper.getView<LinearLayout>(R.id.tag_parent)
                    item.subject?.let {
                        setTag(mView6, it)
                    } ?: mView6.removeAllViews()
                    val mView7 = helper.getView<TextView>(R.id.tv_name)
                    val imageView = helper.getView<ImageView>(R.id.im_head)
                    // Only the first teacher is shown in one-to-one rows. With no teacher, clear
                    // cancels any pending avatar load, so a recycled holder does not show another
                    // item's picture.
                    if (item.teacher != null && item.teacher!!.size > 0) {
                        mView7.text = item.teacher!![0].name
                        val options = RequestOptions()
                         val imageUrl = item.teacher!![0].img
                         val imageHttp = if (imageUrl.startsWith("http")) imageUrl else "https:$imageUrl"
                         // circleCrop followed by a 0.5 dp light-grey border transform. The
                         // placeholder and error image are the same default head bitmap.
                         Glide.with(context).load(imageHttp).apply(options.circleCrop().error(R.mipmap.ic_head_bg).placeholder(R.mipmap.ic_head_bg).transform(GlideCircleBorderTransform(dp2Px(0.5f), ContextCompat.getColor(context, R.color.color_ffdbdbdb)))).into(imageView)
                     } else {
                         mView7.text = ""
                         Glide.with(context).clear(imageView)
                     }

                    CourseListSensorUtils.getInstance().handleAllConsultImpressionBuriedPoint(pageCategory, "全部课程留资1v1", impsPageNum, position.toString(), item.goods_id, item.goods_name)
                    helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {
                        //点击处理
                        if (BaseAppKeyService.isLogin()) {
                            CourseListSensorUtils.getInstance().handleAllConsultClickBuriedPoint("全部课程留资1v1", pageCategory, impsPageNum, position.toString(), item.goods_id, item.goods_name)
                            if (isCourseLiving) {
                                CommonUtils.getInstance().jumpCourseLive(context, item)
                            } else {
                                CommonUtils.getInstance().jumpWebView(context, item.redirect_url)
                            }
                        } else {
                            if (context is Activity) {
                                ArouterTurn.goToLoginWithActivity(false, context)
                            } else {
                                ToastUtil.getInstance().showTextToast(context, "登录状态异常")
                            }
                        }
                    }
                }
                3 -> {
                    val titleName = helper.getView<TextView>(R.id.tv_title)
                    val countLes = helper.getView<TextView>(R.id.tv_number)
                    val look = helper.getView<TextView>(R.id.look)
                    val cl = helper.getView<ConstraintLayout>(R.id.cl_parent)

                    // The subject name becomes part of the title only for the categories "common"
                    // and "major". Other categories produce a title that starts directly with
                    // 联报特惠.
                    val adName = if (item.category == "common" || item.category == "major") {
                        item.subjectString
                    } else {
                        ""
                    }
                    titleName.text = "${adName}联报特惠 * 最高优惠"
                    countLes.text = item.da
                    look.setOnClickListener {
                        CourseListSensorUtils.getInstance().handleLianBaoClickBuriedPoint(adName)
                        // The listener is read when the click happens, not when the row is bound,
                        // so setAdClickListener may be called after the rows are bound. With no
                        // listener, only the click event is tracked.
                        if (null != onAdClickListener) onAdClickListener!!.onAdClick(item.category, item.subjectId)
                    }//跳转
                    cl.setOnClickListener {
                        CourseListSensorUtils.getInstance().handleLianBaoClickBuriedPoint(adName)
                        if (null != onAdClickListener) onAdClickListener!!.onAdClick(item.category, item.subjectId)
                    }//跳转
                    // The impression is tracked with the same adName that the click handlers
                    // report.
                    CourseListSensorUtils.getInstance().handleLianBaoImpressionBuriedPoint(adName)
                }
                4 -> {
                    val title = helper.getView<TextView>(R.id.tv_course_type)
                    // Header rows only show groupName. They send no tracking events and set no
                    // click handler.
                    title.text = item.groupName
                }
            }

        } catch (e: Exception) {
            // Any exception while binding is only printed. The row keeps whatever views were set
            // before the failure, and the list continues to scroll.
            e.printStackTrace()
        }
    }

    /**
     * The container is cleared first so rebinding never stacks tags. Only the first subject's name
     * is inflated as a tag view, and an empty list leaves the container empty.
     */
    private fun setTag(parent: LinearLayout, gagList: ArrayList<Subject>) {
        parent.removeAllViews()
        if (gagList.size > 0) {
            val size = if (gagList.size > 3) 3 else gagList.size
            val tag = gagList[0].name
            // The view is inflated without a parent, so the layout params in its root are not
            // applied until addView attaches it with default LinearLayout params.
            val tagView: View = layoutInflater.inflate(R.layout.course_tag, null, false)
            val tvTag = tagView.findViewById<TextView>(R.id.tvTag)
            tvTag.text = tag
            parent.addView(tagView)
        }
    }

    /**
     * The container is rebuilt on every bind. At most the first three teachers are added, so a
     * list of five shows three and an empty list shows none.
     */
    private fun setTeacherInformation(parent: LinearLayout, teacherList: ArrayList<TeacherBean>) {
        parent.removeAllViews()
        if (teacherList.size > 0) {
            val size = if (teacherList.size > 3) 3 else teacherList.size
            for (i in 0 until size){
                val teacherInfo = teacherList[i]
                val root: View = layoutInflater.inflate(R.layout.course_view_home_teacher_vertical, null, false)
                val ivHead = root.findViewById<ImageView>(R.id.ivHead)
                val options = RequestOptions()
                var img = teacherInfo.img
                // The same prefix rule as the avatars in convert: anything not starting with http
                // gets https: prepended.
                img = if (img.startsWith("http")) img else "https:$img"
                Glide.with(context).load(img).apply(options.circleCrop().error(R.mipmap.ic_head_bg).placeholder(R.mipmap.ic_head_bg).transform(GlideCircleBorderTransform(dp2Px(0.5f), ContextCompat.getColor(context, R.color.color_ffdbdbdb)))).into(ivHead)
                val tvName = root.findViewById<TextView>(R.id.tvName)
                tvName.text = teacherInfo.name
                parent.addView(root)
            }
        }
    }

    /**
     * Shared by every ad row. Setting a new listener replaces the previous one for all rows,
     * including rows that are already bound.
     */
    private var onAdClickListener: OnAdClickListener? = null
    fun setAdClickListener(listener: OnAdClickListener) {
        onAdClickListener = listener
    }
}
