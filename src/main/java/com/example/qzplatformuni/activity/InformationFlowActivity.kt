/*
 * Hosts one InformationFlowFragment for the "2" or "3" type, with labels and pickers for major and
 * college above it. The intent extras are read in setLayoutId, and the fragment is built in
 * initOthers with paging keys that depend on the type. Tapping a label opens a search screen. The
 * chosen school or major comes back as an EventBus event, which updates the held ids and passes
 * them to the fragment. Two static flags are switched in onCreate and switched back in finish
 * while this screen is open.
 */
package com.example.qzplatformuni.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.qzplatformuni.R
import com.example.qzplatformuni.fragment.InformationFlowFragment
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.event.OnSelectMajorEvent
import com.melrinia.kybaseapp.model.event.OnSelectUniversityEvent
import com.melrinia.kyuserinfo.ui.view.SelectSchoolPopupWindow
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InformationFlowActivity : KyBaseActivity() {

    private var type = ""
    private var category = ""
    private var categoryId = ""
    private var collegeId = ""      // 学校id
    private var collegeName = ""    // 学校名字
    private var thirdMajorId = ""   // 专业id
    private var thirdMajorName = ""   // 专业名字
    private var secondMajorId = ""   // 专业id
    private var secondMajorName = ""   // 专业名字
    private var pageCategory = ""
    private var subPageCategory = ""
    /**
     * Set in initOthers; the event handlers call it, so an event before initOthers would throw.
     */
    private lateinit var fragment: InformationFlowFragment

    override fun setLayoutId(): Int {
        // Extras are read here, inside setLayoutId; initViews and initOthers use type and the ids,
        // so they depend on this having run first.
        type = intent.getStringExtra("type") ?: ""
        categoryId = intent.getStringExtra("categoryId") ?: ""

        secondMajorId = intent.getStringExtra("secondMajorId") ?: ""
        secondMajorName = intent.getStringExtra("secondMajorName") ?: ""
        thirdMajorId = intent.getStringExtra("thirdMajorId") ?: ""
        thirdMajorName = intent.getStringExtra("thirdMajorName") ?: ""

        collegeId = intent.getStringExtra("collegeId") ?: ""
        collegeName = intent.getStringExtra("collegeName") ?: ""

        // This text goes to the fragment as its category; any type other than "2" or "3" gives an
        // empty string.
        category = when (type) {
            "2" -> "专业课备考"
            "3" -> "学长经验"
            else -> ""
        }
        return R.layout.activity_information_flow
    }

    override fun setUmengAnalyze(): String? {
        // Every type other than "2" reports "学长经验", although the title for such a type is empty.
        return if (type == "2") {
            "专业课备考"
        } else {
            "学长经验"
        }
    }

    override fun initViews() {
        findViewById<TextView>(R.id.tvRightTitle).visibility = View.GONE
        when (type) {
            "2" -> findViewById<TextView>(R.id.tvMiddleTitle).text = "专业课备考"
            "3" -> findViewById<TextView>(R.id.tvMiddleTitle).text = "学长经验"
            else -> findViewById<TextView>(R.id.tvMiddleTitle).text = ""
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvProfessional).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCollege).setOnClickListener(this)
    }

    override fun initOthers() {
        // 设置专业
        if (thirdMajorName.isNotEmpty()) {
            findViewById<TextView>(R.id.tvProfessional).text = thirdMajorName
        } else if (secondMajorName.isNotEmpty()) {
            findViewById<TextView>(R.id.tvProfessional).text = secondMajorName
        }
        // 设置学校
        if (collegeName.isNotEmpty()) {
            findViewById<TextView>(R.id.tvCollege).text = collegeName
        }
        val transaction = supportFragmentManager.beginTransaction()
        // Type "2" maps to page "15" with no sub-page; type "3" maps to page "13" with a sub-page
        // name; any other type leaves both empty.
        if (type == "2") {
            pageCategory = "15"
            subPageCategory = ""
        } else if (type == "3") {
            pageCategory = "13"
            subPageCategory = "学长经验分类"
        }
        // The result is cast to InformationFlowFragment, so a different fragment type would throw
        // ClassCastException here.
        fragment = ArouterTurn.getInformationFlowFragment(categoryId, "", collegeId, secondMajorId, thirdMajorId, category, true, pageCategory, subPageCategory) as InformationFlowFragment
        // replace puts this fragment in rlContent in place of any fragment already there.
        transaction.replace(R.id.rlContent, fragment)
        transaction.commit()
    }

    override fun onClick(v: View?) {
        if (TimeUtil.isFastDoubleClick())
            return

        when (v!!.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvProfessional -> {
                // 跳转搜索专业页面
                ArouterTurn.goToSearchMajorSubject(thirdMajorId, collegeId, 0)
            }
            R.id.tvCollege -> {
                // 跳转搜索学校页面
                ArouterTurn.goToSearchUniversity(collegeId, thirdMajorId, "0")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // While this screen is open, the popup flag reads as shown and major events are marked as
        // not handled by default. finish sets both back.
        SelectSchoolPopupWindow.IS_WINDOW_SHOW = true
        OnSelectMajorEvent.isHandleData = false
    }

    override fun finish() {
        super.finish()
        SelectSchoolPopupWindow.IS_WINDOW_SHOW = false
        OnSelectMajorEvent.isHandleData = true
    }

    // 接受修改学校id
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchoolEvent(event: OnSelectUniversityEvent) {
        collegeId = event.universityID
        // Only the college changes; both major ids are kept and passed to the fragment again.
        findViewById<TextView>(R.id.tvCollege).text = event.universityName
        fragment.setCollegeInformation(collegeId, secondMajorId, thirdMajorId)
    }

    // 接受修改专业id
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMajorEvent(event: OnSelectMajorEvent) {
        thirdMajorId = event.majorID
        // The second-level id is cleared, so only the newly picked major filters the list from now
        // on.
        secondMajorId = ""
        findViewById<TextView>(R.id.tvProfessional).text = event.majorName
        fragment.setCollegeInformation(collegeId, secondMajorId, thirdMajorId)
    }

}
