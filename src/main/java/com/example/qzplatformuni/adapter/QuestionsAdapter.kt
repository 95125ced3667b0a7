/*
 * Binds hot exam-question rows that show each title. A tap reports a click event tagged with the
 * location passed to the constructor, then opens the question's detail page by id.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.RelativeLayout
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.QuestionsBean
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 *description:热门真题
 */
class QuestionsAdapter(
        private val context: Context,
        mDataList: ArrayList<QuestionsBean>,
        private val location: String,
        resID: Int) : BaseQuickAdapter<QuestionsBean, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder, item: QuestionsBean, position: Int) {
        helper.setText(R.id.tv_question_value, item.title)

        helper.getView<RelativeLayout>(R.id.cl_parent).setOnClickListener {
            SchoolMajorSensorUtils.getInstance().handleClick(location, "热门真题（院校）-真题列表");
            // ADConfigs.ISTest selects the test or the production host. The two URLs differ only
            // in host, and both take item.id as the id parameter.
            if (ADConfigs.ISTest) {
                ArouterTurn.getAppService().analysisUrl(context , String.format("https://test-static.platform.example/kymaterial/topic/detail?id=%s", item.id))
            } else{
                ArouterTurn.getAppService().analysisUrl(context , String.format("https://static.platform.example/kymaterial/topic/detail?id=%s", item.id))
            }
        }
    }
}
