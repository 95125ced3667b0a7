/*
 * Shows one school's page: a header with name, badge, tags, counts and region, then rows of kings,
 * senior students, majors, hot questions, category tags and a paged feed of recommended items.
 * initOthers reads the school id and name from the arguments, registers an observer on each
 * LiveData of SchoolMajorViewModel and then fires the five requests that feed them. Each observer
 * rebuilds its own adapter and section from the value it receives. The feed shares state between
 * its observer, onLoadMore and the category click handler: currentPage, totalPage, secondMajorId,
 * recommendList and oldPosition. initView must have created recommendList and newAdapter before
 * feed results arrive, or the feed calls on them do nothing.
 */
package com.example.qzplatformuni.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.MajorListAdapter
import com.example.qzplatformuni.adapter.QuestionsAdapter
import com.example.qzplatformuni.adapter.SchoolKingAdapter
import com.example.qzplatformuni.adapter.SchoolNewsAdapter
import com.example.qzplatformuni.adapter.TagsAdapter
import com.example.qzplatformuni.bean.SchoolBean
import com.example.qzplatformuni.bean.TagInfo
import com.example.qzplatformuni.interfaces.ItemClickCallbackListener
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.view.GridSpaceItemDecoration
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.adapter.StudentPersonTuijianListAdapter
import com.melrinia.kywidgetlib.tagflow.FlowLayout
import com.melrinia.kywidgetlib.tagflow.TagAdapter
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import com.daldaza.util.AndroidUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import java.util.ArrayList
import java.util.Locale

/**
 * Fragment that handles its own clicks and the load-more event of the srlContent layout; all view
 * lookups go through requireView(), so they only work while the view exists.
 */
class SchoolFragment : KyBaseFragment(), View.OnClickListener, OnLoadMoreListener {
    private var newAdapter: SchoolNewsAdapter? = null
    lateinit var viewModel: SchoolMajorViewModel
    /**
     * Set to false on the first onResume and never set back.
     */
    private var isFirstLoad: Boolean = true
    /**
     * Filled from the "school_id" argument in initOthers and passed to every view model request,
     * to MajorListAdapter and into the links opened by onClick.
     */
    var school_id: String = ""
    private var school_name: String = ""
    /**
     * Next feed page to request, starting at 1; the feed observer advances it and a category click
     * resets it to 1.
     */
    var currentPage: Int = 1
    /**
     * last_page from the most recent non-empty feed response; onLoadMore stops requesting once
     * currentPage passes it.
     */
    private var totalPage :Int = 1
    /**
     * Category filter sent with each feed request; an empty string is sent when the "全部" tag (id
     * 0) is chosen and at first load.
     */
    var secondMajorId:String = ""
    /**
     * Rows handed to newAdapter in initView; each clear or addAll on it is followed by
     * notifyDataSetChanged.
     */
    var recommendList: ArrayList<FlowViewItemBean>? = null
    /**
     * Index of the currently selected category tag, so that a click can unselect it.
     */
    var oldPosition = 0
    /**
     * Label passed to every SchoolMajorSensorUtils click event and to QuestionsAdapter.
     */
    var location: String = "院校tab页"
    override fun setView(inflater: LayoutInflater, parent: FrameLayout, savedInstanceState: Bundle?): View {
        // With attachToRoot set to true, inflate adds the layout inside parent and returns parent
        // itself, not the inflated root.
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_profession_school,parent,true)
    }

    /**
     * Builds the feed list and its adapter with an empty view and wires the refresh layout; if any
     * step throws, the exception is printed and the steps after it are skipped, leaving newAdapter
     * null so the later newAdapter?. calls do nothing.
     */
    override fun initView() {
        try {
            recommendList = ArrayList()
            newAdapter = SchoolNewsAdapter("1",recommendList!!,"0","1")
            val emptyView: View = LayoutInflater.from(requireContext()).inflate(R.layout.view_elder_layout_empty_view, null, false)
            newAdapter!!.setEmptyView(emptyView)
            requireView().findViewById<RecyclerView>(R.id.rv_news).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rv_news).adapter = newAdapter
            // Only load-more is enabled, never pull-to-refresh; this fragment receives the event
            // in onLoadMore.
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableRefresh(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableNestedScroll(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setOnLoadMoreListener(this)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Registers all observers before the requests at the end are sent, so each result reaches a
     * handler.
     */
    override fun initOthers() {
        // A missing argument makes both the id and the name fall back to "1033".
        school_id = arguments?.getString("school_id")?:"1033"
        school_name = arguments?.getString("school_name")?:"1033"
        viewModel = ViewModelProvider(this).get(SchoolMajorViewModel::class.java)
        activity?.let {
            // Every observer uses this view as its lifecycle owner. The activity?.let check
            // keeps requireActivity() from throwing when the fragment is detached. Any exception
            // inside, including requireView() when no view exists, is printed and the rest of the
            // block is skipped.
            viewModel.schoolValue.observe(viewLifecycleOwner) {
                if (it != null) {
                    try {
                        val school: SchoolBean? = it.school
                        val tvSchoolName = requireView().findViewById<TextView>(R.id.tv_name)
                        if (tvSchoolName != null) tvSchoolName.text = school?.school_name
                        if (requireView().findViewById<ImageView>(R.id.iv_head) != null && activity != null) {
                            val manager: RequestManager = Glide.with(requireActivity())
                            val imageView: ImageView = requireView().findViewById(R.id.iv_head)
                            // the badge address comes without a scheme
                            val url = "https:" + school?.badge
                            ImageManager.loadCircleBitmap(manager, imageView, url, R.mipmap.major_school_defult_icon, R.mipmap.major_school_defult_icon, false)
                        }
                        // Tags are added in a fixed order; for example, a school with is_211 = 1
                        // and is_985 = 1 and the other flags 0 shows "211" then "985". A null
                        // school gives an empty tag list.
                        val tags = ArrayList<String>()
                        if (school != null) {
                            if (school.is_211 == 1) tags.add("211")
                        }
                        if (school != null) {
                            if (school.is_985 == 1) tags.add("985")
                        }
                        if (school != null) {
                            if (school.is_score == 1) tags.add("自主划线")
                        }
                        if (school != null) {
                            if (school.is_first_class == 1) tags.add("双一流")
                        }
                        // Inflates one view_school_tags_item per tag string for the TagFlowLayout,
                        // setting its tags_title text.
                        val tagAdapter = object : TagAdapter<String?>(tags) {
                            public override fun getView(parent: FlowLayout, position: Int, s: String?): View {
                                val tvTags = LayoutInflater.from(parent.context).inflate(R.layout.view_school_tags_item, parent, false)
                                val tv = tvTags.findViewById<TextView>(R.id.tags_title)
                                tv.text = s
                                return tvTags
                            }
                        }
                        val tagFlowLayout = requireView().findViewById<TagFlowLayout>(R.id.tags_school)
                        if (tagFlowLayout != null) tagFlowLayout.adapter = tagAdapter
                        val tvFollow = requireView().findViewById<TextView>(R.id.tv_num)
                        if (tvFollow != null) tvFollow.text =
                            String.format(Locale.getDefault(), "今年关注人数：%d人", school?.exam_num)
                        val tvWeekFollow = requireView().findViewById<TextView>(R.id.tv_add_num)
                        if (tvWeekFollow != null) tvWeekFollow.text =
                            String.format(Locale.getDefault(), "近7日新增关注：%d人", school?.week_exam_num)
                        val tvLocation = requireView().findViewById<TextView>(R.id.tv_area)
                        if (tvLocation != null) tvLocation.text = school?.province_name
                        // A null or empty kings list hides rv_king; otherwise a fresh
                        // SchoolKingAdapter replaces any earlier one.
                        if (!it.kings.isNullOrEmpty()) {
                            if (activity != null) {
                                val kingAdapter = SchoolKingAdapter(requireActivity(), it.kings!!, R.layout.item_school_king)
                                val rvKing = requireView().findViewById<RecyclerView>(R.id.rv_king)
                                // The span count equals the number of kings, so all of them sit in
                                // one row. An empty list never reaches here; it is hidden like a
                                // missing one.
                                if (rvKing != null) rvKing.layoutManager = GridLayoutManager(requireContext(), it.kings!!.size)
                                val rvKingList = requireView().findViewById<RecyclerView>(R.id.rv_king)
                                if (rvKingList != null) rvKingList.adapter = kingAdapter
                            }
                        } else {
                            val rvKing = requireView().findViewById<RecyclerView>(R.id.rv_king)
                            if (rvKing != null) rvKing.visibility = View.GONE
                        }

                        // Only a null school_senior hides the cl_person section; an empty list
                        // still shows it with a horizontal list that has no rows.
                        if (it.school_senior != null) {
                            val personAdapter = StudentPersonTuijianListAdapter(it.school_senior!!.toMutableList())
                            val rvPerson = requireView().findViewById<RecyclerView>(R.id.rv_hot_senior)
                            if (rvPerson != null) rvPerson.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                            val rvPersonList = requireView().findViewById<RecyclerView>(R.id.rv_hot_senior)
                            if (rvPersonList != null) rvPersonList.adapter = personAdapter
                        } else {
                            val rvPerson = requireView().findViewById<ConstraintLayout>(R.id.cl_person)
                            if (rvPerson != null) rvPerson.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        activity?.let {
            // Shows the major total and the list of majors in a three-column grid; a value with
            // null data leaves the section as it was.
            viewModel.majorListValue.observe(viewLifecycleOwner){
                if (it != null) {
                    try {
                        if (it.data != null) {
                            val tvMajor = requireView().findViewById<TextView>(R.id.tv_all_major)
                            if (tvMajor != null) tvMajor.text = String.format(Locale.getDefault(), " |  共%d个专业", it.total)
                            if (activity != null) {
                                val adapter = MajorListAdapter(requireActivity(), it.data!!, R.layout.item_major_list, school_id)
                                val rvMajor = requireView().findViewById<RecyclerView>(R.id.gv_major_list)
                                if (rvMajor != null) rvMajor.layoutManager = GridLayoutManager(requireActivity(), 3)
                                val rvMajorList = requireView().findViewById<RecyclerView>(R.id.gv_major_list)
                                // Each emission with data calls addItemDecoration again on the
                                // same RecyclerView.
                                if (rvMajorList != null) rvMajorList.addItemDecoration(GridSpaceItemDecoration(3, 14f, AndroidUtils.dp2px(activity, 8f)))
                                val rvMajorData = requireView().findViewById<RecyclerView>(R.id.gv_major_list)
                                if (rvMajorData != null) rvMajorData.adapter = adapter
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        activity?.let {
            viewModel.questionsListValue.observe(viewLifecycleOwner){
                try {
                    if (it != null) {
                        // The ll_hot section shows only when the list has at least one question
                        // and is hidden when it is empty or null; the adapter is still set for an
                        // empty list.
                        if (it.size > 0) {
                            val llHot = requireView().findViewById<ConstraintLayout>(R.id.ll_hot)
                            if (llHot != null) llHot.visibility = View.VISIBLE
                        } else {
                            val llHot = requireView().findViewById<ConstraintLayout>(R.id.ll_hot)
                            if (llHot != null) llHot.visibility = View.GONE
                        }
                        if (activity != null) {
                            val adapter = QuestionsAdapter(requireActivity(), it, location, R.layout.item_question)
                            val rvQuestions = requireView().findViewById<RecyclerView>(R.id.rv_hot)
                            if (rvQuestions != null) rvQuestions.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                            val rvQuestionList = requireView().findViewById<RecyclerView>(R.id.rv_hot)
                            if (rvQuestionList != null) rvQuestionList.adapter = adapter
                        }
                    } else {
                        val llHot = requireView().findViewById<ConstraintLayout>(R.id.ll_hot)
                        if (llHot != null) llHot.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        activity?.let {
            viewModel.categoryValue.observe(viewLifecycleOwner) {
                if (it != null) {
                    try {
                        // Only the first category's child tags become the tag row; a null or empty
                        // category list, or no child tags, leaves rv_tags untouched.
                        val categoryInfos = it.category?.get(0)
                        val List = categoryInfos?.child_tag?.let { tags -> ArrayList(tags) }
                        if (List != null && List.size > 0) {
                            val tagInfo = TagInfo()
                            tagInfo.selected = true
                            tagInfo.tag_name = "全部"
                            tagInfo.id = 0
                            // This inserts the "全部" entry with id 0 at the front of a copy of the
                            // observed list. It starts selected, which matches oldPosition
                            // starting at 0.
                            List.add(0,tagInfo)
                            val adapter = TagsAdapter(requireActivity(), List, R.layout.item_catogry)
                            // A click moves the selection, reloads the feed from page 1 with the
                            // chosen tag as filter, and logs the click with the tag name.
                            adapter.itemClickListener = (object : ItemClickCallbackListener<TagInfo> {
                                override fun itemClickCallback(itemBean: TagInfo, position: Int) {
                                    SchoolMajorSensorUtils.getInstance().handleClick(location,"院校动态-${itemBean.tag_name}")
                                    itemBean.selected = true
                                    // Clicking the already selected tag skips the redraw but still
                                    // reloads the feed. Example: with oldPosition 0, a click on
                                    // position 2 marks item 2 selected, unmarks item 0, sets
                                    // oldPosition to 2 and redraws.
                                    if (oldPosition != position) {
                                        List[oldPosition].selected = false
                                        oldPosition = position
                                        adapter.notifyDataSetChanged()
                                    }
                                    // The feed list is emptied before the request, so rows from
                                    // the previous filter never mix with the new ones.
                                    currentPage =  1
                                    secondMajorId = if (itemBean.id == 0) "" else itemBean.id.toString()
                                    recommendList?.clear()
                                    newAdapter?.notifyDataSetChanged()
                                    // Load-more is enabled again here because onLoadMore may have
                                    // disabled it after the previous filter's last page.
                                    requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
                                    viewModel.getProfessionHomeRecommendData(currentPage, "3", school_id,"","","",secondMajorId)
                                }
                            })
                            val rvTags = requireView().findViewById<RecyclerView>(R.id.rv_tags)
                            if (rvTags != null) rvTags.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                            val rvTagsList = requireView().findViewById<RecyclerView>(R.id.rv_tags)
                            if (rvTagsList != null) rvTagsList.adapter = adapter
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        activity?.let {
            // Appends each page of recommended items to recommendList and ends the load-more
            // spinner on every path, including null, empty and failing values.
            viewModel.recommendHomeBean.observe(viewLifecycleOwner) {
                try {
                    if (it != null) {
                        // A null or empty first page empties the shown list; a later one keeps it.
                        // Either way the load-more spinner ends. currentPage and totalPage stay
                        // unchanged.
                        if (it.data == null || it.data?.isEmpty() == true){
                            if (currentPage == 1) {
                                recommendList?.clear()
                            }
                            newAdapter?.notifyDataSetChanged()
                            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                            return@observe
                        }
                        // currentPage advances while it is at most last_page. Example with
                        // last_page 3: pages 1, 2 and 3 arrive and currentPage becomes 2, 3 and
                        // then 4, after which onLoadMore sees 4 > 3 and stops.
                        totalPage = it.last_page
                        if (currentPage <= it.last_page) {
                            currentPage++
                        }
                        // Stamps each item with its index inside this page and the page number
                        // from the response; for example, the third item of page 2 gets
                        // imps_position 2 and imps_pageNum 2.
                        for((index, itemData )in it.data!!.withIndex()){
                            itemData.imps_position = index
                            itemData.imps_pageNum = it.current_page
                        }
                        // This decision uses the page number reported by the response, not
                        // currentPage, so page 1 replaces the list and later pages are appended.
                        if (it.current_page == 1){
                            recommendList?.clear()
                        }
                        recommendList?.addAll(it.data!!)
                        newAdapter?.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                    } else {
                        // A null value is handled like an empty first page: the list is cleared
                        // only when page 1 was expected.
                        if (currentPage == 1) {
                            recommendList?.clear()
                        }
                        newAdapter?.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Page 1 of the feed is requested with an empty secondMajorId, so it starts unfiltered.
        viewModel.getSchoolData(school_id)
        viewModel.getMajorListData(school_id)
        viewModel.getHotQuestionsData(school_id)
        viewModel.getSchoolTagsData(school_id)
        viewModel.getProfessionHomeRecommendData(currentPage, "3", school_id,"","","",secondMajorId)
    }

    /**
     * Only flips isFirstLoad on the first resume.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
        }
    }

    override fun setListener() {
        // All four views must exist in the layout; findViewById returning null here would make the
        // call throw.
        requireView().findViewById<TextView>(R.id.tv_more_major).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_more_person).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_more_question).setOnClickListener(this)
        requireView().findViewById<ConstraintLayout>(R.id.cl_school).setOnClickListener(this)
    }

    /**
     * Each branch first logs the click with location and a fixed label, then navigates. Three
     * branches open a link through analysisUrl; the more-seniors branch opens the elder home
     * screen with the school id and name.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_more_major -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location,"专业目录-全部")
                ArouterTurn.getAppService().analysisUrl(activity, String.format("https://activity.campus-app.example/seniorh5/colledge/majors?school_id=%s",school_id))
            }
            R.id.tv_more_person -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location,"热门学长-查看更多")
                ArouterTurn.gotoElderHomeMainActivity(school_id, school_name, "", "", "0")
            }
            R.id.ll_more_question -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location,"热门真题-查看更多")
                // ADConfigs.ISTest picks which of the two question-page addresses is opened.
                if (ADConfigs.ISTest) {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://test-static.exam-portal.example/material/topic")
                } else {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://static.exam-portal.example/material/topic")
                }
            }
            R.id.cl_school -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location,"院校简介")
                val url: String = String.format("https://bang.exam-portal.example/schoolinfo?c=%s", school_id)
                ArouterTurn.getAppService().analysisUrl(activity, url)
            }
        }
    }
    /**
     * Called by srlContent when the user scrolls past the end of the list. While currentPage is at
     * most totalPage, the next page is requested and the spinner ends when the feed observer runs.
     * Otherwise the spinner ends right away and load-more is switched off until a category click
     * turns it back on.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (currentPage <= totalPage) {
            viewModel.getProfessionHomeRecommendData(currentPage, "3", school_id,"","","",secondMajorId)
        } else{
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setEnableLoadMore(false)
        }
    }
    companion object {
        @JvmStatic
        fun newInstance(school_id:String,school_name:String): SchoolFragment {
            // The argument keys must match the ones initOthers reads, or both values fall back to
            // "1033".
            val args = Bundle()
            args.putString("school_id", school_id)
            args.putString("school_name",school_name)
            val fragment = SchoolFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
