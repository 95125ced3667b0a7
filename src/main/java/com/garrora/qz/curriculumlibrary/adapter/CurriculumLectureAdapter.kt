/*
 * Shows lectures grouped under headings: parent rows show a group name, and child rows show a task
 * name, an intro and a divider. A child row hides its divider when it is the last row or the next
 * entry in dataList is a parent, so the line only separates tasks within one group. Clicking a
 * child builds an action URL carrying the task's encoded down_url and hands it, with the context,
 * to UrlAnalysisUtility.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.LectureListBean
import com.garrora.qz.curriculumlibrary.bean.LectureListTaskBean
import com.garrora.qz.curriculumlibrary.utils.UrlAnalysisUtility
import java.net.URLEncoder

class CurriculumLectureAdapter(
    private val context: Context,
    private val dataList: List<MultiItemEntity>
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
    (dataList) {

    init {
        addItemType(
            TYPE_PARENT,
            R.layout.adapter_lecture_parent
        )
        addItemType(
            TYPE_CHILD,
            R.layout.adapter_lecture_child
        )
    }


    /**
     * tvTitle exists in both layouts, so it is fetched before branching on type.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        var tvTitle = helper.getView<TextView>(R.id.tvTitle)
        when (item.itemType) {
            TYPE_PARENT -> {
                item as LectureListBean
                tvTitle.text = item.name
            }
            else -> {
                var tvInformation = helper.getView<TextView>(R.id.tvInformation)
                var rlParent = helper.getView<RelativeLayout>(R.id.rlParent)
                var viewLine = helper.getView<View>(R.id.viewLine)
                // Any item type other than TYPE_PARENT is treated as a task, so such an item must
                // be a LectureListTaskBean or the cast throws.
                item as LectureListTaskBean
                tvTitle.text = item.name
                tvInformation.text = item.intro
                // Example: for [group, task, task, group, task], the task at 1 shows its line, the
                // task at 2 hides it because a group follows, and the task at 4 hides it because
                // it is last.
                val nextPosition = position + 1
                if (nextPosition < dataList.size) {
                    if (dataList[nextPosition] is LectureListBean) {
                        viewLine.visibility = View.GONE
                    } else {
                        viewLine.visibility = View.VISIBLE
                    }
                } else {
                    viewLine.visibility = View.GONE
                }
                rlParent.clickWithTrigger {
                    // down_url is URL-encoded as UTF-8, so characters such as & or ? inside it
                    // stay part of the url parameter instead of splitting the action string.
                    val utility = UrlAnalysisUtility()
                    utility.analysisUrl(
                        context, java.lang.String.format(
                            "qz_dxs://?action=gotoOutBrowser&url=%s", URLEncoder.encode(
                                item.down_url,
                                "UTF-8"
                            )
                        )
                    )
                }

            }


        }

    }


    /**
     * itemType values of the entities; each one selects the layout registered in init and the
     * branch in convert.
     */
    companion object {
        const val TYPE_PARENT = 1
        const val TYPE_CHILD = 2

    }


}
