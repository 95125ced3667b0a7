/*
 * Shows a senior student's profile page: a collapsing header with avatar, name, grade tag and
 * region, above a two-page ViewPager of profile fragments with tab labels and a sliding indicator
 * line. initViews reads the target id from the intent, decides whether the viewer is that senior
 * (isMyExperience) and asks ElderStudentViewModel for the profile. initOthers observes the view
 * model's LiveData for profile, avatar-change and pre-ask results, then updates views or opens
 * dialogs. bottomSelectedPosition is the page index shared by the tab clicks, the pager listener
 * and the initial page choice. On one's own page, tapping the avatar picks and crops a photo,
 * uploads it to OSS and passes the returned URL to the view model, whose result triggers a profile
 * reload.
 */
package com.melrinia.kyelderstu.ui.person

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.google.android.material.appbar.AppBarLayout
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.bean.AskBeforeResponse
import com.melrinia.kyelderstu.dialog.BalanceDialog
import com.melrinia.kyelderstu.dialog.ConfirmAskDialog
import com.melrinia.kyelderstu.model.ElderStuPerson
import com.melrinia.kyelderstu.ui.fragment.ElderStudentItemFragment1
import com.melrinia.kyelderstu.ui.fragment.ElderStudentItemFragment3
import com.melrinia.kyelderstu.ui.fragment.ElderStudentItemFragment4
import com.melrinia.kywidgetlib.CustomToast
import com.melrinia.kywidgetlib.util.TimeUtil
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.config.PictureMimeType
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.image.ImageManager
import com.daldaza.photo.PhotoPickManager
import com.daldaza.util.AndroidUtils
import com.daldaza.util.Configs
import com.daldaza.util.OSSHttpUtil
import com.daldaza.util.Utility
import com.daldaza.widget.CommonFragmentStatePagerAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper
import org.json.JSONObject
import java.util.Locale

class ElderStudentInformationActivity : KyBaseActivity() {
    /**
     * Id of the senior whose page is shown, parsed from the "uid" string extra; sent with the
     * profile request, the avatar change and the confirm-ask dialog.
     */
    var senior_id = 0
    /**
     * True when senior_id equals the app's own seniorId; then the contact button is hidden, the
     * post button can appear on page 1 and tapping the avatar starts a replacement.
     */
    private var isMyExperience = false
    /**
     * Message from the "toastString" extra, shown once in initViews when it is not empty.
     */
    var toastString: String = ""
    /**
     * Account id passed along with the avatar upload request.
     */
    var passportId = 0
    private var mItemFragment1: ElderStudentItemFragment1? = null
    private var mItemFragment3: ElderStudentItemFragment3? = null
    private var mItemFragment4: ElderStudentItemFragment4? = null
    private var mTopInfoLayout: View? = null
    /**
     * Index of the bottom pager page; onClick and onPageSelected write it, and onCreate reads it
     * to pick the first page shown, so it begins as the "position" extra.
     */
    private var bottomSelectedPosition = 0;
    private var mAppBarLayout: AppBarLayout? = null
    var mViewModel: ElderStudentViewModel? = null
    private var mPhotoPickManager: PhotoPickManager? = null
    var uid: Int = 0
    /**
     * Link taken from the latest profile data; it stays empty until that data arrives, and the
     * contact button does nothing while it is empty.
     */
    var oneJumpUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made transparent with dark icons only when the network is up;
        // otherwise initViews shows the no-network layout and only sets the light status bar.
        if (Utility.isNetworkAvailable(BaseApplication.getContext())) {
            transparencyBar(this, true)
            Utility.setLightStatusBar(this, true)
        }
        // When the base class reports that its parameter setup failed, the pager is never built.
        if (!getIsInitParamsSuccess()) {
            return
        }
        Glide.with(this).load(R.mipmap.ic_senior_top_bg)
            .into(findViewById<ImageView>(R.id.ivTagBackground))
        // Only two pages are added, so the pager's valid indices are 0 and 1.
        val bottomFragmentList: ArrayList<Fragment> = ArrayList()
        mItemFragment1 = ElderStudentItemFragment1.newInstance()
        bottomFragmentList.add(mItemFragment1!!)
        mItemFragment3 = ElderStudentItemFragment3.newInstance()
        bottomFragmentList.add(mItemFragment3!!)
        val adapter: CommonFragmentStatePagerAdapter =
            CommonFragmentStatePagerAdapter(supportFragmentManager, bottomFragmentList, null)
        // A limit of 3 is above the page count, so both fragments stay created while the user
        // switches between them.
        findViewById<ViewPager>(R.id.bottomViewPager).offscreenPageLimit = 3
        findViewById<ViewPager>(R.id.bottomViewPager).adapter = adapter
        // Half the screen width, the width of one tab slot; the indicator moves this far per page.
        val screenWidth = AndroidUtils.getScreenWidth(this) / 2.0f
        // Start x of the indicator: the average of 16dp and the half width. Example: on a 1080px
        // screen at 3x density, 16dp is 48px and the half width is 540, so this is 294.
        val startForTabSelectedPos = (AndroidUtils.dp2px(this, 16f) + screenWidth) / 2
        setTabTextStyle(this.findViewById<TextView>(R.id.tvTabXuezhang), true);
        findViewById<ViewPager>(R.id.bottomViewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            // Translation = start − 16dp + (position + offset) × half width. With the numbers
            // above, page 0 gives 246px, halfway gives 516px and page 1 gives 786px.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Slide the indicator line under the tabs while paging
                findViewById<View>(R.id.viewMoveLine).setTranslationX(
                    (startForTabSelectedPos - dp2Px(
                        16F
                    )) + positionOffset * screenWidth + position * screenWidth
                )
            }

            // Bolds and colours the selected page's label, greys the others, and shows the post
            // button only on page 1 of one's own profile. The index is stored afterwards so that
            // tab clicks compare against the current page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        setTabTextStyle(findViewById(R.id.tvTabXuezhang),true)
                        setTabTextStyle(findViewById(R.id.tvTabJingyan),false)
                        setTabTextStyle(this@ElderStudentInformationActivity.findViewById(R.id.tvTab1v1),false)
                        findViewById<ImageView?>(R.id.tvPost)?.visibility = View.GONE
                    }
                    1 -> {
                        setTabTextStyle(findViewById(R.id.tvTabXuezhang),false)
                        setTabTextStyle(findViewById(R.id.tvTabJingyan),true)
                        setTabTextStyle(this@ElderStudentInformationActivity.findViewById(R.id.tvTab1v1),false)
                        run {
                            if (isMyExperience) {
                                findViewById<ImageView>(R.id.tvPost).visibility = View.VISIBLE
                            }
                        }
                    }

                    2 -> {
                        setTabTextStyle(findViewById(R.id.tvTabXuezhang),false)
                        setTabTextStyle(findViewById(R.id.tvTabJingyan),false)
                        setTabTextStyle(this@ElderStudentInformationActivity.findViewById(R.id.tvTab1v1),true)
                        findViewById<ImageView?>(R.id.tvPost)?.visibility = View.GONE
                    }
                }
                bottomSelectedPosition = position
            }
        })
        // Opens on the stored page. initViews fills it from the "position" extra; ViewPager limits
        // an index past the last page to the last one.
        findViewById<ViewPager>(R.id.bottomViewPager).setCurrentItem(bottomSelectedPosition)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_student_information
    }

    /**
     * Reads the intent extras, shows or hides the no-network layout, creates the view model and
     * starts the profile request. The observer set up in initOthers handles the result.
     */
    override fun initViews() {
        passportId = BaseAppKeyService.getPassPortID()
        // The "uid" extra must hold a decimal integer string; a missing extra becomes the text
        // "null", and toInt then throws NumberFormatException.
        senior_id = intent.getStringExtra("uid").toString().toInt()
        uid = intent.getIntExtra("user_id", 0)
        Log.i("问题定位", "uid = $senior_id seniorId = ${BaseApplication.getApplication().seniorId}")
        isMyExperience = senior_id == BaseApplication.getApplication().seniorId
        if (isMyExperience) {
            findViewById<LinearLayout>(R.id.tvContact).visibility = View.GONE
        } else {
            BaseApplication.getApplication().seniorStatus
        }
        toastString = intent.getStringExtra("toastString") ?: ""
        bottomSelectedPosition = intent.getIntExtra("position", 0)


        if (Utility.isNetworkAvailable(BaseApplication.getContext())) {
            findViewById<RelativeLayout>(R.id.rlNoNetwork).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rlNoNetwork).visibility = View.VISIBLE
            Utility.setLightStatusBar(this, true)
        }
        if (!TextUtils.isEmpty(toastString)) {
            CustomToast.makeText(toastString, Toast.LENGTH_LONG)
        }
        // ViewModelProviders scopes the view model to this activity, so the same instance survives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(ElderStudentViewModel::class.java)
        mTopInfoLayout = findViewById(R.id.rlReportinfolayout)

        mAppBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // The result comes back through elderNewStuPersonData, observed in initOthers.
        mViewModel?.getSchoolSeniorNewInfoDataFromHttp(senior_id)
    }

    /**
     * Registers LiveData observers bound to this activity's lifecycle, so updates are delivered
     * only while it is started and stop once it is destroyed.
     */
    override fun initOthers() {
        mPhotoPickManager = PhotoPickManager(this)
        mViewModel?.elderNewStuPersonData
            ?.observe(this, Observer<ElderStuPerson> { person ->
                if (person != null) {
                    ImageManager.loadCircleBitmap(Glide.with(this),findViewById<ImageView?>(R.id.ivStuPersonHeader),person.uicon,R.mipmap.ic_common_header,R.mipmap.ic_common_header,false)

                    // Any sex value other than "1", including null, gets the _f tag.
                    if (person.sex == "1") {
                        if (isMyExperience) {
                            findViewById<ImageView>(R.id.ivSeniorTag).setImageResource(R.mipmap.ic_senior_tag_m)
                        } else {
                            findViewById<ImageView>(R.id.ivSeniorTag).setImageResource(R.mipmap.ic_senior_tag_m)
                        }
                    } else {
                        if (isMyExperience) {
                            findViewById<ImageView>(R.id.ivSeniorTag).setImageResource(R.mipmap.ic_senior_tag_f)
                        } else {
                            findViewById<ImageView>(R.id.ivSeniorTag).setImageResource(R.mipmap.ic_senior_tag_f)
                        }
                    }
                    findViewById<TextView>(R.id.tvElderStuName).setText(person.uname)

                    // Example: year "2020" shows "2020级"; an empty year or "--" hides the label
                    // instead.
                    if (TextUtils.isEmpty(person.year) || person.year == "--") {
                        findViewById<TextView>(R.id.tvElderStuNianji).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvElderStuNianji).setText(person.year + "级")
                    }
                    // The same name fills the collapsed-header title that initListener shows after
                    // scrolling.
                    findViewById<TextView?>(R.id.tvSenior)?.setText(person.uname)
                    oneJumpUrl = person.one_jump_url;
                    findViewById<TextView>(R.id.tvIp).setText(person.ip_area)
                }
            })
        // Result of changeAvatar. Only the exact string "200" counts as success and reloads the
        // profile so the new avatar appears; any other value, or null, shows the failure toast.
        mViewModel?.elderChangeAvatar?.observe(this, Observer<String> {
            if (it != null) {
                if (it == "200") {
                    mViewModel?.getSchoolSeniorNewInfoDataFromHttp(senior_id)
                    ToastUtil.getInstance().showTextToast(this, "头像修改成功")
                } else {
                    ToastUtil.getInstance().showTextToast(this, "头像修改失败，请稍后再试")
                }
            } else {
                ToastUtil.getInstance().showTextToast(this, "头像修改失败，请稍后再试")
            }
        })
        // Answers a tap on llAsk. An is_enough of 1 opens ConfirmAskDialog with senior_id; any
        // other value opens BalanceDialog with the balance and cost. A null response shows a
        // network error toast.
        mViewModel?.askBeforeData
            ?.observe(this, Observer<AskBeforeResponse> { response ->
                if (response != null && !TextUtils.isEmpty(response.cur_balance.toString()) && !TextUtils.isEmpty(response.cost_bean_amount.toString())) {
                    if(response.is_enough == 1){
                        ConfirmAskDialog.newInstance(response.is_enough, response.cur_balance, response.cost_bean_amount, senior_id).show(supportFragmentManager,"AskTipDialog");
                    }else{
                        BalanceDialog.newInstance(response.is_enough, response.cur_balance, response.cost_bean_amount).show(supportFragmentManager,"BalanceDialog");
                    }
                } else {
                    ToastUtil.getInstance().showTextToast(this, "网络异常，请稍后再试")
                }
            })

    }

    override fun setUmengAnalyze(): String {
        return getString(R.string.kyelder_student_person)
    }

    override fun initListener() {
        // verticalOffset is zero when the header is expanded and grows more negative as it
        // collapses; once it has moved more than 100px up, the title becomes visible.
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset < -100) {
                findViewById<TextView>(R.id.tvSenior).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvSenior).visibility = View.GONE
            }
        })
        // The three tab labels route their taps to onClick below.
        findViewById<TextView>(R.id.tvTabXuezhang).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTab1v1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTabJingyan).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).clickWithTrigger {
            finish()
        }
        // Opens the link from the profile data and sends a click event with the viewer's year,
        // goal school, major name joined with major id, and user id. Both steps are skipped until
        // oneJumpUrl is filled.
        findViewById<LinearLayout>(R.id.tvContact).clickWithTrigger {
            if (!TextUtils.isEmpty(oneJumpUrl)) {
                ArouterTurn.getAppService().analysisUrl(this, oneJumpUrl);

                val sensorData = HashMap<String, Any?>()
                sensorData.set("ky_school_pagetitle", "学长个人主页（改版后）")
                sensorData.set("ky_school_userYear", ArouterTurn.getLoginService().getYear())
                sensorData.set("ky_school_userGoalsch", ArouterTurn.getLoginService().getSchName())
                sensorData.set(
                    "ky_school_userGoalmas",
                    ArouterTurn.getLoginService().getSpecName() + ArouterTurn.getLoginService()
                        .getSpecID()
                )
                sensorData.set("ky_school_user_id", ArouterTurn.getLoginService().getUID())
                GAHelper.sendEvent("ky_school_1V1coursecard2Click", sensorData)

            }
        }
        findViewById<TextView>(R.id.tvAdd).clickWithTrigger {
            // BaseAppKeyService.isTest picks the test or the production page.
            ArouterTurn.goQzWebViewActivity(if (BaseAppKeyService.isTest()) Constant.SENIOR_TEACHER_TEST_URL else Constant.SENIOR_TEACHER_URL);
        }
        // This only asks the view model; the choice of dialog happens in the askBeforeData
        // observer.
        findViewById<LinearLayout?>(R.id.llAsk)?.clickWithTrigger {
            mViewModel?.askBefore();

        }
        // Sends the click event first, then opens the experience page through the "/qz/webview"
        // route with a refresh control. The test or production address is chosen the same way as
        // above.
        findViewById<ImageView?>(R.id.tvPost)?.clickWithTrigger {
            var sensorMap = java.util.HashMap<String, Any>()
            sensorMap.put("page_name", "my_experiences")
            sensorMap.put("button_name", "post_experiences")
            sensorMap.put("event_type", "click")
            GAHelper.sendEvent("my_experiences_click", sensorMap);

            var path = if (BaseAppKeyService.isTest()) Constant.SENIOR_EXPERIENCE_TEST_URL else Constant.SENIOR_EXPERIENCE_URL;
            ARouter.getInstance().build("/qz/webview")
                .withString("url", path)
                .withBoolean("showRefresh", true)
                .navigation();
        }
        // Avatar replacement is offered only on one's own page; on others' pages the tap does
        // nothing.
        findViewById<ImageView?>(R.id.ivStuPersonHeader)?.clickWithTrigger {
            if(isMyExperience){
                startPhotoPick();
            }

        }


    }

    /**
     * Lets the user take or choose one image and crops it to 400×400. It then uploads the cropped
     * file and, on a status 200 reply, hands the new URL to changeAvatar. The outcome comes back
     * through elderChangeAvatar.
     */
    private fun startPhotoPick() {
        val pictureSelectionModel: PictureSelectionModel =
            mPhotoPickManager!!.buildPictureSelectionModel(PictureMimeType.ofImage())
        pictureSelectionModel.isCamera(true).maxSelectNum(1).enableCrop(true).cropWH(400, 400)
        mPhotoPickManager!!.startImage(pictureSelectionModel) { _, result ->
            if (null != result && !result.isEmpty()) {
                // The extension comes from the cropped file's path, which is also the file that is
                // uploaded.
                val ext: String = getFileExtension(result[0]?.getCutPath())
                OSSHttpUtil.getInstance(this@ElderStudentInformationActivity).putOssRequest(
                    "kmf-image",
                    Configs.UPLOAD_ALIYUN_SUBJECT,
                    ext,
                    result[0]?.getCutPath(),
                    passportId,
                    "melrinia-app",
                    object : OSSHttpUtil.OssResponseStatus<String> {
                        override fun onSuccess(response: String, path: String?) {
                            try {
                                Log.i("问题定位", "上传头像结果: $response")
                                val responseJson = JSONObject(response)
                                val status = JsonUtils.getIntJson("status", responseJson)
                                // Any other status leaves the avatar unchanged without a message;
                                // JSON errors are caught and only printed.
                                if (status == 200) {
                                    val resultJsonObject = JsonUtils.getJSONObjectJson("result", responseJson)
                                    val domain = JsonUtils.getStringJson("domain", resultJsonObject)
                                    val fullUrl = JsonUtils.getStringJson("full_url", resultJsonObject)
                                    // Example: domain "img.host" with full_url "a/b.jpg" gives
                                    // "https:img.host/a/b.jpg". The parts are joined as they are,
                                    // with no slashes added after the scheme.
                                    mViewModel?.changeAvatar(senior_id, "https:" + domain + "/" + fullUrl)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // The verification-failure, progress and upload-failure callbacks take no
                        // action.
                        override fun onVerifyFailure(errorInfo: String?) {
                        }

                        override fun onProgress(
                            request: PutObjectRequest?,
                            currentSize: Long,
                            totalSize: Long
                        ) {
                        }

                        override fun onFailure(error: String?) {
                        }
                    })

            }
        }
    }


    /**
     * Switches the pager when the tapped tab is not the current page; the view id decides the
     * target index. When v is null or TimeUtil.isFastDoubleClick reports a repeat, the page is
     * left alone, but the click is tracked on both paths.
     */
    override fun onClick(v: View?) {
        if (v != null && !TimeUtil.isFastDoubleClick()) {
            val id = v.id
            when (id) {
                R.id.tvTabXuezhang -> {
                    if (bottomSelectedPosition != 0) {
                        // Because the index is set before the page change, repeated taps on the
                        // same tab never call setCurrentItem; onPageSelected then writes the same
                        // value again.
                        bottomSelectedPosition = 0
                        findViewById<ViewPager>(R.id.bottomViewPager).setCurrentItem(bottomSelectedPosition)
                    }

                }
                R.id.tvTabJingyan -> {
                    if (bottomSelectedPosition != 1) {
                        bottomSelectedPosition = 1
                        findViewById<ViewPager>(R.id.bottomViewPager).setCurrentItem(bottomSelectedPosition)
                    }
                }
                R.id.tvTab1v1 -> {
                    if (bottomSelectedPosition != 2) {
                        bottomSelectedPosition = 2
                        findViewById<ViewPager>(R.id.bottomViewPager).setCurrentItem(bottomSelectedPosition)
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)


    }

    /**
     * Does nothing when isWhiteBgColor is false. On Lollipop and newer it drops the translucent
     * flag, lets content draw under the status bar with a stable layout, and paints the bar
     * transparent. On KitKat it falls back to the translucent status flag. Any exception is
     * printed and swallowed.
     */
    fun transparencyBar(activity: Activity, isWhiteBgColor: Boolean) {
        if (isWhiteBgColor) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val window = activity.window
                    window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                    val decorView = window.decorView
                    val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    decorView.systemUiVisibility = option
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    window.statusBarColor = Color.TRANSPARENT
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    )
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 获取文件后缀
     *
     * @param filePath 文件名字或文件路径
     * @return 文件后缀名，参数为空或未取到后缀名均返回空字符串
     */
    fun getFileExtension(filePath: String?): String {
        var extension = ""
        if (filePath.isNullOrBlank()) {
            return extension
        }
        // Example: "/x/photo.JPG" has its last dot at index 8 and a length of 12, so the result is
        // "jpg". For "name." the dot is the last character, so the result stays empty.
        val dotIndex: Int = filePath.lastIndexOf(".")
        if (-1 != dotIndex && dotIndex < filePath.length - 1) {
            extension = filePath.substring(dotIndex + 1).lowercase(Locale.ROOT)
        }
        return extension
    }

    /**
     * Selected labels get fake bold text in blue, others regular text in grey. Fake bold is set on
     * the TextView's paint, so a label only goes back to normal through a later call with false.
     */
    private fun setTabTextStyle(tv: TextView, boo: Boolean) {
        val color666 = ContextCompat.getColor(this, R.color.color_ff666666)
        val color1989FA = ContextCompat.getColor(this, R.color.color_ff1989fa)
        if (boo) {
            val tp: TextPaint = tv.paint
            tp.isFakeBoldText = true;
            tv.setTextColor(color1989FA)
        } else {
            val tp: TextPaint = tv.paint
            tp.isFakeBoldText = false;
            tv.setTextColor(color666)
        }

    }
}
