/*
 * Turns the loosely typed `module_data` list of a `PlatFormMainDataBean` into typed beans for each
 * home-page module, and binds the information tab strip to its `ViewPager2`. Each getter walks
 * `module_data`, casts every entry to a `LinkedTreeMap`, and copies keys across. Text fields go
 * through `toString()` and numbers are read as `Double`, which is how Gson's untyped parse
 * delivers them. Every getter catches its own exceptions and prints them, so callers receive
 * whatever was built before the failure: a partial or empty list, or a default bean. `getBanner`,
 * `getRecommend` and `getPublicAds` fire tracking calls per entry while parsing, so parsing the
 * same data twice reports it twice.
 */
package com.example.qzplatformhome.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertEntity
import com.dorlerio.kmf.servicegrouplibrary.entity.AdvertItemEntity
import com.example.qzplatformbase.bean.ExamNoticesCategoryBean
import com.example.qzplatformbase.bean.HomeBannerBean
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformhome.R
import com.example.qzplatformhome.adapter.InfomationAdapter
import com.example.qzplatformhome.adapter.TitleAdapter
import com.example.qzplatformhome.bean.LatestInfo
import com.example.qzplatformhome.bean.LatestInfoBean
import com.example.qzplatformhome.bean.MajorBean
import com.example.qzplatformhome.bean.MicroCourseBean
import com.example.qzplatformhome.bean.NewsBean
import com.example.qzplatformhome.bean.PlatFormMainDataBean
import com.example.qzplatformhome.bean.SchoolBean
import com.example.qzplatformhome.bean.SeniorBean
import com.example.qzplatformhome.bean.SeniorExperienceBean
import com.example.qzplatformhome.bean.TimeLineBean
import com.example.qzplatformhome.bean.TodayLiveBean
import com.example.qzplatformhome.bean.TodayLiveTeacherBean
import com.example.qzplatformhome.interfaces.TitleItemClickListener
import com.google.gson.internal.LinkedTreeMap
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * Holds no fields, so the shared instance carries no state between calls; the public constructor
 * still allows separate instances.
 */
class HomeJsonUtils {

    companion object {
        /**
         * Created eagerly when the companion initialises; `getInstance()` returns this same object
         * on every call.
         */
        private val instance: HomeJsonUtils = HomeJsonUtils()

        @JvmStatic
        fun getInstance(): HomeJsonUtils {
            return instance
        }
    }

    /**
     * 金刚位
     */
    fun getKingKong(item: PlatFormMainDataBean): ArrayList<KingKongPositionBean> {
        // Filled in place; if an entry fails, the entries already added are still returned.
        var kingKongPositionList = ArrayList<KingKongPositionBean>()
        try {
            // A null `module_data` skips the loop, so an empty list is logged and returned.
            if (item.module_data !=null){
                for (x in item.module_data!!){
                    // An entry that is not a map throws `ClassCastException`, which ends parsing
                    // of all remaining entries.
                    var kingKong = x as LinkedTreeMap<String, Any>
                    var kingKongPositionBean = KingKongPositionBean()
                    // Gson delivers JSON numbers as `Double`, so a JSON value of 12 arrives as
                    // 12.0 and becomes 12, and 12.7 is truncated to 12. A missing key makes the
                    // cast of null throw, which ends the loop.
                    kingKongPositionBean.id = (kingKong["id"] as Double).toInt()
                    // On a missing key, Kotlin's `toString()` on null yields the literal text
                    // "null" rather than null.
                    kingKongPositionBean.icon_url = kingKong["icon_url"].toString()
                    kingKongPositionBean.new_icon_url = kingKong["new_icon_url"].toString()
                    kingKongPositionBean.jump_url = kingKong["jump_url"].toString()
                    kingKongPositionBean.king_name = kingKong["king_name"].toString()
                    kingKongPositionBean.king_type = (kingKong["king_type"] as Double).toInt()

                    kingKongPositionList.add(kingKongPositionBean)
                }
            }

            // Runs after the loop, so it logs only when every entry parsed or `module_data` was
            // null.
            Log.i("HomeData"," 首页金刚位 ${kingKongPositionList}")

        } catch (e: Exception) {
            // Swallowed so the caller still gets the entries parsed so far.
            e.printStackTrace()
        }

        return kingKongPositionList
    }

    /**
     * 顶部轮波图
     */
    fun getBanner(item: PlatFormMainDataBean): ArrayList<HomeBannerBean> {
        // Each entry becomes a `HomeBannerBean` that wraps an `AdvertEntity` together with its
        // image list.
        var bannerList = ArrayList<HomeBannerBean>()
        try {
            if (item.module_data !=null){
                for (x in item.module_data!!){
                    var banner = x as LinkedTreeMap<String, Any>

                    var homeBannerBean = HomeBannerBean()

                    var homeBanner = AdvertEntity()
                    // A numeric JSON value gives the text of a `Double`, so an id of 5 is stored
                    // as "5.0".
                    homeBanner.id = banner["id"].toString()
                    homeBanner.showType = banner["showType"].toString()
                    homeBanner.closable = banner["closable"].toString()
                    homeBanner.linkUrl = banner["linkUrl"].toString()
                    homeBanner.data_id = banner["data_id"].toString()
                    homeBanner.activity_id = banner["activity_id"].toString()
                    homeBanner.advertise_id = banner["advertise_id"].toString()
                    homeBanner.pos_id = banner["pos_id"].toString()
                    homeBanner.pos_tag = banner["pos_tag"].toString()
                    homeBanner.page_id = banner["page_id"].toString()
                    homeBanner.idea_group_id = banner["idea_group_id"].toString()
                    homeBanner.showType = banner["show_type"].toString()

                    // `content_arr` must be present and be a list; otherwise the cast throws and
                    // no further banners are parsed.
                    var bannerContent: ArrayList<LinkedTreeMap<String, String>> =
                        banner["content_arr"] as ArrayList<LinkedTreeMap<String, String>>
                    var adverList = ArrayList<AdvertItemEntity>()
                    for (singleBannerBean in bannerContent){
                        var bannerBean = AdvertItemEntity()

                        bannerBean.h = singleBannerBean["h"].toString()
                        bannerBean.w = singleBannerBean["w"].toString()
                        bannerBean.t = singleBannerBean["t"].toString()
                        bannerBean.s = singleBannerBean["s"].toString()

                        // Reassigned on every pass, so `bannerUrl` ends as the "s" value of the
                        // last image. An empty `content_arr` leaves it at the bean's default.
                        homeBannerBean.bannerUrl = singleBannerBean["s"].toString()
                        adverList.add(bannerBean)
                    }
                    homeBanner.aieList = adverList
                    homeBannerBean.advertEntity = homeBanner

                    bannerList.add(homeBannerBean)

                    // The impression is reported while parsing, right after the banner is added. A
                    // later failing entry does not undo reports already sent.
                    PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(homeBanner)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return bannerList
    }

    /**
     * 热门推荐
     */
    fun getRecommend(item: PlatFormMainDataBean): ArrayList<KingKongPositionBean> {
        // Same mapping as `getKingKong`, but `new_icon_url` is not copied.
        var kingKongPositionList = ArrayList<KingKongPositionBean>()
        try {
            if (item.module_data !=null){
                // Indexed iteration gives the position that the impression call below reports.
                item.module_data!!.forEachIndexed { index, x ->
                    var kingKong = x as LinkedTreeMap<String, Any>
                    var kingKongPositionBean = KingKongPositionBean()
                    kingKongPositionBean.id = (kingKong["id"] as Double).toInt()
                    kingKongPositionBean.icon_url = kingKong["icon_url"].toString()
                    kingKongPositionBean.jump_url = kingKong["jump_url"].toString()
                    kingKongPositionBean.king_name = kingKong["king_name"].toString()
                    kingKongPositionBean.king_type = (kingKong["king_type"] as Double).toInt()
                    kingKongPositionList.add(kingKongPositionBean)

                    // The position is 1-based: the first entry reports 1. It is reported only
                    // after the entry parsed and was added.
                    HomeSensorUtils.getInstance().handleHomeContentImps("0", "热门推荐",
                        index + 1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return kingKongPositionList
    }

    /**
     * 首页公开课
     */
    fun getPublicAds(item: PlatFormMainDataBean): ArrayList<AdvertEntity> {
        // Builds `AdvertEntity` objects directly, with no `HomeBannerBean` wrapper.
        var adverList = ArrayList<AdvertEntity>()
        try {
            if (item.module_data !=null){
                for (banner in item.module_data!!) {
                    var advert = banner as LinkedTreeMap<String, Any>
                    var homeBanner = AdvertEntity()
                    homeBanner.id = advert["id"].toString()
                    homeBanner.showType = advert["showType"].toString()
                    homeBanner.closable = advert["closable"].toString()
                    homeBanner.linkUrl = advert["linkUrl"].toString()

                    // An absent key sets 0, while a present but empty value keeps the entity's
                    // default. Any other value must parse as a number, or parsing of the
                    // remaining ads stops.
                    if (advert.containsKey("show_date_end")) {
                        if (!TextUtils.isEmpty(advert["show_date_end"].toString())) {
                            // Parsing the text back through `Double` copes with exponent form: a
                            // timestamp Gson holds as 1.7E9 prints as "1.7E9", parses to 1.7E9 and
                            // becomes 1700000000.
                            homeBanner.show_date_end =
                                advert["show_date_end"].toString().toDouble().toLong()
                        }
                    } else {
                        homeBanner.show_date_end = 0
                    }

                    homeBanner.data_id = advert["data_id"].toString()
                    // The inner catch confines a bad value to this field. A missing or non-numeric
                    // `activity_id` keeps the entity's default and parsing continues.
                    try {
                        // Going through `Double` strips the ".0" Gson adds, so 42.0 is stored as
                        // "42".
                        val value = advert["activity_id"].toString().toDouble().toInt()
                        Log.i("问题定位", " 公开课activity_id $value")
                        homeBanner.activity_id = value.toString()
                    } catch (e: NumberFormatException) {
                        System.err.println("Invalid number format: " + e.message)
                    }

                    homeBanner.advertise_id = advert["advertise_id"].toString()
                    homeBanner.pos_id = advert["pos_id"].toString()
                    homeBanner.pos_id = advert["pos_id"].toString()
                    homeBanner.pos_tag = advert["pos_tag"].toString()
                    homeBanner.page_id = advert["page_id"].toString()
                    homeBanner.idea_group_id = advert["idea_group_id"].toString()
                    homeBanner.showType = advert["show_type"].toString()

                    // As in `getBanner`, a missing or non-list `content_arr` throws and ends
                    // parsing of the remaining ads.
                    var adverContent: ArrayList<LinkedTreeMap<String, String>> =
                        advert["content_arr"] as ArrayList<LinkedTreeMap<String, String>>
                    var adverList1 = ArrayList<AdvertItemEntity>()
                    for (singleBannerBean in adverContent) {
                        var bannerBean = AdvertItemEntity()

                        bannerBean.h = singleBannerBean["h"].toString()
                        bannerBean.w = singleBannerBean["w"].toString()
                        bannerBean.t = singleBannerBean["t"].toString()
                        bannerBean.s = singleBannerBean["s"].toString()

                        adverList1.add(bannerBean)
                    }
                    homeBanner.aieList = adverList1
                    adverList.add(homeBanner)

                    // The impression is reported per ad during parsing, after the ad is added to
                    // the result.
                    PlatFormSensorUtils.getInstance().handleAdImpressionBuriedPoint(homeBanner)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return adverList
    }

    /**
     * 时光轴
     */
    fun getTimeLine(item: PlatFormMainDataBean): Pair<Int, java.util.ArrayList<TimeLineBean>> {
        // The pair holds the index of the current entry and the parsed list.
        var timeLineList = ArrayList<TimeLineBean>()
        // Stays 0 when no entry has position 1, and also when `module_data` is null.
        var currentPosition = 0
        try {
            if (item.module_data !=null){
                for ((index,x) in item.module_data!!.withIndex()){
                    var timeLine = x as LinkedTreeMap<String, Any>
                    var timeLineBean = TimeLineBean()

                    timeLineBean.time_str = timeLine["time_str"].toString()
                    timeLineBean.time_img = timeLine["time_img"].toString()
                    timeLineBean.theme = timeLine["theme"].toString()
                    timeLineBean.content = timeLine["content"].toString()
                    timeLineBean.url = timeLine["url"].toString()
                    timeLineBean.year = (timeLine["year"] as Double).toInt()
                    timeLineBean.position = (timeLine["position"] as Double).toInt()

                    // If several entries have position 1, the last one wins. For positions [0, 0,
                    // 1, 0], `currentPosition` is 2. The loop stops at the first failure and adds
                    // in order, so the index also matches the returned list.
                    if (timeLineBean.position == 1) {
                        currentPosition = index
                    }
                    timeLineList.add(timeLineBean)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After an exception, the pair carries the partial list and whatever index was found
        // before the failure.
        return Pair(currentPosition, timeLineList)
    }

    /**
     * 资讯标签
     */
    fun setConsultData(
        helper: BaseViewHolder,
        itemConsult: ArrayList<ExamNoticesCategoryBean>,
        context: Context
    ) {
        // Binds a horizontal title strip and a `ViewPager2` inside the same holder, both backed by
        // `itemConsult`.
        try {
            val viewPagerView: ViewPager2 = helper.getView(R.id.viewTabPage)
            val recyclerView = helper.getView<RecyclerView>(R.id.rv_title)
            val linearLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            recyclerView.layoutManager = linearLayoutManager
            // The title adapter shares the same list as the pager adapter, so title and page
            // indexes line up.
            val titleAdapter = TitleAdapter(context, itemConsult, R.layout.layout_title)

            // A tap only changes the page. The highlight is updated by `onPageSelected` below, so
            // taps and swipes follow one path.
            titleAdapter.listener = (object : TitleItemClickListener {
                override fun onClick(position: Int) {
                    viewPagerView.currentItem = position
                }
            })

            recyclerView.adapter = titleAdapter

            // Needs a `FragmentActivity`. Any other `Context` throws here, after the title strip
            // is already bound, leaving the pager without an adapter.
            var infomationAdapter = InfomationAdapter(context as FragmentActivity, itemConsult)

            // Keeps one page on each side of the current page alive.
            viewPagerView.offscreenPageLimit = 1
            viewPagerView.adapter = infomationAdapter
            // ViewPager2 hosts its pages in an inner RecyclerView
            viewPagerView.children.firstOrNull { it is RecyclerView }?.let {
                (it as RecyclerView).isNestedScrollingEnabled = false
            }

            (viewPagerView.tag as? ViewPager2.OnPageChangeCallback)?.let {
                // Removes the callback stored by an earlier bind of this same view. Without this,
                // rebinding a recycled holder would stack callbacks, and each page change would
                // report tracking several times. A tag of another type is ignored.
                viewPagerView.unregisterOnPageChangeCallback(it)
            }
            // Only `onPageSelected` adds behaviour; the other two overrides just call super.
            val pageCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    // Guards against a page index beyond the list.
                    if (position < itemConsult.size) {
                        var s = itemConsult.get(position)
                        // Reports the selected tab's `tag_name`. This runs on swipes and also on
                        // title taps, since a tap changes the current page.
                        PlatFormSensorUtils.getInstance().handleCollegeClickBuriedPoint(
                            "17",
                            "资讯模块",s.tag_name)

                        // Moves the highlight, scrolls the strip to the tab, and redraws every
                        // title so the old highlight is cleared.
                        titleAdapter.mPosition = (position)
                        recyclerView.smoothScrollToPosition(position)
                        titleAdapter.notifyDataSetChanged()
                    }
                }
            }
            viewPagerView.registerOnPageChangeCallback(pageCallback)
            // Stored in the tag so the next bind can find and unregister this callback.
            viewPagerView.tag = pageCallback
        } catch (e: Exception) {
            // Any failure leaves the views partly bound.
            e.printStackTrace()
        }
    }

    /**
     * 考试通知标签
     */
    fun getExamNoticesInformationBean(item: PlatFormMainDataBean): ArrayList<ExamNoticesCategoryBean> {
        // There is no null check here, so a null `module_data` throws at `!!`, is caught, and
        // yields an empty list.
        var itemConsult = ArrayList<ExamNoticesCategoryBean>()

        try {
            for (x in item.module_data!!){
                var examNotices = x as LinkedTreeMap<String, Any>
                var bean = ExamNoticesCategoryBean()
                // The tag's id and alias come from "tag_id" and "tag_alias".
                bean.id = (examNotices["tag_id"] as Double).toInt()
                bean.tag_name = examNotices["tag_name"].toString()
                bean.alias = examNotices["tag_alias"].toString()

                itemConsult.add(bean)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return itemConsult
    }

    /**
     * 横幅banner
     */
    fun getLandSpaceAds(item: PlatFormMainDataBean): ArrayList<HomeBannerBean> {
      // Delegates to `getBanner`, so it parses the same shape and also fires ad impressions.
      return  getBanner(item)
    }

    /**
     * 竖幅banner
     */
    fun getPortraitAds(item: PlatFormMainDataBean): ArrayList<HomeBannerBean> {
        // Identical to the landscape variant: same parser, same impression reporting.
        return  getBanner(item)
    }

    /**
     * 微康程列表
     */
    fun getMicroCourseList(item: PlatFormMainDataBean): ArrayList<MicroCourseBean> {
        // A null `module_data` throws at `!!`, which is caught and gives an empty list.
        var microCourseBeanList = ArrayList<MicroCourseBean>()
        try {
            for (x in item.module_data!!){
                var microCourse = x as LinkedTreeMap<String, Any>
                var microCourseBean = MicroCourseBean()
                microCourseBean.id = (microCourse["id"] as Double).toInt()
                microCourseBean.model = (microCourse["model"] as Double).toInt()
                microCourseBean.icon_url = microCourse["icon_url"].toString()
                microCourseBean.new_icon_url =microCourse["new_icon_url"].toString()
                microCourseBean.jump_url = microCourse["jump_url"].toString()
                microCourseBean.king_name = microCourse["king_name"].toString()
                microCourseBean.king_type = (microCourse["king_type"] as Double).toInt()

                microCourseBean.news_uuid = microCourse["news_uuid"].toString()
                microCourseBean.content = microCourse["content"].toString()

                // `news` must be a map. If it is missing, the cast throws and parsing of all later
                // items stops.
                var newsBean =microCourse["news"] as LinkedTreeMap<String, Any>
                var bean = NewsBean()

                bean.uuid = newsBean["uuid"].toString()
                bean.tenant_uuid = newsBean["tenant_uuid"].toString()
                bean.title = newsBean["title"].toString()
                bean.cover = newsBean["cover"].toString()
                bean.abstract = newsBean["abstract"].toString()

                // Only the fields copied above are set on the nested `NewsBean`.
                microCourseBean.news = bean
                microCourseBeanList.add(microCourseBean)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return microCourseBeanList
    }

    /**
     * 金牌师 优秀经验
     */
    fun getSeniorExperienceList(item: PlatFormMainDataBean): ArrayList<SeniorExperienceBean> {
        // Items are kept only when they carry a "senior" map.
        var seniorExperienceList = ArrayList<SeniorExperienceBean>()
        try {
            for (x in item.module_data!!){
                var senior = x as LinkedTreeMap<String, Any>
                var seniorBean = SeniorExperienceBean()
                seniorBean.id = (senior["id"] as Double).toInt()
                seniorBean.model = (senior["model"] as Double).toInt()
                seniorBean.icon_url = senior["icon_url"].toString()
                seniorBean.jump_url = senior["jump_url"].toString()
                seniorBean.king_name = senior["king_name"].toString()
                seniorBean.king_type = (senior["king_type"] as Double).toInt()

                seniorBean.news_uuid = senior["news_uuid"].toString()
                seniorBean.content = senior["content"].toString()

                // The safe cast yields null for a missing or non-map value. That item is then
                // skipped without an error.
                var seniorObject = senior["senior"] as? LinkedTreeMap<String, Any>

                if(seniorObject !=null){
                    var bean  = SeniorBean()

                    bean.uuid =seniorObject["uuid"].toString()
                    bean.name =seniorObject["name"].toString()
                    bean.tenant_name =seniorObject["tenant_name"].toString()
                    bean.logo_url =seniorObject["logo_url"].toString()
                    bean.introduction =seniorObject["introduction"].toString()
                    bean.is_official =seniorObject["is_official"].toString()
                    bean.type_id =seniorObject["type_id"].toString()

                    // Unlike `senior`, `schools` must be a list. If it is missing, the cast throws
                    // and ends parsing of all remaining items.
                    var schoolsJsonArray: ArrayList<LinkedTreeMap<String, Any>> =
                        seniorObject["schools"] as ArrayList<LinkedTreeMap<String, Any>>
                    var schools = ArrayList<SchoolBean>()
                    for (schoolsItem in schoolsJsonArray) {
                        // Per-school catch: a school with, for example, a missing `school_code` is
                        // dropped while the others are kept.
                        try {
                            var school = SchoolBean()
                            school.id = (schoolsItem["id"] as Double).toInt()
                            school.school_name = schoolsItem["school_name"].toString()
                            school.school_code = (schoolsItem["school_code"] as Double).toInt()
                            school.province_name = schoolsItem["province_name"].toString()
                            school.city_name = schoolsItem["city_name"].toString()

                            schools.add(school)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    bean.schools = schools

                    // Same rule as `schools`: this must be a list, but each bad major is skipped
                    // on its own.
                    var majorsJsonArray: ArrayList<LinkedTreeMap<String, Any>> =
                        seniorObject["majors"] as ArrayList<LinkedTreeMap<String, Any>>
                    var majors = ArrayList<MajorBean>()
                    for (majorsItem in majorsJsonArray) {
                        try {
                            var singleMajor = MajorBean()
                            singleMajor.id = (majorsItem["id"] as Double).toInt()
                            singleMajor.major_name = majorsItem["major_name"].toString()
                            singleMajor.major_code = majorsItem["major_code"].toString()
                            majors.add(singleMajor)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    bean.majors =majors

                    seniorBean.senior = bean
                    // Added only inside the senior check, so the result can be shorter than
                    // `module_data`.
                    seniorExperienceList.add(seniorBean)
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return seniorExperienceList
    }

    /**
     * 今日直播数据
     */
    fun getTodayLive(item: PlatFormMainDataBean): TodayLiveBean {
        // A single bean; every entry in the loop writes into it.
        var todayLive = TodayLiveBean()

        try {
            if (item.module_data !=null){
                for (x in item.module_data!!){
                    var singleToday = x as LinkedTreeMap<String, Any>
                    // Each pass overwrites the fields, so with two entries the second one's values
                    // remain. An empty list returns the default bean.
                    todayLive.id = (singleToday["id"] as Double).toInt()
                    todayLive.title = singleToday["title"].toString()
                    todayLive.subject_id = (singleToday["subject_id"] as Double).toInt()
                    // The times are read as `Double` and truncated to `Long`.
                    todayLive.start_time = (singleToday["start_time"] as Double).toLong()
                    todayLive.end_time = (singleToday["end_time"] as Double).toLong()
                    todayLive.teacher_video = singleToday["teacher_video"].toString()
                    todayLive.course_type = (singleToday["course_type"] as Double).toInt()
                    todayLive.business_id = (singleToday["business_id"] as Double).toInt()
                    todayLive.live_status = (singleToday["live_status"] as Double).toInt()
                    todayLive.class_id = (singleToday["class_id"] as Double).toInt()
                    todayLive.subject_cn = singleToday["subject_cn"].toString()

                    // When this entry has no teachers, any list set by an earlier entry stays in
                    // place.
                    if (singleToday["teachers"] != null) {
                        var teacherArray: ArrayList<LinkedTreeMap<String, Any>> =
                            singleToday["teachers"] as ArrayList<LinkedTreeMap<String, Any>>
                        var teachers = ArrayList<TodayLiveTeacherBean>()
                        for (teacherItem in teacherArray) {
                            // Per-teacher catch: one malformed teacher is dropped and the rest are
                            // kept.
                            try {
                                var teacherBean = TodayLiveTeacherBean()
                                teacherBean.id = (teacherItem["id"] as Double).toInt()
                                teacherBean.name = teacherItem["name"].toString()
                                teacherBean.teacher_id = (teacherItem["teacher_id"] as Double).toInt()
                                teacherBean.passport_id = (teacherItem["passport_id"] as Double).toInt()
                                teachers.add(teacherBean)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        todayLive.teachers = teachers
                    }
                }
            }
        } catch (e: Exception) {
            // A failure partway through an entry leaves a bean mixing that entry's fields with
            // values from earlier entries.
            e.printStackTrace()
        }

        return todayLive
    }

    /**
     * 最新信息
     */
    fun getLatestInfo(item: PlatFormMainDataBean): LatestInfoBean {
        // The title and news are set together, and only after the whole loop succeeds.
        var latestInfoBean = LatestInfoBean()

        var datas = ArrayList<LatestInfo>()

        try {
            if (item.module_data !=null){
                for (x in item.module_data!!){
                    var latestInfo = x as LinkedTreeMap<String, Any>
                    var bean = LatestInfo()

                    bean.uuid = latestInfo["uuid"].toString()
                    bean.title = latestInfo["title"].toString()
                    bean.first_publish_time = latestInfo["first_publish_time"].toString()
                    // Both category fields must be numeric; a missing one throws and leaves the
                    // bean at its defaults.
                    bean.category = (latestInfo["category"] as Double).toInt()
                    bean.jump_url = latestInfo["jump_url"].toString()
                    bean.second_category = (latestInfo["second_category"] as Double).toInt()
                    bean.second_category_cn = latestInfo["second_category_cn"].toString()
                    bean.school_logo = latestInfo["school_logo"].toString()
                    bean.cover = latestInfo["cover"].toString()
                    datas.add(bean)
                }

                // Set only when `module_data` is non-null and every entry parsed; otherwise the
                // title and news keep their defaults.
                latestInfoBean.title = item.module_name.toString()
                latestInfoBean.news = datas
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return latestInfoBean
    }
}
