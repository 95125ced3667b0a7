/*
 * Binds ElderStuNewPerson rows like SchoolMajorPersonAdapter but without the tips banner or tag
 * strip. Each row shows a round avatar, the name, school and major with an optional first-exam
 * score, and the grade year, and a tap opens the person's detail screen.
 */
package com.melrinia.kyelderstu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StudentPersonHotListAdapter(context: Context, layoutResId: Int,
                                  data: MutableList<ElderStuNewPerson>?) :
    BaseQuickAdapter<ElderStuNewPerson, BaseViewHolder>(layoutResId, data) {



    override fun convert(helper: BaseViewHolder?, item: ElderStuNewPerson?, position: Int) {
        item?.run {


            //头像
            ImageManager.loadCircleBitmap(
                    Glide.with(mContext),
                    helper?.getView<View>(R.id.kyelder_datum_uheader) as ImageView,
                    uicon, R.mipmap.ic_common_header,
                    R.mipmap.ic_common_header, false)

            //名称
            helper?.setText(R.id.tvXuezhName, outside_name)

            //成绩
            if (TextUtils.isEmpty(score) || score == "0") {
                helper?.setText(R.id.tvXuezhDes, "$schname | $spename".replace("|  |", "|"))
            } else {
                // An empty score or "0" leaves only school and major. Otherwise the score is
                // appended, and the replace turns an empty major gap "|  |" into a single "|".
                helper?.setText(R.id.tvXuezhDes, "$schname | $spename | 初试分数 $score".replace("|  |", "|"))
            }

            //年级
            if (TextUtils.isEmpty(year) || "--" == year) {
                helper?.setVisible(R.id.tvXuezhJibie,false)
            } else {
                helper?.setVisible(R.id.tvXuezhJibie,true)
                // For example, "2021" shows as "2021级". An empty year or "--" hides the grade
                // view.
                helper?.setText(R.id.tvXuezhJibie, "$year" + "级")
            }

            helper?.itemView?.setOnClickListener(View.OnClickListener { v ->
                if (TimeUtil.isFastDoubleClick()) {
                    // If TimeUtil.isFastDoubleClick() is true, the tap is only tracked and does
                    // not navigate.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }

                //学长学姐详情
                ArouterTurn.gotoElderStudentNewPersonActivity(item.id)
                // The click is tracked after navigation starts, the same as on the skipped path
                // above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })


        }


    }


}
