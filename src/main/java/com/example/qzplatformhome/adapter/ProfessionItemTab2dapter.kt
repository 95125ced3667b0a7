/*
 * Renders a ranked list of FlowViewItemBean rows through BaseQuickAdapter, showing a 1-based rank
 * number and each item's title. On every bind, convert colours the rank by position and installs a
 * click handler. It also passes the item to PlatFormSensorUtils' exposure call with code "17",
 * label "院校专业" and the caller-supplied clickModule. A click needs a logged-in user. If there is
 * one, the click stamps the position on the item, makes the matching click call and opens the
 * article detail; otherwise it shows the no-login dialog.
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

class ProfessionItemTab2dapter(
    private val context: Context,
    private val dataList: ArrayList<FlowViewItemBean>,
    resourceId: Int,
    private val clickModule: String,
) : BaseQuickAdapter<FlowViewItemBean, BaseViewHolder>(resourceId, dataList) {

    private val stringBuilder = StringBuilder()
    private var colorFffff9ea = ContextCompat.getColor(context, R.color.color_fffff9ea)
    private var colorFfffffff = ContextCompat.getColor(context, R.color.color_ffffffff)

    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        val tvNumber = helper.getView<TextView>(R.id.tvDataProNumber)
        val tvText = helper.getView<TextView>(R.id.tvDataProValue)
        // Displayed rank is position + 1, so the first row shows "1".
        tvNumber.setText("" + (position + 1))

        tvText.setText(item.title)
        // 按排名设置序号的文字颜色
        when (position) {
            0 -> tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffca566c))
            1 -> tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffeb8f4c))
            else -> tvNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_66000000))
        }

        tvText.clickWithTrigger {
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.getLoginService()
                    .showNoLoginDialog(
                        context,
                        context.getString(R.string.user_center_nologin_string)
                    )
            } else {
                // The position is written onto the bean before the sensor call so that the
                // reported item carries the row it was clicked in.
                item.imps_position = position
                // 加载对应的埋点
                PlatFormSensorUtils.getInstance()
                    .handleListClickBuriedPoint("17", item, "院校专业", clickModule)
                //...跳文章详情
                goToArticleDetailsActivity(item)
            }
        }

        // Runs on every convert, so a row that scrolls out and is bound again makes the exposure
        // call again, with imps_position refreshed to its current position.
        item.imps_position = position
        PlatFormSensorUtils.getInstance()
            .handleListExposureBuriedPoint("17", item, "院校专业", clickModule)
    }
}
