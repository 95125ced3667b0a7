/*
 * Shows a list of courses for a year and category, filtered by subject tags that are shown in two
 * synced pickers: a horizontal strip and a collapsible flow panel. Arguments from newInstance are
 * read in onActivityCreated; the first tag becomes the default subject. initTags, then initView,
 * then the first request run in that order. Each tag click, or an outside call to selectTags,
 * stores the chosen subjectId and subject and calls requestServerData. That call rebuilds the
 * shared datas list from the server's groups and hands it to PublicCourseAdapter.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.PublicCourseAdapter
import com.garrora.qz.courselistlibrary.adapter.RvAdapter
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseGroupBean
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.CourseGroupInfo
import com.garrora.qz.courselistlibrary.bean.course.jinxuan.Subject
import com.garrora.qz.courselistlibrary.interfaces.OnAdClickListener
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.melrinia.kywidgetlib.tagflow.FlowLayout
import com.melrinia.kywidgetlib.tagflow.TagAdapter
import kotlinx.android.synthetic.main.fragment_courselist.*

/**
 * 公共课列表页
 */
class PublicCourseListFragment : Fragment(), View.OnClickListener {

    // Passed unchanged as the page argument of every selection tracking call.
    private var pageCategory = "13"
    private lateinit var adapter: RvAdapter
    // Flat list of group headers, course items and extra entries; it is rebuilt on each successful
    // response and shared with rvCouseClassAdapter2.
    val datas = ArrayList<CourseGroupInfo>()

    private var year: String = ""
    private var category: String = ""
    private var tags: List<Subject>? = null
    private var subject: String = ""
    private var subjectId: String = ""
    private var position: Int = 0
    private var inflate: View? = null
    private var onAdClickListener: OnAdClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is kept on the fragment, so a recreated view hierarchy reuses the same
        // View instead of inflating again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_courselist, container, false)
        }
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keys must match those written in newInstance; POSITION was stored as a boxed Int, which
        // getInt still reads.
        tags = arguments?.get("TAGS") as List<Subject>?
        position = arguments?.getInt("POSITION") ?: 0
        year = arguments?.getString("YEAR").toString()
        category = arguments?.getString("CATEGORY").toString()
        // The condition is true when tags is null or non-empty, so the first tag is the default
        // only when one exists.
        if (tags?.isEmpty() != true) {
            subject = tags?.get(0)?.name.toString()
            subjectId = tags?.get(0)?.id.toString()
        }
        // initView must create rvCouseClassAdapter2 before a response can reach onSuccess, and
        // initTags sets the adapter that selectTags uses.
        initTags()
        initView()
        requestServerData(year, category, subjectId)
    }

    private lateinit var rvCouseClassAdapter2: PublicCourseAdapter
    private fun initView() {
        rvCouseClassAdapter2 = PublicCourseAdapter(context!!, datas)
        // The listener is only applied here, so setAdClickListener has to be called before
        // onActivityCreated runs.
        onAdClickListener?.let {
            rvCouseClassAdapter2.setAdClickListener(it)
        }
        rl.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rl.isFocusable = false
        rl.isNestedScrollingEnabled = false
        rl.adapter = rvCouseClassAdapter2
        val emptyView = LayoutInflater.from(context).inflate(R.layout.course_layout_list_empty_view, null) // 添加空布局
        rvCouseClassAdapter2.setEmptyView(emptyView)
        iv_down.setOnClickListener(this)
        tv_up.setOnClickListener(this)
        l1_hide.setOnClickListener(this)
    }

    // Selects the tag whose id equals subjectIds in both pickers and reloads; the category
    // argument is not read, and the stored category is sent.
    fun selectTags(category: String, subjectIds: String) {
        tags!!.forEachIndexed { index, tag ->
            if (tag.id == subjectIds) {
                mFlowLayoutHide.adapter.setSelectedList(index)
                adapter.setSelect(index)
                subjectId = tag.id
                subject = tag.name
                requestServerData(year, this.category, subjectId)
                return
            }
        }
        // When no tag id matches, both pickers go back to the first entry, and the fixed id
        // "package-common" is requested under the label 公共课.
        mFlowLayoutHide.adapter.setSelectedList(0)
        adapter.reset()
        adapter.initSelect()
        subject = "公共课"
        subjectId = "package-common"
        requestServerData(year, this.category, "package-common")
    }

    /**
     * 初始化 顶部分类
     */
    private fun initTags() {
        mFlowLayout.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = RvAdapter()
        mFlowLayout.adapter = adapter
        adapter.setData(tags!!.toMutableList())
        // A pick in the strip is mirrored into the flow panel's selection, so both pickers show
        // the same subject.
        adapter.setOnItemClickListener(object : RvAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                mFlowLayoutHide.adapter.setSelectedList(position)
                subjectId = tags?.get(position)?.id.toString()
                subject = tags?.get(position)?.name.toString()
                requestServerData(year, category, subjectId)
                CourseListSensorUtils.getInstance().handleSelectionClickBuriedPoint(pageCategory, year, subject, category)
            }
        })

        val inflater = LayoutInflater.from(activity)
        mFlowLayoutHide.adapter = object : TagAdapter<Subject>(tags) {
            override fun getView(parent: FlowLayout?, position: Int, s: Subject?): View {
                val tv = inflater.inflate(R.layout.item_flow_flow, mFlowLayout, false) as TextView
                if (s != null) {
                    tv.text = s.name
                }
                return tv
            }
        }
        // This is the reverse sync: a pick in the flow panel updates the strip. Returning true
        // marks the tag click as handled.
        mFlowLayoutHide.setOnTagClickListener { view, position, flowLayout ->
            adapter.setSelect(position)
            subjectId = tags?.get(position)?.id.toString()
            subject = tags?.get(position)?.name.toString()
            requestServerData(year, category, subjectId)
            CourseListSensorUtils.getInstance().handleSelectionClickBuriedPoint(pageCategory, year, subject, category)
            true
        }
        val size = (tags!!.size)
        // The tag bar rl_tag is made visible only when there is at least one tag, with index 0
        // preselected in both pickers.
        if (size > 0) {
            mFlowLayoutHide.adapter.setSelectedList(0)
            adapter.initSelect()
            rl_tag.visibility = View.VISIBLE
        }
    }

    private fun requestServerData(year: String, categorys: String, subjects: String) {
        NetworkHelper.getInstance().getCourseGoodsList(activity!!, year, categorys, subjects, object : NetworkHelper.ResponseStatus<List<CourseGroupBean>> {
            override fun onSuccess(result: String, data: List<CourseGroupBean>) {
                // Clearing first means a reply for a new subject replaces the old list instead of
                // adding to it; an empty reply leaves the list empty, so the empty view shows.
                datas.clear()
                if (data.isNotEmpty()) {
                    // Each group adds a header entry, then its items (each stamped with this
                    // fragment's category), then an optional da entry. Two groups of 2 and 3
                    // items, both with da, under category "common" give 1+2+1 + 1+3+1 = 9 entries.
                    for (courseGroupBean in data) {
                        val courseGroupInfo = CourseGroupInfo()
                        courseGroupInfo.groupName = courseGroupBean.group_name
                        courseGroupInfo.goods_type = 1002
                        datas.add(datas.size, courseGroupInfo)
                        datas.addAll(courseGroupBean.data ?: emptyList())
                        for (courseGroupInfo1 in courseGroupBean.data ?: emptyList()) {
                            courseGroupInfo1.category = category
                        }
                        if (!TextUtils.isEmpty(courseGroupBean.da)) {
                            // The extra entry is added only for the categories "common" and
                            // "major". It carries the current subjectId and subject label, which
                            // are read when the response arrives.
                            if (category == "common" || category == "major") {
                                val bean = CourseGroupInfo()
                                bean.da = courseGroupBean.da
                                bean.category = category
                                bean.subjectId = subjectId
                                bean.subjectString = subject
                                bean.goods_type = 1001
                                datas.add(bean)
                            }
                        }
                    }
                }
                rvCouseClassAdapter2.setNewData(datas)
            }

            override fun onFailure(errorInfo: String) {
                // If the fragment is no longer attached there is no context, so the error is
                // dropped. The list keeps its previous contents either way.
                context?.let {
                    ToastUtil.getInstance().showLongToastCenter(it, errorInfo)
                }
            }
        })
    }

    fun setAdClickListener(listener: OnAdClickListener) {
        onAdClickListener = listener
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The arrow and the label both toggle the hidden tag panel rl_hide.
            R.id.iv_down, R.id.tv_up -> {
                val visibility = rl_hide.visibility
                if (visibility == View.VISIBLE) {
                    rl_hide.visibility = View.GONE
                } else {
                    rl_hide.visibility = View.VISIBLE
                }
            }
            // This view only closes the panel and never opens it.
            R.id.l1_hide -> {
                val visibility = rl_hide.visibility
                if (visibility == View.VISIBLE) {
                    rl_hide.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Every value goes in through putSerializable under the keys that onActivityCreated reads
         * back.
         */
        fun newInstance(year: String, category: String, position: Int, tag: ArrayList<Subject>): PublicCourseListFragment {
            val bundle = Bundle()
            bundle.putSerializable("YEAR", year)
            bundle.putSerializable("CATEGORY", category)
            bundle.putSerializable("POSITION", position)
            bundle.putSerializable("TAGS", tag)
            val fragment = PublicCourseListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
