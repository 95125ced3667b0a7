/*
 * Shows a pull-to-refresh screen with a horizontal list of experience items and a vertical list of
 * posts, both fed by one LiveData in HomeCommunityViewModel. initView sets up the lists and calls
 * initData, which registers the observer and requests offset 0. onRefresh requests offset 0 again,
 * and onLoadMore requests the current post count as the offset. Each response reaches the
 * observer, which renders non-null data through showDataView and then stops both spinners.
 */
package com.melrinia.kyforum.ui.home

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyforum.R
import com.melrinia.kyforum.bean.HomeCommunityBean
import com.melrinia.kyforum.ui.adapter.HomeCommunityExperienceAdapter
import com.melrinia.kyforum.ui.adapter.HomeCommunityPostAdapter
import com.melrinia.kyforum.viewModel.HomeCommunityViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.base.KyBaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class PlatFormHotFragment: KyBaseFragment(), OnRefreshLoadMoreListener {

    /**
     * The view model is created once in initData; the adapters are created on the first non-empty
     * data and then kept, so later pages only change their contents.
     */
    private var viewModel: HomeCommunityViewModel? = null
    private var experienceAdapter: HomeCommunityExperienceAdapter? = null
    private var postAdapter: HomeCommunityPostAdapter? = null

    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_hot_community_home, container, false)
        return v
    }

    override fun initOthers() {

    }

    override fun setListener() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srlContent).setOnRefreshLoadMoreListener(this)
        view!!.findViewById<TextView>(R.id.tvCheckMore).clickWithTrigger { ArouterTurn.goToSeniorExperienceListNewActivity() }
    }

    override fun initView() {
        statusTip.setLoadingBackground(android.R.color.transparent)
        view!!.findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(true)

        view!!.findViewById<RecyclerView>(R.id.rvExperience).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvExperience).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.rvPostContent).layoutManager = LinearLayoutManager(activity)

        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleStrValue = getString(R.string.home_forum_24hot)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The next page starts after the posts already held, so with 20 posts loaded the request
        // uses 20. If no post adapter exists yet, the spinner is stopped and no request is sent.
        val count = postAdapter?.data?.size ?: run { refreshLayout.finishLoadMore(); return }
        viewModel?.getCommunityInformationFromServer(count)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Offset 0 makes showDataView replace the lists instead of appending to them.
        viewModel?.getCommunityInformationFromServer(0)
    }

    private fun initData() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(HomeCommunityViewModel::class.java)
        }

        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed. Both
        // spinners and the progress tip are finished even for null data, so none of them keeps
        // spinning.
        viewModel!!.homeCommunityBean.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            val data = it
            if (data != null) {
                showDataView(data)
            } else {
                Log.e("forumdev", "接口请求数据为空")
            }
            view!!.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
            statusTip?.hideProgress()
        })

        viewModel!!.getCommunityInformationFromServer(0)
    }

    private fun showDataView(homeCommunityBean: HomeCommunityBean) {
        if (homeCommunityBean.experience != null) {
            view!!.findViewById<TextView>(R.id.tvExperienceTip)?.let {
                it.text = "已收录 ${homeCommunityBean.experience!!.senior_count} 位认证学长的 ${homeCommunityBean.experience!!.experience_count}篇经验"
            }
        }
        // When there are no experience items, the whole section is hidden rather than shown empty.
        if (homeCommunityBean.experience?.list.isNullOrEmpty()) {
            view!!.findViewById<ConstraintLayout>(R.id.clSeniorExperience)?.visibility = View.GONE
        } else {
            if (experienceAdapter == null) {
                // The first list becomes the adapter's initial data; later first pages go through
                // setNewData below.
                experienceAdapter = HomeCommunityExperienceAdapter(R.layout.adapter_community_home_experience, homeCommunityBean.experience!!.list!!)
            }
            view!!.findViewById<ConstraintLayout>(R.id.clSeniorExperience)?.visibility = View.VISIBLE
        }

        // The adapter is set only when the RecyclerView has none, so it is not reassigned on every
        // response.
        if (view!!.findViewById<RecyclerView>(R.id.rvExperience)?.adapter == null && experienceAdapter != null) {
            view!!.findViewById<RecyclerView>(R.id.rvExperience)?.adapter = experienceAdapter
        }

        if (!homeCommunityBean.list.isNullOrEmpty() && postAdapter == null) {
            postAdapter = HomeCommunityPostAdapter(requireActivity(), R.layout.adapter_community_home_post, homeCommunityBean.list!!)
        }
        if (view!!.findViewById<RecyclerView>(R.id.rvPostContent)?.adapter == null && postAdapter != null) {
            view!!.findViewById<RecyclerView>(R.id.rvPostContent)?.adapter = postAdapter
        }

        // skip == 0 is the first page: replace the data; later pages are appended
        if (homeCommunityBean.skip == 0) {
            // An empty list on a first page leaves the previous contents in place instead of
            // clearing them. The adapter dereferenced here was created above whenever its list is
            // non-empty.
            if (!homeCommunityBean.experience?.list.isNullOrEmpty()) {
                experienceAdapter!!.setNewData(homeCommunityBean.experience!!.list)
            }
            if (!homeCommunityBean.list.isNullOrEmpty()) {
                postAdapter!!.setNewData(homeCommunityBean.list)
            }
            // Load-more is turned back on because a refresh may follow a list that was marked
            // exhausted.
            view!!.findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
        } else {
            if (!homeCommunityBean.list.isNullOrEmpty()) {
                postAdapter?.let {
                    it.data.addAll(homeCommunityBean.list!!)
                    it.notifyDataSetChanged()
                }
            } else {
                // An empty appended page means there are no more posts, so load-more stays off
                // until the next page with skip 0.
                view!!.findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(false)
            }
        }

        // This check runs after the replace or append step, so it reflects the adapter's current
        // posts, and the header shows only when there are posts.
        if (postAdapter?.data.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.tvHotTip)?.visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tvHotTip)?.visibility = View.VISIBLE
        }
    }
}
