/*
 * Binds each public-course row of a multi-type list from a PublicCourse: teacher image, texts,
 * start time and subject. It then uses the current epoch seconds to decide whether the course
 * counts as live. That decision switches the action label and styling, and shows either the live
 * indicator or the teacher name. The row's position parity picks the background pair. A click
 * handler on the row container decides at click time between opening the course's app URL, showing
 * a too-early toast, or fetching the open-class gateway data and entering the live room with its
 * first entry.
 */
package com.melrinia.kylearn.ui.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.utils.loadImage
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylearn.R
import com.melrinia.kylearn.model.MyOpenClassBean
import com.melrinia.kylearn.model.PublicCourse
import com.garrora.qz.courselistlibrary.utils.CommonUtils

class MyOpenClassAdapter(data: MutableList<PublicCourse>) : BaseMultiItemQuickAdapter<PublicCourse, BaseViewHolder>(data) {
    init {
        // Only OPEN_CLASS_CONTENT is registered, and convert binds only rows of that type.
        addItemType(MyOpenClassBean.OPEN_CLASS_CONTENT, R.layout.course_open_class_item)
    }

    // 开课前多少秒起视为直播中
    private val durationTime = 10*60
    /**
     * currentTime is taken once per bind, so the live state shown stays as computed here until the
     * row is bound again.
     */
    override fun convert(holder: BaseViewHolder, item: PublicCourse) {
        val currentTime = System.currentTimeMillis() / 1000
        if (holder.itemViewType == MyOpenClassBean.OPEN_CLASS_CONTENT) {
            val ivOpenClassImage = holder.getView<ImageView>(R.id.ivOpenClassImage)
            val tvOpenClassContent = holder.getView<TextView>(R.id.tvOpenClassContent)
            val tvOpenClassDescribe = holder.getView<TextView>(R.id.tvOpenClassDescribe)
            val tvOpenClassUpTime = holder.getView<TextView>(R.id.tvOpenClassUpTime)
            val tvOpenSubject = holder.getView<TextView>(R.id.tvOpenSubject)
            val tvOpenClassStart = holder.getView<TextView>(R.id.tvOpenClassStart)
            val ivOpenClassTeacherName = holder.getView<TextView>(R.id.ivOpenClassTeacherName)
            val ivOpenClassLivingImage=holder.getView<ImageView>(R.id.ivOpenClassLivingImage)
            val mClClick=holder.getView<ConstraintLayout>(R.id.ctlOpenClassContent)
            val mLlOpenLiving=holder.getView<LinearLayout>(R.id.llOpenLiving)
            // An empty teacher_pic hides the image. Both branches set visibility because a
            // recycled holder keeps the previous row's state.
            if(item.teacher_pic.isEmpty()){
                ivOpenClassImage.visibility=View.GONE
            }else{
                ivOpenClassImage.visibility=View.VISIBLE
                ivOpenClassImage.loadImage(item.teacher_pic)
            }
            tvOpenClassDescribe.text = item.subtitle1
            // start_time is shown as given, with the 开课 suffix appended.
            tvOpenClassUpTime.text = item.start_time + "开课"
            tvOpenSubject.text = item.subject
            // The title is not set directly. CommonUtils.calculateTag fills tvOpenClassContent
            // from the name together with the subject view.
            CommonUtils.getInstance().calculateTag(tvOpenSubject, tvOpenClassContent, item.name)
            ivOpenClassTeacherName.text = item.teacher_name
            // The living GIF is loaded on every bind, even when its container ends up hidden.
            Glide.with(context).asGif().load(R.mipmap.course_gif_living).into(ivOpenClassLivingImage)

            // 开课前 durationTime 秒内且未结束，视为直播中
            val isLiving = if (item.course_start_time.toLong() - currentTime <= durationTime &&
                item.course_end_time.toLong() > currentTime
            ) {
                true
            }else{
                false
            }
            // Example with now = 1000: start 1500 and end 4000 give 500 ≤ 600 and 4000 > 1000, so
            // the row is live. Start 1700 gives 700 > 600, so it is not. A course already started
            // but not ended also counts, because the difference is negative.
            Log.i("问题定位","公开课-item ${item.name} 正在直播 $isLiving")
            // The live-indicator container and the teacher name get their visibility set in both
            // branches, so exactly one of them shows.
            if (isLiving) {
                tvOpenClassStart.text ="进入直播"
                tvOpenClassStart.textSize=11F
                tvOpenClassStart.setTextColor(context.resources.getColor(R.color.color_ffffff))
                tvOpenClassStart.setBackgroundResource(R.drawable.shape_course_public_class_ff01a7fd_22)
                mLlOpenLiving.visibility=View.VISIBLE
                ivOpenClassTeacherName.visibility=View.GONE
            } else {
                tvOpenClassStart.text ="未开始"
                tvOpenClassStart.setTextColor(context.resources.getColor(R.color.color_63000000))
                mLlOpenLiving.visibility=View.GONE
                ivOpenClassTeacherName.visibility=View.VISIBLE
            }

            // The background pair alternates by the row's position in the list.
            if (holder.layoutPosition%2==0){
                ivOpenClassTeacherName.setBackgroundResource(com.garrora.qz.courselistlibrary.R.mipmap.icon_live_teacher_bg4)
                ivOpenClassImage.setBackgroundResource(com.garrora.qz.courselistlibrary.R.mipmap.icon_live_teacher_bg3)
            }else{
                ivOpenClassTeacherName.setBackgroundResource(com.garrora.qz.courselistlibrary.R.mipmap.icon_live_teacher_bg2)
                ivOpenClassImage.setBackgroundResource(com.garrora.qz.courselistlibrary.R.mipmap.icon_live_teacher_bg1)
            }

            // The branches below read the clock again at click time. A row bound as not live can
            // therefore still open the live room once the 600-second window has arrived.
            mClClick.clickWithTrigger {
                Log.i("问题定位","item.status_value ${item.status_value} item.app_url ${item.app_url} ${item.course_start_time.toLong() - System.currentTimeMillis() / 1000<= 10*60}")

                // A status_value of 2 with a non-empty app_url wins over any timing check and goes
                // to the URL handler.
                if(  item.status_value==2  && item.app_url.length>0) {
                    ArouterTurn.getAppService().analysisUrl(context,item.app_url)
                } else if (item.course_start_time.toLong() - System.currentTimeMillis() / 1000 > 10 * 60) {
                    // This is reached only when the start is more than 600 seconds away at the
                    // moment of the click.
                    ToastUtil.getInstance().showShortToastCenter(context, "直播将在开课前10分钟开始")
                } else {
                    // The course_public_id is sent as a string, and the result arrives through the
                    // ResponseStatus callback.
                    SyncCouresDataHelper.getInstance(context).getOpenClassGetaWay(item.course_public_id.toString(), object :
                        SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean>> {
                        override fun onSuccess(result: String?, data: java.util.ArrayList<Course2publicLiveBean>?) {
                            // Only the first entry is used. A null or empty list shows the
                            // data-error toast instead of navigating.
                            if (data != null && data.size>0) {
                                SGUtils.jumpGLOLiveOpenClassActivity(context,data.get(0))
                            } else {
                                ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试")
                            }
                        }
                        override fun onFailure(errorInfo: String?) {
                            // A null errorInfo falls back to the default message.
                            ToastUtil.getInstance().showTextToast(context, errorInfo?:"数据异常，请退出重试")
                        }
                    })
                }
            }
        }
    }
}
