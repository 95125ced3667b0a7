/*
 * Shows one live-course card: addLiveStateData takes a PlatFormLiveStateDataBean, fills the
 * inflated layout, and picks between a "live" look and a sign-up look from the course's start and
 * end times. That call stores the bean in mData and sets isCourseLiving, and onClick later reads
 * both to choose between opening the live class and opening the sign-up web page. The title is
 * indented to sit beside the subject tag once the tag has been measured, through calculateTag2.
 * Each fill sends an exposure tracking event, and each tap on the card or button sends a click
 * event.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.PlatFormLiveStateDataBean
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

class MainLiveStateView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :
    RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Root returned by inflating the layout into this view; because it is attached to this, it is
     * the view itself, and every lookup below goes through it.
     */
    var view: View? = null
    /**
     * The last bean passed to addLiveStateData; onClick does nothing while it is null.
     */
    var mData: PlatFormLiveStateDataBean? = null
    private var isHasImg = false
    /**
     * True from 30 minutes before start_time until end_time; onClick uses it to choose the
     * live-class path over the sign-up path.
     */
    var isCourseLiving = false

    /**
     * Both short constructors chain to the three-argument one, ending with defStyleAttr 0, so init
     * always inflates the layout once.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.main_live_state_view, this)
    }


    /**
     * Must run before any tap, since it sets mData and the listeners; calling it again on a reused
     * card resets isCourseLiving first so an earlier course's state does not carry over.
     */
    fun addLiveStateData(context: Context, platFormLiveStateView: PlatFormLiveStateDataBean) {
        isCourseLiving = false
        mData = platFormLiveStateView

        if (!TextUtils.isEmpty(platFormLiveStateView.buy_num.toString())) {
            view?.findViewById<TextView>(R.id.TvLiveBuyNum)?.text =
                platFormLiveStateView.buy_num.toString() + "人已报"
        }
        view?.findViewById<TextView>(R.id.tvTag)?.text = platFormLiveStateView.subject_cn
        val tagView = findViewById<TextView>(R.id.tvTag)
        val nameView = findViewById<TextView>(R.id.TvLiveTitle)
        // The title is set with a delay, after the tag has been measured.
        calculateTag2(tagView!!, nameView!!, platFormLiveStateView.title)

        val v = view?.findViewById<TextView>(R.id.tv_details)
        v?.text = platFormLiveStateView.subtitle

        ArouterTurn.getLoginService().year
        if (platFormLiveStateView.teacher_name != null) {
            view?.findViewById<TextView>(R.id.TvLiveTeacherName)?.text =
                platFormLiveStateView.teacher_name + " "
        } else {
            view?.findViewById<TextView>(R.id.TvLiveTeacherName)?.text = "示例课堂"
        }
        // Times are compared in epoch seconds. For example, start_time = now + 1200 gives diffTime
        // 1200, which is within 1800, so the course counts as living if now is not past end_time.
        val diffTime = platFormLiveStateView.start_time - System.currentTimeMillis() / 1000
        //开课前半小时且当前的时间小于课程结束时间
        if (diffTime <= 1800 && System.currentTimeMillis() / 1000 <= platFormLiveStateView.end_time) {
            isCourseLiving = true
        }
        val currentTime = System.currentTimeMillis() / 1000
        // The live look needs the start time to have passed. In the 30-minute lead-in before
        // start, isCourseLiving is true but the sign-up look below is shown, while a tap still
        // takes the live-class path.
        if (isCourseLiving && currentTime >= platFormLiveStateView.start_time) {
            view?.findViewById<TextView>(R.id.TvLiveTeacherName)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.BtnLiveGoin)?.text = "去看直播"
            view?.findViewById<TextView>(R.id.TvLiveStating)?.paint?.isFakeBoldText = true
            view?.findViewById<ImageView>(R.id.IvLiveStating)?.visibility = VISIBLE
            view?.findViewById<TextView>(R.id.TvLiveStating)?.text = "直播中"
            view?.findViewById<TextView>(R.id.TvLiveBuyNum)?.visibility = GONE
            val time = DateUtils.getInstance()
                .getStringChineseTime(platFormLiveStateView.start_time, "M.d HH:mm")
            view?.findViewById<TextView>(R.id.tvTime)?.text = "${time}开课"
            // Strictly after start_time; in the exact second of start the animated badge container
            // stays as it was.
            if (System.currentTimeMillis() / 1000 > platFormLiveStateView.start_time) {
                view?.findViewById<RelativeLayout>(R.id.RtlLiveState)?.visibility =
                    VISIBLE
                val drawableTypeRequest: RequestBuilder<GifDrawable> =
                    Glide.with(context).asGif().load(R.drawable.main_live_stating2)
                // Replaces the static badge image with the animated GIF, loaded by Glide into the
                // same ImageView made visible above.
                drawableTypeRequest.into(view?.findViewById<ImageView>(R.id.IvLiveStating)!!)
            }
        } else {
            // A non-empty course_user_id takes priority over the quota check, so an enrolled user
            // sees the enrolled label even when the course is full.
            if (!TextUtils.isEmpty(platFormLiveStateView.course_user_id)) {
                findViewById<TextView>(R.id.tvStatus2).text = "已报名"
                view?.findViewById<TextView>(R.id.BtnLiveGoin)?.text = "已报名"
                findViewById<TextView>(R.id.tvStatus2).setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_FF9000
                    )
                )
                findViewById<TextView>(R.id.tvStatus2).visibility = VISIBLE
                view?.findViewById<LinearLayout>(R.id.l_status)?.visibility = INVISIBLE
            } else {
                //判断名额已满
                if (platFormLiveStateView.buy_num >= platFormLiveStateView.buy_limit) {
                    findViewById<TextView>(R.id.tvStatus2).text = "名额已满"
                    view?.findViewById<TextView>(R.id.BtnLiveGoin)?.text = "名额已满"
                    findViewById<TextView>(R.id.tvStatus2).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_ffe02020
                        )
                    )
                    findViewById<TextView>(R.id.tvStatus2).visibility = VISIBLE
                    view?.findViewById<LinearLayout>(R.id.l_status)?.visibility = INVISIBLE
                } else {
                    // This exact button text is what onClick compares against to allow opening the
                    // sign-up page, so the two strings must stay equal.
                    view?.findViewById<TextView>(R.id.BtnLiveGoin)?.text = "免费报名"
                    view?.findViewById<LinearLayout>(R.id.l_status)?.visibility = VISIBLE
                    findViewById<TextView>(R.id.tvStatus2).visibility = INVISIBLE
                }
            }
            // Resets everything the live branch may have changed, because the card may be reused
            // after showing a live course.
            view?.findViewById<RelativeLayout>(R.id.RtlLiveState)?.visibility =
                GONE
            view?.findViewById<TextView>(R.id.TvLiveStating)?.paint?.isFakeBoldText = false
            view?.findViewById<ImageView>(R.id.IvLiveStating)?.visibility = GONE
            view?.findViewById<TextView>(R.id.TvLiveTeacherName)?.visibility = VISIBLE
            val time = DateUtils.getInstance().getStringChineseTime(
                platFormLiveStateView.start_time,
                "M.d HH:mm"
            )
            view?.findViewById<TextView>(R.id.tvTime)?.text = "${time}开课"
        }

        val ivLiveImg: ImageView?
        if (platFormLiveStateView.teacher_photo.isNotEmpty()) {
            view?.findViewById<RelativeLayout>(R.id.rl_head)?.visibility = VISIBLE
            ivLiveImg = view?.findViewById(R.id.IvLiveImg)
            ivLiveImg?.visibility = VISIBLE
            view?.findViewById<ImageView>(R.id.IvLiveImg)?.loadImage(
                platFormLiveStateView.teacher_photo
            )
        } else {
            view?.findViewById<RelativeLayout>(R.id.rl_head)?.visibility = GONE
            ivLiveImg = view?.findViewById(R.id.IvLiveImg)
            ivLiveImg?.visibility = GONE
        }

        // The button and the whole card share one listener, and onClick tells them apart by id.
        view?.findViewById<TextView>(R.id.BtnLiveGoin)?.setOnClickListener(this)
        view?.findViewById<ConstraintLayout>(R.id.CtlLive)?.setOnClickListener(this)
        // An exposure event is sent on every fill, so refilling the same card reports it again.
        handleInformationFlowLiveStateBuriedPoint(platFormLiveStateView)
    }

    /**
     * Builds the click event in the same shape as the exposure event, but with click_* keys, and a
     * blank position instead of 0.
     */
    private fun handleInformationFlowLiveStateClickBuriedPoint(item: PlatFormLiveStateDataBean) {
        val map = HashMap<String, Any>()
        map["page_category"] = "1"
        map["sub_page_category"] = ""
        map["click_module"] = "推荐位"
        map["click_pageNum"] = ""
        map["click_position"] = ""
        map["request_id"] = ""
        map["content_type"] = 2
        map["content_id"] = item.id
        map["content_name"] = item.title

        PlatFormSensorUtils.getInstance().handleInformationFlowClickBuriedPoint(map)
    }

    fun handleInformationFlowLiveStateBuriedPoint(item: PlatFormLiveStateDataBean) {
        val map = HashMap<String, Any>()
        map["page_category"] = "1"
        map["sub_page_category"] = ""
        map["imps_module"] = "推荐位"
        map["imps_pageNum"] = ""
        map["imps_position"] = 0
        map["request_id"] = ""
        map["content_type"] = 2
        // item.id fills both content_id and xes_trace_id.
        map["content_id"] = item.id //实况ID
        map["content_name"] = item.title
        map["xes_trace_id"] = item.id
        PlatFormSensorUtils.getInstance().handleInformationFlowExposureBuriedPoint(map)
    }

    override fun onClick(v: View?) {
        // During the living window, it asks the server for the open-class data for class_id and
        // opens the first entry returned; an empty list or a failure only shows a toast.
        if (v?.id == R.id.CtlLive || v?.id == R.id.BtnLiveGoin) {
            mData?.let {
                if (isCourseLiving) {
                    val syncCouresDataHelper =
                        SyncCouresDataHelper.getInstance(context)
                    syncCouresDataHelper.getOpenClassGetaWay(
                        it.class_id.toString(),
                        object : SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>?> {
                            override fun onSuccess(
                                result: String?,
                                data: ArrayList<Course2publicLiveBean>?
                            ) {
                                if (data != null && data.size > 0) {
                                    SGUtils.jumpGLOLiveOpenClassActivity(context, data[0])
                                } else {
                                    ToastUtil.getInstance()
                                        .showTextToast(context, "课程数据异常，请退出重试")
                                }
                            }

                            override fun onFailure(errorInfo: String?) {
                                ToastUtil.getInstance().showTextToast(context, errorInfo ?: "数据异常，请退出重试")
                            }
                        })
                } else {
                    val btn = view?.findViewById<TextView>(R.id.BtnLiveGoin)
                    // Outside the living window, only the free sign-up state acts on a tap; the
                    // enrolled and full states do nothing apart from the click event below.
                    if (btn!!.text.toString() == "免费报名") {
                        ArouterTurn.gotoQzWebViewActivity(context, it.view_url + "&source=7")
                    }
                }

            }
            // The click event is sent right away, before the asynchronous class request returns
            // and whether or not anything opened.
            mData?.let {
                handleInformationFlowLiveStateClickBuriedPoint(it)
            }
        }
    }


    /**
     * Indents only the first line of the title by the tag's width plus 6dp, so the tag can overlay
     * the start of the title while later lines wrap back to the left edge. For example, a 90px tag
     * at density 3 gives 90 + 18 = 108px.
     */
    fun calculateTag2(tag: TextView, title: TextView, text: String?) {
        val vto = tag.viewTreeObserver
        vto.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val spannableString = SpannableString(text)
                spannableString.setSpan(
                    LeadingMarginSpan.Standard(
                        tag.width + tag.context.dip2px(6.0), 0
                    ), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                title.text = spannableString
                // Removes itself after the first pre-draw, so the span is built once per call,
                // from the width measured in that pass.
                tag.viewTreeObserver.removeOnPreDrawListener(this)
                // Returning false cancels this frame, so the title is drawn in the next frame with
                // the indent already applied.
                return false
            }
        })
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun Context.dip2px(dip: Double): Int {
        val scale: Float = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6dp at density
        // 2.75 gives 16.5 + 0.5 = 17, and at density 3 gives 18.5, which truncates to 18.
        return (dip * scale + 0.5f).toInt()
    }
}
