/*
 * Shows a paged list of schools for a search word. search() resets to page 1 and asks
 * SchoolListViewModel for results. Load-more requests the next page. The majorSchoolsListBean
 * observer clears the list when the page is 1, appends the rows and ends the load-more indicator.
 * initView must run before setListener, which dereferences the adapter with !!. Tapping a row
 * opens a web detail page for that school_id.
 */
package com.example.qzplatformuni.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.SchoolItemAdapter
import com.example.qzplatformuni.bean.MajorSchoolsListDataBean
import com.example.qzplatformuni.viewmodel.SchoolListViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import androidx.lifecycle.ViewModelProviders

/**
 * 学校列表fragment
 */
class SchoolListFragment:KyBaseFragment() {

    private var mListAdapter:SchoolItemAdapter?=null
    private var mViewModel: SchoolListViewModel?= null
    /**
     * This single list is handed to the adapter and then changed in place, so notifyDataSetChanged
     * is enough for the adapter to show new rows.
     */
    private var schoolList = arrayListOf<MajorSchoolsListDataBean>()
    /**
     * Page of the latest request; 1 means the next result replaces the list instead of extending
     * it.
     */
    private var page = 1
    /**
     * Kept so that load-more and refresh repeat the same search. It stays empty until search() is
     * called.
     */
    private var mSearchWord = ""

    companion object {
        @JvmStatic
        fun newInstance(): SchoolListFragment {
            val fragment = SchoolListFragment()
            return fragment
        }
    }

    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_school_list,container,true)
    }

    override fun initView() {
        // Scoped to this fragment, so each SchoolListFragment instance has its own paging state.
        mViewModel = ViewModelProviders.of(this)[SchoolListViewModel::class.java]
        requireView().findViewById<RecyclerView>(R.id.rv_school).layoutManager = LinearLayoutManager(context)
        mListAdapter = SchoolItemAdapter(requireContext(),schoolList,R.layout.item_school)
        val emptyView = LayoutInflater.from(activity).inflate(R.layout.view_elder_layout_empty_view, null, false)
        mListAdapter!!.setEmptyView(emptyView)
        requireView().findViewById<RecyclerView>(R.id.rv_school).adapter = mListAdapter
        // Pull-to-refresh is switched off, leaving search() and load-more as the ways to request
        // data.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

    }

    override fun initOthers() {
        // page is read when the result arrives. A search clears the list and adds page 1, for
        // example 20 rows. The following load-more sets page to 2 and appends, giving 40 rows.
        mViewModel?.majorSchoolsListBean?.observe(this, Observer {
            if (it != null) {
                if (page == 1) {
                    schoolList.clear()
                }
                schoolList?.addAll(it.data)
                mListAdapter?.notifyDataSetChanged()
                // The load-more spinner is ended only when a non-null result arrives.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        })
        // search() called before initView finds mViewModel null and skips the request. It still
        // stores the word, which is replayed here.
        if(!TextUtils.isEmpty(mSearchWord)){
            search(mSearchWord)
        }
    }

    override fun setListener() {
        mListAdapter!!.setClickItemCallback(object :SchoolItemAdapter.ClickItemCallback{
            override fun clickItemCallback(position: Int) {
                // Ignores positions that fall outside the current list.
                if(position < schoolList.size) {
                    val bean = schoolList[position]
                    val formatUrl = String.format("https://m.site.example/seniorh5/colledge/detail?school_id=%s", bean?.school_id)
                    ArouterTurn.gotoQzWebViewActivity(context, formatUrl)
                }
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            mViewModel?.getSchoolsList(mSearchWord,1)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Pre-increment sends the next page number, for example 2 after the first page, and
            // keeps it as the current page.
            mViewModel?.getSchoolsList(mSearchWord, ++page)
        }

    }

    fun search(word:String){
        // Resetting page here makes the observer clear the old results when the new ones arrive.
        page = 1
        mSearchWord = word
        mViewModel?.getSchoolsList(word,1)
    }
}
