/*
 * Shows a vertical list of GlobalSearchForum results and calls the load-more listener when a
 * downward scroll comes to rest on the last row. setDataList creates the ForumFlowAdapter,
 * attaches it and replaces any earlier bottom-reached listener. After that, setWords, addDataList,
 * addRefreshDataList and clearDataList work on that adapter. dataSize mirrors the adapter's list
 * size after each change, and the scroll check depends on it.
 */
package com.melrinia.kysearch.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.example.qzplatformbase.interfaces.MainFLowLoadMordListener
import com.melrinia.kysearch.R
import com.melrinia.kysearch.model.GlobalSearchForum
import com.melrinia.kysearch.ui.search2.adapter.ForumFlowAdapter
import com.melrinia.kysearch.ui.search2.listener.ForumItemClickListener

class ForumFlowShowView : RecyclerView {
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

    /**
     * Does nothing with attrs; the constructors only pass them on to RecyclerView.
     */
    private fun handleAttributeSet(context: Context, attrs: AttributeSet?) {}
    private var forumAdapter : ForumFlowAdapter ?= null

    /**
     * Read by the scroll listener as dataSize - 1 to recognise the last row; it must track the
     * adapter's data size.
     */
    private var dataSize = 0
    var mMainFLowLoadMordListener: MainFLowLoadMordListener? = null
    /**
     * The load-more listener that the last setDataList added; a later call removes it before adding
     * its own, so only one listener fires at the end of the list.
     */
    private var loadMoreScrollListener: OnScrollListener? = null

    /**
     * 开始加载数据
     * 包括列表.
     */
    fun setDataList(
        page_category: String,
        dataList: java.util.ArrayList<GlobalSearchForum>,
        clickListener: ForumItemClickListener) {

        forumAdapter = ForumFlowAdapter(dataList,page_category,R.layout.view_globalsearch_listitem_forum)
        dataSize = dataList.size
        val animator = itemAnimator
        if (animator is SimpleItemAnimator) {
            // Disabling change animations keeps full refreshes from cross-fading each row.
            animator.supportsChangeAnimations = false
        }
        forumAdapter?.itemClickListener = clickListener
        // This must run while the new adapter has no observers, so before the assignment that
        // attaches it.
        forumAdapter?.setHasStableIds(true)

        adapter = forumAdapter
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled= true
        /**
         * 设置触底刷新
         */
        loadMoreScrollListener?.let { removeOnScrollListener(it) }
        addOnScrollListener(object : OnScrollListener() {
            // A dy of 0 or less marks the last movement as upward; only a positive dy arms the
            // load-more check.
            var isUp = true
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                isUp = dy <= 0
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                // Example: with 15 forums loaded, the listener fires when the view goes idle after
                // a downward scroll with position 14 as the last visible one. An upward or zero
                // last move, a non-linear layout manager or a different last position skips it.
                if (layoutManager is LinearLayoutManager) {
                    // 获取最后一个可见的item位置
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // 当前已滚动到底部
                    if (newState == SCROLL_STATE_IDLE
                        && !isUp
                        && lastVisibleItemPosition == dataSize - 1
                    ) {
                        // 触发加载更多事件

                        mMainFLowLoadMordListener?.loadMorListener()

                    }
                }
            }
        }.also { loadMoreScrollListener = it })

    }

    fun setWords(words: HashSet<String>) {
        // Before setDataList the adapter is null and the words are dropped.
        forumAdapter?.words = words
    }

    /**
     * 加载数据以及列表
     * 包括加载更多
     */
    fun addDataList(dataList: java.util.ArrayList<GlobalSearchForum>) {
        forumAdapter?.data?.addAll(dataList)
        forumAdapter?.notifyDataSetChanged()
        // The !! throws NullPointerException when no adapter exists yet.
        dataSize = forumAdapter?.data?.size!!
    }
    /**
     * 刷新数据列表以及刷新数据
     */
    fun addRefreshDataList(dataList: ArrayList<GlobalSearchForum>) {
        // Prepending at index 0 moves the current rows down by dataList.size, and
        // notifyDataSetChanged rebinds all of them.
        forumAdapter?.data?.addAll(0, dataList)
        forumAdapter?.notifyDataSetChanged()
        dataSize = forumAdapter?.data?.size!!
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
        forumAdapter?.data?.clear()
        forumAdapter?.notifyDataSetChanged()
        // The adapter and scroll listener stay attached, so later adds keep working.
        dataSize =0
    }
}
