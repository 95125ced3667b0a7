/*
 * Fills each guide row with its 1-based rank and the item title, giving ranks one and two their
 * own colours and every other rank a third colour. Each bind sets imps_position on the item and
 * reports an exposure with code "17", the guide label and clickModule. Tapping the title opens the
 * article details only for a logged-in user, after reporting a click with the same arguments.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.melrinia.kybaseapp.ArouterTurn

import java.util.ArrayList

class UserGuideAdapter(
    private val context: Context,
    private val dataList: ArrayList<FlowViewItemBean>,
    resourceId: Int, private val clickModule: String
) :
    BaseQuickAdapter<FlowViewItemBean, BaseViewHolder>(resourceId, dataList) {
    private val stringBuilder = StringBuilder()
    private var colorFffff9ea = ContextCompat.getColor(context, R.color.color_fffff9ea)
    private var colorFfffffff = ContextCompat.getColor(context, R.color.color_ffffffff)

    /**
     * This runs for each row bind, so the exposure event at the end is sent every time it runs,
     * not once per item.
     */
    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        val tvDataProNumber = helper.getView<TextView>(R.id.tvDataProNumber)
        val tvDataProValue = helper.getView<TextView>(R.id.tvDataProValue)

        // Ranks are 1-based: position 0 shows "1" and position 2 shows "3".
        tvDataProNumber.text = (position + 1).toString()
        tvDataProValue.text = item.title
        // The first two ranks get highlight colours
        when (position) {
            0 -> tvDataProNumber.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_ffca566c
                )
            )
            1 -> tvDataProNumber.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_ffeb8f4c
                )
            )
            else -> tvDataProNumber.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_66000000
                )
            )
        }
        tvDataProValue.clickWithTrigger {
            // Without a login the dialog is shown, and the return below skips both the click
            // tracking and the article navigation.
            if (!ArouterTurn.getLoginService().isUserLogin) {
                ArouterTurn.getLoginService().showNoLoginDialog(
                    context, context.getString(
                        R.string.user_center_nologin_string
                    )
                )
                return@clickWithTrigger
            }
            // Set again here so that the click event carries the position captured at this bind.
            item.imps_position = position
            PlatFormSensorUtils.getInstance()
                .handleListClickBuriedPoint("17", item, "新手指南", clickModule)
            goToArticleDetailsActivity(item)
        }
        item.imps_position = position
        PlatFormSensorUtils.getInstance()
            .handleListExposureBuriedPoint("17", item, "新手指南", clickModule)
    }
}
