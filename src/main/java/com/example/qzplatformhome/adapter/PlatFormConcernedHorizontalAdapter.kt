/*
 * Binds followed tenants in a horizontal list, each showing the tenant's name and circular avatar.
 * A click passes the tenant to itemCallbackListener. An entry without a tenant shows no name,
 * loads no avatar and ignores clicks.
 */
package com.example.qzplatformhome.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormConcernedTenantListBean
import com.example.qzplatformhome.bean.PlatFormTenantDataBean

/**
 * 首页 关注 Banner adapter
 */
class PlatFormConcernedHorizontalAdapter(dataList: ArrayList<PlatFormConcernedTenantListBean>,
                                         layoutId: Int) :
        BaseQuickAdapter<PlatFormConcernedTenantListBean, BaseViewHolder>(layoutId, dataList) {

    /**
     * Set by the host to receive clicks; while it is null, clicks do nothing.
     */
    var itemCallbackListener: ItemClickCallbackListener<PlatFormTenantDataBean>? = null

    override fun convert(helper: BaseViewHolder, item: PlatFormConcernedTenantListBean, position: Int) {
        val tvTenantName = helper.getView<TextView>(R.id.tvTenantName)
        val headImg = helper.getView<ImageView>(R.id.ivTenantAvatar)
        helper.getView<View>(R.id.clParent).clickWithTrigger {
            item.tenant?.let { itemCallbackListener?.itemClickCallback(it) }
        }
        item.tenant?.apply {
            // The avatar loads only when head_image_url is non-null; otherwise the ImageView keeps
            // its current content.
            head_image_url?.apply {
                headImg.loadImageCircle(this)
            }
        }
        tvTenantName.text = item.tenant?.name
    }
}
