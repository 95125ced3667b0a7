/*
 * Routes clicks on a tenant card shown in PlatFormArticleDetailImageTextFragment. A card click
 * opens a screen that depends on the tenant's type and then records a tracking event. A follow
 * click is handed back to the fragment.
 */
package com.example.qzplatformhome.fragment

import com.dorlerio.kmf.kmfUtils.StringUtils
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.TenantDetailClickListener
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

internal class TenantDetailClickHandler(private val fragment: PlatFormArticleDetailImageTextFragment) :
    TenantDetailClickListener {
    override fun tenantClickListener(item: FlowViewItemBean.Tenant) {
        // type_id 2 opens the person screen keyed by senior_id, and any other value opens tenant
        // details keyed by id.
        if (StringUtils.getInstance().parseString2Int(item.type_id) == 2) {
            ArouterTurn.gotoElderStudentNewPersonActivity(item.senior_id)
        } else {
            ArouterTurn.goToPlatFormTenantDetailsActivity(item.id)
        }

        val viewItemBean = fragment.flowViewItemBean
        // Navigation has already happened, so tracking is skipped only when the fragment has no
        // current flowViewItemBean.
        if (viewItemBean != null) {
            PlatFormSensorUtils.getInstance().handlePlatFormTenantAndTagClick(
                "8",
                item.id,
                item.name,
                "2",
                viewItemBean.uuid,
                viewItemBean.title,
                "0",
                fragment.subPageCategory
            )
        }
    }

    override fun tenantClickFollowListener(item: FlowViewItemBean.Tenant) {
        fragment.changeFollowState(item)
    }
}
