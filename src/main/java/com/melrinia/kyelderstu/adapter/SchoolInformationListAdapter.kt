/*
 * Lists school-information categories, each with a "new" dot, and remembers in shared preferences
 * which categories were opened for each schoolId/specId pair. The constructor loads a comma-joined
 * list of opened ids into cacheSet. convert shows the dot for ids never opened, or for ids whose
 * newest_id is greater than the value stored at the last click. A click records the id and its
 * newest_id, hides the dot, opens the item's url and sends an analytics event.
 */
package com.melrinia.kyelderstu.adapter

import android.view.View
import android.widget.TextView
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.bean.CateBean
import com.melrinia.kyelderstu.ui.fragment.HomeYuanxiaoFragment
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.garrora.statistics.GAHelper

class SchoolInformationListAdapter(
    private var schoolId: String,
    private var specId: String,
    layoutResId: Int,
    data: List<CateBean>
) : BaseQuickAdapter<CateBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Opened category ids for this school and specialty. It is filled in init, grows on clicks and
     * is kept in step with splitString.
     */
    private val cacheSet = HashSet<String>()
    private val shareName = "melrinia_school_information_list_cache"
    /**
     * The persisted comma-joined id list. Starting from "", a first click on id 12 stores ",12",
     * which splits back into "" and "12".
     */
    private var splitString  = ""
    init {
        splitString = BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext())
                .getStringValue("${shareName}${schoolId}${specId}", "")
        if (splitString.isNotEmpty()) {
            val strings = splitString.split(",")
            strings.forEach {
                cacheSet.add(it)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: CateBean, position: Int) {
        val view = helper.getView<View>(R.id.viewPoint)
        val content = helper.getView<TextView>(R.id.tvContent)
        if (cacheSet.contains(item.id)) {
            // The stored int is newest_id as of the last click: with 5 stored, a newest_id of 7
            // shows the dot and 5 hides it.
            val intValue = BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext())
                .getIntValue("${shareName}${schoolId}${specId}${item.id}")
            if (item.newest_id > intValue) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.INVISIBLE
            }
        } else {
            // An id that was never clicked shows the dot.
            view.visibility = View.VISIBLE
        }
        content.text = item.name
        content.clickWithTrigger {
            if (!cacheSet.contains(item.id)) {
                cacheSet.add(item.id)
                splitString += "," + item.id
                BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext())
                    .putStringValue("${shareName}${schoolId}${specId}", splitString)
            }
            view.visibility = View.INVISIBLE
            // This stored newest_id is what convert compares against, so the dot stays hidden
            // until newest_id increases.
            BaseQZSharedPreUtil.getInstance(BaseApplication.getAppContext())
                .putIntValue("${shareName}${schoolId}${specId}${item.id}", item.newest_id)
            ArouterTurn.getAppService().analysisUrl(mContext, item.url)
            // The trimmed category name maps to a fixed tracking key, and names not in the list
            // send an empty infotype.
            val type=  when(item.name.trim().toString()){
                "招生信息"  -> "enrollmentinfo"
                "专业介绍" -> "majorintro"
                "报录分析" -> "enrolladmAnalysis"
                "复试调剂" -> "reexamine"
                "考研资料" ->  "materials"
                "专业目录"  -> "majorcata"
                "院校资讯"  -> "schoolinfo"
                "招生简章" -> "admbroch"
                else -> ""
            }
            val map =
                HashMap<String, Any>()
            map["ky_school_pagetitle"] = "院校主页（改版后）"
            // Year, target school and specialty are read when the click happens, from the login
            // service and static fields of HomeYuanxiaoFragment.
            map["ky_school_userYear"] = ArouterTurn.getLoginService().getYear()
            map["ky_school_userGoalsch"] = HomeYuanxiaoFragment.mSchName
            map["ky_school_userGoalmas"] = HomeYuanxiaoFragment.mSpecName + HomeYuanxiaoFragment.mSpecID
            map["ky_school_user_id"] = ArouterTurn.getLoginService().getUID()
            map["ky_school_infotype"] = type
            GAHelper.sendEvent("ky_school_schoolinfoModuleClick", map)

        }
    }

}
