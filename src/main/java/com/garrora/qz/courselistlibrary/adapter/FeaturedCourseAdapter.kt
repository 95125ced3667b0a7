/*
 * Fills each featured-course row of a list with the course's title, price with unit, description,
 * remaining seats, up to three teacher avatars and up to four shortened tags. The base adapter
 * calls convert once per row it binds, and convert empties and refills the teacher and tag
 * containers each time, so a reused row shows no views from an earlier course. A click on the row
 * sends a click tracking event, then opens redirect_url in a web view when logged in, or starts
 * login otherwise. Each bind also sends an impression event, and both events share the three
 * resource-slot fields, which the code shown never changes.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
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
import com.garrora.qz.courselistlibrary.bean.course.FeaturedCourseBean
import com.garrora.qz.courselistlibrary.bean.course.TeacherBean
import com.garrora.qz.courselistlibrary.transformations.GlideCircleBorderTransform
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils

/**
 * 精选课程适配器
 * */
class FeaturedCourseAdapter : BaseQuickAdapter<FeaturedCourseBean, BaseViewHolder> {

    /**
     * Used for Glide loads, colour lookup, the web view jump and the Activity check before
     * starting login.
     */
    private val context: Context
    //精选课程数据集合
    private val dataList: ArrayList<FeaturedCourseBean>
    //一级资源位id
    private var pageCategory = "12"
    //二级资源位id
    private var clickModule = "选课页精选课程"
    //三级资源位id
    private var pageNumber = "1"
    /**
     * Created once in the constructor and reused to inflate both the tag layout and each teacher
     * layout.
     */
    private val layoutInflater: LayoutInflater

    /**
     * resourceId is passed to the base adapter as the row layout, together with the same list
     * object that dataList keeps.
     */
    constructor(context: Context, dataList: ArrayList<FeaturedCourseBean>, resourceId: Int) : super(resourceId, dataList) {
        this.context = context
        this.dataList = dataList
        layoutInflater = LayoutInflater.from(context)
    }

    /**
     * 绑定精选课程条目：价格、描述、老师、标签、点击跳转及曝光埋点
     */
    override fun convert(helper: BaseViewHolder, item: FeaturedCourseBean, position: Int) {
        // One try covers the whole bind, so an exception stops binding at that step, leaves the
        // row partly filled, and is only printed.
        try {
            helper.let { getItemHelper->
                item.let { itemData->
                    getItemHelper.getView<TextView>(R.id.tvTitle).text = itemData.goods_name//课程标题
                    val tvDetails = getItemHelper.getView<TextView>(R.id.tvDetails)//课程描述
                    val tvPrice = getItemHelper.getView<TextView>(R.id.tvPrice)//售价
                    val tvUnit = getItemHelper.getView<TextView>(R.id.tvUnit)//售价单位

                    //优先展示市场价，为空或者市场价：0 原售价
                    if(itemData.market_price.equals("") || itemData.market_price.equals("0")){
                        tvPrice?.text = itemData.price
                    }else{
                        tvPrice?.text = itemData.market_price
                    }

                    //售价单位
                    if(!itemData.price_unit_cn.equals("")){
                        tvUnit.text = "/"+itemData.price_unit_cn
                    }else{
                        tvUnit.text = ""
                    }

                    //赋值描述，为空则隐藏
                    if("".equals(itemData.goods_desc)){
                        tvDetails.visibility = View.GONE
                    }else{
                        tvDetails.text = itemData.goods_desc
                        tvDetails.visibility = View.VISIBLE
                    }

                    // Shows goods_number minus sell_number as is, e.g. 30 and 12 gives "剩余 18 名额".
                    getItemHelper.getView<TextView>(R.id.tvSurplus).setText("剩余 " + (itemData.goods_number - itemData.sell_number) + " 名额")

                    val llTeacher = getItemHelper.getView<LinearLayout>(R.id.llTeacher)//老师信息容器
                    val tagParent: LinearLayout = getItemHelper.getView(R.id.tag_parent) as LinearLayout// 标签

                    //老师数据集合
                    llTeacher.removeAllViews()
                    // With no teacher list the container stays empty, since removeAllViews ran
                    // just above.
                    if (null != itemData.teacher) {
                        itemData.teacher?.let {
                            setTeacherInformation(llTeacher, it)//展示老师标签
                        }
                    }

                    /**课程标签*/
                    val itemTag = layoutInflater.inflate(R.layout.featured_course_tag, null, false)
                    val tvTag1 = itemTag.findViewById<TextView>(R.id.tvTag1)
                    val tvTag2 = itemTag.findViewById<TextView>(R.id.tvTag2)
                    val tvTag3 = itemTag.findViewById<TextView>(R.id.tvTag3)
                    val tvTag4 = itemTag.findViewById<TextView>(R.id.tvTag4)
                    //如果标签为空则隐藏
                    if (null == itemData.tags || itemData.tags?.size == 0) {
                        tvTag1.visibility = View.GONE
                        tvTag2.visibility = View.GONE
                        tvTag3.visibility = View.GONE
                        tvTag4.visibility = View.GONE
                    } else {
                        // Slot n is shown only when the list has more than n-1 tags, e.g. two tags
                        // show tvTag1 and tvTag2 and hide the other two. A tag over 6 characters
                        // keeps its first 6 plus "...", e.g. "Advanced" becomes "Advanc...". A
                        // null entry leaves its slot visible with the text from the layout.
                        if (itemData.tags?.size!! > 0) {
                            tvTag1.visibility = View.VISIBLE
                            val tag1: String? = itemData.tags?.get(0)
                            if (null != tag1) {
                                if (tag1.length > 6) {
                                    val substring = tag1.substring(0, 6)
                                    tvTag1.text = "$substring..."
                                } else {
                                    tvTag1.text = tag1
                                }
                            }
                        } else {
                            tvTag1.visibility = View.GONE
                        }
                        if (itemData.tags?.size!! > 1) {
                            tvTag2.visibility = View.VISIBLE
                            val tag2: String? = itemData.tags?.get(1)
                            if (null != tag2) {
                                if (tag2.length > 6) {
                                    val substring = tag2.substring(0, 6)
                                    tvTag2.text = "$substring..."
                                } else {
                                    tvTag2.text = tag2
                                }
                            }
                        } else {
                            tvTag2.visibility = View.GONE
                        }
                        if (itemData.tags?.size!! > 2) {
                            tvTag3.visibility = View.VISIBLE
                            val tag3: String? = itemData.tags?.get(2)
                            if (null != tag3) {
                                if (tag3.length > 6) {
                                    val substring = tag3.substring(0, 6)
                                    tvTag3.text = "$substring..."
                                } else {
                                    tvTag3.text = tag3
                                }
                            }
                        } else {
                            tvTag3.visibility = View.GONE
                        }
                        if (itemData.tags?.size!! > 3) {
                            tvTag4.visibility = View.VISIBLE
                            val tag4: String? = itemData.tags?.get(3)
                            if (null != tag4) {
                                if (tag4.length > 6) {
                                    val substring = tag4.substring(0, 6)
                                    tvTag4.text = "$substring..."
                                } else {
                                    tvTag4.text = tag4
                                }
                            }
                        } else {
                            tvTag4.visibility = View.GONE
                        }
                    }
                    // The old tag view is removed first so the row holds only the tag layout from
                    // this bind.
                    tagParent.removeAllViews()
                    tagParent.addView(itemTag)

                    //课程点击事件
                    getItemHelper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener {view->
                        //点击埋点
                        CourseListSensorUtils.getInstance().handleCourseClickBuriedPoint(pageCategory, clickModule,pageNumber,""+position, "" + itemData.goods_id,itemData.goods_name)
                        //1、是否登录：是跳转H5详情   否 拉起登录
                        if(BaseAppKeyService.isLogin()){
                            // Opens the course's redirect_url through CommonUtils only after the
                            // login check passes.
                            CommonUtils.getInstance().jumpWebView(context,itemData.redirect_url)
                        }else{
                            // When not logged in and the context is not an Activity, the click
                            // only sends the tracking event.
                            if (context is Activity) {
                                ArouterTurn.goToLoginWithActivity(false, context)
                            }
                        }
                    }

                    // Sent on every bind, so a row that scrolls back into view and is bound again
                    // reports another impression; position is the one passed to this bind, as the
                    // click handler also uses.
                    CourseListSensorUtils.getInstance().handleCourseImpressionBuriedPoint(pageCategory, clickModule,pageNumber,""+position, "" + itemData.goods_id,itemData.goods_name)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置对应老师列表至容器
     *
     * @param parent 父容器
     * @param teacherList 老师数据集合
     */
    private fun setTeacherInformation(parent: LinearLayout, teacherList: ArrayList<TeacherBean>) {
        try {
            // Clears the container again so this method gives the same result whoever calls it.
            parent.removeAllViews()
            //布局展示老师
            if (teacherList.size > 0) {

                //添加老师信息，最多展示3位
                var teacherSize: Int = 0
                // Caps the count at three, e.g. five teachers show the first three and two
                // teachers show both.
                if (teacherList.size > 3) {
                    teacherSize = 3
                } else {
                    teacherSize = teacherList.size
                }

                for (i in 0 until teacherSize) {
                    val teacherBean = teacherList.get(i)
                    // A teacher layout is inflated for each shown teacher on every bind, with no
                    // reuse between binds.
                    val itemTeacher = layoutInflater.inflate(R.layout.course_featured_teacher_vertical, null, false)
                    val ivHead = itemTeacher.findViewById<ImageView>(R.id.ivHead)
                    // ic_head_bg is shown while the avatar loads and also when loading fails.
                    val mOptions = RequestOptions()
                        .circleCrop()
                        .error(R.mipmap.ic_head_bg)
                        .placeholder(R.mipmap.ic_head_bg);

                    var imgUrl: String = teacherBean.img

                    if (!imgUrl.startsWith("http")) {
                        imgUrl = "https:$imgUrl"
                    }

                    // The options add GlideCircleBorderTransform with a 0.5dp border in
                    // color_ffdbdbdb.
                    Glide.with(context)
                        .load(imgUrl)
                        .apply(
                            mOptions.transform(
                                GlideCircleBorderTransform(
                                    dp2Px(0.5f),
                                    ContextCompat.getColor(context, R.color.color_ffdbdbdb)
                                )
                            )
                        )
                        .into(ivHead)
                    val tvName = itemTeacher.findViewById<TextView>(R.id.tvName)
                    tvName.text = teacherBean.name
                    parent.addView(itemTeacher)
                }
            }
        } catch (e: Exception) {
            // An exception while handling one teacher stops the loop, so teachers added before it
            // stay in the container.
            e.printStackTrace()
        }
    }
}
