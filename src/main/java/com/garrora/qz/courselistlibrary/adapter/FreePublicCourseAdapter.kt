/*
 * Binds free public course items into list rows and picks which status button each row shows:
 * live, add teacher on WeChat, full, or sign up. The choice depends on the course start and end
 * times, on whether the item id is in BaseApplication.getActivityList(), and on the buy counts.
 * Row and button taps check login first. They then open the live room or the web page, or fetch
 * contact details from the server. A successful fetch either opens a WeChat mini program or web
 * view, or shows WxConnectDialogFragment, whose dismissal switches the row's button to the
 * add-on-WeChat state. Impressions and clicks are reported to the analytics helpers.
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
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.example.qzplatformbase.bean.ContactResponse
import com.example.qzplatformbase.dialog.WxConnectDialogFragment
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.BaseApplication
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.course.free.FreePublicCourseBean
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The context is used for Glide, resources, toasts and navigation, and some paths cast it to
 * Activity or FragmentActivity. resourceId is the row layout handed to BaseQuickAdapter together
 * with dataList.
 */
class FreePublicCourseAdapter(
        val context: Context,
        private val dataList: List<FreePublicCourseBean>,
        private val module: String,
        resourceId: Int
) :
        BaseQuickAdapter<FreePublicCourseBean, BaseViewHolder>(resourceId, dataList) {
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
    private val dateFormatYD = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())
    private val inflater = LayoutInflater.from(context)
    private val oneDayMinutes = 86400
    /**
     * A window in seconds: a course counts as live from 600 seconds before start_time until
     * end_time.
     */
    private val durationTime = 600
    /**
     * This and clickModule are sent with every impression and click event, and no shown code
     * changes them.
     */
    private var pageCategory = "14"
    private var clickModule = "公开课"
    private var signUpDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_corners_24_eaeaea)
    private var baseDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_corners_24_primary)
    private var signColor = ContextCompat.getColor(context, R.color.color_FF9000)
    private var baseColor = ContextCompat.getColor(context, R.color.color_ffffff)
    private var liveColor = ContextCompat.getColor(context, R.color.color_ffffa100)
    private var fullColor = ContextCompat.getColor(context, R.color.color_ffe02020)
    /**
     * Runs for each bound row and resets visibility on every view it touches, because recycled
     * rows keep the state of the item they showed before.
     */
    override fun convert(helper: BaseViewHolder, item: FreePublicCourseBean, position: Int) {
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val tvStatus2 = helper.getView<TextView>(R.id.tvStatus2)
        val tvStatus3 = helper.getView<TextView>(R.id.tvStatus3)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvTime = helper.getView<TextView>(R.id.tvTime)
        val ivLiving = helper.getView<ImageView>(R.id.ivLiving)
        // Epoch seconds, the same unit as course_public start_time and end_time, which are
        // multiplied by 1000 only when formatted as a Date.
        val current_second = System.currentTimeMillis() / 1000
        // The click listeners below capture this value, so a tap uses the live state computed at
        // bind time, not at tap time.
        var isCourseLiving = false
        val l1Living = helper.getView<LinearLayout>(R.id.l1_living)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        val rlHead = helper.getView<RelativeLayout>(R.id.rl_head)
        val tvSignCount = helper.getView<TextView>(R.id.tvSignCount)
        val tvTag = helper.getView<TextView>(R.id.tvTag)
        var ivHead = helper.getView<ImageView>(R.id.iv_head)
        var llSignCount = helper.getView<LinearLayout>(R.id.llSignCount)
        tvTag.text=item.subject_cn
        CommonUtils.getInstance().calculateTag(tvTag,tvTitle,item.title)
        helper.getView<TextView>(R.id.tvdetail).text=item.subtitle
        //有老师头像就显示第一个老师，否则隐藏
        var teacher_infos = item.course_public?.teacher_infos
        // Only the first teacher is shown. A missing list, an empty list or an empty image URI all
        // hide the avatar and name.
        if (teacher_infos != null && teacher_infos.size > 0) {
            var mobile_img_uri = teacher_infos!!.get(0).mobile_img_uri
            if (mobile_img_uri.length > 0) {
                if (!mobile_img_uri.startsWith("http")) {
                    mobile_img_uri = "https:$mobile_img_uri"
                }
                rlHead.visibility = View.VISIBLE
                tvName.visibility = View.VISIBLE
                tvName.text = teacher_infos!!.get(0).name
                val options: RequestOptions = RequestOptions()
                // The same head image serves as both placeholder and error image, so a failed load
                // still shows an avatar.
                Glide.with(context).load(mobile_img_uri)
                        .apply(options.error(com.garrora.qz.courselistlibrary.R.mipmap.ic_head_bg).placeholder(com.garrora.qz.courselistlibrary.R.mipmap.ic_head_bg)).into(ivHead)
            } else {
                rlHead.visibility = View.GONE
                tvName.visibility = View.GONE
            }
        } else {
            rlHead.visibility = View.GONE
            tvName.visibility = View.GONE
        }
        if (item.course_public != null) {
            // Example: with now=1000, start=1500 and end=5000, 1500−1000=500 ≤ 600 and 5000 >
            // 1000, so the course is live. With start=1700 the gap is 700, so it is not. A course
            // already started also counts as live while end_time is still ahead.
            if (item.course_public!!.start_time - current_second <= durationTime
                    && item.course_public!!.end_time > current_second) {
                isCourseLiving = true
            }
            // Registration means the item id, as a string, is in the application's activity list.
            // The button click checks this list again at tap time.
            var register: Boolean = BaseApplication.getActivityList().contains(item.id.toString())
            // The live state takes priority over registration and capacity, and it hides the
            // teacher name even if the block above showed it.
            if (isCourseLiving) {
                tvName.visibility = View.GONE
                llSignCount.visibility =View.GONE
                tvStatus2.visibility = View.GONE
                l1Living.visibility=View.VISIBLE
                tvStatus.visibility =View.VISIBLE
                tvStatus.setText("进入直播")
                Glide.with(context).asGif().load(R.mipmap.course_gif_living).into(ivLiving)
            } else {
                l1Living.visibility=View.GONE
                Log.i("问题定位", "item.goods_id:" + item.id + "  register:" + register)
                // A registered user gets the add-on-WeChat button and no sign-up count, whatever
                // the buy counts are.
                if (register) {
                    tvStatus.setText("微信添加老师")
                    tvStatus.setBackgroundResource(com.example.qzplatformbase.R.drawable.shape_range_15_ff48a27)
                    tvStatus2.visibility = View.GONE
                    tvStatus.visibility =View.VISIBLE
                    llSignCount.visibility=View.GONE
                } else {
                    // A course is full when buy_num reaches buy_limit, e.g. 50 of 50. tvStatus
                    // becomes INVISIBLE rather than GONE, so it keeps its layout space.
                    if (item.buy_num >= item.buy_limit) {
                        tvStatus2.setText("名额已满")
                        tvStatus2.setTextColor(fullColor)
                        llSignCount.visibility=View.GONE
                        tvStatus2.visibility = View.VISIBLE
                        tvStatus.visibility = View.INVISIBLE;
                    } else {
                        // Price is compared as a string against three zero spellings only, so any
                        // other text, such as "0.000", gets the paid sign-up label.
                        if (("0.00" == item.price ||
                                        "0" == item.price ||
                                        "0.0" == item.price)) {
                            tvStatus.setText("免费报名")
                        } else {
                            tvStatus.setText("立即报名")
                        }
                        tvStatus.setTextColor(baseColor)
                        // Background and text colour are set again here because a recycled row may
                        // still carry the WeChat-add background from a registered item.
                        tvStatus.setBackgroundResource(R.drawable.background_text_drawable)
                        tvStatus.visibility = View.VISIBLE
                        tvStatus2.visibility = View.INVISIBLE;
                        llSignCount.visibility=View.VISIBLE
                    }
                }
            }
            // The tvStatus3 marker follows registration alone, so it also shows on live rows.
            if (register) {
                tvStatus3.visibility=View.VISIBLE
            } else {
                tvStatus3.visibility=View.INVISIBLE
            }
        } else {
            // Without course_public there is no time, registration or capacity check, and the row
            // always shows the sign-up state.
            if (("0.00" == item.price ||
                            "0" == item.price ||
                            "0.0" == item.price)) {
                tvStatus.setText("免费报名")
            } else {
                tvStatus.setText("立即报名")
            }
            tvStatus.setBackgroundResource(R.drawable.background_text_drawable)
            tvStatus.setTextColor(baseColor)
            tvStatus.visibility = View.VISIBLE
            tvStatus3.visibility=View.INVISIBLE
            tvStatus2.visibility = View.INVISIBLE
            l1Living.visibility=View.GONE
            llSignCount.visibility=View.VISIBLE
        }

        // Start time is formatted as month.day hour:minute with a suffix; rows without
        // course_public show an empty time.
        tvTime.setText(item.course_public?.let { "${dateFormatYD.format(Date(it.start_time * 1000))}开课" } ?: "")
        tvSignCount.setText("${item.buy_num.toString()}")
        // Logged-in users go to the live room or to view_url depending on the bind-time live
        // state. Others go to login when the context is an Activity, or see a toast. Analytics
        // fire in every case, logged in or not.
        helper.getView<ConstraintLayout>(R.id.clParent).setOnClickListener({
            if (BaseAppKeyService.isLogin()) {
                if (isCourseLiving) {
                    CommonUtils.getInstance().jumpCourseLive(context, item);
                } else {
                    CommonUtils.getInstance().jumpWebView(context, item.view_url);
                }
            } else {
                if (context is Activity) {
                    ArouterTurn.goToLoginWithActivity(false, context);
                } else {
                    ToastUtil.getInstance().showTextToast(context, "登录状态异常");
                }
            }
            PlatFormSensorUtils.getInstance().handleFreeCourseCardClick(item.id.toString());
            CourseListSensorUtils.getInstance().handleAllFreeCourseClickBuriedPoint(clickModule, pageCategory, item.page.toString(),
                    position.toString(), item.goods_id.toString(), item.title);
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        });
        // The button uses is_apply=0 for an already registered item (add teacher) and is_apply=1
        // for a new sign-up. Both call the contact endpoint.
        tvStatus.setOnClickListener({
            if (BaseAppKeyService.isLogin()) {
                if (isCourseLiving) {
                    CommonUtils.getInstance().jumpCourseLive(context, item);
                } else if (BaseApplication.getActivityList().contains(item.id.toString())) {
                    PlatFormSensorUtils.getInstance().handlePublicCourseWechatAddClick(item.id.toString());
                    getContactInfo(activity_id = item.id.toString(),is_apply = 0,tvStatus = tvStatus, tvStatus3 = tvStatus3)
                } else {
                    PlatFormSensorUtils.getInstance().handlePublicCourseFreeSignClick(item.id.toString());
                    getContactInfo(activity_id = item.id.toString(),is_apply = 1,
                            tvStatus = tvStatus, tvStatus3 = tvStatus3)
                }
            } else {
                if (context is Activity) {
                    ArouterTurn.goToLoginWithActivity(false, context);
                } else {
                    ToastUtil.getInstance().showTextToast(context, "登录状态异常");
                }
            }
            CourseListSensorUtils.getInstance().handleAllFreeCourseClickBuriedPoint(clickModule, pageCategory, item.page.toString(),
                    position.toString(), item.goods_id.toString(), item.title);
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        });
        // Fires on every bind, so a row scrolled back into view is counted again.
        CourseListSensorUtils.getInstance().handleAllFreeCourseImpressionBuriedPoint(
                pageCategory, clickModule, item.page.toString(), position.toString(), item.goods_id.toString(), item.title);

    }

    /**
     * Empty activity_id or open_class_id values are left out of the request; is_apply is always
     * sent.
     */
    private fun getContactInfo(activity_id:String="",open_class_id: String="",is_apply: Int,
                               tvStatus: TextView,
                               tvStatus3: TextView) {
        var url = ADConfigs.HTTP_KMF_API + "hd/api/qingzhou/activity/contact"
        val requestParams = RequestParams();
        if(activity_id.length>0){
            requestParams.addParam("activity_id", activity_id)
        }
        if(open_class_id.length>0){
            requestParams.addParam("open_class_id", open_class_id)
        }
        requestParams.addParam("is_apply",is_apply)
        // The response is parsed into BaseResponseResult<ContactResponse> and handled in the
        // callback below.
        KotlinOkHttpUtils.getInstance().getRequestSupport(url, BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ContactResponse>> {
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ContactResponse>) {
                        Log.e("问题定位", "httpResponse = " + httpResponse.resultString)
                        // Only status "200" with both contact and crm present leads to any action.
                        // Anything else ends silently after the log line.
                        if ("200" == httpResponse.status) {
                            if (httpResponse?.result?.contact != null && httpResponse?.result?.crm != null) {
                                var contactBean = httpResponse?.result?.contact!!
                                // 按 apply_type 选取跳转链接
                                var url = when (httpResponse?.result?.crm?.apply_type) {
                                    9 -> {
                                           contactBean.wechat_url

                                    }
                                    3 -> {
                                        contactBean.mini_program_link_h5
                                    }
                                    7 -> {
                                        contactBean.mini_program_link
                                    }

                                    else -> {
                                        ""
                                    }
                                }
                                // Apply_type 9 uses wechat_url, 3 uses mini_program_link_h5 and 7
                                // uses mini_program_link. Any other type leaves the link empty.
                                var name: String = ""
                                var headUrl: String = ""
                                var qrCodeUrl: String = ""
                                // For adding a teacher: type 3 shows the dialog with backup seller
                                // data, type 7 opens the mini program, and type 9 opens the web
                                // view. Other types do nothing.
                                if (is_apply == 0) {//微信添加老师
                                    if (httpResponse?.result?.crm?.apply_type == 3) {
                                        showWxDialog(contactBean.backup_seller_name, contactBean.backup_seller_url,
                                                contactBean.backup_qr_code, httpResponse?.result?.crm?.apply_type!!,
                                                url, tvStatus = tvStatus, tvStatus3 = tvStatus3,
                                                content_id = activity_id)
                                    } else if (httpResponse?.result?.crm?.apply_type == 7) {
                                        // An empty link shows a failure toast, and the return
                                        // leaves onRequestSuccess without opening anything.
                                        if (TextUtils.isEmpty(url)) {
                                            ToastUtil.getInstance().showTextToast(context, "获取建联方式失败")
                                            return
                                        }
                                        // The context must be an Activity here, because of the
                                        // cast.
                                        ArouterTurn.getAppService().openWxMiniByUrl(context as Activity,
                                                url)
                                    } else if (httpResponse?.result?.crm?.apply_type == 9) {
                                        if (TextUtils.isEmpty(url)) {
                                            ToastUtil.getInstance().showTextToast(context, "获取建联方式失败")
                                            return
                                        }
                                        ArouterTurn.gotoQzWebViewActivity(context, url)
                                    }
                                } else {
                                    // For a new sign-up, the dialog uses the seller's nickname,
                                    // photograph and the corp QR code when a seller exists, and
                                    // the backup seller fields otherwise. The dialog opens for any
                                    // apply_type, even when the link is empty.
                                    if (httpResponse?.result?.contact?.seller == null) {
                                        name = contactBean.backup_seller_name
                                        headUrl = contactBean.backup_seller_url
                                        qrCodeUrl = contactBean.backup_qr_code
                                    } else {
                                        name = httpResponse?.result?.contact!!.seller!!.nickname
                                        headUrl = httpResponse?.result?.contact!!.seller!!.photograph
                                        qrCodeUrl = httpResponse?.result?.contact!!.corp_qr_code
                                    }
                                    showWxDialog(name, headUrl, qrCodeUrl,
                                            httpResponse?.result?.crm?.apply_type as Int,
                                            url, tvStatus = tvStatus, tvStatus3 = tvStatus3, content_id = activity_id)
                                }
                            }
                        }
                    }

                    // Failures are only logged. The user sees no message, and the button keeps its
                    // state.
                    override fun onRequestFailed(string: String) {
                        Log.e("news", "onRequestFailed = $string")
                    }

                    override fun networkConnectedStatus(isNetworkConnected: Boolean) {

                    }
                }, true, null, null, requestParams);
    }

    /**
     * Builds the contact dialog with the given seller data and link, and wires its callbacks to
     * the row views passed in.
     */
    fun showWxDialog(name: String, headUrl: String, qrCodeUrl: String, type: Int,
                     url: String,
                     tvStatus: TextView,
                     tvStatus3: TextView,
                     content_id: String) {
        val dialog = WxConnectDialogFragment.Builder()
                .setUrl(url)
                .setName(name)
                .setHeadUrl(headUrl)
                .setType(type)
                .setCancelDialog(true)
                .setQrCodeUrl(qrCodeUrl).build();
        dialog.setOnDialogClickListener(object : WxConnectDialogFragment.OnDialogClickListener {
            override fun onBtnClick() {
                // Only reports the dialog's add button to analytics; the dialog itself handles
                // what the button opens.
                PlatFormSensorUtils.getInstance().handlePublicCourseWindowWechatAddClick(content_id);
            }

            // On dismiss, the passed row views are switched to the add-on-WeChat state directly,
            // without rebinding the adapter.
            override fun onDismiss() {
                tvStatus?.text = "微信添加老师"
                tvStatus?.setBackgroundResource(com.example.qzplatformbase.R.drawable.shape_range_15_ff48a27)
                tvStatus3?.visibility = View.VISIBLE
            }
        });
        // The context must be a FragmentActivity so the dialog can use its supportFragmentManager.
        dialog.show((context as FragmentActivity).supportFragmentManager, "WxConnectDialogFragment")
    }

}
