/*
 * Shows a vertical list of FlowViewItemBean items and asks for more when the user scrolls down to
 * the last one. setDataList must run first, because it builds the ContentFlowAdapter, attaches it
 * with a LinearLayoutManager and installs the bottom-reached scroll listener. The add and clear
 * methods then change the adapter's data in place and re-sync dataSize, which the scroll listener
 * reads to find the last position.
 */
package com.melrinia.kysearch.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.melrinia.kysearch.R
import com.melrinia.kysearch.ui.search2.adapter.ContentFlowAdapter

class ContentFlowShowView : RecyclerView {

    /**
     * Cached item count that the scroll listener compares with the last visible position, so every
     * method that changes the adapter's data resets it.
     */
    private var dataSize = 0
    var mMainFLowLoadMordListener: MainFLowLoadMordListener? = null
    /**
     * The load-more listener that the last setDataList added; a later call removes it before adding
     * its own, so only one listener fires at the end of the list.
     */
    private var loadMoreScrollListener: OnScrollListener? = null
    private var mainFlowRecyclerViewAdapter: ContentFlowAdapter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr) {
        handleAttributeSet(context, attrs)
    }

    /**
     * Returns early on a null attrs, so handleAddView runs only for views built with an attribute
     * set.
     */
    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        handleAddView(context)
    }

    private fun handleAddView(context: Context) {}

    /**
     * 开始加载数据
     * 包括列表.
     */
    fun setDataList(
        page_category: String,
        dataList: java.util.ArrayList<FlowViewItemBean>,
        clickListener: MainFLowItemClickListener,
    ) {
        mainFlowRecyclerViewAdapter = ContentFlowAdapter(dataList,page_category,R.layout.layout_context_item)
        dataSize = dataList.size
        // With change animations off, the full notifyDataSetChanged refreshes rebind rows in place
        // instead of cross-fading them.
        val animator = itemAnimator
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        mainFlowRecyclerViewAdapter?.mMainFLowItemClickListener = clickListener
        // setHasStableIds throws once the adapter has registered observers, so it must come before
        // the adapter is attached below.
        mainFlowRecyclerViewAdapter?.setHasStableIds(true)
        adapter = mainFlowRecyclerViewAdapter
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled= true
        /**
         * 设置触底刷新
         */
        loadMoreScrollListener?.let { removeOnScrollListener(it) }
        addOnScrollListener(object : OnScrollListener() {
            // Starts true, so nothing fires until an onScrolled reports a positive dy; a dy of 0
            // also counts as up.
            var isUp = true
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isUp = dy <= 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                // Fires only when scrolling settles after a downward move with the last item
                // visible. With 20 items the last visible position must be 19, and after
                // addDataList adds 10 it must be 29. With dataSize 0 the check compares against
                // -1.
                if (layoutManager is LinearLayoutManager) {
                    // 获取最后一个可见的item位置
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // 当前已滚动到底部
                    if (newState == SCROLL_STATE_IDLE
                        && !isUp
                        && lastVisibleItemPosition == dataSize - 1
                    ) {
                        // 触发加载更多事件
                        if (mMainFLowLoadMordListener != null) {
                            // The listener field is read at fire time, so it may be set before or
                            // after setDataList.
                            mMainFLowLoadMordListener?.loadMorListener()
                        }
                    }
                }
            }
        }.also { loadMoreScrollListener = it })
    }

    /**
     * 加载数据以及列表
     * 包括加载更多
     */
    fun addDataList(dataList: java.util.ArrayList<FlowViewItemBean>) {
        mainFlowRecyclerViewAdapter?.data?.addAll(dataList)
        mainFlowRecyclerViewAdapter?.notifyDataSetChanged()
        // The !! throws NullPointerException if setDataList has not created the adapter yet.
        dataSize = mainFlowRecyclerViewAdapter?.data!!.size
    }

    /**
     * 刷新数据列表以及刷新数据
     */
    fun addRefrushDataList(dataList: java.util.ArrayList<FlowViewItemBean>) {
        // Inserting at index 0 shifts every existing item down by dataList.size positions.
        mainFlowRecyclerViewAdapter?.data?.addAll(0, dataList)
        mainFlowRecyclerViewAdapter?.notifyDataSetChanged()
        dataSize = mainFlowRecyclerViewAdapter?.data!!.size
    }

    /**
     * 设置数据List Listener
     */
    fun setMainFLowLoadMordListener(mMainFLowLoadMordListener: MainFLowLoadMordListener) {
        this.mMainFLowLoadMordListener = mMainFLowLoadMordListener
    }

    /**
     * 获取数据List的Size
     */
    fun getDataListSize(): Int {
        return dataSize
    }

    /**
     * 清空adapter的data
     */
    fun clearDataList() {
        mainFlowRecyclerViewAdapter?.data?.clear()
        mainFlowRecyclerViewAdapter?.notifyDataSetChanged()
        dataSize = 0
    }
}
