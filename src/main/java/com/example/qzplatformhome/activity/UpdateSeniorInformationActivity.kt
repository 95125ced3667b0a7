/*
 * Shows a senior's profile for editing, built from a JSON extra parsed into
 * PlatFormSeniorInformationBean and handed to UpdateSeniorInformationViewModel, which keeps the
 * edited values and calls back into this activity to draw rows, toggle visibility and close. Taps
 * on the avatar, nickname, score and year rows feed the view model: the photo picker stores a
 * cropped path, the nickname dialog returns a name through itemClickCallback, and the eye toggles
 * flip show states. Commit asks the view model to submit, then uploads the avatar only if a new
 * one was picked, with results arriving in uploadSuccess or uploadFailure. The view model also
 * counts nickname edits, contact taps and successful avatar uploads.
 */
package com.example.qzplatformhome.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormSeniorDataBean
import com.example.qzplatformhome.bean.PlatFormSeniorInformationBean
import com.example.qzplatformhome.dialog.NicknameUpdateDialog
import com.example.qzplatformhome.viewmodel.UpdateSeniorInformationViewCallback
import com.example.qzplatformhome.viewmodel.UpdateSeniorInformationViewModel
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyuserinfo.manager.UploadAccountHeaderManager
import com.melrinia.kyuserinfo.manager.UploadFileStatusCallback
import com.melrinia.kywidgetlib.CustomToast
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.daldaza.BaseApplication
import com.daldaza.base.KyBaseActivity
import com.daldaza.photo.PhotoPickManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File

class UpdateSeniorInformationActivity() : KyBaseActivity(), UpdateSeniorInformationViewCallback,
    ItemClickCallbackListener<String>, UploadFileStatusCallback {

    /**
     * Resolved from resources in initOthers; used as the text color of score and year values
     * marked as hidden, and stays 0 until then.
     */
    private var color4d000000 = 0

    /**
     * Text color for score and year values that are shown, set alongside color4d000000.
     */
    private var colorCc000000 = 0

    /**
     * Scroll offset in pixels past which the middle title appears; 0 until initOthers sets it to
     * 50dp.
     */
    private var scrollHeight = 0

    // 获取平台学长信息的ViewModel
    private lateinit var viewModel: UpdateSeniorInformationViewModel

    /**
     * Only reports the click to analytics; the row taps are handled by the clickWithTrigger
     * handlers below.
     */
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_update_senior_information
    }

    /**
     * Page name reported for analytics.
     */
    override fun setUmengAnalyze(): String {
        return "学长信息变更页面"
    }

    override fun initViews() {
        handleInformationSpannable()
        handleBottomTipSpannable()
    }

    override fun initListener() {

        // Each row uses clickWithTrigger rather than a plain listener; every handler below reads
        // viewModel, which initOthers assigns.
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rlAccountHead).clickWithTrigger {
            handleAccountHead()
        }
        findViewById<RelativeLayout>(R.id.rlSeniorNickname).clickWithTrigger {
            //修改昵称
            val nickname = viewModel.nickname
            val sex = viewModel.sex
            // The dialog starts from the view model's current nickname and sex; because
            // contentCallback is this activity, the chosen name returns through itemClickCallback.
            val nicknameUpdateDialog = NicknameUpdateDialog(nickname, sex)
            nicknameUpdateDialog.contentCallback = this
            nicknameUpdateDialog.show(supportFragmentManager,"NicknameUpdateDialog")
        }
        findViewById<RelativeLayout>(R.id.rlSeniorScore).clickWithTrigger {
            //改变分数展示状态
            viewModel.changeScoreShowStatus()
        }
        findViewById<RelativeLayout>(R.id.rlSeniorYear).clickWithTrigger {
            //改变毕业年份展示状态
            viewModel.changeYearShowStatus()
        }
        // Submission is delegated to the view model; the avatar is uploaded separately so that a
        // page with no new photo makes no upload call.
        findViewById<TextView>(R.id.tvCommit).clickWithTrigger {
            //提交用户更改的数据
            viewModel.handleCommitUserData()
            //如果账户头像有修改
            if (viewModel.accountHeaderPath.isNotEmpty()) {
                val uploadAccountHeaderManager = UploadAccountHeaderManager.instance
                // The activity is the UploadFileStatusCallback, so the result lands in
                // uploadSuccess or uploadFailure.
                uploadAccountHeaderManager.uploadUserAccountHeader(viewModel.accountHeaderPath, this)
            }
        }
        // Strict comparison: if dp2Px yields 150 px, scrollY 150 keeps the title hidden and 151
        // shows it.
        findViewById<NestedScrollView>(R.id.nsvContent).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            if (scrollY > scrollHeight) {
                findViewById<TextView>(R.id.tvMiddleTitle).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvMiddleTitle).visibility = View.GONE
            }
        })
    }

    override fun initOthers() {
        // A missing extra is treated as empty, and an empty payload closes the page before any
        // view model work.
        val jsonData = intent.getStringExtra("jsonData") ?: ""
        if (jsonData.isEmpty()) {
            finish()
            return
        }
        val informationBean = BaseApplication.getApplication().gson.fromJson(jsonData, PlatFormSeniorInformationBean::class.java)
        // Also closes the page when parsing gives null or the bean has no data, so the view model
        // is never set up without data.
        if (informationBean?.data == null) {
            finish()
            return
        }
        color4d000000 = ContextCompat.getColor(this, R.color.color_4d000000)
        colorCc000000 = ContextCompat.getColor(this, R.color.color_cc000000)
        // Set up after the checks above so initData only ever receives a bean with non-null data,
        // and this activity is passed as its view callback.
        viewModel = ViewModelProvider(this).get(UpdateSeniorInformationViewModel::class.java)
        viewModel.initData(informationBean, this)

        scrollHeight = dp2Px(50f).toInt()
    }

    /**
     * 展示原始的数据---第一次进入
     */
    override fun showOriginView(data: PlatFormSeniorDataBean) {
        //用户头像
        findViewById<ImageView>(R.id.ivAccountHead).loadImageCircle(data.uicon, R.mipmap.icon_user_avatar_default_yellow)
        //用户昵称
        findViewById<TextView>(R.id.tvSeniorNickname).text = data.uname
        //用户分数
        findViewById<TextView>(R.id.tvSeniorScore).text = data.score
        //毕业年份
        findViewById<TextView>(R.id.tvSeniorYear).text = data.year
        //就读学校
        findViewById<TextView>(R.id.tvSeniorSchool).text = data.schname
        //专业
        findViewById<TextView>(R.id.tvSeniorMajor).text = data.spename
        //title
        findViewById<TextView>(R.id.tvMiddleTitle).text = "修改个人信息"
        // The title text is set here but hidden until the scroll listener passes scrollHeight.
        findViewById<TextView>(R.id.tvMiddleTitle).visibility = View.GONE
    }

    /**
     * 处理高考数据展示
     */
    override fun scoreShowView(isShow: Boolean, score: String) {
        // Hidden values are not cleared in the view model; the row shows a placeholder in the
        // lighter color and the closed-eye icon, and the real score returns when isShow is true
        // again.
        if (isShow) {
            findViewById<TextView>(R.id.tvSeniorScore).setTextColor(colorCc000000)
            findViewById<TextView>(R.id.tvSeniorScore).text = score
            findViewById<ImageView>(R.id.ivSeniorScore).setImageResource(R.mipmap.icon_eye_show_gray)
        } else {
            findViewById<TextView>(R.id.tvSeniorScore).setTextColor(color4d000000)
            findViewById<TextView>(R.id.tvSeniorScore).text = "此项将不展示"
            findViewById<ImageView>(R.id.ivSeniorScore).setImageResource(R.mipmap.icon_eye_unshow_gray)
        }
    }

    /**
     * 处理毕业年份展示
     */
    override fun yearShowView(isShow: Boolean, year: String) {
        // Same show or hide handling as the score row, applied to the graduation year.
        if (isShow) {
            findViewById<TextView>(R.id.tvSeniorYear).setTextColor(colorCc000000)
            findViewById<TextView>(R.id.tvSeniorYear).text = year
            findViewById<ImageView>(R.id.ivSeniorYear).setImageResource(R.mipmap.icon_eye_show_gray)
        } else {
            findViewById<TextView>(R.id.tvSeniorYear).setTextColor(color4d000000)
            findViewById<TextView>(R.id.tvSeniorYear).text = "此项将不展示"
            findViewById<ImageView>(R.id.ivSeniorYear).setImageResource(R.mipmap.icon_eye_unshow_gray)
        }
    }

    /**
     * Lets the view model close the page.
     */
    override fun finishActivity() {
        finish()
    }

    override fun itemClickCallback(itemBean: String) {
        // Counts every confirmed dialog result, including one that repeats the current name; the
        // label is updated straight away.
        viewModel.nicknameCount = viewModel.nicknameCount + 1
        viewModel.nickname = itemBean
        findViewById<TextView>(R.id.tvSeniorNickname).text = itemBean
    }

    /**
     * 处理高考实体信息的Spannable
     */
    private fun handleInformationSpannable() {
        // An empty resource string leaves the tip view untouched.
        val contact = getString(R.string.update_personal_information_tip)
        if (contact.isEmpty()) {
            return
        }
        // Each keyword is two characters, so each span runs from its index to index plus 2; if 修改
        // starts at 3, bold and color cover characters 3 and 4.
        val startIndex = contact.indexOf("修改")
        val endIndex = contact.indexOf("隐藏")
        val spannableString = SpannableStringBuilder(contact)
        // Separate span objects are used for each range, since one span instance can only be
        // attached to a text once.
        val colorPrimary = ForegroundColorSpan(Color.parseColor("#CC000000"))
        val colorSecond = ForegroundColorSpan(Color.parseColor("#CC000000"))
        val styleSpan1 = StyleSpan(Typeface.BOLD)
        val styleSpan2 = StyleSpan(Typeface.BOLD)
        spannableString.setSpan(styleSpan2, startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorPrimary, startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSecond, endIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(styleSpan1, endIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvPersonalInformationTip).text = spannableString
    }

    /**
     * 处理底部文本Tip
     */
    private fun handleBottomTipSpannable() {
        val contentString = getString(R.string.update_information_tip_content)
        if (contentString.isEmpty()) {
            return
        }
        // 联系客服 is four characters, so the color and click spans cover mInquiryTime to mInquiryTime
        // plus 4.
        val mInquiryTime = contentString.indexOf("联系客服")
        val spannableString = SpannableStringBuilder(contentString)
        val colorPrimary = ForegroundColorSpan(Color.parseColor("#FF01A7FD"))
        val clickSpannableString = object : ClickableSpan() {
            // Each tap raises contactCount by one and opens the view model's jumpUrl in the web
            // page activity.
            override fun onClick(widget: View) {
                //联系客服点击计数
                viewModel.contactCount = viewModel.contactCount + 1
                ArouterTurn.goToH5WebViewActivity(this@UpdateSeniorInformationActivity, viewModel.jumpUrl, false, "", 0)
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }
        }
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        findViewById<TextView>(R.id.tvBottomTipContent).movementMethod = LinkMovementMethod.getInstance()
        spannableString.setSpan(colorPrimary, mInquiryTime, mInquiryTime + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickSpannableString, mInquiryTime, mInquiryTime + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvBottomTipContent).text = spannableString
    }

    /**
     * 处理账户头像
     */
    private fun handleAccountHead() {
        val photoPickManager = PhotoPickManager(this)
        // Images only, camera allowed, a single pick, cropped square at 400 by 400.
        val pictureSelectionModel = photoPickManager.buildPictureSelectionModel(PictureMimeType.ofImage())
        pictureSelectionModel.isCamera(true)
        pictureSelectionModel.maxSelectNum(1)
        //开启图片裁剪功能
        pictureSelectionModel.enableCrop(true)
        //裁剪宽，高
        pictureSelectionModel.cropWH(400, 400)
        photoPickManager.startImage(pictureSelectionModel) { _, selectList ->
            if (selectList == null || selectList.isEmpty()) {
                CustomToast.makeText("未获取图片", 1000)
            } else {
                //截取图片
                val cutPath = (selectList[0] as LocalMedia).cutPath
                viewModel.accountHeaderPath = cutPath
                findViewById<ImageView>(R.id.ivAccountHead).loadImageCircle(File(viewModel.accountHeaderPath))
            }
        }
    }

    /**
     * headerCount goes up only on a successful upload.
     */
    override fun uploadSuccess() {
        CustomToast.makeText("上传头像成功", 1000)
        viewModel.headerCount = viewModel.headerCount + 1
    }

    /**
     * The failure message passed in is not shown; the toast uses fixed text.
     */
    override fun uploadFailure(msg: String) {
        CustomToast.makeText("上传头像失败", 1000)
    }

}
