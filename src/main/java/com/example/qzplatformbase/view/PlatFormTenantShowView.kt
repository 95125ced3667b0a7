/*
 * Shows a tenant as a card with a circular avatar, a name and a school/major subtitle; it has no
 * follow button and makes no network request. The child layout is inflated only when the view is
 * built with XML attributes. setData then fills it, and clicks on the whole card or on tvJump both
 * go to tenantClickListener and are reported to Sensors tracking.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlerio.kmf.kmfUtils.StringUtils
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.TenantDetailClickListener
import com.example.qzplatformbase.util.loadImageCircle
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class PlatFormTenantShowView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        handleAttributeSet(context, attrs)
    }

    /**
     * With null attrs nothing is inflated, view stays null and setData has no effect.
     */
    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        handleAddView(context)
    }

    var view: View? = null
    private fun handleAddView(context: Context) {
        // A null parent drops the root's layout_ attributes, hence the explicit MATCH_PARENT by
        // WRAP_CONTENT params below.
        view = LayoutInflater.from(context).inflate(R.layout.view_platform_tenant_show_layout,
            null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        view?.layoutParams = params
        addView(view)
    }

    fun setData(tenant: FlowViewItemBean.Tenant, clickListener: TenantDetailClickListener? = null) {
        view?.findViewById<ImageView>(R.id.ivAvatar)
            ?.loadImageCircle(tenant.avatar, R.mipmap.icon_user_avatar_default)
        val tvTenantName = view?.findViewById<TextView>(R.id.tvTenantName)
        tvTenantName?.text = tenant.name

        val tenantType = StringUtils.getInstance().parseString2Int(tenant.type_id)
        // Only type_id 2 writes the subtitle; for other types tvTenantShow keeps whatever text it
        // already had. School A with an empty major ends as "A"; both empty ends as empty text.
        if (tenantType == 2) {
            if (tenant.senior_school_name.isNotEmpty() && tenant.senior_major_name.isNotEmpty()) {
                view?.findViewById<TextView>(R.id.tvTenantShow)?.text =
                    tenant.senior_school_name + " | " + tenant.senior_major_name
            }
            if (tenant.senior_school_name.isEmpty()) {
                view?.findViewById<TextView>(R.id.tvTenantShow)?.text = tenant.senior_major_name
            }
            if (tenant.senior_major_name.isEmpty()) {
                view?.findViewById<TextView>(R.id.tvTenantShow)?.text = tenant.senior_school_name
            }
        }
        view?.findViewById<TextView>(R.id.tvJump)?.setOnClickListener {
            clickListener?.tenantClickListener(tenant)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Both listeners call the same callback, so a tap anywhere on the card acts like a tap on
        // tvJump.
        view?.setOnClickListener {
            clickListener?.tenantClickListener(tenant)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
