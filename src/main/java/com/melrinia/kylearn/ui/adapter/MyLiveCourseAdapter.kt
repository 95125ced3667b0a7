/*
 * Binds each live-course row of a RecyclerView list, showing its day label, a live or non-live
 * button style, a timeline of dots and lines, teacher and subject, and attaching click handlers.
 * convert reads the clock once per bind, derives a live flag from the item's start and end
 * seconds, styles the row, then calls judgeByState for the line colours and sets line visibility
 * from the item's position. Button and card clicks either start a teacher-contact flow or open the
 * course url, depending on the button label and on how close the start time is. getContactInfo and
 * getGoodsContract fetch contact data and route on its apply_type to a mini program or a web page.
 * Because stateCount lives on the adapter and changes on every bind, line colours depend on the
 * order in which rows are bound.
 */
package com.melrinia.kylearn.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.DateUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformbase.bean.ContactResponse
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.MyLiveCourseBean
import com.melrinia.kylearn.utils.LearnSensorUtils
import com.daldaza.BaseApplication
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.curriculumlibrary.bean.GoodsContractResponse
import com.garrora.qz.curriculumlibrary.interfaces.ResponseStatus
import com.garrora.qz.curriculumlibrary.network.CurriculumKotlinSyncDataHelper
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import com.garrora.statistics.GAHelper

import java.util.HashMap

/**
 * 直播课
 */
class MyLiveCourseAdapter(data: MutableList<MyLiveCourseBean>?, val fromType: Int) :
    BaseMultiItemQuickAdapter<MyLiveCourseBean, BaseViewHolder>(data) {
    /**
     * 600 seconds (10 * 60). Adding it to the current time in convert makes a row count as live
     * from ten minutes before its start.
     */
    private val durationTime = 10L * 60.toLong()
    var count = 0
    /**
     * Overwritten on every bind with the item's position modulo 3 plus one, so it only ever holds
     * 1, 2 or 3 between binds.
     */
    var mLiveCount = 0
    /**
     * Carries state from one bound row to the next. judgeByState raises it for each row whose
     * statename is "进入直播" and lowers it from 1 to 0 on the next other row, which decides whether
     * that row's top line is coloured.
     */
    var stateCount = 0

    init {

        // This is the only item type registered, and convert only handles this type.
        addItemType(
            MyLiveCourseBean.COURSE_LIVE_CONTENT,
            R.layout.course_adapter_my_course
        )
    }

    /**
     * Called each time a row is bound or rebound, so every view property that differs between
     * courses is set on both sides of each branch to clear what a recycled row showed before.
     */
    override fun convert(holder: BaseViewHolder, item: MyLiveCourseBean) {
        when (holder.itemViewType) {
            MyLiveCourseBean.COURSE_LIVE_CONTENT -> {
                // In seconds, matching start_strtotime and end_strtotime. Read once so the day
                // label and the live flag agree, while the click handlers read the clock again
                // when tapped.
                var systemTime = System.currentTimeMillis() / 1000
                /**
                 * 空心球
                 */
                var dotLine1 = holder.getView<TextView>(R.id.tvLiveCourseLine1)

                /**
                 * 空心球
                 */
                var dotLine2 = holder.getView<TextView>(R.id.tvLiveCourseLine2)

                /**
                 * 小球
                 */
                var dotIcon = holder.getView<ImageView>(R.id.ivLiveCourseDot)

                /**
                 * 已开课-课程内容
                 */
                var tvCourseTitle = holder.getView<TextView>(R.id.tvCourseTitle)

                /**
                 * 已开课-上课时间
                 */
                var tvOpenCourseMedia = holder.getView<TextView>(R.id.tvLiveCourseTime)

                /**
                 * 已开课-教室及老师
                 */
                var tvOpenTeacher = holder.getView<TextView>(R.id.tvCourseTeacheName)

                var tvOpenSubject = holder.getView<TextView>(R.id.tvCourseSubject)

                /**
                 * 进入直播
                 */
                var btnCourseLiveIn = holder.getView<Button>(R.id.btnCourseLiveIn)

                /**
                 * 包含背景色-整条数据
                 */
                var clLiveContent = holder.getView<ConstraintLayout>(R.id.clLiveContent)

                /**
                 * 今天
                 */
                var tvCourseLiveToday = holder.getView<TextView>(R.id.tvLiveCourseToday)

                /**
                 * 正在上课
                 */
                var llLiveGoing=holder.getView<LinearLayout>(R.id.llLiveGoing)

                /**
                 * 正在直播
                 */
                var ivLiveImage=holder.getView<ImageView>(R.id.ivLiveImage)

                // The animated image is loaded on every bind, whether or not the row is live.
                Glide.with(context).asGif().load(R.drawable.main_live_stating).into(ivLiveImage)

                //上课时间
                tvOpenCourseMedia.text = item.starttime
                // Formatting both instants to "yyyy-MM-dd" strips the time of day, so the
                // comparison below works on calendar days rather than elapsed hours.
                val startTime =
                    DateUtils.getInstance().getStringChineseTime(item.start_strtotime, "yyyy-MM-dd")
                val currentTime = DateUtils.getInstance()
                    .getStringChineseTime(systemTime, "yyyy-MM-dd")
                // 0 gives "今天" with dark text and 1 gives "明天" with grey text. Any other result,
                // for example a start two days ahead, shows the start's "MM-dd" in grey.
                when (DateUtils.getInstance().daysBetweenTwo(currentTime, startTime)) {
                    0 -> {
                        tvOpenCourseMedia.setTextColor(context.resources.getColor(R.color.color_333333))
                        tvCourseLiveToday.text = "今天"
                    }
                    1 -> {
                        tvCourseLiveToday.text = "明天"
                        tvOpenCourseMedia.setTextColor(context.resources.getColor(R.color.color_ff999999))
                    }
                    else -> {
                        tvOpenCourseMedia.setTextColor(context.resources.getColor(R.color.color_ff999999))
                        tvCourseLiveToday.text = DateUtils.getInstance().getStringChineseTime(item
                            .start_strtotime,"MM-dd")
                    }
                }

                // Example: now 1000, start 1500, end 5000 gives 1000 + 600 = 1600 >= 1500 and 5000
                // > 1000, so the row is live. With start 1700 it is not yet live, and once now
                // reaches end it stops being live.
                val isLiveCourse=systemTime + durationTime >= item.start_strtotime && item.end_strtotime> systemTime
                Log.i("问题定位", "直播课-item ${item.name} 正在直播 ${isLiveCourse}  $item")
                if (isLiveCourse) {
                    // This label does not match the contact text checked at click time, so tapping
                    // a live row's button goes down the url-opening path.
                    btnCourseLiveIn.text = "进入直播"
                    btnCourseLiveIn.setTextColor(context.resources.getColor(R.color.color_ffffffff))
                    btnCourseLiveIn.paint.isFakeBoldText = true
                    btnCourseLiveIn.textSize = 11F
                    llLiveGoing.visibility=View.VISIBLE
                    btnCourseLiveIn.setBackgroundResource(R.drawable.shape_my_course_ff0fc5d2_15)
                    clLiveContent.setBackgroundResource(R.drawable.shape_my_course_ff37d3e1_8)
                } else {
                    // A recycled row may come from a live course, so its live look is undone first.
                    btnCourseLiveIn.paint.isFakeBoldText = false
                    btnCourseLiveIn.textSize = 12F
                    llLiveGoing.visibility = View.GONE
                    clLiveContent.setBackgroundResource(R.color.color_F5F8FA)
                    // Only a row that is bound to a contact and whose state is "即将开课" gets the
                    // contact label. The click handler matches that exact text, so the two
                    // literals must stay identical.
                    if (item.is_bind_contact() == 1) {
                        if (item.statename == "即将开课") {
                            btnCourseLiveIn.setTextColor(context.resources.getColor(R.color.color_ffffffff))
                            btnCourseLiveIn.background = ContextCompat.getDrawable(context,com.garrora.qz.courselistlibrary.R.drawable.shape_corners_24_primary)
                            btnCourseLiveIn.text = "微信添加老师"
                        } else {
                            btnCourseLiveIn.setTextColor(context.resources.getColor(R.color.color_bda2a2a2))
                            btnCourseLiveIn.background = ContextCompat.getDrawable(context, com.garrora.qz.courselistlibrary.R.drawable.shape_my_course_40979797_15)
                            btnCourseLiveIn.text = item.statename
                        }
                    } else {
                        btnCourseLiveIn.text = item.statename
                        btnCourseLiveIn.setTextColor(context.resources.getColor(R.color.color_bda2a2a2))
                        btnCourseLiveIn.background = ContextCompat.getDrawable(context, com.garrora.qz.courselistlibrary.R.drawable.shape_my_course_40979797_15)
                    }
                }
                // Line colours come from statename, not from isLiveCourse, so a row can show the
                // live style while its lines stay grey, or the other way round.
                judgeByState(item, dotLine2, dotLine1, dotIcon)

                //教师
                if (item.teacher != null && item.teacher.size > 0) {
                    // Only the first teacher is shown. An empty or null list hides the view, so a
                    // recycled row does not keep an earlier name.
                    tvOpenTeacher.visibility = View.VISIBLE
                    tvOpenTeacher.text = item.teacher[0].name
                } else {
                    tvOpenTeacher.visibility = View.GONE
                }
                //科目
                if (item.subject != null && item.subject.size > 0) {
                    // Cleared to "" when there is no subject, so a recycled row does not keep an
                    // earlier subject.
                    tvOpenSubject.text = item.subject[0].name
                } else {
                    tvOpenSubject.text = ""
                }
                // tvCourseTitle is not given text anywhere else in convert, so the title shown
                // depends entirely on this call.
                CommonUtils.getInstance().calculateTag(tvOpenSubject, tvCourseTitle, item.name)

                // `mLiveCount` follows the item's position in `data`: it cycles 1, 2, 3, so the
                // line layout depends on the row's position.
                dotLine1.visibility = View.VISIBLE
                dotLine2.visibility = View.VISIBLE
                // indexOf searches data with equals, so it takes linear time per bind, and equal
                // items share the first match's position. Example: index 4 gives 4 % 3 + 1 = 2.
                mLiveCount = data.indexOf(item) % 3 + 1
                when (mLiveCount) {
                    // The first row never shows its top line. If the list has exactly one
                    // item, its bottom line is hidden too.
                    1 -> {
                        /**
                         * 修改只有一条数据的时候线条
                         */
                        if (data.size == 1) {
                            dotLine1.visibility = View.INVISIBLE
                            dotLine2.visibility = View.INVISIBLE
                        }
                        dotLine1.visibility = View.INVISIBLE
                    }
                    // The second row hides its bottom line only when the list holds exactly
                    // two items, making it the last one.
                    2 -> {
                        if (data.size == 2) {
                            dotLine2.visibility = View.INVISIBLE
                        }
                    }
                    // The third row always hides its bottom line.
                    3 -> {
                        dotLine2.visibility = View.INVISIBLE
                    }
                }
                // A new handler is attached on every bind and captures this row's item and views.
                btnCourseLiveIn.clickWithTrigger {
                    // The branch follows the label set at bind time, not the item's current
                    // fields.
                    if (btnCourseLiveIn.text == "微信添加老师") {
                        // fromType 1 records the learning-page contact event. Any other value
                        // records the my-course event.
                        if (fromType == 1) {
                            PlatFormSensorUtils.getInstance()
                                .handleLearningWechatAddClick(item.id.toString())
                        } else {
                            PlatFormSensorUtils.getInstance()
                                .handleMyCourseWechatAddClick(item.id.toString())
                        }
                        Log.i("问题定位", "item.type-" + item.type)
                        // Type 1 items look up contact data by the item's id with is_apply 0, the
                        // only value for which getContactInfo acts on the result. Other types look
                        // it up by course_id.
                        if (item.type == 1) {
                            getContactInfo(open_class_id = item.id.toString(), is_apply = 0)
                        } else {
                            getGoodsContract(item.course_id.toString())
                        }

                    }else{
                        // After start the url always opens. With more than 600 seconds left, only
                        // a toast is shown. With 600 seconds or less left, as the row shows live,
                        // the url opens. Both `live_type` branches make the same call.
                        if (System.currentTimeMillis() / 1000 > item.start_strtotime) {
                            ArouterTurn.getAppService().analysisUrl(context, item.url)
                        } else if (item.start_strtotime - System.currentTimeMillis() / 1000 > 10 * 60) {
                            ToastUtil.getInstance().showShortToastCenter(
                                context,
                                "直播将在开课前10分钟开始"
                            )
                        } else if (item.start_strtotime - System.currentTimeMillis() / 1000 <= 10 * 60) {
                            if (item.live_type == "cc") {
                                ArouterTurn.getAppService().analysisUrl(context, item.url)
                            } else {
                                ArouterTurn.getAppService().analysisUrl(context, item.url)
                            }
                        }
                    }
                }
                clLiveContent.clickWithTrigger {
                    // Tracking uses the tag of the first item in the list, not the clicked item,
                    // so one list reports a single location for all its cards.
                    if (data.size>0 && data[0].tag=="学习页") {
                        LearnSensorUtils.getInstance().handleStudyPageClickClickBuriedPoint("学习页面","我的直播","直播卡片")
                    }
                    // With an empty list no click event is sent. The location is "学习tab" for the
                    // study-page tag and "我的课程" for any other tag.
                    if (data.size > 0) {
                        if (data[0].tag == "学习页") {
                            val buttonInfoMap: MutableMap<String, Any> =
                                HashMap(2)
                            buttonInfoMap["button_name"] = "进入直播"
                            buttonInfoMap["button_location"] = "学习tab"
                            GAHelper.trackViewAppClick(
                                clLiveContent,
                                buttonInfoMap
                            )
                        }else{
                            val buttonInfoMap: MutableMap<String, Any> =
                                HashMap(2)
                            buttonInfoMap["button_name"] = "进入直播"
                            buttonInfoMap["button_location"] = "我的课程"
                            GAHelper.trackViewAppClick(
                                clLiveContent,
                                buttonInfoMap
                            )
                        }
                    }
                    // Same timing rule as the button: open after start, toast at more than 600
                    // seconds before, open inside the final 10 minutes.
                    if (System.currentTimeMillis() / 1000 > item.start_strtotime) {
                        ArouterTurn.getAppService().analysisUrl(context, item.url)
                    } else if (item.start_strtotime - System.currentTimeMillis() / 1000 > 10 * 60) {
                        ToastUtil.getInstance().showShortToastCenter(context,
                            "直播将在开课前10分钟开始")
                    } else if (item.start_strtotime - System.currentTimeMillis() / 1000 <= 10 * 60) {
                        if (item.live_type == "cc") {
                            ArouterTurn.getAppService().analysisUrl(context, item.url)
                        } else {
                            ArouterTurn.getAppService().analysisUrl(context, item.url)
                        }
                    }
                }
            }
        }
    }

    /**
     * Trace with rows bound in order: a "进入直播" row seen with stateCount 0 colours its bottom line
     * and sets stateCount to 1. The next row, whether live or not, then colours its top line. A
     * live row moves stateCount to 2 and a non-live row moves it back to 0. From 2 on, no top line
     * is coloured. The dot image is only set for "进入直播" rows.
     */
    private fun judgeByState(
        item: MyLiveCourseBean, dotLine2: TextView, dotLine1: TextView, dotIcon:
        ImageView
    ) {
        // Both lines start grey, so a recycled row keeps no colour from the course it showed before.
        dotLine1.setBackgroundColor(context.resources.getColor(R.color.gray_e5e5e5))
        dotLine2.setBackgroundColor(context.resources.getColor(R.color.gray_e5e5e5))
        if (item.statename == "进入直播") {
            dotLine2.setBackgroundColor(context.resources.getColor(R.color.color_ff5ce8f2))
            dotIcon.setImageResource(R.mipmap.live_course_dot_open)
            if (stateCount == 1) {
                dotLine1.setBackgroundColor(context.resources.getColor(R.color.color_ff5ce8f2))
            }
            stateCount++
        } else {
            if (stateCount == 1) {
                dotLine1.setBackgroundColor(context.resources.getColor(R.color.color_ff5ce8f2))
                stateCount--
            }
        }
    }

    /**
     * The click handler passes only goodsId, so scene and wx_mini_path are sent empty.
     */
    private fun getGoodsContract(goodsId: String, scene: String = "", wx_mini_path: String = "") {

        // On success, apply_type 7 opens the contract's mini program link and apply_type 9 opens
        // its wechat_url in a web view. Either one shows a toast if the link is empty. A null crm
        // or contract, or any other type, does nothing. Casting context to Activity requires the
        // adapter to be attached to an Activity, or the cast throws.
        CurriculumKotlinSyncDataHelper.instance.getGoodsContract(goodsId,scene,wx_mini_path,object : ResponseStatus<GoodsContractResponse> {
            override fun onSuccess(result: String, data: GoodsContractResponse) {
                if(data.crm != null){
                    if(data.crm!!.apply_type == 7){
                        if(data.contract != null){
                            if(!TextUtils.isEmpty(data.contract!!.mini_program_link)){
                                ArouterTurn.getAppService().openWxMiniByUrl(
                                    context as Activity,
                                    data.contract!!.mini_program_link
                                )
                            }else{
                                ToastUtil.getInstance().showTextToast(
                                    context as Activity,
                                    "跳转微信客服失败，请稍后重试"
                                )
                            }
                        }
                    }else if(data.crm!!.apply_type == 9){
                        if(data.contract != null){
                            if(!TextUtils.isEmpty(data.contract!!.wechat_url)){
                                ArouterTurn.gotoQzWebViewActivity(context as Activity, data.contract!!.wechat_url)
                            }else{
                                ToastUtil.getInstance().showTextToast(
                                    context as Activity,
                                    "跳转微信客服失败，请稍后重试"
                                )
                            }
                        }
                    }
                }
            }

            // The failure message is shown to the user as it is.
            override fun onFailure(errorInfo: String) {
                ToastUtil.getInstance().showTextToast(context, errorInfo)
            }

        })
    }

    /**
     * Empty activity_id and open_class_id are left out of the request, while is_apply is always
     * sent. The click handler supplies only open_class_id.
     */
    private fun getContactInfo(activity_id :String = "", open_class_id :String = "",is_apply: Int) {
        // The endpoint is the configured base address followed by the contact path.
        var url = ADConfigs.HTTP_KMF_API + "hd/api/qingzhou/activity/contact"
        var params = RequestParams()
        if(activity_id.length > 0){
            params.addParam("activity_id", activity_id)
        }
        if(open_class_id.length > 0){
            params.addParam("open_class_id", open_class_id)
        }
        params.addParam("is_apply", is_apply)
        // The request uses the application context, while the result handlers use the adapter's
        // context for toasts and navigation.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object :
            HttpResponseCallbackQz<BaseResponseResult<ContactResponse>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ContactResponse>) {
                Log.e("问题定位", "httpResponse = ${httpResponse.resultString}")
                // status is compared as the string "200". Any other status is ignored without a
                // message.
                if (httpResponse.status == "200") {
                    var contactBean = httpResponse.result?.contact
                    // Both the contact and the crm block must be present, or nothing happens.
                    if(contactBean != null && httpResponse.result?.crm != null){
                        var url = ""
                        // apply_type picks which contact field becomes the link: 3 gives the h5
                        // mini program link, 7 the mini program link, and 9 the wechat_url. Any
                        // other type leaves url empty.
                        when(httpResponse.result!!.crm!!.apply_type){
                            3 -> {
                                url = contactBean.mini_program_link_h5
                            }
                            7 -> {
                                url = contactBean.mini_program_link
                            }
                            9 -> {
                                url = contactBean.wechat_url
                            }
                        }
                        // Only is_apply 0 leads to navigation.
                        if(is_apply == 0){

                            if(httpResponse.result!!.crm!!.apply_type == 3){

                            }else if(httpResponse.result!!.crm!!.apply_type == 7){
                                // Type 7 opens the link as a mini program, which needs an Activity
                                // context. An empty link shows "获取建联方式失败" instead.
                                if(TextUtils.isEmpty(url)){
                                    ToastUtil.getInstance().showTextToast(
                                        context,
                                        "获取建联方式失败"
                                    )
                                }else{
                                    ArouterTurn.getAppService().openWxMiniByUrl(
                                        context as Activity,
                                        url
                                    )

                                }
                            }else if(httpResponse.result!!.crm!!.apply_type == 9) {

                                // Type 9 opens the link in a web view, with the same toast when it
                                // is empty.
                                if(TextUtils.isEmpty(url)){
                                    ToastUtil.getInstance().showTextToast(
                                        context,
                                        "获取建联方式失败"
                                    )
                                }else{
                                    ArouterTurn.gotoQzWebViewActivity(context, url)

                                }
                            }
                        }

                    }
                }
            }

            // A failed request is logged and its message is shown to the user.
            override fun onRequestFailed(string: String) {
                Log.e("news", "onRequestFailed = $string")
                ToastUtil.getInstance().showTextToast(context, string)

            }

            // Changes in connection status are ignored.
            override fun networkConnectedStatus(connected: Boolean) {
            }

        }, true, requestParams = params)
    }
}
