/*
 * Shows a paged feed list that can be narrowed by a picture/video toggle and by tags chosen in a
 * filter popup. onCreate subscribes to two ViewModel streams: one appends each page of results to
 * recommendList and advances paging, the other stores the filter tags and opens the popup.
 * initView reads the arguments, binds the adapter to recommendList and calls handleReloadData for
 * page 1. Toggle clicks, a confirmed popup and setCollegeInformation each rebuild typeIds and
 * tagString, restart from page 1 and report the filter values to analytics. onLoadMore then
 * requests further pages with those stored values.
 */
package com.example.qzplatformuni.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ProfessionFilterBean
import com.example.qzplatformuni.interfaces.ClickNoticeCallback
import com.example.qzplatformuni.popupwindows.InformationFlowFilterPopupWindow
import com.example.qzplatformuni.viewmodel.InformationFlowViewModel
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.android.synthetic.main.fragment_information_flow.*

import org.json.JSONObject

class InformationFlowFragment : KyBaseFragment(), View.OnClickListener, OnLoadMoreListener,
    PopupWindow.OnDismissListener {
    /**
     * Read from the arguments in initView and sent with every page request and analytics event.
     */
    private var category = ""
    private var secondCategory = ""
    /**
     * Also read from the arguments, and replaced by setCollegeInformation, which then reloads.
     */
    private var collegeId = ""
    private var secondMajorId = ""
    private var thirdMajorId = ""
    /**
     * Resolved in initOthers, so these stay 0 until that has run.
     */
    private var selectedColor = 0
    private var unselectedColor = 0
    private var colorFf01a7fd = 0
    /**
     * Each drawable gets its bounds set in initOthers, because setCompoundDrawables draws a
     * drawable at its current bounds.
     */
    private var pictureDrawable: Drawable? = null
    private var pictureSelectedDrawable: Drawable? = null
    private var videoDrawable: Drawable? = null
    private var videoSelectedDrawable: Drawable? = null
    private var filterDrawable: Drawable? = null
    private var filterSelectedDrawable: Drawable? = null
    /**
     * The next page to request, not the last one loaded: reset to 1 on reload and raised by one
     * for each non-empty response.
     */
    private var currentPage = 1
    /**
     * Taken from last_page of the latest non-empty response; onLoadMore stops once currentPage
     * passes it.
     */
    private var totalPage = 1
    private lateinit var viewModel: InformationFlowViewModel
    private var informationFlowAdapter: InformationFlowAdapter? = null
    /**
     * The adapter holds this same list, so it is cleared and appended in place and followed by
     * notifyDataSetChanged.
     */
    private val recommendList: ArrayList<FlowViewItemBean> = ArrayList()
    private var popupWindow: InformationFlowFilterPopupWindow? = null
    /**
     * Stays null until the first filter response; the popup's selections live in each bean's
     * isSelected, which handleReloadData reads.
     */
    private var tags: ArrayList<ProfessionFilterBean>? = null
    /**
     * onClick keeps these two flags from both being true at once.
     */
    private var isPictureSelected = false
    private var isVideoSelected = false
    /**
     * "0" for pictures, "1" for videos, or empty for no type filter; tagString holds the selected
     * tag ids joined by commas.
     */
    private var typeIds = ""

    private var tagString = ""
    private var pageName = ""
    private var pageCategory = ""
    private var subPageCategory = ""
    /**
     * When set, it is called on each filter click, and the popup then opens after a 150 ms delay.
     */
    var clickNoticeCallback: ClickNoticeCallback? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[InformationFlowViewModel::class.java]
        try {
            viewModel.recommendHomeBean.observe(this) {
                srlContent.finishLoadMore()
                // A null or empty response only refreshes the adapter, so currentPage does not
                // advance.
                if (!it?.data.isNullOrEmpty()) {
                    totalPage = it!!.last_page
                    // Example: currentPage 1 with last_page 3 becomes 2; after page 3 it becomes
                    // 4, and the next onLoadMore disables loading.
                    if (currentPage <= it.last_page) {
                        currentPage++
                    } else {
                        srlContent.setEnableLoadMore(false)
                    }
                    // Stamps each item with the page number from the response and its zero-based
                    // index within that page.
                    it.data!!.forEachIndexed { index, professionHomeRecommendBean ->
                        professionHomeRecommendBean.imps_pageNum = it.current_page
                        professionHomeRecommendBean.imps_position = index
                    }
                    recommendList.addAll(it.data!!)
                }
                informationFlowAdapter?.notifyDataSetChanged()
            }
            viewModel.filterBean.observe(this) {
                // The popup opens only when the response carries tags; an empty response leaves it
                // closed.
                if (!it?.tags.isNullOrEmpty()) {
                    tags = it!!.tags
                    handleShowPopupWindow()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The layout is inflated straight into the container passed in, attached as the fragment's
     * content.
     */
    override fun setView(inflater: LayoutInflater?, container: FrameLayout?, savedInstanceState: Bundle?): View =
        LayoutInflater.from(context).inflate(R.layout.fragment_information_flow, container, true)

    /**
     * The only effect of becoming visible is a light status bar.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            Utility.setLightStatusBar(activity, true)
        }
    }

    override fun setListener() {
        tvFilter.setOnClickListener(this)
        tvPicture.setOnClickListener(this)
        tvVideo.setOnClickListener(this)
        srlContent.setEnableLoadMore(true)
        // Pull-to-refresh is off; new data comes only from reloads and load-more.
        srlContent.setEnableRefresh(false)
        srlContent.setOnLoadMoreListener(this)
    }

    override fun initView() {
        // These locals are filled from the arguments and then copied into the fields of the same
        // name.
        var category = ""
        var secondCategory = ""
        var isShowFilter = true
        arguments?.let {
            category = it.getString("category") ?: ""
            secondCategory = it.getString("secondCategory") ?: ""
            collegeId = it.getString("collegeId") ?: ""
            secondMajorId = it.getString("secondMajorId") ?: ""
            thirdMajorId = it.getString("thirdMajorId") ?: ""
            pageName = it.getString("pageName") ?: ""
            pageCategory = it.getString("pageCategory") ?: ""
            subPageCategory = it.getString("subPageCategory") ?: ""
            // With arguments present but no "isShowFilter" key, Bundle.getBoolean returns false
            // and the filter bar is hidden; with no arguments at all it stays visible.
            isShowFilter = it.getBoolean("isShowFilter")
        }
        this.category = category
        this.secondCategory = secondCategory
        rvContent.layoutManager = LinearLayoutManager(context)
        informationFlowAdapter = InformationFlowAdapter(pageCategory,recommendList,pageName,subPageCategory)
        // Shown by the adapter while recommendList is empty.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
        informationFlowAdapter?.setEmptyView(emptyView)
        rvContent.adapter = informationFlowAdapter
        // Requests page 1 with no type or tag filter, since nothing is selected yet.
        handleReloadData()
        if (isShowFilter) {
            rlFilter.visibility = View.VISIBLE
            bottomLine.visibility = View.VISIBLE
        } else {
            rlFilter.visibility = View.GONE
            bottomLine.visibility = View.GONE
        }
    }

    override fun initOthers() {
        selectedColor = ContextCompat.getColor(requireContext(), R.color.color_c9000000)
        unselectedColor = ContextCompat.getColor(requireContext(), R.color.color_99000000)
        colorFf01a7fd = ContextCompat.getColor(requireContext(), R.color.color_ff01a7fd)

        // Bounds are set to the intrinsic size so the icon shows at its natural size.
        pictureSelectedDrawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_picture_tip_selected)
        pictureSelectedDrawable?.setBounds(
            0,
            0,
            pictureSelectedDrawable!!.intrinsicWidth,
            pictureSelectedDrawable!!.intrinsicHeight
        )
        pictureDrawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_picture_tip)
        pictureDrawable?.setBounds(0, 0, pictureDrawable!!.intrinsicWidth, pictureDrawable!!.intrinsicHeight)

        videoSelectedDrawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_video_filter_tip_selected)
        videoSelectedDrawable?.setBounds(
            0,
            0,
            videoSelectedDrawable!!.intrinsicWidth,
            videoSelectedDrawable!!.intrinsicHeight
        )
        videoDrawable = ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_video_filter_tip)
        videoDrawable?.setBounds(0, 0, videoDrawable!!.intrinsicWidth, videoDrawable!!.intrinsicHeight)

        filterSelectedDrawable = ContextCompat.getDrawable(requireContext(), R.mipmap.ky_qz_arrow_top_blue1)
        filterSelectedDrawable?.setBounds(
            0,
            0,
            filterSelectedDrawable!!.intrinsicWidth,
            filterSelectedDrawable!!.intrinsicHeight
        )
        filterDrawable = ContextCompat.getDrawable(requireContext(), R.mipmap.ky_qz_arrow_bottom_gray1)
        filterDrawable?.setBounds(0, 0, filterDrawable!!.intrinsicWidth, filterDrawable!!.intrinsicHeight)
        // Applies the initial state, with neither label selected.
        handlePictureAndVideoShow()
    }

    override fun onClick(v: View?) {
        // A fast repeat click is still tracked but does nothing else.
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v!!.id) {
            R.id.tvPicture -> {
                // Example: with video on, tapping picture turns video off and picture on; tapping
                // picture again leaves both off.
                if (isVideoSelected) {
                    isVideoSelected = false
                }
                isPictureSelected = !isPictureSelected
                handlePictureAndVideoShow()
                handleReloadData()
                handleFilterBuriedPoint()
            }

            R.id.tvVideo -> {
                if (isPictureSelected) {
                    isPictureSelected = false
                }
                isVideoSelected = !isVideoSelected
                handlePictureAndVideoShow()
                handleReloadData()
                handleFilterBuriedPoint()
            }

            R.id.tvFilter -> {
                clickNoticeCallback?.clickNoticeCallback()
                // The popup is built once and reused, and its dismissal drives onDismiss.
                if (popupWindow == null) {
                    popupWindow = InformationFlowFilterPopupWindow(requireContext())
                    popupWindow?.setOnDismissListener(this)
                }
                // Without tags, the data is fetched first and the filterBean observer opens the
                // popup when it arrives.
                if (tags.isNullOrEmpty()) {
                    viewModel.getProfessionFilterData()
                } else {
                    handleShowPopupWindow()
                }
            }

            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Sets each label's bold text, color and right-hand icon from its flag.
     */
    private fun handlePictureAndVideoShow() {
        if (isPictureSelected) {
            tvPicture.paint.isFakeBoldText = true
            tvPicture.setTextColor(selectedColor)
            tvPicture.setCompoundDrawables(null, null, pictureSelectedDrawable, null)
        } else {
            tvPicture.paint.isFakeBoldText = false
            tvPicture.setTextColor(unselectedColor)
            tvPicture.setCompoundDrawables(null, null, pictureDrawable, null)
        }
        if (isVideoSelected) {
            tvVideo.paint.isFakeBoldText = true
            tvVideo.setTextColor(selectedColor)
            tvVideo.setCompoundDrawables(null, null, videoSelectedDrawable, null)
        } else {
            tvVideo.paint.isFakeBoldText = false
            tvVideo.setTextColor(unselectedColor)
            tvVideo.setCompoundDrawables(null, null, videoDrawable, null)
        }
    }

    private fun handleShowPopupWindow() {
        // The filter label stays highlighted until onDismiss restores it.
        tvFilter.setTextColor(colorFf01a7fd)
        tvFilter.setCompoundDrawables(
            null,
            null,
            filterSelectedDrawable,
            null
        )
        if (clickNoticeCallback==null){
            // tags!! holds here because both callers reach this only with non-empty tags.
            popupWindow?.showPopupWindow(bottomLine, tags!!)
        }else{
            tvFilter.postDelayed({
                popupWindow?.showPopupWindow(bottomLine, tags!!)
            },150)
        }
    }

    override fun onDismiss() {
        // Data is reloaded only when the popup was closed by confirming; every dismissal restores
        // the label style.
        if (popupWindow!!.isConfirm) {
            handleReloadData()
            handleFilterBuriedPoint()
        }
        tvFilter.setTextColor(unselectedColor)
        tvFilter.setCompoundDrawables(
            null,
            null,
            filterDrawable,
            null
        )
    }

    private fun handleReloadData() {
        // Restarts paging: empties the list, shows that at once, and re-enables load-more that may
        // have been turned off at the last page.
        currentPage = 1
        recommendList.clear()
        informationFlowAdapter?.notifyDataSetChanged()
        srlContent.setEnableLoadMore(true)
        val typeBuilder = StringBuilder()
        // with both types selected no type filter is sent
        if (!isVideoSelected || !isPictureSelected) {
            // With only pictures selected, typeIds becomes "0"; with only videos, "1".
            if (isPictureSelected) {
                typeBuilder.append("0")
            }
            if (isVideoSelected) {
                typeBuilder.append("1")
            }
        }
        typeIds = typeBuilder.toString()
        // The builder is reused to collect the selected tag ids.
        typeBuilder.clear()
        if (!tags.isNullOrEmpty()) {
            // Example: selected ids 3 and 7 give "3,7," and the trailing comma is removed to leave
            // "3,7"; no selection leaves an empty string.
            for (bean in tags!!) {
                if (bean.isSelected) {
                    typeBuilder.append(bean.id)
                    typeBuilder.append(",")
                }
            }
            if (typeBuilder.isNotEmpty()) {
                typeBuilder.delete(typeBuilder.length - 1, typeBuilder.length)
            }
        }
        tagString = typeBuilder.toString()
        // Requests page 1; the response arrives through the recommendHomeBean observer.
        viewModel.getProfessionHomeRecommendData(
            currentPage,
            category,
            collegeId,
            thirdMajorId,
            typeIds,
            tagString,
            secondCategory,
            secondMajorId
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Requests the next page with the filters stored by the last reload, so paging keeps to
        // the same query.
        if (currentPage <= totalPage) {
            viewModel.getProfessionHomeRecommendData(
                currentPage,
                category,
                collegeId,
                thirdMajorId,
                typeIds,
                tagString,
                secondCategory,
                secondMajorId
            )
        } else {
            // Past the last page, the loading indicator is stopped and further load-more is turned
            // off.
            srlContent.finishLoadMore()
            srlContent.setEnableLoadMore(false)
        }
    }

    /**
     * Replaces the three ids and reloads at once, so it needs the fragment's view to exist,
     * because handleReloadData uses srlContent.
     */
    fun setCollegeInformation(collegeId: String, secondMajorId: String, thirdMajorId: String) {
        this.collegeId = collegeId
        this.secondMajorId = secondMajorId
        this.thirdMajorId = thirdMajorId
        handleReloadData()
    }

    //筛选条件埋点
    private fun handleFilterBuriedPoint() {
        // Puts in only the non-empty filter values, so an unfiltered query sends an empty object
        // together with the page name.
        val jsonObject = JSONObject()
        if (category.isNotEmpty()) {
            jsonObject.put("category", category)
        }
        if (collegeId.isNotEmpty()) {
            jsonObject.put("school_ids", collegeId)
        }
        if (thirdMajorId.isNotEmpty()) {
            jsonObject.put("major_ids", thirdMajorId)
        }
        if (typeIds.isNotEmpty()) {
            jsonObject.put("type", typeIds)
        }
        if (tagString.isNotEmpty()) {
            jsonObject.put("tags", tagString)
        }
        if (secondCategory.isNotEmpty()) {
            jsonObject.put("second_category", secondCategory)
        }
        if (secondMajorId.isNotEmpty()) {
            jsonObject.put("second_major_id", secondMajorId)
        }
        PlatFormSensorUtils.getInstance()
            .handleFilterClickBuriedPoint("4", pageName, jsonObject.toString())
    }


}
