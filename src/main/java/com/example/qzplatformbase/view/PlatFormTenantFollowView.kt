/*
 * Shows one tenant as a row with a circular avatar, a name, a subtitle line and a follow button,
 * and inflates that row only when built with XML attributes. setData fills the name and avatar and
 * builds the school/major subtitle. It then hands the subtitle to getTenantInfo, which fetches the
 * tenant's info over HTTP and writes the subtitle plus ip_area into the row when the reply
 * arrives. changeFollowState styles the button from is_follow and can be called again after the
 * follow status changes. Button clicks go to tenantClickFollowListener; avatar, name and subtitle
 * clicks go to tenantClickListener; each is also reported to Sensors tracking.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dorlerio.kmf.kmfUtils.StringUtils
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.bean.Tenant
import com.example.qzplatformbase.interfaces.TenantDetailClickListener
import com.example.qzplatformbase.util.loadImageCircle
import com.daldaza.BaseApplication
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.utils.KotlinOkHttpUtils

class PlatFormTenantFollowView : LinearLayout {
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
     * The child layout is inflated only when attrs is non-null; with null attrs, view stays null
     * and every later view?. lookup in this class does nothing.
     */
    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        handleAddView(context)
    }

    /**
     * Root of the inflated layout; all child lookups go through it rather than through this
     * LinearLayout.
     */
    var view: View? = null
    /**
     * Holds the uuid of the latest getTenantInfo call, so replies for a tenant shown earlier in
     * this view are dropped.
     */
    private var requestedTenantId: String? = null
    private fun handleAddView(context: Context) {
        // Inflating with a null parent discards the root's own layout_ attributes, so width and
        // height are set by hand before the view is added.
        view = LayoutInflater.from(context).inflate(
            R.layout.view_platform_tenant_follow_layout,
            null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        view?.layoutParams = params
        addView(view)
    }

    fun setData(tenant: FlowViewItemBean.Tenant, clickListener: TenantDetailClickListener? = null) {
        val ivTenantAvatar = view?.findViewById<ImageView>(R.id.ivAvatarTopi)
        ivTenantAvatar?.loadImageCircle(tenant.avatar, R.mipmap.icon_user_avatar_default)
        val tvTenantName = view?.findViewById<TextView>(R.id.tvTenantNameTopi)
        tvTenantName?.text = tenant.name
        // type_id is a string parsed to an int; only type 2 gets a school/major subtitle, and
        // every other type passes an empty subtitle.
        val tenantType = StringUtils.getInstance().parseString2Int(tenant.type_id)
        var tenantShowContent = ""
        // Worked cases: school A with major B gives "A | B"; empty school with major B gives "B";
        // school A with empty major gives "A"; both empty gives an empty string.
        if (tenantType == 2) {
            if (tenant.senior_school_name.isNotEmpty() && tenant.senior_major_name.isNotEmpty()) {
                tenantShowContent = tenant.senior_school_name + " | " + tenant.senior_major_name
            }
            if (tenant.senior_school_name.isEmpty()) {
                tenantShowContent = tenant.senior_major_name
            }
            if (tenant.senior_major_name.isEmpty()) {
                tenantShowContent = tenant.senior_school_name
            }
        }
        // The subtitle is not written here; it appears only when the info request succeeds, so on
        // failure tvTenantShowTopi keeps its previous text.
        getTenantInfo(tenant.id, tenantShowContent)
        val tvTenantShow = view?.findViewById<TextView>(R.id.tvFollowTopi)
        changeFollowState(tenant)
        tvTenantShow?.setOnClickListener {
            clickListener?.tenantClickFollowListener(tenant)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ivTenantAvatar?.setOnClickListener {
            clickListener?.tenantClickListener(tenant)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<TextView>(R.id.tvTenantNameTopi)?.setOnClickListener {
            clickListener?.tenantClickListener(tenant)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        view?.findViewById<TextView>(R.id.tvTenantShowTopi)?.setOnClickListener {
            clickListener?.tenantClickListener(tenant)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun getTenantInfo(uuid: String, title: String) {
        val url = ADConfigs.HTTP_KMF_API + "api-cpp/news/tenant/info?uuid=" + uuid
        // This is set before the request starts, so a newer call replaces it and older callbacks
        // see a mismatch.
        requestedTenantId = uuid
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object :
            HttpResponseCallbackQz<BaseResponseResult<Tenant>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<Tenant>) {
                Log.e("news", "httpResponse = " + httpResponse.resultString)
                // Example: setData runs for tenant a, then for b before a's reply lands; a's reply
                // sees b here and is ignored. Two calls with the same uuid both pass.
                if (requestedTenantId != uuid) return
                val tenantInfo = httpResponse.result
                // With a null result only the subtitle is shown; otherwise ip_area is appended
                // after a single space.
                if (tenantInfo != null) {
                    view?.findViewById<TextView>(R.id.tvTenantShowTopi)?.text = title + " " +tenantInfo.ip_area
                } else {
                    view?.findViewById<TextView>(R.id.tvTenantShowTopi)?.text = title
                }

            }

            override fun onRequestFailed(string: String) {
                Log.e("news", "onRequestFailed = " + string)
            }

            override fun networkConnectedStatus(netWorkStatus: Boolean) {
            }
        }, true)
    }

    fun changeFollowState(tenant: FlowViewItemBean.Tenant) {
        val tvFollowState = view?.findViewById<TextView>(R.id.tvFollowTopi)
        // An is_follow value that parses to 1 gets the followed style: muted text, an outlined
        // background and no icon. Any other value gets the blue style with the icon_tenant_add
        // icon.
        if (StringUtils.getInstance().parseString2Int(tenant.is_follow) == 1) {
            tvFollowState?.text = "已关注"
            tvFollowState?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_33000000
                )
            )
            tvFollowState?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_range_16_1f000000_stroke)
            // Clears any icon that the other branch set when this view was bound earlier.
            tvFollowState?.setCompoundDrawables(null, null, null, null)
        } else {
            tvFollowState?.text = "关注"
            tvFollowState?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_ff01a7fd
                )
            )
            tvFollowState?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_range_16_0a000000)
            val add: Drawable? = ContextCompat.getDrawable(context, R.mipmap.icon_tenant_add)
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // from its minimum size first or the icon would have zero size.
            add!!.setBounds(0, 0, add.minimumWidth, add.minimumHeight)
            tvFollowState?.setCompoundDrawables(add, null, null, null)
        }
    }
}
