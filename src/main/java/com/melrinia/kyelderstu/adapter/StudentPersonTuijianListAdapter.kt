/*
 * Drives a list with two row types registered in init: type 0 is a person card and type 1 is a
 * "check more" footer. convert branches on item.getItemType(). Person cards show the avatar, name,
 * school, major, tips visibility and joined tags, and a tap opens the detail screen. A footer tap
 * either passes control back to the host through OnItemAdapterListener or hands the tips string to
 * analysisUrl. Until the host sets a listener, footer taps with empty tips do nothing.
 */
package com.melrinia.kyelderstu.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class StudentPersonTuijianListAdapter(data: MutableList<ElderStuNewPerson>) : BaseMultiItemQuickAdapter<ElderStuNewPerson, BaseViewHolder>(data) {

    /**
     * Callback for footer taps that have no tips, called with the fixed value 1000.
     */
    interface OnItemAdapterListener {
        fun onItemClick(positon:Int)
    }

    var listenItem:OnItemAdapterListener?=null
    init {
        // These ids must match what items return from getItemType(), because 0 and 1 pick the two
        // layouts.
        addItemType(0, R.layout.fragment_item_xuezhang_adapter1)
        addItemType(1, R.layout.adapter_click_check_more)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ElderStuNewPerson, position: Int) {
        if (item.getItemType() == 0) {
            if (TextUtils.isEmpty(item.tips)) {
                helper.setVisible(R.id.tvXuezhangTop,false)
            } else {
                // Only visibility is toggled for tvXuezhangTop. This binder never sets its text.
                helper.setVisible(R.id.tvXuezhangTop,true)
            }

            ImageManager.loadCircleBitmap(
                    Glide.with(mContext),
                    helper.getView<View>(R.id.kyelder_datum_uheader) as ImageView,
                    item.uicon, R.mipmap.ic_common_header,
                    R.mipmap.ic_common_header, false)

            //名称
            helper.setText(R.id.tvXuezhName, item.outside_name)


            //院校
            helper.setText(R.id.tvXuezhXuexiao, item.schname)

            //专业
            helper.setText(R.id.tvXuezhZhuanye, item.spename)

            if (item.tags.size > 0) {
                helper.setVisible(R.id.tvItem1TopDes,true)
                val buffer = StringBuffer()
                for (tag in item.tags) {
                    buffer.append(" | $tag")
                }
                val s = buffer.toString()
                // Tags are joined the same way as in the school-major rows, so ["A", "B"] becomes
                // "A | B". No background is chosen by length here.
                helper.setText(R.id.tvItem1TopDes, s.replaceFirst(" | ", "", false))
            } else {
                helper.setVisible(R.id.tvItem1TopDes,false)
            }

            helper.itemView.setOnClickListener(View.OnClickListener { v ->
                if (TimeUtil.isFastDoubleClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return@OnClickListener
                }

                //学长学姐详情

                ArouterTurn.gotoElderStudentNewPersonActivity(item.id)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            })

        } else {

            // On a footer tap, empty tips calls the listener with 1000. Otherwise tips goes to
            // analysisUrl with the context.
            helper.getView<RelativeLayout>(R.id.rlParent).clickWithTrigger {
                if(TextUtils.isEmpty(item.tips)){
                    listenItem?.onItemClick(1000)
                }else{
                    ArouterTurn.getAppService().analysisUrl(mContext,item.tips)

                }
            }

        }
    }

    /**
     * Has the same effect as assigning listenItem directly. A later call replaces the earlier
     * listener.
     */
    fun setOnItemClick(listenItem:OnItemAdapterListener){
        this.listenItem = listenItem
    }

}
