/*
 * Binds ElderListBean rows. Each row shows a round avatar, the name, the school and major names
 * read from nested objects, and a numeric grade year. A tap opens the person's detail screen only
 * for a logged-in user and otherwise opens login. No tips, tags or score appear in these rows.
 */
package com.melrinia.kyelderstu.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderListBean
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StudentPersonHotListAdapter2(context: Context, resId: Int, data: MutableList<ElderListBean>?) :
        BaseQuickAdapter<ElderListBean, BaseViewHolder>(resId, data) {




    override fun convert(helper: BaseViewHolder?, item: ElderListBean?, position: Int) {
        item?.run {
            ImageManager.loadCircleBitmap(
                    Glide.with(mContext),
                    helper?.getView<View>(R.id.kyelder_datum_uheader) as ImageView,
                    uicon, R.mipmap.ic_common_header,
                    R.mipmap.ic_common_header, false)



            helper?.setText(R.id.tvXuezhName, outside_name)

            // school and major are nested objects read with safe calls and joined as "school |
            // major".
            helper?.setText(R.id.tvXuezhDes, "${school?.school_name} | ${major?.major_name}")
            // year is an Int here, so 0 means no grade. A value of 2020 shows as "2020级".
            if (year == 0) {
                helper?.setVisible(R.id.tvXuezhJibie,false)
            } else {
                helper?.setVisible(R.id.tvXuezhJibie,true)
                helper?.setText(R.id.tvXuezhJibie, "$year" + "级")
            }


            helper?.itemView?.setOnClickListener(View.OnClickListener { v ->
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }

                //学长学姐详情
                if(BaseAppKeyService.isLogin()){
                    // The numeric id is passed to the detail route in string form.
                    ArouterTurn.gotoElderStudentNewPersonActivity(id.toString())
                }else{
                    // This cast requires the adapter's context to be an Activity. Logged-out users
                    // reach login instead of the detail screen.
                    ArouterTurn.goToLoginWithActivity(false,(mContext as Activity))
                }
                // Both the fast-repeat path and the normal path report the click to the tracker.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })
        }




    }
}
