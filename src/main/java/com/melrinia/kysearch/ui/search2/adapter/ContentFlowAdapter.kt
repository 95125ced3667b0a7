/*
 * Binds FlowViewItemBean rows for a list, filling in the title, the author name, the date part of
 * publish_date and an optional cover image, and adds a click handler on the row layout. When the
 * login service reports no signed-in user, a click only shows the no-login dialog. Otherwise the
 * click records a tracking event under page_category and passes the bound position and item to
 * mMainFLowItemClickListener.
 */
package com.melrinia.kysearch.ui.search2.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.Utils
import com.example.qzplatformbase.util.loadImage
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kysearch.R

class ContentFlowAdapter(dataList: List<FlowViewItemBean>, val page_category: String, layoutResId: Int) :
    BaseQuickAdapter<FlowViewItemBean, BaseViewHolder>(layoutResId, dataList) {

    var mMainFLowItemClickListener: MainFLowItemClickListener? = null

    /**
     * 6dp in pixels, computed once and passed to loadImage for each cover.
     */
    private val dp6 = 6f.dp2Px().toInt()

    override fun convert(helper: BaseViewHolder, item: FlowViewItemBean, position: Int) {
        // Any exception is printed, and the rest of this row's binding is skipped.
        try {
            val view = helper.getView<ImageView>(R.id.iv_logo)
            helper.setText(R.id.tv_title, Utils.getInstance().notNullStr(item.title))
            helper.setText(R.id.tv_name, item.author?.name?.let { Utils.getInstance().notNullStr(it) })
            // only the part before the first space is shown as the date
            if (!TextUtils.isEmpty(item.publish_date) && item.publish_date.contains(" ")) {
                // For "A B" the split gives ["A", "B"], and tv_date shows "A".
                val list = item.publish_date.split(" ")
                if (list.size > 1) {
                    helper.setText(R.id.tv_date, Utils.getInstance().notNullStr(list[0]))
                }
            }
            if (TextUtils.isEmpty(item.cover)) {
                view.visibility = View.GONE
            } else {
                // Visibility is set back here because a recycled row may have been hidden for an
                // empty cover.
                view.visibility = View.VISIBLE
                view.loadImage(item.cover, R.mipmap.icon_platform_article_default_icon, dp6)
            }
            helper.getView<ConstraintLayout>(R.id.llShowParent).clickWithTrigger {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getLoginService().showNoLoginDialog(mContext, "登录后继续操作")
                    return@clickWithTrigger
                }
                //文章点击埋点
                PlatFormSensorUtils.getInstance().handleListClickBuriedPoint(page_category, item)
                // position is the value captured when the row was bound.
                mMainFLowItemClickListener?.detailClickListener(position, item)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
