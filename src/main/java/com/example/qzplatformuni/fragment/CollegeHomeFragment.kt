/*
 * Renders a college home page for the college and third-level major passed in the fragment
 * arguments. initView reads those ids, asks CollegeHomeViewModel to load data and sizes the
 * header; the observer in initOthers then caches the result and passes it to showViewData, which
 * fills the header, grid, senior list, course card and a list of up to three sections. As the page
 * scrolls, the top bar fades in and its icon and title text are recoloured. Taps either open URLs
 * through ArouterTurn or close the activity, and some taps also log an analytics event. initOthers
 * reads the lateinit viewModel, so initView must run before it.
 */
package com.example.qzplatformuni.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.view.KingKongPositionView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.adapter.CollegeSchoolInformationAdapter
import com.example.qzplatformuni.adapter.CollegesHomeListAdapter
import com.example.qzplatformuni.bean.CollegeHomeBean
import com.example.qzplatformuni.bean.CollegeListBaseBean
import com.example.qzplatformuni.helper.KingKongPositionClickListenerHelper
import com.example.qzplatformuni.viewmodel.CollegeHomeViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.adapter.StudentPersonTuijianListAdapter
import com.melrinia.kyelderstu.model.ElderStuNewPerson
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import kotlinx.android.synthetic.main.fragment_college_home.*

import java.util.ArrayList

class CollegeHomeFragment : KyBaseFragment(), View.OnClickListener, NestedScrollView.OnScrollChangeListener {
    private var collegeId = ""
    private var collegeName = ""
    private var thirdMajorId = ""
    private var thirdMajorName = ""
    private var secondMajorId = ""
    private var secondMajorName = ""
    private lateinit var viewModel: CollegeHomeViewModel
    private var collegeHomeBean: CollegeHomeBean? = null

    /**
     * Set to 1 once scrolling passes full opacity, so later scrolls beyond that point skip all
     * view updates until the user scrolls back.
     */
    private var lastOffset = 0f // 上一次向上滑动的比例

    /**
     * Resolved in initView and 0 until then; onScrollChange and handleTopViewShow expect them to
     * be set already.
     */
    private var colorFf000000 = 0
    private var color88000000 = 0
    private var color44000000 = 0
    private var colorFfffffff = 0

    override fun setView(inflater: LayoutInflater, parent: FrameLayout?, savedInstanceState: Bundle?): View {
        // Because attachToRoot is true, inflate returns the parent FrameLayout, not the layout's
        // own root view.
        return LayoutInflater.from(context).inflate(R.layout.fragment_college_home,parent,true)
    }

    override fun initOthers() {
        // The observer uses this fragment as its lifecycle owner. A null value leaves the previous
        // data on screen, but the progress indicator is hidden on every emission, so it does not
        // stay visible after a failed load.
        viewModel.collegeHomeBean.observe(this) {
            if (it != null) {
                collegeHomeBean = it
                showViewData(it)
            }
            statusTip.hideProgress()
        }
    }

    override fun setListener() {
        nsvContent.setOnScrollChangeListener(this)
        ivBack.setOnClickListener(this)
        ivBackground.setOnClickListener(this)
        tvCollegeNewsData.setOnClickListener(this)
        ivSenior.setOnClickListener(this)
        tvToSenior.setOnClickListener(this)
        rlCourse.setOnClickListener(this)
    }

    override fun initView() {
        // Missing keys become empty strings. collegeName is not read from the arguments;
        // showViewData fills it from the loaded school info.
        arguments?.let {
            collegeId = it.getString("collegeId") ?: ""
            secondMajorId = it.getString("secondMajorId") ?: ""
            secondMajorName = it.getString("secondMajorName") ?: ""
            thirdMajorId = it.getString("thirdMajorId") ?: ""
            thirdMajorName = it.getString("thirdMajorName") ?: ""
        }

        viewModel = ViewModelProvider(this).get(CollegeHomeViewModel::class.java)
        // The request starts before the progress indicator is shown. Its result only reaches the
        // screen through the observer registered in initOthers.
        viewModel.getCollegeHomeData(collegeId,thirdMajorId)
        statusTip.showProgress()
        viewTop.alpha = 0f

        val statusBarHeight = StatusBarUtil.getStatusBarHeight(activity)
        val toolbarHeight = dp2Px(48f).toInt()

        // The header is the status bar height plus a 48dp toolbar. For example, a 72px status bar
        // and 144px for 48dp give 216px. spaceInner gets the same height so that the scrolling
        // content starts below the overlaid bar.
        val layoutParamTop = viewTop.layoutParams as RelativeLayout.LayoutParams
        // 自适应刘海手机
        layoutParamTop.height = statusBarHeight + toolbarHeight
        viewTop.layoutParams = layoutParamTop
        val layoutParamSpace = spaceInner.layoutParams as LinearLayout.LayoutParams
        layoutParamSpace.height = statusBarHeight + toolbarHeight
        spaceInner.layoutParams = layoutParamSpace

        // This pushes the title row down below the status bar, which sits on top of the header
        // background.
        val layoutParamTitle = rlTitle.layoutParams as RelativeLayout.LayoutParams
        layoutParamTitle.topMargin = statusBarHeight
        viewTop.layoutParams = layoutParamTop

        colorFf000000 = ContextCompat.getColor(requireContext(), R.color.color_ff000000)
        color88000000 = ContextCompat.getColor(requireContext(), R.color.color_88000000)
        color44000000 = ContextCompat.getColor(requireContext(), R.color.color_44000000)
        colorFfffffff = ContextCompat.getColor(requireContext(), R.color.color_ffffffff)
        // The icon starts white because the top bar is fully transparent at scroll position 0.
        ivBack.setColorFilter(colorFfffffff)
    }

    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // 滚动值除以 248 得到顶部栏透明度，超过 1 后保持完全不透明
        val offset = scrollY / 248f
        if (offset <= 1) {
            viewTop.alpha = offset
            lastOffset = offset
            if (offset >= 0.75) {
                handleTopViewShow(colorFf000000)
            } else if (offset >= 0.5f) {
                handleTopViewShow(color88000000)
            } else if (offset >= 0.25) {
                handleTopViewShow(color44000000)
            } else {
                handleTopViewShow(colorFfffffff)
            }
        } else if (lastOffset != 1f) {
            lastOffset = 1f
            viewTop.alpha = lastOffset
            handleTopViewShow(colorFf000000)
        }
    }

    override fun onClick(v: View?) {
        // Clicks are dropped while TimeUtil reports a fast double click or once the fragment is
        // detached from its activity. v is assumed non-null.
        if (!TimeUtil.isFastDoubleClick() && activity != null) {
            when (v!!.id) {
                R.id.ivBack -> activity?.finish()
                R.id.ivBackground -> {
                    // Does nothing when logged in but the school info has not loaded yet. A
                    // logged-out user is sent to the login screen instead.
                    if (ArouterTurn.getLoginService().isUserLogin(true)) {
                        collegeHomeBean?.info?.let { info ->
                            val url = "https://bang.school.example/schoolinfo?c=${info.school_id}"
                            ArouterTurn.getAppService().analysisUrl(activity, url)
                        }
                    } else {
                        ArouterTurn.goToLogin(activity, false)
                    }
                }
                R.id.tvCollegeNewsData -> { // 院校资讯 更多
                    handleClickBuriedPoint("院校资讯", "院校资讯")
                    // The consultation link is built from the argument ids, so it works before the
                    // home data arrives.
                    val url = "melrinia://?act=kingkong&alias=ky_consultation&id=10000&second_category_id=0&college_id=$collegeId&thirdMajorId=$thirdMajorId"
                    ArouterTurn.getAppService().analysisUrl(activity, url)
                }
                R.id.ivSenior -> {
                    // 学长主页，checktype=0
                    val longStart = "melrinia://?act=elder_home&schid=$collegeId&schname=$collegeName&specid=$thirdMajorId&specname=$thirdMajorName&checktype=0"
                    ArouterTurn.getAppService().analysisUrl(activity, longStart)
                    handleClickBuriedPoint("学长学姐", "学长学姐")
                }
                R.id.tvToSenior -> {
                    val urlToSenior = "https://www.academy.example/enroll"
                    ArouterTurn.getAppService().analysisUrl(activity, urlToSenior)
                }
                // Only the first course is used. The analytics event is logged even when there is
                // no course or URL to open.
                R.id.rlCourse -> {
                    collegeHomeBean?.let { collegeHomeBean ->
                        val courseList = collegeHomeBean.one_course_list
                        if (!courseList.isNullOrEmpty()) {
                            val courseBean = courseList[0]
                            val url = courseBean.one_jump_url
                            if (!url.isNullOrEmpty()) {
                                ArouterTurn.getAppService().analysisUrl(activity, url)
                            }
                        }
                    }
                    handleClickBuriedPoint("学长学姐", "专业课一对一")
                }
            }
        }
    }

    private fun showViewData(collegeHomeBean: CollegeHomeBean) {
        // 金刚位
        if (collegeHomeBean.king.isNullOrEmpty()) {
            kkpvContent.visibility = View.GONE
        } else {
            kkpvContent.visibility = View.VISIBLE
            kkpvContent.setDataList("7", collegeHomeBean.king!!, KingKongPositionClickListenerHelper())
        }

        // info 学校名称  学校标签 学校关注信息
        tvTitleMajorlName.text = thirdMajorName
        collegeName = collegeHomeBean.info?.school_name ?: ""
        // These three texts first get the school name. The info block then replaces the last two,
        // or the run block clears them when info is null.
        tvTitleSchoolName.text = collegeHomeBean.info?.school_name
        tvSchoolDescribe.text = collegeHomeBean.info?.school_name
        tvSchoolAttentionInformation.text = collegeHomeBean.info?.school_name
        val builder = StringBuilder()
        collegeHomeBean.info?.let { info ->
            if (info.is985 == 1) {
                builder.append("985").append(" | ")
            }
            if (info.is211 == 1) {
                builder.append("211").append(" | ")
            }
            if (info.isscore == 1) {
                builder.append("自主划线").append(" | ")
            }
            // Example: is985=1, is211=1, isscore=0 and rank 5 give "985 | 211 | 综合排名5". The rank
            // is always appended, so no separator is left trailing.
            builder.append("综合排名").append(info.rank)
            tvSchoolDescribe.text = builder.toString()

            // 学校关注信息
            builder.clear()
            // Example: "1200人关注学校  300人关注" followed by the third major name taken from the
            // arguments.
            builder.append(info.school_attention).append("人关注学校").append("  ")
            builder.append(info.major_attention).append("人关注").append(thirdMajorName)
            tvSchoolAttentionInformation.text = builder.toString()

            // 设置学校背景图
            if (!info.icon.isNullOrEmpty()) {
                ImageManager.loadImageBitmap(
                    Glide.with(this),
                    ivBackground,
                    info.icon,
                    R.mipmap.melrinia_school_dafault,
                    R.mipmap.melrinia_school_dafault,
                    true
                )
            }
        } ?: run {
            tvSchoolDescribe.text = ""
            tvSchoolAttentionInformation.text = ""
        }

        // category 学校资讯宫格
        collegeHomeBean.category?.list?.let { list ->
            if (list.isNotEmpty()) {
                // A 4-column grid. An empty or missing list leaves the RecyclerView without an
                // adapter.
                val layoutManager = GridLayoutManager(activity, 4)
                rvSchoolInformation.layoutManager = layoutManager
                rvSchoolInformation.setHasFixedSize(true)
                val mAdapter = CollegeSchoolInformationAdapter(R.layout.adapter_school_information, list, collegeId, thirdMajorId)
                rvSchoolInformation.adapter = mAdapter
            }
        }

        // school_senior  recyclerview  学长列表
        collegeHomeBean.school_senior?.let { list ->
            if (list.isNotEmpty()) {
                val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                rvRecommendSenior.layoutManager = layoutManager
                // Unless the last entry already has itemType 1, an extra ElderStuNewPerson is
                // appended, with tips set to the elder-home link using checktype=1. This changes
                // the list inside the cached collegeHomeBean itself.
                val elderStuNewPerson = list[list.size - 1]
                if (elderStuNewPerson.itemType != 1) {
                    ElderStuNewPerson().let {
                        list.add(it)
                        it.tips = "melrinia://?act=elder_home&schid=$collegeId&schname=$collegeName&specid=$thirdMajorId&specname=$thirdMajorName&checktype=1"
                    }
                }
                rvRecommendSenior.setHasFixedSize(true)
                rvRecommendSenior.adapter = StudentPersonTuijianListAdapter(list)
            }
        }

        // 专业课一对一
        collegeHomeBean.one_course_list.let { list ->
            if (list.isNullOrEmpty()) {
                rlCourse.visibility = View.GONE
            } else {
                rlCourse.visibility = View.VISIBLE
                list[0].let { courseBean ->
                    tvCourseName.text = courseBean.name
                    // The builder is reused from the info block, so it must be cleared here. With
                    // null or empty tags the tag text becomes empty.
                    builder.clear()
                    courseBean.tags?.let { tags ->
                        if (tags.isNotEmpty()) {
                            tags.forEach { tag ->
                                builder.append(tag).append(" | ")
                            }
                            // Removes the final 3-character " | ". Example: tags [A, B] build "A |
                            // B | ", which becomes "A | B".
                            builder.delete(builder.length - 3, builder.length)
                        }
                    }
                    tvCourseTag.text = builder.toString()
                    tvCoursePrice.text = createPriceSpannable(courseBean.price, courseBean.price_suffix)
                }
            }
        }

        // list true_data、for_reference、senior_experience
        rvList.layoutManager = LinearLayoutManager(context)
        // Sections are added in the fixed order type 1, 2, 3, and each one only when its inner
        // list is non-empty. The adapter receives the ids from this fragment.
        val colAchievementList: ArrayList<CollegeListBaseBean> = ArrayList(3)
        collegeHomeBean.true_data?.let { trueData ->
            trueData.list?.let { list ->
                if (list.isNotEmpty()) {
                    val trueDataBean = CollegeListBaseBean().apply {
                        type = 1
                        true_data = collegeHomeBean.true_data
                    }
                    colAchievementList.add(trueDataBean)
                }
            }
        }
        collegeHomeBean.for_reference?.let { forReference ->
            forReference.data?.let {
                if (it.isNotEmpty()) {
                    val forReferenceBean = CollegeListBaseBean().apply {
                        type = 2
                        for_reference = collegeHomeBean.for_reference
                    }
                    colAchievementList.add(forReferenceBean)
                }
            }
        }
        collegeHomeBean.senior_experience?.let { seniorExperience ->
            seniorExperience.data?.let { list ->
                if (list.isNotEmpty()) {
                    val elderStuExperiencesBean = CollegeListBaseBean().apply {
                        type = 3
                        senior_experience = collegeHomeBean.senior_experience
                    }
                    colAchievementList.add(elderStuExperiencesBean)
                }
            }
        }

        // The adapter is set even when the list is empty, which replaces any earlier content.
        CollegesHomeListAdapter(requireContext(), colAchievementList, R.layout.adapter_college_home_list).let {
            it.secondMajorId = secondMajorId
            it.secondMajorName = secondMajorName
            it.thirdMajorId = thirdMajorId
            it.thirdMajorName = thirdMajorName
            it.collegeId = collegeId
            it.collegeName = collegeName
            rvList.adapter = it
        }
    }

    /**
     * 价格展示 字体加大，加粗处理
     */
    private fun createPriceSpannable(price: String, suffix: String?): SpannableStringBuilder {
        // Example: price "99" with suffix "起" gives "¥ 99 起". Characters 2 to 4 ("99") are drawn
        // 1.75 times larger and bold. startLen 2 is the length of "¥ ".
        val builder = SpannableStringBuilder()
        builder.append("¥ ")
        builder.append(price)
        if (suffix != null) builder.append(" ").append(suffix)
        val startLen = 2
        val endLen = startLen + price.length
        builder.setSpan(RelativeSizeSpan(1.75F), startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(StyleSpan(Typeface.BOLD), startLen, endLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Keeps the back icon and both title texts in the same colour at every scroll step.
     */
    private fun handleTopViewShow(colorValue: Int) {
        ivBack.setColorFilter(colorValue)
        tvTitleSchoolName.setTextColor(colorValue)
        tvTitleMajorlName.setTextColor(colorValue)
    }

    /**
     * Every event from this page is tagged "7", the same value passed to the KingKong view in
     * showViewData.
     */
    private fun handleClickBuriedPoint(clickModule: String, clickName: String) {
        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint("7", clickModule, clickName)
    }

}
