/*
 * Shows a paged, filterable list of featured courses inside a pull-to-load-more container, with a
 * row of selectable tags above it. The view is inflated once and cached, and `onActivityCreated`
 * builds the tags, footer, adapter and empty view before requesting page 1 with no filter. A tag
 * click resets the page and swaps the subject or goods-type filter, and load-more asks for the
 * next page with whichever filter is set. `getFeaturedCourse` sends every request through
 * `NetworkHelper` and uses `requestSeq` to discard responses that an earlier refresh has
 * overtaken. It fills the shared `mData` list and adds a closing footer when a page comes back
 * short.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.FeaturedCourseAdapter
import com.garrora.qz.courselistlibrary.bean.course.FeaturedCourseBean
import com.garrora.qz.courselistlibrary.bean.course.FeaturedCourseResponseBean
import com.garrora.qz.courselistlibrary.bean.course.SubjectBean
import com.garrora.qz.courselistlibrary.smartFooter.ReciprocalCommunityLoadFooter
import com.daldaza.widget.NestedLogRecyclerView
import com.melrinia.kywidgetlib.tagflow.FlowLayout
import com.melrinia.kywidgetlib.tagflow.TagAdapter
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout

class CourseItemFragment : Fragment() {

    /**
     * The tag click handler sets at most one of these two filters and clears the other, and
     * load-more sends whichever one is non-empty.
     */
    private var mSubjectId: String = ""
    private var mGoodsType: String = ""
    private var year: String = ""
    /**
     * Holds the last page requested, starting at 1. Load-more increments it before the call, and a
     * failed load-more rolls it back.
     */
    private var page = 1
    /**
     * Each refresh increments this. Callbacks compare their captured value with it, so a reply to
     * an earlier request is ignored once a newer refresh has started.
     */
    private var requestSeq = 0
    private var adapter: FeaturedCourseAdapter? = null
    /**
     * This list is handed to the adapter and changed in place, so both see the same items.
     */
    private var mData: ArrayList<FeaturedCourseBean>? = null
    /**
     * Keeps the root view so that `onCreateView` returns the same view if it is called again.
     */
    private var inflate: View? = null
    private var tags: ArrayList<SubjectBean>? = null
    private var mButtonName = ""
    private var mDetails = ""
    /**
     * Read when a click happens, so the empty view and the footer both open the URL from the
     * latest response.
     */
    var mUrl = ""
    /**
     * Holds parts of the empty view. They are filled later from the response's relation data.
     */
    private var llParent : LinearLayout? = null

    private var loadFooter: ReciprocalCommunityLoadFooter? = null
    private var tvName : TextView? =null
    private var tvDetails : TextView? =null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_course_item, container, false)
        }
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        getFeaturedCourse(true)
    }

    fun initView() {
        // If "YEAR" is absent, `toString()` on the null value stores the text "null" in `year`.
        tags = arguments?.get("TAGS") as ArrayList<SubjectBean>?
        year = arguments?.getString("YEAR").toString()


        if (tags != null) {
            val layoutInflater = LayoutInflater.from(requireActivity())
            requireView().findViewById<TagFlowLayout>(R.id.mFlowLayout).setAdapter(
                object : TagAdapter<SubjectBean>(tags!!) {
                    override fun getView(parent: FlowLayout, position: Int, s: SubjectBean?): View {
                        val tv =
                            layoutInflater.inflate(R.layout.item_course_flow, parent, false) as TextView
                        tv.text = s?.name
                        return tv
                    }
                })
            requireView().findViewById<TagFlowLayout>(R.id.mFlowLayout)
                .setOnSelectListener { selectPosSet -> }
            // A click on a tag whose param is neither "subject_ids" nor "goods_types" changes
            // nothing. For example, `subject_ids` with value "7" sets `mSubjectId` to "7", clears
            // `mGoodsType` and refreshes from page 1.
            requireView().findViewById<TagFlowLayout>(R.id.mFlowLayout).setOnTagClickListener { view, position, _ ->
                val tagsBean = tags?.get(position)
                tagsBean?.run {
                    page = 1
                    if (this.param == "subject_ids") {
                        mSubjectId = this.value
                        mGoodsType = ""
                        getFeaturedCourse(true, page, subjectId = mSubjectId)
                    } else if (this.param == "goods_types") {
                        mGoodsType = this.value
                        mSubjectId = ""
                        getFeaturedCourse(true, page, goodsType = mGoodsType)
                    }
                }
                true
            }
            // Selecting index 0 here only changes the tag adapter. The first request from
            // `onActivityCreated` carries no subject or goods type.
            if (tags!!.size > 0) {
                requireView().findViewById<TagFlowLayout>(R.id.mFlowLayout).adapter
                    .setSelectedList(*intArrayOf(0))
            }
        }
        loadFooter = ReciprocalCommunityLoadFooter(requireActivity())
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setRefreshFooter(loadFooter!!)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setFooterHeight(80f)
        // The pre-increment means the field already holds the page being requested, so page 1
        // becomes a request for 2. Only load-more requests pass type "0".
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent).setOnLoadMoreListener {
            if (mSubjectId != "") {
                getFeaturedCourse(false, ++page, subjectId = mSubjectId, type = "0")
            } else if (mGoodsType != "") {
                getFeaturedCourse(false, ++page, goodsType = mGoodsType, type = "0")
            } else {
                getFeaturedCourse(false, ++page, type = "0")
            }
        }


        mData = ArrayList()
        adapter = FeaturedCourseAdapter(requireActivity(), mData!!, R.layout.course_adapter_featured)

        // Uses the same layout as the end footer as the empty view. Its text views and container
        // are kept in fields so a later response can fill them.
        val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.featured_foot_layout, null)
        tvName = inflate.findViewById<TextView>(R.id.tv_name)
        tvDetails = inflate.findViewById<TextView>(R.id.tv_details)
        llParent = inflate .findViewById<LinearLayout>(R.id.ll_foot)
        adapter?.setEmptyView(inflate)
        requireView().findViewById<NestedLogRecyclerView>(R.id.rv_course_list).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<NestedLogRecyclerView>(R.id.rv_course_list).adapter = adapter
        requireView().findViewById<NestedLogRecyclerView>(R.id.rv_course_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val layoutManager =
                            recyclerView.layoutManager as LinearLayoutManager
                        // This returns `RecyclerView.NO_POSITION` (-1) when no item is fully
                        // visible, and then nested scrolling is turned off.
                        val childAdapterPosition =
                            layoutManager.findFirstCompletelyVisibleItemPosition()
                        // Nested scrolling stays on only while the first item is fully visible
                        val sl = childAdapterPosition == 0
                        requireView().findViewById<NestedLogRecyclerView>(R.id.rv_course_list)
                            ?.isNestedScrollingEnabled = sl
                    }
                }
            })
    }

    /**
     * `limit` doubles as the end-of-data test: a page with fewer items than `limit` is treated as
     * the last one.
     */
    private fun getFeaturedCourse(
        isRefresh: Boolean,
        page: Int = 1,
        limit: Int = 20,
        subjectId: String = "",
        goodsType: String = "",
        type: String = ""
    ) {
        // Load-more keeps the current sequence number. A load-more reply is therefore dropped as
        // well if a refresh started after it was sent.
        if (isRefresh) requestSeq++
        val seq = requestSeq
        NetworkHelper.getInstance().getFeaturedCourse(
            requireActivity(),
            subjectId, goodsType, year, type, page, limit,
            object : NetworkHelper.ResponseStatus<FeaturedCourseResponseBean> {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(result: String, data: FeaturedCourseResponseBean) {
                    // Even a stale reply stops the load-more indicator, so it does not stay
                    // spinning.
                    if (seq != requestSeq) {
                        view?.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                        return
                    }
                    try {
                        // Copies the relation's button name, description and URL into fields, then
                        // writes them into the empty view and sets its click to open `mUrl`.
                        if(data.relation!=null) {
                            mButtonName = data.relation?.button_name.toString()
                            mDetails = data.relation?.desc.toString()
                            mUrl = data.relation?.url.toString()
                            llParent?.clickWithTrigger {
                                ArouterTurn.goQzWebViewActivity(mUrl)
                            }

                            tvName?.text = mButtonName
                            tvDetails?.text = mDetails
                        }
                    } catch (e: Exception) {
                         e.printStackTrace()
                     }
                    try {
                        if (data.featuredCourses != null) {
                            // A refresh replaces the list: it turns load-more back on, removes the
                            // end footer and clears the old items before the new ones are added.
                            if (isRefresh) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
                                    ?.setEnableLoadMore(true)
                                adapter?.removeAllFooterView()
                                mData?.clear()
                            }
                            mData?.addAll(data.featuredCourses!!)
                            // With `limit` 20, a reply of 12 items adds the footer and disables
                            // load-more. A reply of exactly 20 keeps load-more on, so the next
                            // reply, even an empty one, decides. The `footerLayoutCount` check
                            // stops a second footer from being added.
                            if (data.featuredCourses!!.size < limit) {
                                if (adapter != null && adapter?.footerLayoutCount == 0) {
                                    // A new view is inflated because an Android view can have only
                                    // one parent, and the empty view is already attached.
                                    val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.featured_foot_layout, null)
                                    val tvName =inflate.findViewById<TextView>(R.id.tv_name)
                                    val tvDetails =inflate.findViewById<TextView>(R.id.tv_details)
                                   val llParent = inflate .findViewById<LinearLayout>(R.id.ll_foot)
                                   llParent?.clickWithTrigger {
                                        ArouterTurn.goQzWebViewActivity(mUrl)
                                    }

                                    tvName?.text = mButtonName
                                    tvDetails?.text = mDetails
                                    adapter?.addFooterView(inflate)
                                }
                                requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
                                    ?.setEnableLoadMore(false)

                            }
                            // The whole list is redrawn because a refresh may have cleared and
                            // replaced every row.
                            adapter?.notifyDataSetChanged()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // Running in `finally` stops the load-more indicator even when filling the
                        // list throws. `view?` avoids a crash once the fragment's view is gone.
                        view?.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                    }
                }

                override fun onFailure(errorInfo: String) {
                    // Here `page` is the requested page, so a failed request for page 3 sets the
                    // field back to 2 and the next load-more asks for 3 again. The rollback is
                    // skipped if a refresh has reset paging since the request was sent.
                    if (!isRefresh && seq == requestSeq) this@CourseItemFragment.page = page - 1
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                }
            })

    }

    companion object {
        /**
         * Puts the year under "YEAR" and the tag list under "TAGS", the keys that `initView` reads
         * back from `arguments`.
         */
        fun newInstance(
            year: String,
            content: ArrayList<SubjectBean>,
            position: Int
        ): CourseItemFragment {
            val args = Bundle()
            args.putString("YEAR", year)
            args.putSerializable("TAGS", content)
            args.putSerializable("POSITION", position)
            val fragment = CourseItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
