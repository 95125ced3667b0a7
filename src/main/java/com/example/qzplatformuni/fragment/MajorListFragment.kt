/*
 * Lists majors that match a search word, fetched page by page through MajorListViewModel, and
 * opens a web page for a tapped major. search resets page to 1 and asks the view model for data.
 * The observer in initOthers clears the list on page 1, appends the result and refreshes the
 * adapter. majorList is the same list the adapter displays, so it is changed in place and never
 * replaced. Pull-to-refresh and load-more are both turned off in initView, so their listeners in
 * setListener fire only if they are enabled again.
 */
package com.example.qzplatformuni.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.MajorItemAdapter
import com.example.qzplatformuni.bean.MajorListBean
import com.example.qzplatformuni.viewmodel.MajorListViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MajorListFragment : KyBaseFragment() {

    private var mListAdapter: MajorItemAdapter? = null
    private var mViewModel: MajorListViewModel? = null
    private val majorList = ArrayList<MajorListBean>()
    private var mSearchWord = ""
    var page = 1

    companion object {

        @JvmStatic
        fun newInstance(): MajorListFragment = MajorListFragment()
    }

    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View {
        // With attachToRoot true, inflate returns the container itself rather than the layout's
        // root, and the views are found later through requireView.
        return LayoutInflater.from(context).inflate(R.layout.fragment_major_list, container, true)
    }

    override fun initView() {
        mViewModel = ViewModelProviders.of(this).get(MajorListViewModel::class.java)
        mListAdapter = MajorItemAdapter(majorList, R.layout.item_major)
        requireView().findViewById<RecyclerView>(R.id.rv_major).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_major).adapter = mListAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    override fun initOthers() {

        mViewModel?.majorListValue?.observe(this, Observer {
            if (it != null) {
                // Page 1 means a fresh search, so earlier rows are dropped; later pages append to
                // them.
                if (this.page == 1) {
                    majorList.clear()
                }
                it.data?.let { list ->
                    majorList.addAll(list)
                }
                mListAdapter?.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            } else {
                // A null result on page 1 leaves the list empty, so the adapter shows the empty
                // view set in setListener.
                if (this.page == 1) {
                    majorList.clear()
                }
                mListAdapter?.notifyDataSetChanged()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
            }
        })
        // If search ran before initView created the view model, the safe call skipped the request
        // but the word was kept, so the request is sent again here.
        if (!TextUtils.isEmpty(mSearchWord)) {
            search(mSearchWord)
        }
    }

    override fun setListener() {
        mListAdapter!!.setClickItemCallback(object : MajorItemAdapter.ClickItemCallback {
            override fun clickItemCallback(position: Int) {
                val id = majorList[position]?.id
                val url = String.format(
                    "https://m.studyportal.example/seniorh5/majors/major?major_id=%s&math=-1&study=-1&foreign=-1",
                    id
                )
                ArouterTurn.gotoQzWebViewActivity(context, url)
            }
        })
        val emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.view_elder_layout_empty_view, null, false)
        mListAdapter!!.setEmptyView(emptyView)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mViewModel?.getMajorListData(mSearchWord, page)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // The page advances before the request and is not rolled back if the load fails.
            page++
            mViewModel?.getMajorListData(mSearchWord, page)
        }
    }

    fun search(word: String) {
        // The page is reset before the response arrives, so the observer treats the response as a
        // first page and clears the old rows.
        page = 1
        mSearchWord = word
        mViewModel?.getMajorListData(word, 1)
    }


}
