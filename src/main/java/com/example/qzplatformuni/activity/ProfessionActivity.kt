/*
 * Shows the school-and-major landing screen and sends each tapped entry to a web page, a
 * mini-program link, a notice list, the search screen or login. initViews gets the
 * SchoolMajorViewModel and sets the login banner. initOthers observes two LiveData values and then
 * asks the view model to load them, so activityBean and path stay empty until those replies
 * arrive. onClick reads that state: the AI entry needs path and the info-collection entry needs
 * activityBean. While logged out, any click goes to login instead, and every exit from onClick
 * reports the view to the click tracker.
 */
package com.example.qzplatformuni.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ActivityBean
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.example.qzplatformuni.viewmodel.SchoolMajorViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kynews.Constant
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.network.utils.TalAssemblyUtils

//院校专业
class ProfessionActivity : KyBaseActivity() {

    /**
     * Assigned in initViews and read in initOthers, so initViews must run first.
     */
    private lateinit var viewModel: SchoolMajorViewModel
    /**
     * Holds the last non-null activity reply. While it is null, tapping go_add only gets tracked.
     */
    private var activityBean: ActivityBean? = null
    /**
     * Page label passed as the first argument of every tracking call in onClick.
     */
    private var location = "院校专业关注页"
    /**
     * Mini-program link without its token. While it is empty, the AI entry shows a retry toast
     * instead of opening.
     */
    private var path= ""
    override fun setLayoutId(): Int {
        return R.layout.activity_profession_new
    }

    override fun initViews() {
        viewModel = ViewModelProvider(this).get(SchoolMajorViewModel::class.java)
        findViewById<TextView>(R.id.tvMiddleTitle)?.setText("择校择专业")
        // Login state is read here and again in onResume. Both branches show cl_default, and
        // cl_nologin is shown only when logged out.
        if (ArouterTurn.getLoginService().isUserLogin){
            findViewById<ConstraintLayout>(R.id.cl_default)?.visibility =View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_nologin)?.visibility =View.GONE
        }else{
            findViewById<ConstraintLayout>(R.id.cl_default)?.visibility =View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_nologin)?.visibility =View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so the banner hides once the user comes back logged in, for
        // example from the login screen that onClick opens.
        findViewById<ConstraintLayout>(R.id.cl_nologin)?.visibility = if (ArouterTurn.getLoginService().isUserLogin) View.GONE else View.VISIBLE
    }

    override fun initOthers() {
        // A null reply, or one whose activity_id turns into an empty string, hides
        // go_consultation. Nothing here makes that entry visible again.
        viewModel.activityValue.observe(this) {
            if (it != null){
                activityBean = it
                if (TextUtils.isEmpty(it.activity_id.toString())){
                    findViewById<RelativeLayout>(R.id.go_consultation)?.visibility =View.GONE
                }
            }else{
                findViewById<RelativeLayout>(R.id.go_consultation)?.visibility =View.GONE
            }
        }
        // The activity request is keyed on the user's spec ID from the login service.
        viewModel.get1v1ActivityInfo(ArouterTurn.getLoginService().getSpecID())

        viewModel.selectInfoValue.observe(this) {
            if (it != null){
                // The token is appended when the AI entry is tapped, not when the select info
                // arrives.
                path= String.format("kaoyan://?act=goto_wxmp&appId=%s&path=%s&token=",it.app_id,it.path)
            }
        }
        viewModel.getSelectInfo()


    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.go_school).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.go_major).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.go_ai).setOnClickListener(this)
        findViewById<TextView>(R.id.go_rank).setOnClickListener(this)
        findViewById<TextView>(R.id.go_compare).setOnClickListener(this)
        findViewById<TextView>(R.id.go_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack)?.clickWithTrigger {
            finish()
        }
    }

    override fun onClick(v: View) {
        // When logged out, every id, tv_login included, goes to login and skips the switch below.
        if (!ArouterTurn.getLoginService().isUserLogin) {
            ArouterTurn.goToLoginWithActivity(false,this)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        when (v.id) {
            R.id.go_school -> {
                //找院校
                SchoolMajorSensorUtils.getInstance().handleClick(location,"找院校")
                ArouterTurn.gotoQzWebViewActivity(this, "https://m.campus-guide.example/seniorh5/colledge")
            }
            R.id.go_major -> {
                //找专业
                SchoolMajorSensorUtils.getInstance().handleClick(location,"找专业")
                ArouterTurn.gotoQzWebViewActivity(this, "https://m.campus-guide.example/seniorh5/majors/search")
            }
            R.id.go_ai -> {
                //ai选校
                SchoolMajorSensorUtils.getInstance().handleClick(location,"AI择校")
                // path stays empty until selectInfoValue delivers a non-null value.
                if (TextUtils.isEmpty(path)){
                    ToastUtil.getInstance().showTextToast(this,"请稍后重试")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (ADConfigs.ISTest == true) {
                    // The token is fetched when the entry is tapped and appended directly after
                    // token=.
                    ArouterTurn.getAppService().analysisUrl(this, path + TalAssemblyUtils.getInstance().talGetToken())
                } else {

                    ArouterTurn.getAppService().analysisUrl(this, path + TalAssemblyUtils.getInstance().talGetToken())
                }

            }
            R.id.go_rank -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location,"院校排名")
                ArouterTurn.gotoExamNoticesActivity("ky_examination", "", "", "")

            }
            R.id.go_compare -> {
                SchoolMajorSensorUtils.getInstance().handleClick(location,"择校经验")
                ArouterTurn.gotoQzWebViewActivity(this, Constant().SCHOOL_COMPARE_URL)
            }
            R.id.go_add -> {
                //信息收集
                var specId = ArouterTurn.getLoginService().getSpecID()
                // %s turns a null into the text null. For example, channel_type 2, spec 15 and
                // activity 7 give channel=2&major_id=15&activity_id=7.
                var path = String.format(
                    "https://m.campus-guide.example/seniorh5/schoolmajor/infoCollection?channel=%s&major_id=%s&activity_id=%s&nobutton=1",
                    activityBean?.channel_type,
                    specId,
                    activityBean?.activity_id)
                // The page opens only after an activity reply has arrived. Otherwise the tap is
                // only tracked.
                activityBean?.let { ArouterTurn.getAppService().analysisUrl(this, path) }
            }
            R.id.tv_search -> {
                //搜索
                startActivityForResult(Intent(this, SearchSchoolMajorActivity::class.java),2336)
            }
            R.id.tv_login -> {
                //登录
                ArouterTurn.goToLoginWithActivity(false,this)
            }
        }
        // Reached by every branch that does not return early, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun setUmengAnalyze(): String {
        return "院校专业"
    }
}
