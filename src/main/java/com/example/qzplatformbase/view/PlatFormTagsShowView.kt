/*
 * Shows a horizontal row of tags in a RecyclerView that this layout creates and adds as its child,
 * and passes each tag tap with its position to a TagDetailClickListener. The RecyclerView is only
 * built in the constructors when an AttributeSet is supplied. setDataList must come after that,
 * because it reuses recyclerView and replaces its adapter and layout manager on every non-empty
 * call.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.TagDetailClickListener
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 平台专业详情标签class
 */
class PlatFormTagsShowView : LinearLayout {
    lateinit var recyclerView: RecyclerView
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

    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        // Returns early when attrs is null, so recyclerView stays uninitialized in that case.
        if (attrs == null) {
            return
        }

        handleAddView(context)
    }

    private fun handleAddView(context: Context) {
        recyclerView= RecyclerView(context)

        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        recyclerView.setLayoutParams(layoutParams)
        addView(recyclerView)
    }

    /**
     * An empty list leaves the previous adapter and items in place, since a new adapter is only
     * set when itemTagsShow has entries.
     */
    fun setDataList(
        itemTagsShow: List<FlowViewItemBean.Tag>,
        clickListener: TagDetailClickListener,

        ) {
        // Clears any children beyond the RecyclerView and re-adds it, so it is again the only
        // child.
        if (childCount > 1) {
            removeAllViews()
            addView(recyclerView)
        }
        if (itemTagsShow.isNotEmpty()){
            val tagsAdapter= object : BaseQuickAdapter<FlowViewItemBean.Tag, BaseViewHolder>(R.layout.adapter_view_item_tags,itemTagsShow){
                override fun convert(
                    helper: BaseViewHolder?,
                    item: FlowViewItemBean.Tag?,
                    position: Int
                ) {
                      var view =helper?.getView<View>(R.id.lltagsView)

                    helper?.getView<TextView>(R.id.tagsText)?.text=item?.name.toString()

                    // The listener reads itemTagsShow at the bound position, so tapping the third
                    // tag passes 2 and itemTagsShow[2].
                    view?.setOnClickListener {
                        clickListener.tagDetailClickListener(position ,itemTagsShow[position])
                    }
                }
            }
            recyclerView.layoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            recyclerView.adapter=tagsAdapter
        }
    }
}
