/*
 * Shows a paged list of free public courses in a pull-to-refresh RecyclerView, fetching 10 items
 * per page through NetworkHelper. newInstance stores type and module as arguments,
 * onActivityCreated reads them, initView wires the refresh layout and adapter, and then page 1 is
 * requested. Pull-to-refresh resets page to 1, reloads the user's signed-up activity list into
 * BaseApplication, and replaces the list, while load-more increments page and appends. The fields
 * page, isRefresh and remotePage are shared between the listeners and the network callbacks to
 * track paging. Lifecycle and visibility overrides forward to FragmentTrackHelper for page
 * analytics.
 */
package com.garrora.qz.courselistlibrary.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.daldaza.BaseApplication
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.garrora.qz.courselistlibrary.NetworkHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.adapter.FreePublicCourseAdapter
import com.garrora.qz.courselistlibrary.bean.course.free.FreeCoursePageBean
import com.garrora.qz.courselistlibrary.bean.course.free.FreePublicCourseBean
import com.garrora.qz.courselistlibrary.smartFooter.ReciprocalCommunityLoadFooter
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import unnamed.ReciprocalCommunityLoadHeader

class FreePublicCourseFragment : Fragment() {
    private var inflate: View? = null
    /**
     * Current page number, starting at 1. It is reset to 1 on refresh, incremented on load-more,
     * and stepped back by one when a load-more request fails.
     */
    private var page: Int = 1
    /**
     * Set to true by the refresh listener and to false by the load-more listener. initCourseData
     * compares it with its own isRefresh parameter.
     */
    private var isRefresh = false
    private var type = 1
    private var module = ""
    private var reciprocalCommunityLoadFooter: ReciprocalCommunityLoadFooter? = null
    private var listType = "use"
    private var datalist: ArrayList<FreePublicCourseBean>? = null
    var activityListUrl = ADConfigs.Group_ONLINE + "hd/api/qingzhou/activity/user-activity-ids"
    /**
     * Passed unchanged as the activityType argument of every course-list request.
     */
    private var activityType = 5
    /**
     * Page value from the last successful response, used as an upper bound. For example, once
     * remotePage is 3, a load-more for page 4 ends immediately without a network call. It starts
     * at 1 so the first request always goes out.
     */
    private var remotePage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is inflated once and reused on later onCreateView calls.
        if (inflate == null) inflate =
            inflater.inflate(R.layout.fragment_free_public, container, false)
        return inflate
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment has no arguments or no "module" string. A missing "type" reads as
        // 0 rather than throwing.
        type = arguments?.getInt("type")!!
        module = arguments?.getString("module")!!
        // Must run before initCourseData, because it assigns the lateinit adapter that the success
        // callback uses.
        initView()
        page = 1
        initCourseData(activityType, type, listType, page, true)
    }

    private fun initView() {
        datalist = ArrayList()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setRefreshHeader(ReciprocalCommunityLoadHeader(requireActivity()))
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setHeaderHeight(80f)
        reciprocalCommunityLoadFooter =
            ReciprocalCommunityLoadFooter(requireActivity())
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setRefreshFooter(reciprocalCommunityLoadFooter!!)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setFooterHeight(80f)


        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setOnRefreshListener {
                reciprocalCommunityLoadFooter?.setNoMoreDataTip(false)
                isRefresh = true
                page = 1
                getActivityList() // 刷新之后重新查询绑定的活动列表
                initCourseData(activityType, type, listType, page,true)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            .setOnLoadMoreListener {
                // Passing no isRefresh argument defaults it to false, so the results are appended
                // and finishLoadMore is called.
                isRefresh = false
                page += 1
                initCourseData(activityType, type, listType, page)
            }

        rvCourseClassAdapterFreePublic =
            FreePublicCourseAdapter(requireContext(), datalist!!, module, R.layout.course_adapter_public_class_new)
        requireView().findViewById<RecyclerView>(R.id.rl).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rl).isFocusable = false
        requireView().findViewById<RecyclerView>(R.id.rl).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rl).adapter =
            rvCourseClassAdapterFreePublic

        val view = LayoutInflater.from(context)
            .inflate(R.layout.course_layout_list_empty_view, null)
        // The adapter shows this view when it holds no items.
        rvCourseClassAdapterFreePublic.setEmptyView(view)
    }

    /**
     * Reading this before initView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var rvCourseClassAdapterFreePublic: FreePublicCourseAdapter

    private fun initCourseData(activityType: Int, type: Int, listType: String, pageNo: Int, isRefresh: Boolean = false) {
        // The reset block runs only when a refresh-mode call arrives while the field is false, for
        // example the first load from onActivityCreated or a refresh made after a load-more. A
        // pull-to-refresh sets the field to true first, so it skips this block, having already
        // cleared the footer tip itself.
        if (isRefresh && !this.isRefresh) {
            reciprocalCommunityLoadFooter?.setNoMoreDataTip(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setNoMoreData(false)
        }
        // 已无下一页数据时直接结束刷新和加载
        if (pageNo > remotePage) {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
                .finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
                .finishLoadMore()
            return
        }
        // The page size is fixed at 10.
        NetworkHelper.getInstance().getPublicCourseList(requireContext(),activityType,type,listType,10,pageNo,object : NetworkHelper.ResponseStatus<FreeCoursePageBean>{
            override fun onSuccess(result: String, t: FreeCoursePageBean) {
                // remotePage is stored before the items are checked, so even an empty response
                // updates the paging bound.
                remotePage = t.page
                if (t.item != null){
                    // Each item is tagged with the page number it was fetched for.
                    for (i in t.item!!){
                        i.page = pageNo
                    }
                    // This is the captured isRefresh parameter, not the field. True replaces the
                    // adapter's data and false appends to it.
                    if (isRefresh) {
                        rvCourseClassAdapterFreePublic.setNewData(t.item)
                        // Uses view? rather than requireView(), so a response arriving after the
                        // view is destroyed does nothing instead of throwing.
                        view?.findViewById<SmartRefreshLayout>(R.id.srlContent)
                            ?.finishRefresh()
                    } else {
                        rvCourseClassAdapterFreePublic.addData(t.item!!)
                        view?.findViewById<SmartRefreshLayout>(R.id.srlContent)
                            ?.finishLoadMore()
                    }
                } else {
                    // With no item list the mode is not checked, so both the refresh and load-more
                    // indicators are ended.
                    view?.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                }
            }

            override fun onFailure(errorInfo: String) {
                if (isRefresh) {
                    view?.findViewById<SmartRefreshLayout>(R.id.srlContent)
                        ?.finishRefresh()
                } else {
                    // Rolls back only if no later load-more has already moved page on, so the next
                    // load-more retries the same page. For example, if page 3 fails while page is
                    // still 3, page becomes 2 and the next attempt asks for 3 again.
                    if (page == pageNo) page = pageNo - 1
                    view?.findViewById<SmartRefreshLayout>(R.id.srlContent)
                        ?.finishLoadMore()
                }
                // Skips the toast when the fragment is no longer attached to a context.
                context?.apply {
                    ToastUtil.getInstance()
                        ?.showLongToastCenter(this, "数据异常请稍后重试")
                }
            }

        })
    }

    /**
     * 获取当前用户已报名的活动列表
     *
     */
    fun getActivityList() {
        // Sends tenant=3 to activityListUrl. Only a response whose status string equals "200" and
        // whose result is non-null replaces the application-wide activity list. Any other outcome
        // leaves that list unchanged.
        val params: RequestParams = RequestParams()
        params.addParam("tenant", "3")
        KotlinOkHttpUtils.getInstance().getRequestSupport(
            activityListUrl,
            BaseApplication.getContext(),
            object :
                HttpResponseCallbackQz<BaseResponseResult<java.util.ArrayList<String>>?> {
                override fun onRequestSuccess(httpResponse: BaseResponseResult<java.util.ArrayList<String>>?) {
                    if (null != httpResponse && "200" == httpResponse.status) {
                        if (httpResponse.result != null) {
                            BaseApplication.setActivityList(
                                httpResponse.result
                            )
                            Log.i("问题定位","获取已报名活动列表: ${httpResponse.result.toString()}")
                        } else {
                            Log.i("问题定位","获取已报名活动列表失败")
                        }
                    }
                }

                // Failures are ignored, and the previously stored activity list is kept.
                override fun onRequestFailed(string: String) {
                }

                override fun networkConnectedStatus(networkConnected: Boolean) {}
            },
            true, requestParams = params
        )
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This and the following lifecycle overrides call super first and then report the same
        // event to FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /** Notice:第三方匿名热力图接入 */
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this,view, savedInstanceState);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(
            this,
            isVisibleToUser
        );
    }

    companion object {
        /**
         * This is the only place in the code that supplies the "type" and "module" arguments that
         * onActivityCreated requires.
         */
        fun newInstance(type: Int, module: String): FreePublicCourseFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("module",module)
            val fragment = FreePublicCourseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
