/*
 * Tenant callbacks: one for tapping the tenant, one for its follow action.
 */
package com.example.qzplatformbase.interfaces

import com.example.qzplatformbase.bean.FlowViewItemBean

interface TenantDetailClickListener {

    fun tenantClickListener(item: FlowViewItemBean.Tenant)

    fun tenantClickFollowListener(item: FlowViewItemBean.Tenant)
}
