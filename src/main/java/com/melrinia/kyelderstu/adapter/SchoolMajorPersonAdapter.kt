/*
 * Binds each ElderStuNewPerson into one list row through BaseQuickAdapter. convert runs on every
 * bind and fills the row from the item: an optional tips banner, a joined tag strip whose
 * background depends on its length, a round avatar, the name, a school and major line, the grade
 * year and a click handler. Each optional view is shown or hidden on every bind, so a recycled row
 * never keeps a previous item's state.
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

class SchoolMajorPersonAdapter(context: Context, layoutResId: Int,
                               data: MutableList<ElderStuNewPerson>?) :
    BaseQuickAdapter<ElderStuNewPerson, BaseViewHolder>(layoutResId, data) {



    override fun convert(helper: BaseViewHolder?, item: ElderStuNewPerson?, position: Int) {
        item?.run {
            if (TextUtils.isEmpty(tips)) {
                helper?.setVisible(R.id.tvXuezhangTop,false)
            } else {
                helper?.setVisible(R.id.tvXuezhangTop,true)
                // The tips text is wrapped in dashes, so tips "Top" shows as "- Top -".
                helper?.setText(R.id.tvXuezhangTop,"- "+tips+" -")
            }


            //处理标签切换
            if (tags != null && tags.size > 0) {
                helper?.setVisible(R.id.tvTopDes,true)
                val buffer = StringBuffer()
                item.tags.forEach {
                    buffer.append(" | $it")
                }
                val s = buffer.toString()
                // Every tag gets a " | " prefix and only the first one is dropped, so tags ["A",
                // "B"] give " | A | B" and then "A | B".
                val tag = s.replaceFirst(" | ", "", false)
                helper?.setText(R.id.tvTopDes,tag)
                // The background depends on the joined length: "A | B" has 5 characters and gets
                // bg1, while a single tag "985" has 3 and gets bg2.
                if(tag.length>3){
                    helper!!.setBackgroundRes(R.id.tvTopDes, R.mipmap.ky_flagitem_top_zhuanyebg1)
                }else{
                    helper!!.setBackgroundRes(R.id.tvTopDes, R.mipmap.ky_flagitem_top_zhuanyebg2)
                }
            }else{
                helper?.setVisible(R.id.tvTopDes,false)
            }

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
                // A score of "0" counts as no score. The replace collapses an empty major, so "X |
                // | 初试分数 90" becomes "X | 初试分数 90".
                helper?.setText(R.id.tvXuezhDes, "$schname | $spename | 初试分数 $score".replace("|  |", "|"))
            }

            //年级
            if (TextUtils.isEmpty(year) || "--" == year) {
                helper?.setVisible(R.id.tvXuezhJibie,false)
            } else {
                helper?.setVisible(R.id.tvXuezhJibie,true)
                // For example, "2019" shows as "2019级". An empty year or the "--" placeholder
                // hides the grade.
                helper?.setText(R.id.tvXuezhJibie, "$year" + "级")
            }

            helper?.itemView?.setOnClickListener(View.OnClickListener { v ->
                if (TimeUtil.isFastDoubleClick()) {
                    // When TimeUtil.isFastDoubleClick() returns true, navigation is skipped but
                    // the click is still reported to the tracker.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }

                //学长学姐详情
                ArouterTurn.gotoElderStudentNewPersonActivity(item.id)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })


        }


    }


}
