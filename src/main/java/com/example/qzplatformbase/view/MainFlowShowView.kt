/*
 * Shows a two-column staggered vertical feed and asks for more data when scrolling stops near the
 * end. setDataList must run first: it creates the adapter, the layout manager and the single
 * load-more scroll listener, and it records the item count that the listener checks. addDataList,
 * addRefrushDataList and clearDataList change the adapter's data in place and keep that count in
 * step, so the load-more thresholds move with the list.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorlerio.kmf.kmfUtils.sp2Px
import com.example.qzplatformbase.adapter.MainFlowRecyclerViewAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.interfaces.MainFLowItemClickListener
import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.example.qzplatformbase.viewUi.GridSpaceItemDecoration

/**
 * 主流
 */
class MainFlowShowView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        handleAttributeSet(context, attrs)
    }


    /**
     * Item count used by the load-more check; each data method updates it rather than reading it
     * from the adapter.
     */
    private var dataSize = 0

    var mMainFLowLoadMordListener: MainFLowLoadMordListener? = null
    /**
     * The load-more listener that the last setDataList added; a later call removes it before adding
     * its own, so only one listener fires at the end of the list.
     */
    private var loadMoreScrollListener: RecyclerView.OnScrollListener? = null


    /**
     * handleAddView has an empty body, so construction sets up only the base RecyclerView.
     */
    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return
        handleAddView(context)
    }


    private fun handleAddView(context: Context) {
    }

    private var mainFlowRecyclerViewAdapter: MainFlowRecyclerViewAdapter? = null
    /**
     * 设置flow的数据，主流加载的部分
     */
    fun setDataList(
        page_category: String,
        dataList: ArrayList<FlowViewItemBean>,
        clickListener: MainFLowItemClickListener
    ) {
        // Two spans, vertical; the scroll listener below also calls this manager directly.
        val gridLayoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        mainFlowRecyclerViewAdapter = MainFlowRecyclerViewAdapter(context, dataList, page_category)
        mainFlowRecyclerViewAdapter?.mMainFLowItemClickListener =
            clickListener
        dataSize = dataList.size
        val VIEW_COLUMN_SPACING = sp2Px(7f).toInt()
        val VIEW_RAW_SPACING = sp2Px(7f).toInt()
        // Spacing of 7sp between columns and between rows, for two spans.
        addItemDecoration(GridSpaceItemDecoration(2, VIEW_COLUMN_SPACING, VIEW_RAW_SPACING))
        //解决item 闪跳的问题
        (getItemAnimator() as? SimpleItemAnimator)?.setSupportsChangeAnimations(false);
        // Stable IDs and disabled change animations keep items from jumping when they are rebound.
        mainFlowRecyclerViewAdapter?.setHasStableIds(true)
        adapter = mainFlowRecyclerViewAdapter
        layoutManager = gridLayoutManager


        isNestedScrollingEnabled = true
        loadMoreScrollListener?.let { removeOnScrollListener(it) }
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var isUp = true;
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // True for upward or zero movement, so load-more follows only a scroll that moved
                // toward the end.
                isUp = dy <= 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Recomputes the column for each item on every state change, so staggered items
                // can rebalance.
                gridLayoutManager.invalidateSpanAssignments();
                var lastPositions: IntArray? = null
                if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                    // Returns one position per span, here the last visible item in each of the two
                    // columns.
                    lastPositions = layoutManager.findLastVisibleItemPositions(null)
                    // Fires when scrolling settles after a downward move with either column's last
                    // visible item exactly at the 70% mark or at the last item: with 20 items the
                    // marks are 14 - 1 = 13 and 19. Because the test is equality, stopping between
                    // them fires nothing.
                    if (newState == SCROLL_STATE_IDLE
                        && !isUp && (lastPositions?.get(0) == ((dataSize * 0.7).toInt() - 1) ||
                                lastPositions?.get(1) == ((dataSize * 0.7).toInt() - 1) ||
                                lastPositions?.get(0) == dataSize - 1 ||
                                lastPositions?.get(1) == dataSize - 1)
                    ) {
                        mMainFLowLoadMordListener?.loadMorListener();
                    }
                }
            }
        }.also { loadMoreScrollListener = it })
    }


    //下载刷新主flowView
    fun addDataList(dataList: ArrayList<FlowViewItemBean>) {
        // New items start at the old size: 10 existing plus 5 new notify positions 10 to 14.
        val insertStart = mainFlowRecyclerViewAdapter?.data?.size ?: 0
        mainFlowRecyclerViewAdapter?.data?.addAll(dataList)
        mainFlowRecyclerViewAdapter?.notifyItemRangeInserted(insertStart, dataList.size)
        // Requires setDataList to have run first; with no adapter, the non-null assertion throws.
        dataSize = mainFlowRecyclerViewAdapter?.getData()?.size!!
    }

    //下拉刷新主flowView
    fun addRefrushDataList(dataList: ArrayList<FlowViewItemBean>) {
        // Prepending shifts every position, so the whole list is redrawn rather than a range being
        // inserted.
        mainFlowRecyclerViewAdapter?.data?.addAll(0, dataList)
        mainFlowRecyclerViewAdapter?.notifyDataSetChanged()
        dataSize = mainFlowRecyclerViewAdapter?.data?.size!!
    }

    fun setMainFLowLoadMordListener(mMainFLowLoadMordListener: MainFLowLoadMordListener) {
        this.mMainFLowLoadMordListener = mMainFLowLoadMordListener;
    }

    fun getDataListSize(): Int {
        return dataSize
    }

    fun clearDataList() {
        mainFlowRecyclerViewAdapter?.data?.clear()
        mainFlowRecyclerViewAdapter?.notifyDataSetChanged()
        // With a count of 0, only the last-item mark at -1 remains, which no visible position can
        // match.
        dataSize = 0
    }
}
