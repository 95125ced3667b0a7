/*
 * Shows a paged list of information-flow items in a RecyclerView inside a SmartRefreshLayout,
 * narrowed by a picture/video toggle, a tag popup, search text and the college/major ids from
 * arguments or setCollegeInformation. Each filter change goes through handleReloadData, which
 * resets paging, rebuilds typeIds and tagString and asks the view model for page 1. The
 * researchResponseBean observer appends each returned page to recommendList, which the adapter
 * shares, and advances currentPage; onLoadMore then requests further pages with the stored
 * filters. The filter button fetches tags through the view model only when none are cached, and
 * the popup's dismissal reloads only on confirm. Colors and drawables used to style the toggles
 * and filter label stay 0 or null until initOthers loads them.
 */
package com.example.qzplatformuni.fragment.research

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.adapter.InformationFlowAdapter
import com.example.qzplatformbase.bean.FlowViewItemBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ProfessionFilterBean
import com.example.qzplatformuni.popupwindows.InformationFlowFilterPopupWindow
import com.example.qzplatformuni.viewmodel.GraduateGuideViewModel
import com.melrinia.kywidgetlib.util.Helper
import com.daldaza.base.KyBaseFragment
import com.daldaza.util.Utility
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import org.json.JSONObject

/**
 * Serves as its own load-more listener for the refresh layout and its own dismiss listener for the
 * tag popup; both are registered in the filter click and setListener code below.
 */
class GraduateGuideFragment : KyBaseFragment(), OnLoadMoreListener, PopupWindow.OnDismissListener {

    /**
     * Assigned in onCreate; being lateinit, any access before that throws.
     */
    private lateinit var viewModel: GraduateGuideViewModel

    //当前页
    private var currentPage = 1
    /**
     * Holds last_page from the latest non-empty response; onLoadMore compares currentPage against
     * it to decide whether another request is allowed.
     */
    private var totalPage = 1

    //一级栏目
    private var category = ""

    //二级分栏
    private var secondCategory = ""
    /**
     * These two values are only handed to the adapter's constructor in initView.
     */
    private var pageCategory = ""
    private var subPageCategory = ""

    //搜索内容
    private var contentStr = ""

    /**
     * The same list object is given to the adapter, so clearing or appending here changes what it
     * shows; every change is followed by notifyDataSetChanged.
     */
    private val recommendList = arrayListOf<FlowViewItemBean>()

    /**
     * Null until initView builds it, which is why calls on it use the safe-call operator.
     */
    private var informationFlowAdapter: InformationFlowAdapter? = null

    private var collegeId = "" //学校Id
    private var thirdMajorId = "" //第三级专业Id
    private var secondMajorId = "" //第二级专业Id
    private var typeIds = "" //类型筛选Id
    private var tagString = ""//标签搜索Id 12,34这样的

    /**
     * Built lazily on the first filter click; onDismiss dereferences it with !!, so it relies on
     * being called only after that creation.
     */
    private var popupWindow: InformationFlowFilterPopupWindow? = null

    /**
     * Cached tag list whose isSelected flags carry the user's choices; once non-empty, later
     * filter clicks show the popup without fetching again.
     */
    private var tags: ArrayList<ProfessionFilterBean>? = null

    /**
     * Text colors resolved in initOthers; selectedColor marks an active toggle, unselectedColor an
     * inactive toggle or a closed filter label.
     */
    private var selectedColor = 0

    private var unselectedColor = 0

    /**
     * Text color of the filter label while the popup is open.
     */
    private var colorFf01a7fd = 0

    /**
     * Each drawable pair gets bounds in initOthers, because setCompoundDrawables draws with the
     * drawable's own bounds.
     */
    private var pictureSelectedDrawable: Drawable? = null

    private var pictureDrawable: Drawable? = null

    private var videoSelectedDrawable: Drawable? = null

    private var videoDrawable: Drawable? = null

    private var filterSelectedDrawable: Drawable? = null

    private var filterDrawable: Drawable? = null

    // 图文/视频筛选为单选，都不选时不传类型，选中时类型id为单选项的id（图文0，视频1）
    private var isPictureSelected = false

    /**
     * Click handlers clear the other flag before toggling, so at most one of the two is true.
     */
    private var isVideoSelected = false

    /**
     * Passed to the adapter and to the analytics call in handleFilterBuriedPoint.
     */
    private var pageName = ""

    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so the returned view is left unattached to the container.
        return inflater.inflate(R.layout.fragment_research_guide, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its live data survive as long as the
        // fragment does.
        viewModel = ViewModelProvider(this).get(GraduateGuideViewModel::class.java)
        try {
            // Handles each page response: stops the load-more spinner, records paging, stamps
            // items and appends them.
            viewModel.researchResponseBean.observe(this, { responseBean ->
                try {
                    // Runs for every response, empty ones included, so the loading indicator
                    // always stops.
                    requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
                    // A null or empty response leaves currentPage, totalPage and the list
                    // unchanged.
                    if (null != responseBean && !responseBean.list.isNullOrEmpty()) {
                        totalPage = responseBean.last_page
                        // With last_page 3, pages 1 to 3 raise currentPage to 2, 3 and then 4; the
                        // next onLoadMore sees 4 > 3 and turns load-more off.
                        if (currentPage <= responseBean.last_page) {
                            currentPage++
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
                                ?.setEnableLoadMore(false)
                        }
                        // Each item records the server's current_page and its index within that
                        // page, so indexes restart at 0 on every page.
                        responseBean.list!!.forEachIndexed { index, flowViewItemBean ->
                            flowViewItemBean.imps_pageNum = responseBean.current_page
                            flowViewItemBean.imps_position = index
                        }
                        recommendList.addAll(responseBean.list!!)
                    }
                    // Also runs after an empty response, so a reload that returns nothing shows
                    // the cleared list with the empty view.
                    informationFlowAdapter?.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
            // Only a non-empty tag list is cached and shown; an empty one leaves tags as before,
            // so the next click fetches again.
            viewModel.filterBean.observe(this, { filterBean ->
                if (null != filterBean) {
                    try {
                        if (!filterBean.tags.isNullOrEmpty()) {
                            tags = filterBean.tags
                            handleShowPopupWindow()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches the status bar to light mode each time this page becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            Utility.setLightStatusBar(activity, true)
        }
    }

    override fun setListener() {
        // Pull-to-refresh is off; only the load-more gesture is used, with reloads driven by the
        // filters.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
            ?.setOnLoadMoreListener(this)
        // Done, Next or an Enter key press hides the keyboard and reloads with the current text;
        // returning true consumes the action.
        requireView().findViewById<EditText>(R.id.ed_search)?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                Helper.setSoftInputVisible(requireView().findViewById<EditText>(R.id.ed_search), false, 0)
                handleReloadData()
                true
            } else
                false
        }
        requireView().findViewById<EditText>(R.id.ed_search)?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Only emptying the field triggers a reload; typing just shows the clear button, and
            // searching waits for the editor action.
            override fun afterTextChanged(s: Editable?) {
                if (s?.length == 0) {
                    requireView().findViewById<ImageButton>(R.id.iv_clean)?.visibility = View.GONE
                    handleReloadData()
                } else {
                    requireView().findViewById<ImageButton>(R.id.iv_clean)?.visibility =
                        View.VISIBLE
                }
            }
        })
        requireView().findViewById<ImageButton>(R.id.iv_clean)?.clickWithTrigger {
            // Clearing the text fires afterTextChanged with length 0, which hides this button and
            // reloads.
            requireView().findViewById<EditText>(R.id.ed_search)?.text?.clear()
        }

        // Clicking a selected Picture deselects it, leaving neither type; clicking it while Video
        // is on switches to Picture alone.
        requireView().findViewById<TextView>(R.id.tvPicture)?.clickWithTrigger {
            if (isVideoSelected) {
                isVideoSelected = false
            }
            isPictureSelected = !isPictureSelected
            handlePictureAndVideoShow()
            handleReloadData()
            handleFilterBuriedPoint()
        }
        requireView().findViewById<TextView>(R.id.tvVideo)?.clickWithTrigger {
            if (isPictureSelected) {
                isPictureSelected = false
            }
            isVideoSelected = !isVideoSelected
            handlePictureAndVideoShow()
            handleReloadData()
            handleFilterBuriedPoint()
        }
        // Opens the tag popup, first fetching tags if none are cached.
        requireView().findViewById<TextView>(R.id.tvFilter)?.clickWithTrigger {
            if (null == popupWindow) {
                popupWindow = InformationFlowFilterPopupWindow(requireContext())
                popupWindow?.setOnDismissListener(this@GraduateGuideFragment)
            }
            // If an input method is active, the keyboard is hidden and the fetch or popup waits
            // 300 ms on the main handler.
            val isSoftInputVisible = checkInput()
            if (isSoftInputVisible) {
                requireView().findViewById<EditText>(R.id.ed_search).let {
                    Helper.setSoftInputVisible(it, false, 0)
                }
                handler.postDelayed({
                    if (tags.isNullOrEmpty()) {
                        // The fetch result reaches the filterBean observer, which caches the tags
                        // and shows the popup.
                        viewModel.getProfessionFilterData()
                    } else {
                        handleShowPopupWindow()
                    }
                }, 300)
            } else {
                if (tags.isNullOrEmpty()) {
                    viewModel.getProfessionFilterData()
                } else {
                    handleShowPopupWindow()
                }
            }
        }
    }

    override fun initView() {
        // Missing arguments default to empty strings, which leave those filters out of the
        // analytics data.
        category = arguments?.getString("category") ?: ""
        secondCategory = arguments?.getString("secondCategory") ?: ""
        collegeId = arguments?.getString("collegeId") ?: ""
        secondMajorId = arguments?.getString("secondMajorId") ?: ""
        thirdMajorId = arguments?.getString("thirdMajorId") ?: ""
        pageName = arguments?.getString("pageName") ?: ""
        pageCategory = arguments?.getString("pageCategory") ?: ""
        subPageCategory = arguments?.getString("subPageCategory") ?: ""
        // Defaults to true only when there are no arguments; with arguments but no key,
        // Bundle.getBoolean yields false and the filter bar is hidden.
        val showFilter = arguments?.getBoolean("isShowFilter") ?: true
        requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager =
            LinearLayoutManager(context)
        informationFlowAdapter =
            InformationFlowAdapter(pageCategory, recommendList, pageName, subPageCategory)
        val emptyView =
            LayoutInflater.from(context).inflate(R.layout.view_elder_layout_empty_view, null, false)
        informationFlowAdapter?.setEmptyView(emptyView)
        // The adapter is set up before the first handleReloadData, so the observer's notify
        // reaches it.
        requireView().findViewById<RecyclerView>(R.id.rvContent).adapter = informationFlowAdapter
        //第一次进来加载数据
        handleReloadData()

        if (showFilter) {
            requireView().findViewById<RelativeLayout>(R.id.rlFilter).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.bottomLine).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlFilter).visibility = View.GONE
            requireView().findViewById<View>(R.id.bottomLine).visibility = View.GONE
        }

    }

    override fun initOthers() {
        // Colors and drawables are resolved once here and reused by every later styling call.
        selectedColor = ContextCompat.getColor(requireContext(), R.color.color_c9000000)
        unselectedColor = ContextCompat.getColor(requireContext(), R.color.color_99000000)
        colorFf01a7fd = ContextCompat.getColor(requireContext(), R.color.color_ff01a7fd)
        // Bounds equal to the intrinsic size make setCompoundDrawables draw the icon at its
        // natural size.
        pictureSelectedDrawable =
            ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_picture_tip_selected)
        pictureSelectedDrawable?.setBounds(
            0,
            0,
            pictureSelectedDrawable!!.intrinsicWidth,
            pictureSelectedDrawable!!.intrinsicHeight
        )
        pictureDrawable =
            ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_picture_tip)
        pictureDrawable?.setBounds(
            0,
            0,
            pictureDrawable!!.intrinsicWidth,
            pictureDrawable!!.intrinsicHeight
        )
        videoSelectedDrawable =
            ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_video_filter_tip_selected)
        videoSelectedDrawable?.setBounds(
            0,
            0,
            videoSelectedDrawable!!.intrinsicWidth,
            videoSelectedDrawable!!.intrinsicHeight
        )
        videoDrawable =
            ContextCompat.getDrawable(requireContext(), R.mipmap.icon_platform_video_filter_tip)
        videoDrawable?.setBounds(
            0,
            0,
            videoDrawable!!.intrinsicWidth,
            videoDrawable!!.intrinsicHeight
        )
        filterSelectedDrawable =
            ContextCompat.getDrawable(requireContext(), R.mipmap.ky_qz_arrow_top_blue1)
        filterSelectedDrawable?.setBounds(
            0,
            0,
            filterSelectedDrawable!!.intrinsicWidth,
            filterSelectedDrawable!!.intrinsicHeight
        )
        filterDrawable =
            ContextCompat.getDrawable(requireContext(), R.mipmap.ky_qz_arrow_bottom_gray1)
        filterDrawable?.setBounds(
            0,
            0,
            filterDrawable!!.intrinsicWidth,
            filterDrawable!!.intrinsicHeight
        )

        // Applies the initial state, where both flags are false, to the two toggle labels.
        handlePictureAndVideoShow()
    }

    /**
     * Styles each toggle from its flag: bold text, selected color and selected icon when on, and
     * the plain versions when off.
     */
    private fun handlePictureAndVideoShow() {
        if (isPictureSelected) {
            requireView().findViewById<TextView>(R.id.tvPicture)?.paint?.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.tvPicture)?.setTextColor(selectedColor)
            requireView().findViewById<TextView>(R.id.tvPicture)
                ?.setCompoundDrawables(null, null, pictureSelectedDrawable, null)
        } else {
            requireView().findViewById<TextView>(R.id.tvPicture)?.paint?.isFakeBoldText = false
            requireView().findViewById<TextView>(R.id.tvPicture)?.setTextColor(unselectedColor)
            // 更新Drawable
            requireView().findViewById<TextView>(R.id.tvPicture)
                ?.setCompoundDrawables(null, null, pictureDrawable, null)
        }
        if (isVideoSelected) {
            requireView().findViewById<TextView>(R.id.tvVideo)?.paint?.isFakeBoldText = true
            requireView().findViewById<TextView>(R.id.tvVideo)?.setTextColor(selectedColor)
            requireView().findViewById<TextView>(R.id.tvVideo)
                ?.setCompoundDrawables(null, null, videoSelectedDrawable, null)
        } else {
            requireView().findViewById<TextView>(R.id.tvVideo)?.paint?.isFakeBoldText = false
            requireView().findViewById<TextView>(R.id.tvVideo)?.setTextColor(unselectedColor)
            // 更新Drawable
            requireView().findViewById<TextView>(R.id.tvVideo)
                ?.setCompoundDrawables(null, null, videoDrawable, null)
        }
    }

    /**
     * The label turns blue and the arrow flips; tags!! is reached only from callers that have
     * checked tags is non-empty.
     */
    private fun handleShowPopupWindow() {
        requireView().findViewById<TextView>(R.id.tvFilter)?.setTextColor(colorFf01a7fd)
        requireView().findViewById<TextView>(R.id.tvFilter)
            ?.setCompoundDrawables(null, null, filterSelectedDrawable, null)
        popupWindow?.showPopupWindow(
            requireView().findViewById<View>(R.id.bottomLine),
            tags!!
        )
    }

    /**
     * 标签筛选弹框消失
     */
    override fun onDismiss() {
        // Only a confirmed popup reloads and logs the filter; the label is reset to its closed
        // look in every case.
        if (popupWindow!!.isConfirm) {
            handleReloadData()
            handleFilterBuriedPoint()
        }
        requireView().findViewById<TextView>(R.id.tvFilter)?.setTextColor(unselectedColor)
        requireView().findViewById<TextView>(R.id.tvFilter)
            ?.setCompoundDrawables(null, null, filterDrawable, null)
    }

    /**
     * Always requests page 1: resets paging, empties the list, turns load-more back on and
     * rebuilds typeIds and tagString from the current selections.
     */
    private fun handleReloadData() {
        currentPage = 1
        recommendList.clear()
        informationFlowAdapter?.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.setEnableLoadMore(true)
        val sbType = StringBuilder()
        // Both flags true would send an empty type, the same as neither; the click handlers keep
        // that state from arising.
        if (isVideoSelected && isPictureSelected) {
            //全选
        } else {
            if (isPictureSelected) {
                sbType.append("0")
            }
            if (isVideoSelected) {
                sbType.append("1")
            }
        }
        typeIds = sbType.toString()
        // The builder is cleared and reused for the tag ids.
        sbType.clear()
        if (!tags.isNullOrEmpty()) {
            tags?.filter {
                it.isSelected
            }?.forEach {
                sbType.append(it.id).append(",")
            }
            if (sbType.isNotEmpty()) {
                // Drops the trailing comma, so selected ids 12 and 34 give "12,34," then "12,34";
                // with nothing selected it stays empty.
                sbType.delete(sbType.length - 1, sbType.length)
            }
        }
        tagString = sbType.toString()
        contentStr = requireView().findViewById<EditText>(R.id.ed_search)?.text.toString()
        viewModel.getRecommendData(
            currentPage, category, collegeId, thirdMajorId, typeIds, tagString,
            secondCategory, secondMajorId, contentStr
        )
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Reuses the typeIds and tagString from the last reload but reads the search text again
        // from the field.
        if (currentPage <= totalPage) {
            contentStr = requireView().findViewById<EditText>(R.id.ed_search)?.text.toString()
            viewModel.getRecommendData(
                currentPage, category, collegeId, thirdMajorId, typeIds,
                tagString, secondCategory, secondMajorId, contentStr
            )
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)?.finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.srlContent)
                ?.setEnableLoadMore(false)
        }
    }

    /**
     * Replaces the three ids and reloads at once; the reload calls requireView, so this needs the
     * fragment's view to exist.
     */
    fun setCollegeInformation(collegeId: String, secondMajorId: String, thirdMajorId: String) {
        this.collegeId = collegeId
        this.secondMajorId = secondMajorId
        this.thirdMajorId = thirdMajorId
        handleReloadData()
    }

    /**
     * Sends the active filters as JSON, adding each key only when its value is non-empty, together
     * with the page name.
     */
    private fun handleFilterBuriedPoint() {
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
        PlatFormSensorUtils.getInstance().handleFilterClickBuriedPoint(
            "4",
            pageName,
            jsonObject.toString()
        )
    }

    /**
     * 判断输入键盘是否显示
     */
    private fun checkInput(): Boolean {
        // Uses InputMethodManager.isActive as the test for whether the keyboard is showing.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.isActive
    }

    /**
     * Main-thread handler that runs the delayed popup or fetch from the filter click.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed popup or fetch so it cannot run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }
}
