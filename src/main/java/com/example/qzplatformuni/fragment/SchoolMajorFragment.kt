/*
 * Shows one school's major page: it reads a school id and a major id from its arguments, asks the
 * view model for data, and fills the header, a tag row, a section toggle and a tab pager of
 * per-faculty pages whenever a school-major value arrives. After the faculty pages are built, it
 * picks an advert slot from the major id, and the advert that comes back is shown in the advert
 * view. Each button click logs an analytics event and then opens a page through the app routing
 * service, using the syllabus link and registration content saved from the latest data. initView
 * must run before initOthers and onClick, because it sets the lateinit view model and the ids they
 * read.
 */
package com.example.qzplatformuni.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.adapter.FragmentTabPagerAdapter2
import com.example.qzplatformbase.view.MajorAdverStateView
import com.example.qzplatformbase.view.TabLayoutFaculty
import com.example.qzplatformuni.R
import com.example.qzplatformuni.util.MyCommonUtil
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.tagflow.FlowLayout
import com.melrinia.kywidgetlib.tagflow.TagAdapter
import com.melrinia.kywidgetlib.tagflow.TagFlowLayout
import com.daldaza.base.KyBaseFragment
import com.daldaza.image.ImageManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class SchoolMajorFragment : KyBaseFragment(), View.OnClickListener {
    /**
     * Filled in initView from the arguments and reused for every faculty page and for the page
     * addresses built in onClick.
     */
    private var school_id = ""
    private var major_id = ""
    /**
     * Overwritten on each pass of the faculty loop, so after the loop it holds the id of the last
     * faculty in the list.
     */
    private var faculty_id = ""
    /**
     * Registration-conditions text from the latest data; onClick only checks whether it is empty
     * to choose which page to open.
     */
    private var content = ""
    /**
     * Syllabus link from the latest data; an empty string makes onClick fall back to a page built
     * from a title alone.
     */
    private var mUrl = ""
    private lateinit var viewModel: SchoolMajorViewModel
    /**
     * Page label sent with every analytics click event.
     */
    private var location = "院校tab页"
    private var isFirstLoad = true

    /**
     * attachToRoot is true, so the layout is added into container and LayoutInflater returns
     * container itself rather than the layout's root.
     */
    override fun setView(
        inflater: LayoutInflater,
        container: FrameLayout?,
        savedInstanceState: Bundle?
    ): View = LayoutInflater.from(context).inflate(
        R.layout.fragment_profession_school_major,
        container,
        true
    )

    companion object {
        @JvmStatic
        fun newInstance(school_id: String, major_id: String): SchoolMajorFragment {
            val args = Bundle()
            args.putString("school_id", school_id)
            args.putString("major_id", major_id)
            val fragment = SchoolMajorFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        // These fixed ids are used when the fragment has no arguments or a key is missing.
        school_id = arguments?.getString("school_id") ?: "1033"
        major_id = arguments?.getString("major_id") ?: "20125300"
        // Scoping the view model to this fragment keeps the loaded data across configuration
        // changes.
        viewModel = ViewModelProvider(this).get(SchoolMajorViewModel::class.java)
        activity?.let {
            // The observer is tied to the activity's lifecycle, and each value it delivers
            // rebuilds every section below from scratch.
            viewModel.schoolMajorValue.observe(it, Observer { bean ->
                if (bean != null) {
                    var school = bean.school
                    view?.findViewById<TextView>(R.id.tv_name)?.text = school?.school_name
                    // The badge value gets "https:" put in front, so a value beginning with //
                    // becomes a full https address.
                    if (view?.findViewById<ImageView>(R.id.iv_head) != null && activity != null) {
                        ImageManager.loadCircleBitmap(
                            Glide.with(requireActivity()), view?.findViewById<ImageView>(R.id.iv_head),
                            "https:" + bean.school?.badge, R.mipmap.major_school_defult_icon,
                            R.mipmap.major_school_defult_icon, false
                        )
                    }

                    var profession = view?.findViewById<TextView>(R.id.tv_major_name)
                    if (profession != null) {
                        // Name and code are joined by one space; if either is missing, Kotlin's
                        // nullable plus writes it as the text null.
                        profession.text =
                            bean.major?.third_major?.major_name + " " + bean.major?.third_major?.major_code
                    }

                    var zhuanyeleixing = view?.findViewById<TextView>(R.id.tv_zhuanyeleixing)
                    if (zhuanyeleixing != null) {
                        zhuanyeleixing.text = bean.major?.top_major?.major_name
                    }
                    var xuekemenlei = view?.findViewById<TextView>(R.id.tv_xuekemenlei)
                    if (xuekemenlei != null) {
                        xuekemenlei.text = bean.major?.first_major?.major_name
                    }
                    var yijimenlei = view?.findViewById<TextView>(R.id.tv_yijimenlei)
                    if (yijimenlei != null) {
                        yijimenlei.text = bean.major?.second_major?.major_name
                    }

                    // Tags are added in a fixed order, and only a flag equal to exactly 1 adds
                    // one. For example, is_211=1, is_985=0 and is_first_class=1 give the tags 211
                    // and 双一流; a null school gives an empty tag row.
                    val mList = java.util.ArrayList<String?>()

                    if (school?.is_211 == 1) {
                        mList.add("211")
                    }
                    if (school?.is_985 == 1) {
                        mList.add("985")
                    }
                    if (school?.is_score == 1) {
                        mList.add("自主划线")
                    }
                    //是否双一流 0-否；1-是
                    if (school?.is_first_class == 1) {
                        mList.add("双一流")
                    }
                    // Inflates one item view per tag without attaching it to the parent, and
                    // leaves placing the view to the flow layout.
                    val mAdapter: TagAdapter<String> = object : TagAdapter<String>(mList) {
                        override fun getView(parent: FlowLayout, position: Int, s: String): View {
                            val tv = LayoutInflater.from(parent.context)
                                .inflate(R.layout.view_school_tags_item, parent, false) as View
                            val mTextView = tv.findViewById<View>(R.id.tags_title) as TextView
                            mTextView.text = s
                            return tv
                        }
                    }
                    var mFlowLayout = view?.findViewById<TagFlowLayout>(R.id.tags_specialty)
                    mFlowLayout?.setAdapter(mAdapter)

                    // With info present, the registration content and syllabus link are saved for
                    // onClick and the section is shown. Without it, the section is hidden, but
                    // content and mUrl keep any values from an earlier emission.
                    if (bean.info != null) {
                        content = bean.info?.registration_conditions?.content.orEmpty()
                        mUrl = bean.info?.exam_syllabus?.pdf.orEmpty()
                        val cl_king = view?.findViewById<LinearLayout>(R.id.cl_king)
                        if (cl_king != null) cl_king.visibility = View.VISIBLE
                    } else {
                        val cl_king = view?.findViewById<LinearLayout>(R.id.cl_king)
                        if (cl_king != null) cl_king.visibility = View.GONE
                    }

                    // Both lists are filled together in the same loop, so index i in each belongs
                    // to the same faculty; the tab mediator and the title loop depend on this.
                    val mFragments = ArrayList<Fragment>()
                    val mTitles = ArrayList<String?>()

                    // Any exception here, such as a missing view hit by !!, is printed and
                    // swallowed. Because loadSchoolMajorAd is inside the try, an exception also
                    // skips the advert request.
                    try {
                        // 设置标题
                        if (bean.faculties != null) {
                            // One FacultyFragment per faculty, and all of them share the same
                            // school and major ids.
                            for (faculty in bean.faculties!!) {
                                faculty_id = faculty.id.toString()
                                mFragments.add(
                                    FacultyFragment.newInstance(
                                        school_id,
                                        faculty_id,
                                        major_id
                                    )
                                )
                                mTitles.add(faculty.faculty_name)
                            }

                            // 页面已结束时不再创建分页
                            if (activity != null && !activity!!.isFinishing) {
                                val pagerAdapter: FragmentTabPagerAdapter2 =
                                    FragmentTabPagerAdapter2(activity, mFragments)
                                val viewPager = view?.findViewById<ViewPager2>(R.id.vp_list)
                                if (viewPager != null) {
                                    // Keeps up to two pages on each side of the visible one
                                    // created and held in memory.
                                    viewPager.offscreenPageLimit = 2
                                }
                                if (viewPager != null) {
                                    viewPager.adapter = pagerAdapter
                                }
                                // attach needs the pager to already have an adapter, which is why
                                // it comes after the adapter is set. It creates one tab per page
                                // and labels each tab from mTitles at the same index.
                                TabLayoutMediator(
                                    view?.findViewById(R.id.tabLayout)!!,
                                    view?.findViewById(R.id.vp_list)!!
                                ) { tabLayout, position ->
                                    tabLayout.text = mTitles[position]
                                }.attach()
                                val tabLayout = view?.findViewById<TabLayoutFaculty>(R.id.tabLayout)
                                if (tabLayout != null) {
                                    tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
                                }
                                // The tabs exist only after attach, so getTabAt(i) is valid for
                                // every title index; a null faculty name fails the !! and ends in
                                // the catch.
                                for (i in mTitles.indices) {
                                    val title: String = mTitles.get(i)!!
                                    if (tabLayout != null) {
                                        tabLayout.setTitle(tabLayout.getTabAt(i)!!, title)
                                    }
                                }
                                if (viewPager != null) {
                                    // Jumps straight to the first faculty without a scroll
                                    // animation.
                                    viewPager.setCurrentItem(0, false)
                                }
                            }
                        }

                        // Runs whether or not faculties was null, but only if nothing above threw.
                        loadSchoolMajorAd(major_id);

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        activity?.let {
            viewModel.facultyValue.observe(it, Observer { })
        }

        // 活动入口处观察者，持续监听
        activity?.let {
            // A non-null advert is handed to the advert view and the view is made visible; a null
            // value leaves the view as it was.
            viewModel.majorAdvert.observe(it, Observer { entity ->
                if (entity != null) {
                    val majorAd = view?.findViewById<MajorAdverStateView>(R.id.majorAd)
                    if (majorAd != null) {
                        majorAd.addLiveStateData(requireContext(), entity)
                    }

                    val majorAd2 = view?.findViewById<MajorAdverStateView>(R.id.majorAd)
                    if (majorAd2 != null) {
                        majorAd2.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        if (isFirstLoad) {
            isFirstLoad = false
        }
    }

    override fun initOthers() {
        // Starts the load; results come back only through the schoolMajorValue observer set up in
        // initView.
        viewModel.getSchoolMajorData(school_id, major_id)
    }

    override fun setListener() {
        // Each !! throws if the view is not inflated yet or lacks that id, so this must run after
        // setView.
        view?.findViewById<ImageView>(R.id.ll_follow)!!.setOnClickListener(this)
        view?.findViewById<LinearLayout>(R.id.ll_syllabus)!!.setOnClickListener(this)  // 考试大纲
        view?.findViewById<LinearLayout>(R.id.ll_references)!!.setOnClickListener(this)  // 参考书目
        view?.findViewById<LinearLayout>(R.id.ll_conditions)!!.setOnClickListener(this)  // 报名条件
        view?.findViewById<LinearLayout>(R.id.ll_rewards)!!.setOnClickListener(this)  // 学费奖励
        view?.findViewById<LinearLayout>(R.id.im_left_landscape)!!.setOnClickListener(this)  // 大纲&真题
        view?.findViewById<LinearLayout>(R.id.im_right_landscape)!!.setOnClickListener(this)  // 备考经验
    }

    private fun loadSchoolMajorAd(major_id: String) {
        // A result of 1 or 2 picks the advert slot key to request. Any other result hides the
        // advert view and sends no request, so the majorAdvert observer never shows it.
        when (MyCommonUtil.checkMajorId(major_id)) {
            1 -> {
                viewModel.getSchoolMajorAd(requireContext(), "kaoyanandroid_Collegemajors_index_pic")
            }
            2 -> {
                viewModel.getSchoolMajorAd(requireContext(), "kaoyanandroid_Collegemajors_index_manage")
            }
            else -> {
                view?.findViewById<MajorAdverStateView>(R.id.majorAd)?.visibility = View.GONE
            }
        }
    }

    /**
     * Each branch logs an analytics click under location before routing, and trackViewOnClick runs
     * after the when for every click, including ids no branch matches.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_follow -> {
            }
            R.id.ll_syllabus -> {  // 考试大纲
                SchoolMajorSensorUtils.getInstance().handleClick(location, "考试大纲")
                // A non-empty syllabus link from the data is opened directly; otherwise a generic
                // PDF viewer page is opened with only a title.
                if (!TextUtils.isEmpty(mUrl)) {
                    ArouterTurn.getAppService().analysisUrl(context, mUrl)
                } else {
                    val url = String.format(
                        "https://m.exam-portal.example/seniorh5/pdfview?title=%s",
                        "考试大纲"
                    )
                    ArouterTurn.getAppService().analysisUrl(context, url)
                }
            }
            R.id.ll_references -> {  // 参考书目
                SchoolMajorSensorUtils.getInstance().handleClick(location, "参考书籍")
                // Reference books use the same syllabus link, mUrl, as the syllabus button.
                if (!TextUtils.isEmpty(mUrl)) {
                    ArouterTurn.getAppService().analysisUrl(context, mUrl)
                } else {
                    val url = String.format(
                        "https://m.exam-portal.example/seniorh5/pdfview?title=%s",
                        "参考书籍"
                    )
                    ArouterTurn.getAppService().analysisUrl(context, url)
                }
            }
            R.id.ll_conditions -> {  // 报名条件
                SchoolMajorSensorUtils.getInstance().handleClick(location, "报名条件")
                // content is only tested for emptiness: the preview page is addressed by the
                // school and major ids, and the text itself is not sent.
                if (!TextUtils.isEmpty(content)) {
                    val url = String.format(
                        "https://m.exam-portal.example/seniorh5/majors/detail/preview?title=报名条件&school_id=%s&major_id=%s",
                        school_id, major_id
                    )
                    Log.i("问题定位", "url = $url")
                    ArouterTurn.getAppService().analysisUrl(context, url)
                } else {
                    val url = String.format(
                        "https://m.exam-portal.example/seniorh5/pdfview?title=%s",
                        "报名条件"
                    )
                    ArouterTurn.getAppService().analysisUrl(context, url)
                }
            }
            R.id.ll_rewards -> {// 学费奖励
                SchoolMajorSensorUtils.getInstance().handleClick(location, "学费奖励")
                // The tuition-reward page is always built from the two ids, without checking any
                // loaded data.
                val url = String.format(
                    "https://activity.campus-promo.example/seniorh5/majors/detail/reward?type=major&school_id=%s&major_id=%s&tab=ComMajor",
                    school_id, major_id
                )
                ArouterTurn.getAppService().analysisUrl(context, url)
            }
            R.id.im_left_landscape -> {//大纲&真题
                SchoolMajorSensorUtils.getInstance().handleClick(location, "备考加油站-历年真题");
                // ADConfigs.ISTest picks between the test address and the production address.
                if (ADConfigs.ISTest) {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://test-static.exam-portal.example/kymaterial/topic")
                } else {
                    ArouterTurn.getAppService().analysisUrl(activity, "https://static.exam-portal.example/kymaterial/topic")
                }
            }
            R.id.im_right_landscape -> { //备考经验
                SchoolMajorSensorUtils.getInstance().handleClick(location, "备考加油站-备考经验");
                ArouterTurn.getAppService().analysisUrl(context, "melrinia://?act=professional&type=3&category_id=2")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
