/*
 * Binds each DailyTaskBean to a task row: title, description, an optional progress line, a
 * type-specific icon and an action button. The button's label and target depend on the task type
 * and the finish state. The visible flag is fixed at construction and shows or hides the progress
 * block on every row. Once is_finish_status is 1, tapping does nothing. Otherwise types 2 and 5
 * open a page through the "/qz/webview" route, and all other types open home tab index 4 through
 * ArouterTurn.
 */
package com.melrinia.kysignin.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kysignin.R
import com.melrinia.kysignin.ui.bean.DailyTaskBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class DailyTaskAdapter(
    dataList: List<DailyTaskBean>,
    layoutResId: Int,
    private val visible: Boolean
) : BaseQuickAdapter<DailyTaskBean, BaseViewHolder>(layoutResId, dataList) {

    override fun convert(helper: BaseViewHolder, item: DailyTaskBean, position: Int) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvDes, item.description)
        helper.setVisible(R.id.llProgress, visible)
        // Both sides are scaled by amount and the limit also by count, e.g. finished 2, amount 10,
        // max_limit 5, count 1 gives "20/50".
        helper.setText(R.id.tvProgress, "${item.total_finished_times*item.amount}/${item.max_limit*item.amount*item.count}")
        val ivTag = helper.getView<ImageView>(R.id.ivTag)
        // Button label depends on the task type and whether the task is already finished
        var text = "去发布"
        when(item.type){
            3-> text = if (item.is_finish_status ==1) "已完成" else "去点赞"
            4-> text = if (item.is_finish_status ==1) "已完成" else "去评论"
            1-> text = if (item.is_finish_status ==1) "已完成" else "去签到"
            // Types outside 1 to 5 get an empty label, but the button stays clickable and reaches
            // the else branch below.
            2, 5-> text = if (item.is_finish_status ==1) "已完成" else "去发布"
            else -> text = ""
        }
        // This default also covers any type not matched below.
        var tagRes: Int = R.mipmap.ic_sign_post
        when(item.type){
            1-> tagRes = R.mipmap.ic_task_recommend
            2 -> tagRes = R.mipmap.ic_sign_post
            3 -> tagRes = R.mipmap.ic_sign_great
            4 -> tagRes = R.mipmap.ic_task_hudong
            5 -> tagRes = R.mipmap.ic_sign_post2
        }
        val goTv = helper.getView<TextView>(R.id.tvGo)
        helper.setText(R.id.tvGo, text)
        ivTag.setImageResource(tagRes)
        // Alpha is set on both paths so a recycled row does not keep the faded look of a finished
        // task.
        goTv.alpha = if (item.is_finish_status ==1) 0.5f else 1f
        goTv.clickWithTrigger {
            if (item.is_finish_status !=1){
                when(item.type){
                    3, 4 ->
                        ArouterTurn.goToHomeTabIndexActivity(4)
                    2, 5->{
                        // BaseAppKeyService.isTest() chooses between the test and production
                        // addresses, and showPost is passed along with the chosen url.
                        var url: String =
                            if (BaseAppKeyService.isTest()) {
                                "https://test-activity.app.example/seniorh5/dynamic/add-essay"
                            } else {
                                "https://activity.app.example/seniorh5/dynamic/add-essay"
                            }
                        ARouter.getInstance().build("/qz/webview")
                            .withString("url", url)
                            .withBoolean("showPost", true)
                            .navigation()
                    }
                    else -> ArouterTurn.goToHomeTabIndexActivity(4)
                }
            }
        }
    }
}
