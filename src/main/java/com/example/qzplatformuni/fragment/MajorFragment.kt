/*
 * Builds the detail page for one major. It reads the major id from the arguments and asks
 * MajorViewModel for the major info, hot questions, schools offering the major, study tags and a
 * paged news list, then fills each section as its LiveData emits. The major-info observer also
 * builds the analysis tabs from parallel lists and then chooses the advert slot to request. Paging
 * state lives in currentPage, totalPage and secondCategory. The tag click handler, the news
 * observer and onLoadMore all share that state, and they change dataList in place before notifying
 * newAdapter.
 */
package com.example.qzplatformuni.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterViewFlipper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.view.MajorAdverStateView
import com.example.qzplatformbase.view.TabLayoutSchoolMajor
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.MajorSchoolsAdapter
import com.example.qzplatformuni.adapter.MyPageAdapter
import com.example.qzplatformuni.adapter.QuestionsAdapter
import com.example.qzplatformuni.adapter.SchoolNewsAdapter
import com.example.qzplatformuni.adapter.SeniorTalksFlipperAdapter
import com.example.qzplatformuni.adapter.TagsAdapter
import com.example.qzplatformuni.bean.MajorSchoolsListDataBean
import com.example.qzplatformuni.bean.SchoolJobNewsData
import com.example.qzplatformuni.bean.TagInfo
import com.example.qzplatformuni.dialog.MajorDetailsFragmentDialog
import com.example.qzplatformuni.interfaces.ItemClickCallbackListener
import com.example.qzplatformuni.util.MyCommonUtil
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.viewmodel.MajorViewModel
import com.google.android.material.tabs.TabLayout
import com.melrinia.kybaseapp.ArouterTurn
import com.lihang.ShadowLayout
import com.daldaza.base.KyBaseFragment
import com.daldaza.widget.viewpager.AutofitViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Acts as the load-more listener for the news list and as the click listener for the three header
 * rows wired in setListener.
 */
class MajorFragment : KyBaseFragment(), OnLoadMoreListener, View.OnClickListener {
    /**
     * Index in the tag list of the highlighted tag. It starts at 0, which matches the 全部 entry
     * that is built already selected.
     */
    var oldPosition = 0;
    /**
     * Filled in initView from the arguments, then passed to every ViewModel request, to several
     * adapters and to the college-list link.
     */
    var major_id = ""
    /**
     * Set from majorDetail before seniorTalks is handled in the same emission, so the flipper
     * adapter receives the name from that emission.
     */
    private var majorName = ""
    /**
     * listName, listMore and fragmentList are parallel lists. Index i holds a tab title, whether
     * the server has more than three items for it, and the at most three items shown on that page.
     */
    private var listName = ArrayList<String>()
    private var listMore = ArrayList<Boolean>()
    private var fragmentList = ArrayList<List<SchoolJobNewsData>>()
    private var newAdapter: SchoolNewsAdapter? = null
    /**
     * Backing list for newAdapter. The news observer and the tag click handler change it in place
     * and then call notifyDataSetChanged.
     */
    var dataList: ArrayList<FlowViewItemBean> = ArrayList()
    /**
     * Next news page to request, not the last page received. The news observer moves it forward
     * after each non-empty page, and a tag click resets it to 1.
     */
    var currentPage = 1
    /**
     * last_page from the latest non-empty news response. onLoadMore stops paging once currentPage
     * goes past it.
     */
    private var totalPage = 1
    /**
     * Tag id sent with news requests. It is empty for the 全部 tag, whose id is 0.
     */
    var secondCategory = ""
    /**
     * Created on first use and scoped to this fragment, so every observer and request below shares
     * one ViewModel.
     */
    private val mMajorViewModel: MajorViewModel by lazy {
        ViewModelProviders.of(this).get(MajorViewModel::class.java)
    }
    /**
     * Stays empty until major info arrives. While it is empty, a tap on the details row opens no
     * dialog.
     */
    private var majorIntro = ""
    /**
     * Created on the first intro tap and reused after that. onDestroy dismisses it.
     */
    private var detailsDialog: MajorDetailsFragmentDialog? = null
    /**
     * Page label passed with every analytics click and to QuestionsAdapter.
     */
    var location = "院校tab页"

    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        // With attachToRoot true and a non-null container, inflate adds the layout to the
        // container and returns the container, which becomes this fragment's view.
        return LayoutInflater.from(context)
            .inflate(R.layout.fragment_profession_major, container, true)
    }

    override fun initView() {
        // Reads the value that newInstance stored under "major_id".
        major_id = arguments?.getString("major_id").toString()
        newAdapter =
            SchoolNewsAdapter("1", dataList, "0", "1")
        // Inflated without a parent so the adapter can attach it as the placeholder for an empty
        // news list.
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
        newAdapter?.setEmptyView(view)
        requireView().findViewById<RecyclerView>(R.id.rvNews)
            .setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        requireView().findViewById<RecyclerView>(R.id.rvNews).adapter = newAdapter

        // Only load-more is on. Pull-to-refresh is off, so the news list reloads only when
        // onLoadMore pages forward or a tag is clicked.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad).setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad).setEnableNestedScroll(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad).setOnLoadMoreListener(this)
    }

    override fun initOthers() {
        // The observers use the view lifecycle as owner, so they are removed with this fragment's
        // view. requireView() throws once this fragment's view is gone, and the try blocks
        // catch that.
        viewLifecycleOwner.let { owner ->
            mMajorViewModel.majorInfoBean.observe(owner, Observer {
                try {
                    // A null emission changes nothing on the page and requests no advert.
                    if (it != null) {
                        it.majorDetail?.let {
                            requireView().findViewById<TextView>(R.id.tvMajorName)?.text =
                                it.major_code + " | " + it.major_name
                            requireView().findViewById<TextView>(R.id.tvMajorType)?.text =
                                it.major_type
                            requireView().findViewById<TextView>(R.id.tvMajorCategory)?.text =
                                it.first_major_name
                            requireView().findViewById<TextView>(R.id.tvMajorSubject)?.text =
                                it.second_major_name
                            requireView().findViewById<TextView>(R.id.tvJoinNum)?.text =
                                it.exam_num.toString()
                            requireView().findViewById<TextView>(R.id.tvAddNum)?.text =
                                it.week_exam_num.toString()
                            majorIntro = it.intro
                            // The arrow is hidden when the intro is empty, matching onClick, which
                            // ignores taps on the details row in that case.
                            if (TextUtils.isEmpty(majorIntro)) {
                                requireView().findViewById<ImageView>(R.id.iv_arrow)
                                    ?.setVisibility(View.GONE)
                            }
                            majorName = it.major_name
                        }
                        it.seniorTalks?.let {
                            // The talks row shows only when there is at least one talk. The
                            // flipper view is handed to its own adapter, and cycling starts as
                            // soon as the adapter is set.
                            if (it.data.size > 0) {
                                requireView().findViewById<RelativeLayout>(R.id.rlSay)
                                    ?.setVisibility(View.VISIBLE)
                                if (null != requireView().findViewById<AdapterViewFlipper>(R.id.avfView)) {
                                    val adapter =
                                        SeniorTalksFlipperAdapter(
                                            requireActivity(),
                                            it.data,
                                            major_id,
                                            majorName,
                                            requireView().findViewById<AdapterViewFlipper>(R.id.avfView)
                                        )
                                    requireView().findViewById<AdapterViewFlipper>(R.id.avfView)
                                        ?.setAdapter(adapter)
                                    requireView().findViewById<AdapterViewFlipper>(R.id.avfView)
                                        ?.startFlipping()
                                } else Unit
                            } else {
                                requireView().findViewById<RelativeLayout>(R.id.rlSay)
                                    ?.setVisibility(View.GONE)
                            }
                        }
                        it.schoolNews?.let {
                            if (it.data.isNotEmpty()) {
                                // The contains check stops a repeated emission from adding a
                                // second tab of this title, so the three parallel lists keep the
                                // same length.
                                if (!listName.contains("院校分析")) {
                                    listName.add("院校分析")
                                    // listMore uses the server total, not the size of the list.
                                    // For example, 3 items with total 8 gives true, and 5 items
                                    // with total 5 gives true and is cut to the first 3.
                                    listMore.add(it.total > 3)
                                    if (it.data.size > 3) {
                                        // subList(0, 3) keeps only the first three items for the
                                        // tab page.
                                        var list = it.data.subList(0, 3)
                                        fragmentList.add(list)
                                    } else {
                                        fragmentList.add(it.data)
                                    }
                                }
                            }
                        }
                        // Handled after schoolNews, so when both are present the job tab always
                        // comes second.
                        it.jobNews?.let {
                            if (it.data.isNotEmpty()) {
                                if (!listName.contains("就业分析")) {
                                    listName.add("就业分析")
                                    listMore.add(it.total > 3)
                                    if (it.data.size > 3) {
                                        var list = it.data.subList(0, 3)
                                        fragmentList.add(list)
                                    } else {
                                        fragmentList.add(it.data)
                                    }

                                }
                            }
                        }
                        // A missing schoolNews or jobNews block counts as empty here.
                        if ((it.schoolNews?.data?.size ?: 0) < 1 && (it.jobNews?.data?.size ?: 0) < 1) {
                            requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabMajorLayout)
                                ?.setVisibility(View.GONE)
                            requireView().findViewById<ShadowLayout>(R.id.slMajorLayout)
                                ?.setVisibility(View.GONE)
                        } else {
                            requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabMajorLayout)
                                ?.setVisibility(View.VISIBLE)
                            requireView().findViewById<ShadowLayout>(R.id.slMajorLayout)
                                ?.setVisibility(View.VISIBLE)
                            // Built only while an activity is attached. It receives the three
                            // parallel lists in their current state.
                            var adapter: MyPageAdapter? = null
                            activity?.let { activity ->
                                adapter =
                                    MyPageAdapter(
                                        activity,
                                        fragmentList,
                                        listName,
                                        listMore,
                                        major_id,
                                        R.layout.fragment_major_institutional_analysis
                                    )
                            }
                            requireView().findViewById<AutofitViewPager>(R.id.vpMajorProfession)
                                ?.setAdapter(adapter)
                            // Opens the first tab each time the adapter is replaced.
                            requireView().findViewById<AutofitViewPager>(R.id.vpMajorProfession)
                                ?.setCurrentItem(0)
                            requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabMajorLayout)
                                ?.setupWithViewPager(
                                    requireView().findViewById<AutofitViewPager>(R.id.vpMajorProfession),
                                    false
                                )
                            requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabMajorLayout)
                                ?.setTabMode(TabLayout.MODE_SCROLLABLE)
                            // Runs after setupWithViewPager has created the tabs. Each title is
                            // reported to analytics and then applied through setTitle, and a null
                            // tab is skipped.
                            for (i in 0 until listName.size) {
                                SchoolMajorSensorUtils.getInstance()
                                    .handleClick(location, listName.get(i))
                                var tab = requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabMajorLayout)
                                    ?.getTabAt(
                                        i
                                    )
                                tab?.let {
                                    requireView().findViewById<TabLayoutSchoolMajor>(R.id.tabMajorLayout)
                                        ?.setTitle(it, listName.get(i))

                                }
                            }
                        }
                        // Requested after every non-null major-info emission, even when the
                        // analysis section is hidden.
                        loadSchoolMajorAd(major_id)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            activity?.let {
                mMajorViewModel.majorSchoolsListBean.observe(owner, Observer {
                    try {
                        // A null or empty list hides the whole section.
                        if (it != null && it.data.isNotEmpty()) {
                            requireView().findViewById<LinearLayout>(R.id.llSchool)
                                ?.setVisibility(View.VISIBLE)
                            var data = it.data

                            var adapter =
                                MajorSchoolsAdapter(
                                    requireActivity(), data as ArrayList<MajorSchoolsListDataBean>,
                                    major_id, R.layout.major_schools_item
                                )
                            requireView().findViewById<RecyclerView>(R.id.rvOpenSchool)?.setLayoutManager(
                                LinearLayoutManager(
                                    context,
                                    RecyclerView.HORIZONTAL,
                                    false
                                )
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvOpenSchool)
                                ?.setAdapter(adapter)
                            // Shows the server total, which can be larger than the number of
                            // schools in the row.
                            requireView().findViewById<TextView>(R.id.tvMajorSchool)?.text =
                                it.total.toString()

                        } else {
                            requireView().findViewById<LinearLayout>(R.id.llSchool)
                                ?.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
            activity?.let {
                mMajorViewModel.questionsListValue.observe(owner, Observer {
                    try {
                        // A null or empty list hides the hot-questions block.
                        if (it != null && it.size > 0) {
                            requireView().findViewById<RelativeLayout>(R.id.rlHot)
                                ?.setVisibility(View.VISIBLE)
                            var adapter =
                                QuestionsAdapter(
                                    requireActivity(), it,
                                    location, R.layout.item_question
                                )
                            requireView().findViewById<RecyclerView>(R.id.rv_hot)?.setLayoutManager(
                                LinearLayoutManager(
                                    context,
                                    RecyclerView.VERTICAL,
                                    false
                                )
                            )
                            requireView().findViewById<RecyclerView>(R.id.rv_hot)?.setAdapter(adapter)
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.rlHot)
                                ?.setVisibility(View.GONE)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
            }
            mMajorViewModel.profrssionalTagList.observe(owner, Observer {
                try {
                    if (it != null && it.size > 0) {
                        // 全部 with id 0 always comes first and is selected, so server tag i sits at
                        // tagList index i + 1.
                        var tagList: ArrayList<TagInfo> = ArrayList()
                        var tagBean = TagInfo()
                        tagBean.selected = true
                        tagBean.tag_name = "全部"
                        tagBean.id = 0
                        tagList.add(0, tagBean)
                        for (i in 0 until it.size) {
                            val info = it.get(i);
                            var tagBean = TagInfo()
                            tagBean.selected = false
                            tagBean.tag_name = info?.tag_name
                            tagBean.id = info?.tag_id!!
                            tagList.add(tagBean)
                        }
                        var adapter =
                            TagsAdapter(requireActivity(), tagList, R.layout.item_catogry)
                        requireView().findViewById<RecyclerView>(R.id.rvTags)
                            ?.setLayoutManager(
                                LinearLayoutManager(
                                    context,
                                    RecyclerView.HORIZONTAL,
                                    false
                                )
                            )
                        requireView().findViewById<RecyclerView>(R.id.rvTags)
                            ?.setAdapter(adapter)

                        // The tagList captured here is the one whose selected flags the handler
                        // changes, and oldPosition indexes into it.
                        adapter.itemClickListener = (object :
                            ItemClickCallbackListener<TagInfo> {
                            override fun itemClickCallback(itemBean: TagInfo, position: Int) {
                                //埋点
                                SchoolMajorSensorUtils.getInstance()
                                    .handleClick(location, "专业备考-" + itemBean.tag_name)
                                // The tapped tag is marked selected before the old one is cleared.
                                // Tapping the tag that is already selected skips the highlight
                                // change but still reloads page 1.
                                itemBean.selected = true
                                //切换高亮
                                if (oldPosition != position) {
                                    tagList.get(oldPosition).selected = false
                                    oldPosition = position
                                    adapter.notifyDataSetChanged()
                                }
                                currentPage = 1
                                // For example, tag id 15 gives "15", and the 全部 tag with id 0
                                // gives "", so that request carries no tag filter.
                                secondCategory = if (itemBean.id == 0) "" else itemBean.id.toString()
                                // Cleared before the request so the old tag's items disappear at
                                // once, without waiting for page 1.
                                dataList?.clear()
                                newAdapter?.notifyDataSetChanged()
                                // Turned back on because onLoadMore may have disabled it after the
                                // previous tag's last page.
                                requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad)
                                    ?.setEnableLoadMore(true)
                                mMajorViewModel.getProfessionalNews(
                                    major_id,
                                    secondCategory,
                                    currentPage
                                )
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            mMajorViewModel.profrssionalNewsBean.observe(owner, Observer {
                try {
                    // A response for a page other than the one expected belongs to an earlier tag.
                    if (it != null && it.current_page != currentPage) {
                        // For example, after a tag switch resets currentPage to 1, a late page-2
                        // response from the old tag is dropped. finishLoadMore still runs so the
                        // loading footer stops.
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad)?.finishLoadMore()
                        return@Observer
                    }
                    if (it != null && it.data.isNotEmpty()) {
                        // "accurate" hides the recommendation label, and any other search_type
                        // shows it.
                        if (it.search_type == "accurate") {
                            requireView().findViewById<TextView>(R.id.tvRecommend)
                                ?.setVisibility(View.GONE)
                        } else {
                            requireView().findViewById<TextView>(R.id.tvRecommend)
                                ?.setVisibility(View.VISIBLE)
                        }
                        // Worked example: with currentPage 1 and a response for page 1 with
                        // last_page 3, totalPage becomes 3 and currentPage 2. After page 3,
                        // currentPage becomes 4, and onLoadMore then sees 4 > 3 and turns
                        // load-more off.
                        totalPage = it.last_page
                        if (currentPage <= it.last_page) {
                            currentPage++
                        }
                        // Positions restart at 0 for each page and pageNum records the page. For
                        // example, the second item of page 2 gets position 1 and pageNum 2.
                        var index = 0
                        for (bean in it.data) {
                            bean.imps_position = index++
                            bean.imps_pageNum = it.current_page
                        }
                        // A page-1 response replaces the list and later pages append to it. A tag
                        // switch clears the list first as well, and a late page from the old tag
                        // is dropped above.
                        if (it?.current_page == 1) {
                            dataList?.clear()
                        }
                        dataList?.addAll(it.data)
                        newAdapter?.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad)?.finishLoadMore()
                    } else {
                        // A null or empty response clears the list only when it answers page 1.
                        if (currentPage == 1) {
                            dataList?.clear()
                        }
                        // finishLoadMore runs on this path too, so the footer stops even when a
                        // page brings nothing.
                        newAdapter?.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad)?.finishLoadMore()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            })
            activity?.let { activity ->
                mMajorViewModel.majorAdvert.observe(owner, Observer {
                    // A null emission leaves the advert view as it is. Only loadSchoolMajorAd
                    // hides it.
                    if (null != it) {
                        requireView().findViewById<MajorAdverStateView>(R.id.majorAd)
                            ?.addLiveStateData(requireContext(), it)
                        requireView().findViewById<MajorAdverStateView>(R.id.majorAd)
                            ?.setVisibility(View.VISIBLE)
                    }
                })
            }
        }

        // The observers above are registered before these five requests start. News begins with an
        // empty secondCategory and currentPage 1, which is page 1 of the 全部 tag.
        major_id?.let {
            mMajorViewModel.getMajorInfo(it)
            //热门问贴
            mMajorViewModel.getHotQuestionsData(major_id)
            //开设院校
            mMajorViewModel.getSchoolsList(major_id)
            //专业备考标签列表
            mMajorViewModel.getProfessionalTag()
            //专业动态列表
            mMajorViewModel.getProfessionalNews(
                major_id,
                secondCategory,
                currentPage
            )
        }
    }

    /**
     * The three header rows all go to onClick, which tells them apart by view id.
     */
    override fun setListener() {
        requireView().findViewById<LinearLayout>(R.id.llMoreQuestion).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llSchoolMore)
            .setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlMojorDetails)
            .setOnClickListener(this)

    }

    /**
     * currentPage already points at the next page to fetch. Once it goes past totalPage, the
     * footer is finished and load-more stays off until a tag click turns it back on.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (currentPage <= totalPage) {
            major_id?.let {
                mMajorViewModel.getProfessionalNews(
                    it,
                    secondCategory,
                    currentPage
                )
            }
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad)?.finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlLoad)?.setEnableLoadMore(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llMoreQuestion -> {
                // ADConfigs.ISTest chooses which of the two topic pages opens.
                if (ADConfigs.ISTest) {
                    ArouterTurn.getAppService()
                        .analysisUrl(activity, "https://test-static.app-host.example/kymaterial/topic")
                } else {
                    ArouterTurn.getAppService()
                        .analysisUrl(activity, "https://static.app-host.example/kymaterial/topic")
                }
            }
            R.id.llSchoolMore -> {
                SchoolMajorSensorUtils.getInstance()
                    .handleClick(location, "开设院校-更多")
                // major_id is filled into the query string of the college-list page.
                ArouterTurn.getAppService().analysisUrl(
                    activity,
                    String.format(
                        "https://activity.h5-host.example/seniorh5/majors/major/collegeList?major_id=%s",
                        major_id
                    )
                )
            }
            R.id.rlMojorDetails -> {
                // With no intro the tap opens nothing, but it is still reported to click tracking
                // before the early return.
                if (TextUtils.isEmpty(majorIntro)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                SchoolMajorSensorUtils.getInstance()
                    .handleClick(location, "专业简介")
                // Built from the majorIntro of the first tap and reused after that.
                if (null == detailsDialog) {
                    detailsDialog = MajorDetailsFragmentDialog.getInstance("专业简介", majorIntro)
                }
                // Skips show while the dialog is already resumed, so repeated taps do not add it a
                // second time.
                if (!detailsDialog!!.isResumed) {
                    activity?.let {
                        detailsDialog!!.show(
                            it.supportFragmentManager,
                            "MajorDetilsFragmentDialog"
                        )
                    }
                }
            }
        }
        // Every click that reaches this point is reported to click tracking once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    companion object {
        @JvmStatic
        fun newInstance(major_id: String) =
            MajorFragment().apply {
                arguments = Bundle().apply {
                    putString("major_id", major_id)
                }
            }
    }

    private fun loadSchoolMajorAd(major_id: String) {
        // A result of 1 or 2 each asks for its own advert position. Any other result hides the
        // advert view without a request.
        when (MyCommonUtil.checkMajorId(major_id)) {
            1 -> {
                mMajorViewModel.getSchoolMajorAd(
                    requireContext(),
                    "kaoyanandroid_major_index_pic"
                )
            }
            2 -> {
                mMajorViewModel.getSchoolMajorAd(
                    requireContext(),
                    "kaoyanandroid_major_index_manage"
                )
            }
            else ->
                //不显示广告
                requireView().findViewById<MajorAdverStateView>(R.id.majorAd)?.setVisibility(View.GONE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The dialog kept in detailsDialog is dismissed when this fragment is destroyed.
        detailsDialog?.dismiss()
    }
}
