/*
 * Renders a three-level expandable course outline: title rows from KnowledgeBean, expandable
 * parent rows from KnowledgeNodeBean, and child rows from KnowledgeTaskNodeBean, each holding a
 * nested task list. In edit mode, parent rows show a selection icon. Tapping it copies the
 * parent's selected state down to every task under its nodes. When a nested list reports a change,
 * the adapter walks back to the owning parent and recomputes its state from those tasks. Either
 * path then forwards the change through selectedStatusCallback.
 */
package com.garrora.qz.curriculumlibrary.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.entity.MultiItemEntity
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.KnowledgeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeNodeBean
import com.garrora.qz.curriculumlibrary.bean.KnowledgeTaskNodeBean
import com.garrora.qz.curriculumlibrary.interfaces.ItemClickCallback

class CurriculumKnowledgeExpendAdapter(
    private val context: Context,
    private val courseId: String,
    private val dataList: List<MultiItemEntity>,
    var isEditMode: Boolean = false,
    var isHideDownloadStatus: Boolean = false
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    /**
     * View-type keys that getItemType() of each entity is compared against in convert; each key is
     * bound to a layout in init.
     */
    companion object {
        const val TYPE_GRANDPA = 0
        const val TYPE_PARENT = 1
        const val TYPE_CHILD = 2
    }

    /**
     * Called with 0 after any selection change, whether it starts from a parent icon or from a
     * nested task list.
     */
    var selectedStatusCallback: ItemClickCallback? = null

    /**
     * Start margins for parent titles: 12dp when the selection icon is visible in edit mode, 20dp
     * when it is gone.
     */
    private val dp12 = dp2Px(12f).toInt()
    private val dp20 = dp2Px(20f).toInt()

    /**
     * Shared by every nested task RecyclerView, so their item views can be reused across child
     * rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * Registers one layout per view type; convert looks up R.id.tvTitle before branching, so each
     * of these layouts is expected to contain it.
     */
    init {
        addItemType(TYPE_GRANDPA, R.layout.adapter_curriculum_knowledge_title)
        addItemType(TYPE_PARENT, R.layout.adapter_curriculum_time_parent)
        addItemType(TYPE_CHILD, R.layout.adapter_curriculum_time_child)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity, position: Int) {
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        if (item.getItemType() == TYPE_GRANDPA) {
            val itemData = item as KnowledgeBean
            tvTitle.text = itemData.knowledge_name
        } else if (item.getItemType() == TYPE_PARENT) {
            val ivArrow = helper.getView<ImageView>(R.id.ivArrow)
            val ivSelectedStatus = helper.getView<ImageView>(R.id.ivSelectedStatus)
            val rlParent = helper.getView<RelativeLayout>(R.id.rlParent)

            val itemData = item as KnowledgeNodeBean
            tvTitle.text = itemData.node_name
            Log.i("知识点", " node_name ${itemData.node_name}")

            // Captured by the icon's click listener below, so a click acts on the enabled state
            // computed at bind time.
            var isEnable = false

            // The params object is changed in both branches and reapplied after them so the new
            // margin takes effect.
            val params = tvTitle.layoutParams as RelativeLayout.LayoutParams  //获取标题的布局参数

            if (isEditMode) {
                ivSelectedStatus.visibility = View.VISIBLE
                params.marginStart = dp12
                // A selected parent still shows the disabled icon once isSelectedStatusEnable
                // finds no qualifying task under it.
                if (itemData.is_selected) {
                    isEnable = isSelectedStatusEnable(itemData)

                    if (isEnable) {
                        ivSelectedStatus.setImageResource(R.mipmap.icon_download_selected)
                    } else {
                        ivSelectedStatus.setImageResource(R.mipmap.icon_download_unenable)
                    }
                } else {
                    // A parent with no nodes shows the disabled icon and keeps isEnable false, so
                    // clicks on its icon do nothing.
                    if (itemData.nodes.isNullOrEmpty()) {
                        ivSelectedStatus.setImageResource(R.mipmap.icon_download_unenable)
                    } else {
                        isEnable = isSelectedStatusEnable(itemData)

                        if (isEnable) {
                            ivSelectedStatus.setImageResource(R.mipmap.icon_download_unselected)
                        } else {
                            ivSelectedStatus.setImageResource(R.mipmap.icon_download_unenable)
                        }
                    }
                }
            } else {
                params.marginStart = dp20
                ivSelectedStatus.visibility = View.GONE
            }
            tvTitle.setLayoutParams(params)  //使设置好的布局参数应用到标题

            if (itemData.is_expanded) {
                ivArrow.setImageResource(R.mipmap.icon_arrow_up_gray)
            } else {
                ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
            }

            // expand and collapse get the position from handleRealClickPosition, which counts
            // visible rows, rather than the bind position; the arrow is updated at once instead of
            // waiting for a rebind.
            rlParent.clickWithTrigger {
                val parentRealClickPosition = handleRealClickPosition(item)
                if (itemData.is_expanded) {
                    collapse(parentRealClickPosition)
                    ivArrow.setImageResource(R.mipmap.icon_arrow_down_gray)
                } else {
                    expand(parentRealClickPosition)
                    ivArrow.setImageResource(R.mipmap.icon_arrow_up_gray)
                }
            }

            ivSelectedStatus.clickWithTrigger {
                if (isEnable) {
                      // Toggling the parent overwrites is_selected on every task of every node, so
                      // partial selections beneath it are lost.
                      itemData.is_selected = !itemData.is_selected
                      itemData.nodes?.also {
                          if (it.isNotEmpty()) {
                              for (i in it) {
                                  i.tasks?.also { j ->
                                      if (j.isNotEmpty()) {
                                          for (k in j) {
                                              k.is_selected = itemData.is_selected
                                          }
                                      }
                                  }
                              }
                          }
                      }

                    this.selectedStatusCallback?.itemClickCallback(0)

                    // A full refresh rebinds child rows, which rebuilds their nested adapters from
                    // the updated task flags.
                    notifyDataSetChanged()
                }
            }

        } else if (item.getItemType() == TYPE_CHILD) {
            val itemData = item as KnowledgeTaskNodeBean
            // An empty or null node name hides the title row and leaves only the nested task list
            // visible.
            if (itemData.node_name.isNullOrEmpty()) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.visibility = View.VISIBLE
            }
            tvTitle.text = itemData.node_name

            val viewLine = helper.getView<View>(R.id.viewLine)
            // The divider shows only when the next entry in dataList is another child row, so the
            // last child of a group has no line.
            if (position < dataList.size - 1
                && dataList[position + 1] is KnowledgeTaskNodeBean
            ) {
                viewLine.visibility = View.VISIBLE
            } else {
                viewLine.visibility = View.GONE
            }

            if (!itemData.tasks.isNullOrEmpty()) {
                val rvContent = helper.getView<RecyclerView>(R.id.rvContent)
                val linearLayoutManager = LinearLayoutManager(context)
                rvContent.layoutManager = linearLayoutManager

                // A new detail adapter is built on each bind from the current edit and
                // download-visibility flags, so toggling those flags needs a rebind to reach
                // nested lists.
                val adapter = CurriculumKnowledgeDetailAdapter(
                    context,
                    courseId,
                    R.layout.adapter_curriculum_time_detail,
                    itemData.tasks!!,
                    isEditMode,
                    isHideDownloadStatus
                )
                rvContent.adapter = adapter
                rvContent.setHasFixedSize(true)
                rvContent.setRecycledViewPool(viewPool)

                // The upward selection sync is wired only in edit mode; otherwise nested lists get
                // no callback.
                if (isEditMode) {
                    adapter.selectedStatusCallback = object : ItemClickCallback {
                        override fun itemClickCallback(clickedPosition: Int) {

                            // Walks backwards from this child's index to the nearest parent entry;
                            // if the child is not found by identity, the range -1 downTo 0 is
                            // empty and only the outer callback fires.
                            loop@ for (i in dataList.indexOfFirst { it === item } downTo 0) {

                                if (dataList[i] is KnowledgeNodeBean) {
                                    val itemData = dataList[i] as KnowledgeNodeBean
                                    itemData.nodes?.also {
                                        if (it.isNotEmpty()) {

                                            var allNodesSelected = true
                                            out@ for (i in it) {
                                                for (j in listOfNotNull(i.tasks)) {
                                                    if (j.isNotEmpty()) {

                                                        for (k in j) {
                                                            // A task counts as covered when it is selected or
                                                            // already has downloadInformation; the first
                                                            // uncovered task ends the scan with false.
                                                            if (k.is_selected || k?.downloadInformation != null) {
                                                            } else {
                                                                allNodesSelected = false
                                                                break@out
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            // Only a real change updates the parent and triggers a
                                            // refresh; a parent whose nodes have no tasks ends up
                                            // selected.
                                            if (itemData.is_selected != allNodesSelected) {
                                                itemData.is_selected = allNodesSelected
                                                notifyDataSetChanged()

                                            }
                                        }
                                    }

                                    // Stops at the first parent found, even if its nodes list is
                                    // null or empty.
                                    break@loop
                                }
                            }

                            this@CurriculumKnowledgeExpendAdapter.selectedStatusCallback?.itemClickCallback(
                                0
                            )
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns true as soon as any task under any node has download_status equal to -1 or a null
     * downloadInformation. It returns false when nodes or every task list is null or empty, or
     * when all tasks have both fields set.
     */
    private fun isSelectedStatusEnable(item: KnowledgeNodeBean): Boolean {
        item.nodes?.also {
            if (it.isNotEmpty()) {

                for (i in it) {
                    i.tasks?.also { j ->
                        if (j.isNotEmpty()) {

                            for (k in j) {
                                if (k.download_status != -1 && k.downloadInformation != null) {
                                } else {
                                    return true
                                }
                            }

                        }
                    }
                }

            }
        }

        return false
    }

    /**
     * Counts the rows shown before itemData. A title or parent counts as 1, and an expanded parent
     * adds its nodes size. Child entries in dataList are skipped, since the expanded parent
     * already counts them. Example: title, parent A expanded with 2 nodes, then parent B; clicking
     * B gives 1 + 1 + 2 = 4.
     */
    private fun handleRealClickPosition(itemData: MultiItemEntity): Int {
        var parentRealClickPosition = 0
        for (item in dataList) {
            // Matches with == (equals), unlike the identity search used for the upward sync.
            if (item == itemData) break
            if (item is KnowledgeNodeBean) {
                parentRealClickPosition++
                if (item.is_expanded) {
                    parentRealClickPosition += item.nodes?.size ?: 0
                }
            } else if (item is KnowledgeBean) {
                parentRealClickPosition++
            }
        }

        return parentRealClickPosition
    }

}
