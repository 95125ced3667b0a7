/*
 * Lists TopicBean items vertically and requests another page when the user scrolls down to the
 * end. setDataList creates the TopicFlowAdapter and a LinearLayoutManager, then swaps in a fresh
 * bottom-reached scroll listener. The append, prepend and clear methods edit the adapter's data
 * directly and refresh the whole list. dataSize is re-read from the adapter after each edit so the
 * end-of-list test stays correct.
 */
package com.melrinia.kysearch.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.melrinia.kysearch.R
import com.melrinia.kysearch.ui.search2.adapter.TopicFlowAdapter
import com.melrinia.kysearch.ui.search2.bean.TopicBean
import com.melrinia.kysearch.ui.search2.listener.TopicItemClickListener

class TopicFlowShowView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        handleAttributeSet(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)
    {
        handleAttributeSet(context, attrs)
    }

    private fun handleAttributeSet(context: Context, attrs: AttributeSet?)
    {

    }
    /**
     * Count used by the scroll listener to spot the final row; the setters and clearDataList keep
     * it equal to the adapter's data size.
     */
    private var dataSize = 0

    var mMainFLowLoadMordListener: MainFLowLoadMordListener? = null
    /**
     * The load-more listener that the last setDataList added; a later call removes it before adding
     * its own, so only one listener fires at the end of the list.
     */
    private var loadMoreScrollListener: OnScrollListener? = null
    private var topicFlowAdapter : TopicFlowAdapter?= null


    /**
     * 开始加载数据
     * 包括列表.
     */
    fun setDataList(
        page_category: String,
        dataList: java.util.ArrayList<TopicBean>,
        clickListener: TopicItemClickListener
    )
    {

        topicFlowAdapter = TopicFlowAdapter(
            dataList,
            page_category,
            R.layout.layout_topic_item)
        // Taken from the passed list right after handing it to the adapter; later counts come from
        // the adapter's data.
        dataSize = dataList.size

        val animator = itemAnimator
        if (animator is SimpleItemAnimator) {
            // Without change animations, notifyDataSetChanged redraws rows in place rather than
            // fading old and new views.
            animator.supportsChangeAnimations = false
        }
       topicFlowAdapter?.itemClickListener = clickListener


        // Stable ids can only be switched while the adapter has no observers, so this has to
        // precede attaching it.
        topicFlowAdapter?.setHasStableIds(true)

        adapter = topicFlowAdapter
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled= true
        /**
         * 设置触底刷新
         */
        loadMoreScrollListener?.let { removeOnScrollListener(it) }
        addOnScrollListener(object : OnScrollListener() {
            // Each onScrolled overwrites this flag: dy above 0 sets it false, and 0 or below sets
            // it true.
            var isUp = true
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isUp = dy <= 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                // The load-more fires on idle only when the last move was downward and the last
                // visible position is dataSize - 1. For example, with 8 topics that position is 7,
                // and after a prepend of 4 it becomes 11.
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
    fun addDataList(dataList: java.util.ArrayList<TopicBean>) {

        topicFlowAdapter?.data?.addAll(dataList)
        topicFlowAdapter?.notifyDataSetChanged()
        // Appends at the end; the !! throws NullPointerException if setDataList has not run yet.
        dataSize = topicFlowAdapter?.data?.size!!
    }
    /**
     * 刷新数据列表以及刷新数据
     */
    fun addRefrushDataList(dataList: ArrayList<TopicBean>) {
        // New items go first, so existing items shift down by dataList.size positions.
        topicFlowAdapter?.data?.addAll(0, dataList)
        topicFlowAdapter?.notifyDataSetChanged()
        dataSize = topicFlowAdapter?.data?.size!!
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
        topicFlowAdapter?.data?.clear()
        topicFlowAdapter?.notifyDataSetChanged()
        // Resetting the count keeps the end-of-list test matched to the now empty adapter.
        dataSize =0
    }
}
