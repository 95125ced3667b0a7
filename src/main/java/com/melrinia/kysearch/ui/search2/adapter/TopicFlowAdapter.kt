/*
 * Binds TopicBean rows by putting the title, run through notNullStr, into tv_title. Its view ids
 * come from the platform base module's R, not this module's. When no user is signed in, a click on
 * the row layout shows the no-login dialog and stops; otherwise the item goes to itemClickListener
 * if one is set.
 */
package com.melrinia.kysearch.ui.search2.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.util.Utils
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kysearch.ui.search2.bean.TopicBean
import com.melrinia.kysearch.ui.search2.listener.TopicItemClickListener

class TopicFlowAdapter(dataList: List<TopicBean>, val page_category: String, layoutResId: Int) :
    BaseQuickAdapter<TopicBean, BaseViewHolder>(layoutResId, dataList) {

    var itemClickListener: TopicItemClickListener? = null


    override fun convert(helper: BaseViewHolder, item: TopicBean, position: Int) {
        try {
            helper.setText(R.id.tv_title, Utils.getInstance().notNullStr(item.title))
            helper.getView<ConstraintLayout>(R.id.llShowParent).clickWithTrigger {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getLoginService().showNoLoginDialog(mContext, "登录后继续操作")
                    return@clickWithTrigger
                }
                if (itemClickListener != null)
                    itemClickListener?.onClick(item)
            }
        } catch (e: java.lang.Exception) {
            // A failure while binding is printed, and the row keeps whatever it showed before.
            e.printStackTrace()
        }
    }
}
