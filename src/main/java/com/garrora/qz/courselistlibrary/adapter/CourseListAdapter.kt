/*
 * Renders a mixed course list with four layouts, registered for itemType values 0 to 3. convert
 * fills the views for the item's type and then sets a click listener. For logged-in users the
 * listener sends a click event and opens either the live room (through the asynchronous lookup in
 * jumpCourseLive) or the item's joinUrl in QzWebViewActivity. Logged-out users are sent to login.
 * The status-button drawables and colors are loaded once in init and shared by every row. category
 * is read when a card is clicked, so setCategory can change it at any time before a click.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.courselistlibrary.QzWebViewActivity
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.CourseInformationBean
import com.garrora.qz.courselistlibrary.bean.CourseTeacherBean
import com.garrora.qz.courselistlibrary.transformations.GlideCircleBorderTransform
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CourseListAdapter(
    private val context: Context,
    private val dataList: List<CourseInformationBean>
) : BaseMultiItemQuickAdapter<CourseInformationBean, BaseViewHolder>(dataList) {
    /**
     * Shared across all binds. SimpleDateFormat keeps mutable state, and here it is used only from
     * convert.
     */
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault())
    /**
     * Month and day only. Used for both ends of the type-1 date range.
     */
    private val dateFormatYD: SimpleDateFormat = SimpleDateFormat("MM月dd日", Locale.getDefault())
    private val layoutInflater = LayoutInflater.from(context)
    private val oneDayMinutes = 86400
    /**
     * The number of seconds before a public class starts during which it already counts as live.
     * It is compared against epoch seconds in convert.
     */
    private val durationTime = 600
    /**
     * Read inside the click listener rather than at bind time, so setCategory takes effect for
     * rows that are already bound.
     */
    private var category = ""

    /**
     * These Drawable instances are assigned as the background of many status TextViews at once, so
     * the same object is shared between rows.
     */
    private var signUpDrawable: Drawable? = null
    private var baseDrawable: Drawable? = null

    private var signColor = 0
    private var baseColor = 0
    private var liveColor = 0

    /**
     * Maps each itemType value to the layout that convert fills for it. The numbers must match the
     * branches of the when in convert.
     */
    init {
        addItemType(0, R.layout.course_adapter_public_class)
        addItemType(1, R.layout.course_adapter_study_group)
        addItemType(2, R.layout.course_adapter_course_package)
        addItemType(3, R.layout.course_adapter_paid_course)
        signUpDrawable =
            ContextCompat.getDrawable(context, R.drawable.shape_corners_24_eaeaea);
        baseDrawable =
            ContextCompat.getDrawable(context, R.drawable.shape_corners_24_primary);
        signColor = ContextCompat.getColor(context, R.color.color_66000000)
        baseColor = ContextCompat.getColor(context, R.color.color_ffffff)
        liveColor = ContextCompat.getColor(context, R.color.color_ffffa100)
    }

    override fun convert(helper: BaseViewHolder, item: CourseInformationBean, position: Int) {
        // Set only by the type-0 live check and captured by the click listener. The choice between
        // live room and web page is therefore fixed when the row is bound, and stays that way
        // until the row is bound again.
        var isCourseLiving = false
        // Runs for every type, so each of the four layouts needs a tvSubject with a background.
        // 0.1255 × 255 = 32.0025, which truncates to 32, about 12.5% opacity.
        helper.getView<TextView>(R.id.tvSubject).background.alpha = (0.1255 * 255).toInt()
        when (item.itemType) {
            0 -> {
                helper.getView<TextView>(R.id.tvSubject).text = item.subjectString
                val tvStatus = helper.getView<TextView>(R.id.tvStatus)
                helper.getView<TextView>(R.id.tvTitle).text = item.goodsName
                val llTeacher = helper.getView<LinearLayout>(R.id.llTeacher)
                val tvTime = helper.getView<TextView>(R.id.tvTime)
                // A null list still clears the teacher views a recycled row may carry.
                // setTeacherInformation also clears before adding.
                if (item.teacherList != null) {
                    setTeacherInformation(llTeacher, item.teacherList!!)
                } else {
                    llTeacher.removeAllViews()
                }

                val ivLiving = helper.getView<ImageView>(R.id.ivLiving)
                // Epoch seconds, matching the second-based times in the bean; they are multiplied
                // by 1000 only when building a Date.
                val timeStamp1 = System.currentTimeMillis() / 1000
                // The live window runs from durationTime seconds before start until end. Example:
                // startTime 10000, endTime 13600, now 9500 gives 500 ≤ 600 and 13600 > 9500, so
                // live. At now 13600 the end check fails. A null coursePublic is never live.
                if ((item.coursePublic != null &&
                            item.coursePublic!!.startTime - timeStamp1 <= durationTime
                            && item.coursePublic!!.endTime > timeStamp1)
                ) {
                    //正在直播中，跳转直播房间
                    isCourseLiving = true
                    tvTime.text = "正在直播"
                    tvStatus.text = "进入直播"
                    tvStatus.background = baseDrawable
                    tvStatus.setTextColor(baseColor)
                    ivLiving.visibility = View.VISIBLE
                    tvTime.setTextColor(liveColor)
                    // The GIF is loaded only while live. In the other branch ivLiving is hidden
                    // but not cleared.
                    Glide.with(context).asGif()
                        .load(R.mipmap.course_gif_living).into(ivLiving)
                } else {
                    // signUp equal to 1 means registered. Any other value, including 0, shows the
                    // free sign-up state.
                    if (item.signUp == 1) {
                        //已报名
                        tvStatus.text = "已报名"
                        tvStatus.background = signUpDrawable
                        tvStatus.setTextColor(signColor)
                    } else {
                        //未报名
                        tvStatus.text = "免费报名"
                        tvStatus.background = baseDrawable
                        tvStatus.setTextColor(baseColor)
                    }
                    ivLiving.visibility = View.GONE
                    // Uses item.startTime rather than coursePublic.startTime, converted from
                    // seconds to milliseconds for Date.
                    tvTime.text = dateFormat.format(Date(item.startTime * 1000)) + "开课"
                }
                helper.getView<TextView>(R.id.tvSignCount)
                    .text = "${item.buyNumber}" + "名同学已报名"
            }
            1 -> {
                //学习群
                val tvStatus = helper.getView<TextView>(R.id.tvStatus)
                if (item.signUp == 1) {
                    //已报名
                    tvStatus.text = "已报名"
                    tvStatus.background = signUpDrawable
                    tvStatus.setTextColor(signColor)
                } else {
                    tvStatus.text = "免费报名"
                    tvStatus.background = baseDrawable
                    tvStatus.setTextColor(baseColor)
                }
                helper.getView<TextView>(R.id.tvSubject).text = item.subjectString
                helper.getView<TextView>(R.id.tvTitle).text = item.goodsName
                val llTeacher = helper.getView<LinearLayout>(R.id.llTeacher)
                val tvTime = helper.getView<TextView>(R.id.tvTime)
                val dayCount = (item.endTime - item.startTime) / oneDayMinutes
                // Shows the start and end day joined by "~", then 共 and the duration text that
                // DateUtils.changeTimeToString builds from the two timestamps in mode 1.
                tvTime.text =
                    "${dateFormatYD.format(Date(item.startTime * 1000))}~${dateFormatYD.format(
                        Date(item.endTime * 1000)
                    )}" + " 共${DateUtils.getInstance().changeTimeToString(
                        item.startTime,
                        item.endTime,
                        1
                    )}"
                if (item.teacherList != null) {
                    setTeacherInformation(llTeacher, item.teacherList!!)
                } else {
                    llTeacher.removeAllViews()
                }
                helper.getView<TextView>(R.id.tvSignCount)
                    .text = "${item.buyNumber}" + "名同学已报名"
            }
            2 -> {
                //课程包
                helper.getView<TextView>(R.id.tvSubject).text = item.subjectString
                helper.getView<TextView>(R.id.tvTitle).text = item.goodsName

                // realPrice is shown as the raw string from the bean.
                helper.getView<TextView>(R.id.tvPrice).text = item.realPrice

                val llContent1 = helper.getView<LinearLayout>(R.id.llContent1)
                // A null or empty courseList hides the whole block. Otherwise up to two course
                // names are listed, and tvContent3 always shows the total count.
                if (item.courseList != null && item.courseList!!.size > 0) {
                    llContent1.visibility = View.VISIBLE
                    val tvContent1 = helper.getView<TextView>(R.id.tvContent1)
                    val tvContent2 = helper.getView<TextView>(R.id.tvContent2)
                    val tvContent3 = helper.getView<TextView>(R.id.tvContent3)

                    // Example: 5 courses show names 0 and 1, then "· 共 5 门课程". The else branch
                    // covers every size above 2; size 0 never reaches this when.
                    when (item.courseList!!.size) {
                        1 -> {
                            tvContent1.text = "· ${item.courseList!![0].goodName}"
                            tvContent1.visibility = View.VISIBLE
                            // Hidden explicitly so a recycled row does not keep the second name
                            // from an earlier item.
                            tvContent2.visibility = View.GONE
                        }
                        2 -> {
                            tvContent1.text = "· ${item.courseList!![0].goodName}"
                            tvContent2.text = "· ${item.courseList!![1].goodName}"
                            tvContent1.visibility = View.VISIBLE
                            tvContent2.visibility = View.VISIBLE
                        }
                        else -> {
                            tvContent1.text = "· ${item.courseList!![0].goodName}"
                            tvContent2.text = "· ${item.courseList!![1].goodName}"
                            tvContent1.visibility = View.VISIBLE
                            tvContent2.visibility = View.VISIBLE
                        }
                    }
                    tvContent3.text = "· 共 ${item.courseList!!.size} 门课程"
                    tvContent3.visibility = View.VISIBLE
                } else {
                    llContent1.visibility = View.GONE
                }
            }
            3 -> {
                //付费课
                helper.getView<TextView>(R.id.tvSubject).text = item.subjectString
                helper.getView<TextView>(R.id.tvTitle).text = item.goodsName
                helper.getView<TextView>(R.id.tvDescribe).text = item.goodsDesc
                helper.getView<TextView>(R.id.tvPrice).text = item.realPrice
                val llTeacher = helper.getView<LinearLayout>(R.id.llTeacher)
                if (item.teacherList != null) {
                    setTeacherInformation(llTeacher, item.teacherList!!)
                } else {
                    llTeacher.removeAllViews()
                }
            }
        }
        // The listener is replaced on every bind, so it always refers to this row's item and its
        // isCourseLiving value.
        helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {
            // Login is checked at click time, not bind time. The click event is sent only for
            // logged-in users, and before navigating.
            if (BaseAppKeyService.isLogin()) {
                CourseListSensorUtils.getInstance().handleCourseCardClickBuriedPoint(
                    category,
                    item.subjectName,
                    item.realPrice,
                    item.goodsId.toString(),
                    item.goodsName
                )
                //已登录
                if (isCourseLiving) {
                    jumpCourseLive(item)
                } else {
                    jumpWebView(item.joinUrl)
                }
            } else {
                //未登录
                if (context is Activity) {
                    ArouterTurn.goToLoginWithActivity(false,context)
                } else {
                    ToastUtil.getInstance().showTextToast(context, "登录状态异常")
                }
            }
        }
    }


    /**
     * 加载老师信息
     * @param llParent LinearLayout
     * @param teacherList ArrayList<CourseTeacherBean>
     */
    private fun setTeacherInformation(
        llParent: LinearLayout,
        teacherList: ArrayList<CourseTeacherBean>
    ) {
        // Clearing first means a recycled row never keeps the previous item's teachers, and the
        // row is empty when the list is empty.
        llParent.removeAllViews()
        if (teacherList.size > 0) {
            // At most three teachers are shown: 5 teachers give 3 views, and 2 teachers give 2.
            var num = 3
            if (teacherList.size <= num) {
                num = teacherList.size
            }
            var i = 0
            while (i < num) {
                val beanItem = teacherList[i]

                val viewItem =
                    layoutInflater.inflate(R.layout.course_view_home_teacher_vertical, null, false)
                val ivHead = viewItem.findViewById<ImageView>(R.id.ivHead)
                val requestOptions = RequestOptions()
                var headUrl = beanItem.headPicture
                if (!headUrl.startsWith("http")) {
                    headUrl = "https:" + beanItem.headPicture
                }

                // ic_head_bg is shown both while loading and on error. The border is 0.5dp wide in
                // color_ffdbdbdb, drawn by GlideCircleBorderTransform.
                Glide.with(context).load(headUrl)
                    .apply(
                        requestOptions.circleCrop().error(R.mipmap.ic_head_bg)
                            .placeholder(R.mipmap.ic_head_bg).transform(
                                GlideCircleBorderTransform(
                                    0.5f.dp2Px(),
                                    ContextCompat.getColor(context, R.color.color_ffdbdbdb)
                                )
                            )
                    )
                    .into(ivHead)

                val tvName = viewItem.findViewById<TextView>(R.id.tvName)
                tvName.text = beanItem.name
                // Overrides the size set in the layout. TextView.setTextSize(float) takes the
                // value in sp.
                tvName.textSize = 11f
                llParent.addView(viewItem)
                i++
            }
        }
    }

    /**
     * 价格SpannableStringBuilder
     * @param price String
     * @return SpannableStringBuilder
     */
    private fun createSpannableStringBuilder(price: String): SpannableStringBuilder {
        // Builds the text "¥ " followed by the price, and enlarges only the price characters,
        // leaving the prefix at normal size.
        val realPriceBuilder = SpannableStringBuilder()
        val currencyPrefix = "¥ "
        val enBuilder = StringBuilder(currencyPrefix)
        enBuilder.append(price)
        realPriceBuilder.append(enBuilder)
        // The span starts at index 2, right after the two-character prefix, and ends at
        // price.length + 2. Example: price "99" gives "¥ 99", with the span covering indices 2 to
        // 4.
        realPriceBuilder.setSpan(
            RelativeSizeSpan(1.3846153846f),
            2,
            price.length + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return realPriceBuilder
    }


    /**
     * 跳转网页
     */
    private fun jumpWebView(jumpUrl: String) {
        // jumpUrl is passed under the extra key "url".
        val intent = Intent(context, QzWebViewActivity::class.java)
        intent.putExtra("url", jumpUrl)
        context.startActivity(intent)
    }

    /**
     * 跳转课程直播间
     */
    private fun jumpCourseLive(item: CourseInformationBean) {
        // An id of 0 is treated as missing. The gateway call is asynchronous, and only the first
        // Course2publicLiveBean in its result is used to open the live room.
        if (item.coursePublic != null && item.coursePublic!!.id != 0) {
            val syncCouresDataHelper = SyncCouresDataHelper.getInstance(context)
            syncCouresDataHelper.getOpenClassGetaWay(
                "${item.coursePublic!!.id}",
                object :
                    SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>> {
                    override fun onSuccess(
                        responseStatus: String?,
                        datas: ArrayList<Course2publicLiveBean>?
                    ) {
                        // A null or empty result means there is no room to enter, so only a toast
                        // is shown.
                        if (datas != null && datas.size > 0) {
                            SGUtils.jumpGLOLiveOpenClassActivity(context, datas[0])
                        } else {
                            ToastUtil.getInstance()
                                .showTextToast(context, "课程数据异常，请退出重试")
                        }
                    }

                    // A null failure message falls back to the generic error text.
                    override fun onFailure(returnMsg: String?) {
                        ToastUtil.getInstance()
                            .showTextToast(
                                context,
                                if (returnMsg == null) "数据异常，请退出重试" else returnMsg
                            )
                    }

                })

        } else {
            ToastUtil.getInstance()
                .showTextToast(context, "课程ID数据异常，请退出重试")
        }

    }


    /**
     * The value is picked up by the next card click and sent with the click event.
     */
    fun setCategory(category: String) {
        this.category = category
    }
}
