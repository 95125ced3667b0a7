/*
 * Shows special-topic entries as titled buttons, styled by position with a background icon and a
 * text color from two parallel arrays. Binding a row reports an exposure event. Tapping it reports
 * a click event, then shows a login dialog to logged-out users or opens the topic's web page for
 * logged-in ones. Both events send the same parameter map to different sensor methods.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormMainSpecialDataBean
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.melrinia.okhttp.http.proxy.ProxyManager

/**
 *description：主页-首页-轮播专题
 */
class PlatFormMainSpecialAdapter(val context: Context,
        dataList: ArrayList<PlatFormMainSpecialDataBean>, layoutResId: Int) :
        BaseQuickAdapter<PlatFormMainSpecialDataBean, BaseViewHolder>(layoutResId, dataList) {


    /**
     * Background drawables indexed by adapter position in parallel with colorArr, so position 0
     * pairs icon_platform_special_5 with color_ff8a6060.
     */
    val arr = arrayOf(R.mipmap.icon_platform_special_5,
            R.mipmap.icon_platform_special_4, R.mipmap.icon_platform_special_3,
            R.mipmap.icon_platform_special_2, R.mipmap.icon_platform_special_1)
    var arrCount = 0
    var colorArr = arrayOf(R.color.color_ff8a6060, R.color.color_ff64608a, R.color.color_ff9b702d,
            R.color.color_ff7359a7, R.color.color_ff577d57)


    /**
     * position indexes arr and colorArr directly, so it must stay below 5, the length of both
     * arrays.
     */
    override fun convert(helper: BaseViewHolder?, item: PlatFormMainSpecialDataBean?,
            position: Int) {
        val tvTitle = helper?.getView<TextView>(R.id.tvSpecialTitle)
        tvTitle?.text = item?.project_name
        tvTitle?.background = context.getDrawable(arr[position])
        tvTitle?.setTextColor(ContextCompat.getColor(context, colorArr[position]))
        //设置点击事件
        tvTitle?.clickWithTrigger {
            // The click event is sent before the login check, so taps by logged-out users are
            // counted too.
            handleInformationFlowMainSpecialClickBuriedPoint(item!!)
            //判断是否登录
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.getLoginService()
                        .showNoLoginDialog(context, "登录后继续操作")
            } else {
                // The host is chosen by the proxy state at tap time, not at bind time; project_id
                // goes in as the id query parameter.
                val url = if (ProxyManager.isProxySet()) {
                    "https://test-portal.example/a/special-subject?id=" + "${item?.project_id}"
                } else {
                    "https://portal.example/a/special-subject?id=" + "${item?.project_id}"
                }
                ArouterTurn.goQzWebViewActivity(url)
            }
        }
        // Runs on every bind, so a row that is rebound, such as after scrolling back into view,
        // reports another exposure.
        handleInformationFlowMainSpecialBuriedPoint(item!!)
    }

    /**
     * 处理资讯流专题轮播位上层栏位曝光埋点业务
     * @param item PlatFormMainSpecialDataBean
     */
    fun handleInformationFlowMainSpecialBuriedPoint(item: PlatFormMainSpecialDataBean) {
        // Only content_id and content_name come from the item; imps_position stays 0 whatever the
        // row's position.
        val params: HashMap<String, Any> = HashMap<String, Any>()
        params["page_category"] = "1"
        params["sub_page_category"] = ""
        params["imps_module"] = "专题轮播位"
        params["imps_pageNum"] = ""
        params["imps_position"] = 0
        params["request_id"] = ""
        params["content_type"] = 3
        params["content_id"] = item.project_id
        params["content_name"] = item.project_name
        params["xes_trace_id"] = ""
        PlatFormSensorUtils.getInstance().handleInformationFlowExposureBuriedPoint(params)
    }

    /**
     * 处理资讯流专题轮播位上层栏位点击埋点业务
     * @param item PlatFormMainSpecialDataBean
     */
    fun handleInformationFlowMainSpecialClickBuriedPoint(
            item: PlatFormMainSpecialDataBean) {
        // Same fields and values as the exposure map.
        val params: HashMap<String, Any> = HashMap<String, Any>()
        params["page_category"] = "1"
        params["sub_page_category"] = ""
        params["imps_module"] = "专题轮播位"
        params["imps_pageNum"] = ""
        params["imps_position"] = 0
        params["request_id"] = ""
        params["content_type"] = 3
        params["content_id"] = item.project_id
        params["content_name"] = item.project_name
        params["xes_trace_id"] = ""
        PlatFormSensorUtils.getInstance().handleInformationFlowClickBuriedPoint(params)
    }
}
