/*
 * Binds each HomeCourseGroupInfo into a course card with title, description, price, remaining
 * seats, up to three teacher avatars and one subject tag. Every bind clears and rebuilds the
 * teacher and tag containers, so recycled rows keep no stale children. It then installs a click
 * listener that records a click event and routes logged-in users to a course page and others to
 * login. Each bind also records an impression with the same tracking values.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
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
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.course.home.HomeCourseGroupInfo
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.TeacherBean
import com.garrora.qz.courselistlibrary.transformations.GlideCircleBorderTransform
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils

class HomeChoiceAdapter(private val context: Context, private val dataList: MutableList<HomeCourseGroupInfo>, resourceId: Int)
    : BaseQuickAdapter<HomeCourseGroupInfo, BaseViewHolder>(resourceId, dataList) {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * pageCategory, clickModule and pageNumber are never reassigned here and are passed unchanged
     * to both the click and the impression tracking calls.
     */
    private var pageCategory: String = "12"

    /**精选课程*/
    private var clickModule: String = "选课页精选课程"

    private var pageNumber: String = "1"

    /**
     * The whole bind sits in one try block: an exception prints its stack trace and leaves the row
     * with whatever was set before the failure.
     */
    override fun convert(helper: BaseViewHolder, item: HomeCourseGroupInfo, position: Int) {
        try {
            var isCourseLiving = false //是否直播中


            helper.getView<TextView>(R.id.tvTitle).text = item.goods_name
            var tvDetails = helper.getView<TextView>(R.id.tvDetails)
            // TextUtils.isEmpty is true for both null and an empty string, so either shows a price
            // of 0.
            helper.getView<TextView>(R.id.tvPrice).text = if (TextUtils.isEmpty(item.price)) "0" else item.price
            // The remaining-seat text set next is goods_number minus sell_number, e.g. 50 and 38
            // give 12; nothing clamps it, so sell_number above goods_number shows a negative
            // count.
            tvDetails.text = item.goods_desc
            //剩余
            helper.getView<TextView>(R.id.tvSurplus).text = "剩余 " + (item.goods_number - item.sell_number) + " 名额"
            var llTeacher = helper.getView<LinearLayout>(R.id.llTeacher)
            var tagParent = helper.getView<LinearLayout>(R.id.tag_parent)
            // Teacher views are rebuilt from the item's teacher list, or cleared when it has none.
            if (item.teacher != null) {
                setTeacherInformation(llTeacher, item.teacher!!)
            } else {
                llTeacher.removeAllViews()
            }
            // A new tag view is inflated on every bind; removeAllViews before addView below keeps
            // only this one, so recycled rows do not pile up tags.
            var courseTagView =  layoutInflater.inflate(R.layout.course_tag,null,false)
            var tvTag =  courseTagView.findViewById<TextView>(R.id.tvTag)
            // Only the first subject's name is shown; a null or empty subject list hides the
            // label, though the view is still added.
            if (item.subject != null && item.subject!!.size>0){
                var tag = if (item.subject?.get(0)==null) null else item.subject?.get(0)?.name
                tvTag.visibility = View.VISIBLE
                tvTag.text = tag
            }else{
                tvTag.visibility = View.GONE
            }
            tagParent.removeAllViews()
            tagParent.addView(courseTagView)

            // The listener is replaced on each bind and captures this bind's position and item.
            helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {

                //点击埋点
                CourseListSensorUtils.getInstance().handleCourseClickBuriedPoint(pageCategory, clickModule, pageNumber, position.toString() + "", item.goods_id, item.goods_name)

                // Logged-in users go to the live page when isCourseLiving is set and otherwise to
                // a web view for redirect_url.
                if (BaseAppKeyService.isLogin()){
                    if (isCourseLiving){
                        CommonUtils.getInstance().jumpCourseLive(context,item)
                    }else{
                        CommonUtils.getInstance().jumpWebView(context,item.redirect_url)
                    }

                }else{
                    // Login is opened only when context is an Activity; otherwise the click just
                    // records the tracking event.
                    if (context is Activity) {
                        ArouterTurn.goToLoginWithActivity(false, context)
                    }
                }
            }

            //曝光埋点
            CourseListSensorUtils.getInstance().handleCourseImpressionBuriedPoint(pageCategory, clickModule, pageNumber, position.toString() + "", item.goods_id,item.goods_name)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears parent and adds one row per teacher, capped at three: five teachers add rows for
     * indices 0, 1 and 2, and an empty list leaves parent empty.
     */
    private fun setTeacherInformation(parent: LinearLayout, teacherList: ArrayList<TeacherBean>) {
        try {
            parent.removeAllViews()
            if (teacherList.size > 0)
                for (index in 0 until if (teacherList.size > 3) 3 else teacherList.size) {
                    var teacher = teacherList[index]
                    var view = layoutInflater.inflate(R.layout.course_view_home_teacher_vertical, null, false)
                    var headView = view.findViewById<ImageView>(R.id.ivHead)
                    var options = RequestOptions()
                    var url = teacher.img
                    if (!url.startsWith("http")) {
                        url = "https:$url"
                    }
                    // The avatar is circle-cropped with a circular border 0.5 dp wide, showing
                    // ic_head_bg while loading and on error.
                    Glide.with(context)
                            .load(url)
                            .apply(options
                                    .circleCrop()
                                    .error(R.mipmap.ic_head_bg)
                                    .placeholder(R.mipmap.ic_head_bg)
                                    .transform(GlideCircleBorderTransform(dp2Px(0.5f).toFloat(), ContextCompat.getColor(context, R.color.color_ffdbdbdb))))
                            .into(headView)
                    var name = view.findViewById<TextView>(R.id.tvName)
                    name.text = teacher.name
                    parent.addView(view)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
