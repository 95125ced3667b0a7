/*
 * Binds free public-course items into list rows and handles their taps. Each bind picks one status
 * from the course times, the app's activity list and the seat counts: live, already registered,
 * full, or open for free sign-up. It then sets the status views, teacher avatar, start-time label
 * and sign-up count to match. Taps check login first, then enter the live room, open the redirect
 * page, or call getContactInfo. getContactInfo asks the contact endpoint for a link chosen by
 * apply_type, then opens that link or shows a WeChat contact dialog through showWxDialog.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformbase.bean.ContactResponse
import com.example.qzplatformbase.dialog.WxConnectDialogFragment
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.course.FreeCourseBean
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import com.garrora.statistics.GAHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * The context has to be a FragmentActivity for showWxDialog's cast, and an Activity for the
 * mini-program jump and the login redirect. With any other context the login path shows a toast
 * instead.
 */
class FreePublicAdapter(
    val context: Context,
    resourceId: Int
) : BaseQuickAdapter<FreeCourseBean, BaseViewHolder>(resourceId) {

    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())

    /**
     * Used only for the start-time label, which has month, day and time but no year, for example
     * 03.15 19:30 in the default locale.
     */
    private val dateFormatYD: SimpleDateFormat = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())

    private val layoutInflater: LayoutInflater

    private val oneDayMinutes = 1 * 24 * 60 * 60
    private val durationTime = 10 * 60 //开课前此秒数内即视为直播中

    /**
     * These three tracking values go into both the impression and the click buried points, and
     * nothing in this class reassigns them.
     */
    private var pageCategory = "12"
    private var impsModule: String = "选课页公开课"
    private var impsPageNumber: String = "1"
    private var signUpDrawable: Drawable? = null
    private var baseDrawable: Drawable? = null
    private var signColor = 0
    /**
     * baseColor is the text color of the free sign-up button, and fullColor colors the "名额已满"
     * label. Both are resolved once in init rather than on every bind.
     */
    private var baseColor: Int = 0
    private var liveColor = 0
    private var fullColor = 0

    init {
        layoutInflater = LayoutInflater.from(context)

        signUpDrawable =
            ContextCompat.getDrawable(context, R.drawable.shape_corners_24_eaeaea)
        baseDrawable =
            ContextCompat.getDrawable(context, R.drawable.shape_corners_24_primary)

        signColor = ContextCompat.getColor(context, R.color.color_FF9000)

        baseColor = ContextCompat.getColor(context, R.color.color_ffffff)

        liveColor = ContextCompat.getColor(context, R.color.color_ffffa100)

        fullColor = ContextCompat.getColor(context, R.color.color_ffe02020)
    }

    /**
     * Rows are recycled, so each status branch below sets the visibility of the status views
     * itself. Without that, a row could keep the live or full look of the item it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: FreeCourseBean, position: Int) {
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val tvStatus2 = helper.getView<TextView>(R.id.tvStatus2)
        val tvStatus3 = helper.getView<TextView>(R.id.tvStatus3)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val ivLiving = helper.getView<ImageView>(R.id.ivLiving)
        // Seconds since the epoch, to match the units of course_public start_time and end_time.
        val nowTime = System.currentTimeMillis() / 1000
        val l1_living = helper.getView<LinearLayout>(R.id.l1_living)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        val rl_head = helper.getView<RelativeLayout>(R.id.rl_head)
        val tvSignCount = helper.getView<TextView>(R.id.tvSignCount)
        val llSignCount = helper.getView<LinearLayout>(R.id.llSignCount)
        val tvTag = helper.getView<TextView>(R.id.tvTag)
        val iv_head = helper.getView<ImageView>(R.id.iv_head)

        val subject = item.subject
        // Only the first subject's name is shown. The tag is cleared when there is none, so a
        // recycled row drops its old tag.
        if (subject != null && subject.size > 0) {
            tvTag.text = subject[0].name
        } else {
            tvTag.text = ""
        }

        CommonUtils.getInstance().calculateTag(tvTag, tvTitle, item.goods_name)

        val tvdetail = helper.getView<TextView>(R.id.tvdetail)
        tvdetail.text = item.goods_desc

        // Live means the start is no more than durationTime (600 s) away, or already past, and the
        // end is still ahead. For example, start 10000, end 13600 and now 9500 give 500 ≤ 600 and
        // 13600 > 9500, so the row is live. With no course_public both times default to 0, and 0 >
        // now fails, so the row is not live.
        val isLiving = if ((item.course_public?.start_time ?: 0) - nowTime <= durationTime && (item.course_public?.end_time ?: 0) > nowTime){
            true
        } else {
            false
        }

        // The avatar and teacher name show only when the first teacher has a non-empty
        // mobile_img_uri. Otherwise both are hidden.
        if((item.course_public?.teacher_infos?.size ?: 0) > 0){
            if((item.course_public?.teacher_infos!![0].mobile_img_uri?.length ?: 0) > 0){
                rl_head.visibility = View.VISIBLE
                tv_name.visibility = View.VISIBLE
                tv_name.text = item.course_public?.teacher_infos!![0].name

                val options = RequestOptions()

                //地址不以 http 开头时补上 https:
                val url:String = if(!(item.course_public?.teacher_infos!![0].mobile_img_uri?.startsWith("http") ?: false)){
                    "https:" + (item.course_public?.teacher_infos!![0].mobile_img_uri ?: "")
                } else {
                    item.course_public?.teacher_infos!![0].mobile_img_uri ?: ""
                }
                // ic_head_bg shows while the image loads and stays if the load fails.
                Glide.with(context)
                    .load(url)
                    .apply(options.error(R.mipmap.ic_head_bg).placeholder(R.mipmap.ic_head_bg))
                    .into(iv_head)
            } else {
                rl_head.visibility = View.GONE
                tv_name.visibility = View.GONE
            }
        } else {
            rl_head.visibility = View.GONE
            tv_name.visibility = View.GONE
        }


        // Order of precedence: live comes before registered, registered before full, and full
        // before open. A missing course_public always gives the open sign-up state.
        if (null != item.course_public) {
            if (isLiving) {
                // The teacher name is hidden while live, even if the avatar block above made it
                // visible.
                tv_name.visibility = View.GONE
                llSignCount.visibility = View.GONE
                tvStatus2.visibility = View.GONE
                tvStatus3.visibility = View.INVISIBLE
                l1_living.visibility = View.VISIBLE
                tvStatus.visibility = View.VISIBLE
                tvStatus.text = "进入直播"
                tvStatus.setBackgroundResource(R.drawable.background_text_drawable)
                Glide.with(context).asGif().load(R.mipmap.course_gif_living).into(ivLiving);
            } else {
                l1_living.visibility = View.GONE
                // Registration is read from BaseApplication's activity list on every bind. A
                // goods_id that is in that list gets the "微信添加老师" state.
                val register = BaseApplication.getActivityList().contains(item.goods_id)
                Log.i("问题定位","item.goods_id:" + item.goods_id +"  register:" + register)
                if (register) {
                    tvStatus.text = "微信添加老师"
                    tvStatus.setBackgroundResource(com.example.qzplatformbase.R.drawable.shape_range_15_ff48a27)
                    tvStatus2.visibility = View.GONE
                    tvStatus3.visibility = View.VISIBLE
                    tvStatus.visibility = View.VISIBLE
                    llSignCount.visibility = View.GONE
                } else if (item.sell_number >= item.goods_number) {
                    tvStatus2.text = "名额已满"
                    tvStatus2.setTextColor(fullColor)
                    tvStatus2.visibility = View.VISIBLE
                    tvStatus3.visibility = View.INVISIBLE
                    tvStatus.visibility = View.INVISIBLE
                    llSignCount.visibility = View.INVISIBLE
                } else {
                    tvStatus.text = "免费报名"
                    tvStatus.setTextColor(baseColor)
                    tvStatus.visibility = View.VISIBLE
                    tvStatus2.visibility = View.INVISIBLE
                    tvStatus3.visibility = View.INVISIBLE
                    llSignCount.visibility = View.VISIBLE
                    tvStatus.setBackgroundResource(R.drawable.background_text_drawable)
                }
            }
        } else {
            tvStatus.text = "免费报名"
            tvStatus.setTextColor(baseColor)
            tvStatus.setBackgroundResource(R.drawable.background_text_drawable)
            tvStatus.visibility = View.VISIBLE
            tvStatus2.visibility = View.INVISIBLE
            tvStatus3.visibility = View.INVISIBLE
            l1_living.visibility = View.GONE
            llSignCount.visibility = View.VISIBLE
        }
        // start_time is in seconds, so it is multiplied by 1000 for Date. A missing start_time
        // formats the epoch in the device time zone.
        tvTime.text = "${dateFormatYD.format(Date((item.course_public?.start_time?.toLong() ?: 0L) * 1000L))}开课"
        tvSignCount.text = "${item.sell_number}"

        val clParent = helper.getView<ConstraintLayout>(R.id.clParent)
        // A row tap logs the card click and the course click. When logged in, a live course opens
        // the live room and any other course opens redirect_url, whatever its registration state.
        // When not logged in, the user goes to login.
        clParent.setOnClickListener {
            PlatFormSensorUtils.getInstance().handleCourseCourseCardClick(item.goods_id)
            CourseListSensorUtils.getInstance().handleCourseClickBuriedPoint(pageCategory,impsModule,impsPageNumber,position.toString(),item.goods_id,item.goods_name)
            if (BaseAppKeyService.isLogin()) {
                if (isLiving) {
                    val map = HashMap<String,Any>(2)
                    map["button_name"] = "进入直播"
                    map["button_location"] = "选课列表"
                    GAHelper.trackViewAppClick(helper.getView<View>(R.id.clParent), map)
                    CommonUtils.getInstance().jumpCourseLive(context,item)
                } else {
                    CommonUtils.getInstance().jumpWebView(context,item.redirect_url)
                }
            } else {
                if(context is Activity) {
                    ArouterTurn.goToLoginWithActivity(false, context)
                } else {
                    ToastUtil.getInstance().showTextToast(context,"登录状态异常")
                }
            }
        }

        // The status button enters the live room the same way as a row tap. Otherwise it requests
        // contact info: a registered course sends is_apply 0 and an unregistered one sends
        // is_apply 1. tvStatus and tvStatus3 are passed along so the dialog can restyle this row.
        helper.getView<TextView>(R.id.tvStatus).clickWithTrigger {
            if (BaseAppKeyService.isLogin()) {
                if (isLiving) {
                    val map = HashMap<String,Any>(2)
                    map["button_name"] = "进入直播"
                    map["button_location"] = "选课列表"
                    GAHelper.trackViewAppClick(helper.getView<View>(R.id.clParent), map)
                    CommonUtils.getInstance().jumpCourseLive(context,item)
                } else {
                    if (BaseApplication.getActivityList().contains(item.goods_id)) {
                        PlatFormSensorUtils.getInstance().handleCourseWechatAddClick(item.goods_id)

                        getContactInfo(activity_id = item.goods_id, is_apply = 0, tvStatus = tvStatus, tvStatus3 = tvStatus3)
                    } else {
                        PlatFormSensorUtils.getInstance().handleCourseFreeSignClick(item.goods_id)

                        getContactInfo(activity_id = item.goods_id, is_apply = 1, tvStatus = tvStatus, tvStatus3 = tvStatus3)
                    }
                }
            } else {
                if(context is Activity) {
                    ArouterTurn.goToLoginWithActivity(false, context)
                } else {
                    ToastUtil.getInstance().showTextToast(context,"登录状态异常")
                }
            }
        }
        // An impression is reported on every bind, so a row scrolled back into view is reported
        // again.
        CourseListSensorUtils.getInstance().handleCourseImpressionBuriedPoint(pageCategory,impsModule,impsPageNumber,position.toString(),item.goods_id,item.goods_name)
    }

    /**
     * Empty ids are left out of the request, but is_apply is always sent. The callers here pass
     * only activity_id, so open_class_id stays empty.
     */
    private fun getContactInfo(activity_id: String = "", open_class_id: String = "", is_apply: Int, tvStatus: TextView, tvStatus3: TextView) {

        val url = ADConfigs.HTTP_KMF_API + "hd/api/qingzhou/activity/contact"

        val params = RequestParams()
        if (activity_id.isNotEmpty()) {
            params.addParam("activity_id", activity_id)
        }
        if (open_class_id.isNotEmpty()) {
            params.addParam("open_class_id", open_class_id)
        }
        params.addParam("is_apply", is_apply)

        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(), object : HttpResponseCallbackQz<BaseResponseResult<ContactResponse>> {
            override fun onRequestSuccess(httpResponse: BaseResponseResult<ContactResponse>) {

                Log.e("问题定位", "httpResponse = " + httpResponse.resultString)

                // Nothing happens unless status is "200" and both contact and crm are present.
                // Other responses show no message and leave the button unchanged.
                if (httpResponse.status == "200") {
                    if (httpResponse.result?.contact != null && httpResponse.result?.crm != null) {
                        var url = ""

                        val data = httpResponse.result

                        // The link depends on apply_type: 3 takes the H5 mini-program link, 7 the
                        // native mini-program link, and 9 the WeChat URL. Any other type leaves
                        // the link empty.
                        if (data?.crm!!.apply_type == 3) {
                            url = data.contact?.mini_program_link_h5 ?: ""
                        } else if (data.crm!!.apply_type == 7) {//穿透到原生小程序
                            url = data.contact?.mini_program_link ?: ""
                        } else if (data.crm!!.apply_type == 9) {//在 WebView 中打开微信链接
                            url = data.contact?.wechat_url ?: ""
                        }

                        // Already registered (is_apply 0): type 3 shows the dialog with the backup
                        // seller's details. Types 7 and 9 open the link directly, or show a toast
                        // and stop when it is empty. Any other type does nothing.
                        if (is_apply == 0) {
                            if (data.crm!!.apply_type == 3) {
                                showWxDialog(
                                    data.contact!!.backup_seller_name,
                                    data.contact!!.backup_seller_url,
                                    data.contact!!.backup_qr_code,
                                    data.crm!!.apply_type,
                                    url,
                                    tvStatus = tvStatus,
                                    tvStatus3 = tvStatus3,
                                    activity_id
                                )
                            } else if (data.crm!!.apply_type == 7) {
                                if (TextUtils.isEmpty(url)) {
                                    ToastUtil.getInstance().showTextToast(context, "获取建联方式失败")
                                    return
                                }
                                ArouterTurn.getAppService().openWxMiniByUrl(context as Activity, url)
                            } else if (data.crm!!.apply_type == 9) {
                                if (TextUtils.isEmpty(url)) {
                                    ToastUtil.getInstance().showTextToast(context, "获取建联方式失败")
                                    return
                                }
                                ArouterTurn.gotoQzWebViewActivity(context, url)
                            }
                        } else {
                            // New sign-up (is_apply 1): the dialog is shown for every apply_type,
                            // even when the link is empty because the type is not 3, 7 or 9.
                            val contact = data.contact!!
                            val seller = contact.seller
                            // 有销售信息时用销售信息和企业二维码，否则用备用信息
                            val nickname = if (seller != null) seller.nickname else contact.backup_seller_name
                            val photograph = if (seller != null) seller.photograph else contact.backup_seller_url
                            val qrCode = if (seller != null) contact.corp_qr_code else contact.backup_qr_code
                            showWxDialog(
                                nickname,
                                photograph,
                                qrCode,
                                data.crm!!.apply_type,
                                url,
                                tvStatus = tvStatus,
                                tvStatus3 = tvStatus3,
                                activity_id
                            )
                        }
                    }
                }
            }

            // A failure is only logged, so the user sees no feedback and the row keeps its current
            // state.
            override fun onRequestFailed(message: String) {
                Log.e("news", "onRequestFailed = $message")
            }

            override fun networkConnectedStatus(isConnected: Boolean) {
            }
        }, true, requestParams = params)
    }


    /**
     * content_id is used only for the button-click tracking. The dismiss callback gives the
     * passed-in row views the same look as the registered branch of convert, whether or not the
     * dialog's button was pressed.
     */
    fun showWxDialog(
        name: String, headUrl: String, qrCodeUrl: String, type: Int, url: String,
        tvStatus: TextView, tvStatus3: TextView, content_id: String
    ) {
        WxConnectDialogFragment.Builder()
            .setUrl(url)
            .setName(name)
            .setHeadUrl(headUrl)
            .setType(type)
            .setCancelDialog(true)
            .setQrCodeUrl(qrCodeUrl)
            .build()
            .setOnDialogClickListener(object : WxConnectDialogFragment.OnDialogClickListener {
                override fun onBtnClick() {
                    PlatFormSensorUtils.getInstance().handleCourseWindowWechatAddClick(content_id)
                }

                override fun onDismiss() {
                    tvStatus?.text = "微信添加老师"
                    tvStatus?.setBackgroundResource(com.example.qzplatformbase.R.drawable.shape_range_15_ff48a27)
                    // Only the views are changed here, so the state that convert later picks for
                    // this item still comes from BaseApplication's activity list.
                    tvStatus3?.visibility = View.VISIBLE
                }
            })
            .show(
                (context as FragmentActivity).supportFragmentManager,
                "WxConnectDialogFragment"
            )
    }
}
