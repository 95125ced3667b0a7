/*
 * Binds a numbered list of professional entries. Each row shows its 1-based rank and title, and
 * reports an exposure event every time it is bound. Tapping the title either asks a logged-out
 * user to log in, or reports a click event and opens the entry's article details. Both events
 * carry the row's position in imps_position and the clickModule given to the constructor.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.goToArticleDetailsActivity
import com.example.qzplatformuni.R
import com.melrinia.kybaseapp.ArouterTurn

/**
 *description:专业数据
 */
class ProfessionItemTab2dapter(
    private val context: Context,
    private val dataList: ArrayList<FlowViewItemBean>,
    resourceId: Int,
    private val clickModule: String
) : BaseQuickAdapter<FlowViewItemBean, BaseViewHolder>(resourceId, dataList) {

    private val stringBuilder = StringBuilder()

    private var colorFffff9ea =
        ContextCompat.getColor(context, R.color.color_fffff9ea)//背是否景色更改
    private var colorFfffffff =
        ContextCompat.getColor(context, R.color.color_ffffffff)//背是否景色更改

    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        val tvDataProNumber = helper.getView<TextView>(R.id.tvDataProNumber)
        val tvDataProValue = helper.getView<TextView>(R.id.tvDataProValue)
        // Position 0 displays as 1, so the number shown is the user-facing rank.
        tvDataProNumber.text = (position+1).toString()
        tvDataProValue.text = item.title
        // Only the first two ranks get their own colours; every later row shares a third colour.
        when(position){
            0->{
                tvDataProNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffca566c))
            }
            1->{
                tvDataProNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffeb8f4c))
            }
            else->{
                tvDataProNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_66000000))
            }
        }
        tvDataProValue.clickWithTrigger {
                // Login is checked at tap time, so a login made after binding takes effect without
                // a rebind. A logged-out tap shows the dialog and neither reports nor navigates.
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getLoginService().showNoLoginDialog(
                        context, context.getString(R.string.user_center_nologin_string)
                    )
                    return@clickWithTrigger
                }
                item.imps_position = position
                PlatFormSensorUtils.getInstance().handleListClickBuriedPoint("17", item, "院校专业", clickModule)
                goToArticleDetailsActivity(item)
        }
        // This runs on each bind, so a row scrolled out and back in reports its exposure again.
        item.imps_position = position
        PlatFormSensorUtils.getInstance().handleListExposureBuriedPoint("17", item, "院校专业", clickModule);
    }
}
