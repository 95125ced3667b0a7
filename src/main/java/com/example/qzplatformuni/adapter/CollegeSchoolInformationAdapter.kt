/*
 * Shows each ProfessionFilterBean as a clickable text row. A click builds a deep-link URL from the
 * item id plus the collegeId and thirdMajorId given to the constructor, then passes it to the app
 * service's analysisUrl and records a tracking event named after the item.
 */
package com.example.qzplatformuni.adapter

import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.bean.ProfessionFilterBean
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class CollegeSchoolInformationAdapter(
    layoutResId: Int,
    data: List<ProfessionFilterBean>,
    private val collegeId: String,
    private val thirdMajorId: String
) :
    BaseQuickAdapter<ProfessionFilterBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ProfessionFilterBean, position: Int) {
        val tv = helper.getView<TextView>(R.id.tvContent)
        tv.text = item.name

        tv.clickWithTrigger {
            // Values are joined without encoding. For example, id "5", collegeId "12" and
            // thirdMajorId "30" end the URL with
            // second_category_id=5&college_id=12&thirdMajorId=30.
            val url = "melrinia://?act=kingkong&id=10000&alias=ky_consultation&second_category_id=" + item.id+"&college_id="+collegeId+"&thirdMajorId="+thirdMajorId
            ArouterTurn.getAppService().analysisUrl(mContext, url)
            handleClickBuriedPoint(item.name)
        }
    }

    /**
     * 点击埋点
     */
    private fun handleClickBuriedPoint(clickName: String?) {
        // A null name is sent as an empty string because of orEmpty.
        PlatFormSensorUtils.getInstance()
            .handleCollegeClickBuriedPoint("7", "院校资讯", clickName.orEmpty())
    }
}
