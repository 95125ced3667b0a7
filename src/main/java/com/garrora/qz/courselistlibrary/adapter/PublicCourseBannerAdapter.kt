/*
 * Binds today's live-class items to banner pages and turns taps on a page into an action chosen by
 * the item's live status. onCreateHolder inflates one page layout. onBindView fills the title,
 * status button, time label and first teacher, and wires both the page root and the start button
 * to clickMethod. clickMethod records click events, then opens the live room or a mini-program,
 * shows a toast, or calls getContactInfo, whose success callback passes the chosen name, avatar,
 * QR code and link to showWxDialog. The constructor context is cast to Activity or
 * FragmentActivity on several of these paths.
 */
package com.garrora.qz.courselistlibrary.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.utils.DateUtils
import com.example.qzplatformbase.dialog.WxConnectDialogFragment
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.bean.TodayLiveBean
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.CourseListSensorUtils
import com.garrora.qz.courselistlibrary.utils.ToastUtils
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils
import com.example.qzplatformbase.bean.ContactResponse
import com.youth.banner.adapter.BannerAdapter

/**
 * mData goes straight to BannerAdapter. context is used for Glide loads, toasts, navigation and
 * the dialog, and is cast to Activity or FragmentActivity for some of them, so a non-activity
 * context would throw ClassCastException on those taps.
 */
class PublicCourseBannerAdapter(val context: Context, mData: List<TodayLiveBean>) :
    BannerAdapter<TodayLiveBean, PublicCourseBannerHolder>(mData) {
    /**
     * Sent as the page location with every tracked click; it is never reassigned in this class, so
     * all clicks report the same location.
     */
    private var location: String = "课程tab页"


    //直播中白色
    private val liveColor = ContextCompat.getColor(context, R.color.color_ffffff)

    /**
     * Grey text used for the unscheduled, not-started and ended states; like liveColor it is
     * resolved once, when the adapter is built.
     */
    private val noLiveColor = ContextCompat.getColor(context, R.color.color_ffcbcbcb)

    /**
     * attachToRoot is false because the banner attaches the page itself; every page uses the same
     * layout, so viewType plays no part.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PublicCourseBannerHolder {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.course_banner_item, parent, false)
        return PublicCourseBannerHolder(inflate)
    }

    /**
     * holder is nullable in the base signature, so all binding runs inside holder?.let and every
     * view is null-checked too. Pages are recycled, so each of the four known status branches sets
     * the button's background, text and color; any other live_status value leaves the previous
     * item's button state in place.
     */
    override fun onBindView(holder: PublicCourseBannerHolder?, data: TodayLiveBean,
                            position: Int, size: Int
    ) {
        holder?.let {
            // The whole page and the start button share one handler, so a tap anywhere on the page
            // acts like a tap on the button.
            holder.slParent?.clickWithTrigger {
                clickMethod(data)
            }
            holder.tvStart?.clickWithTrigger {
                clickMethod(data)
            }
            // An exception anywhere in binding is only printed. The remaining steps for this page
            // are then skipped.
            try {
                // A null or empty title clears the text so a recycled page does not keep the
                // previous title.
                if (!data.title.isNullOrEmpty()) {
                    holder.tvTitle?.text = data.title
                } else {
                    holder.tvTitle?.text = ""
                }
                //直播状态 -2 未排班 -1 未开播 0、1 可进入直播 2 直播结束
                when (data.live_status) {
                    //未排班
                    -2 -> {
                        holder.liveStatus?.visibility = View.GONE
                        holder.tvStart?.background =
                            ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.shape_course_class_ffcbcbcb_15)
                        holder.tvStart?.text = "暂未开始"
                        holder.tvStart?.setTextColor(noLiveColor)
                    }
                    //未开始
                    -1 -> {
                        holder.liveStatus?.visibility = View.GONE

                        // A not-started class shows the active style only when is_bind_contact is
                        // 1, matching clickMethod, which then requests contact info instead of
                        // showing a toast.
                        if (data.`is_bind_contact` == 1) {
                            holder.tvStart?.text = "即将直播"
                            holder.tvStart?.setTextColor(liveColor)
                            holder.tvStart?.background =
                                ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.shape_course_class_ff01a7fd_15)
                        } else {
                            holder.tvStart?.background =
                                ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.shape_course_class_ffcbcbcb_15)
                            holder.tvStart?.setTextColor(noLiveColor)
                            holder.tvStart?.text = "暂未开始"
                        }
                    }
                    //直播中
                    0, 1 -> {
                        // Statuses 0 and 1 are both treated as live: the badge is shown and the
                        // animated GIF is loaded into ivLive on each bind.
                        holder.liveStatus?.visibility = View.VISIBLE
                        holder.tvStart?.background =
                            ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.shape_course_class_ff01a7fd_15)
                        holder.tvStart?.text = "进入直播"
                        holder.tvStart?.setTextColor(liveColor)
                        holder.ivLive?.let {
                            Glide.with(context).asGif().load(R.mipmap.live_anim).into(it)
                        }
                    }
                    //已结束
                    2 -> {
                        holder.liveStatus?.visibility = View.GONE
                        holder.tvStart?.background =
                            ContextCompat.getDrawable(BaseApplication.getAppContext(), R.drawable.shape_course_class_ffcbcbcb_15)
                        holder.tvStart?.text = "直播结束"
                        holder.tvStart?.setTextColor(noLiveColor)
                    }
                }
                // Both timestamps go through the same DateUtils formatter and are joined with a
                // dash; the label always says today, whatever dates start_time and end_time hold.
                val dateToString =DateUtils.getDateToStringShiFen(data.start_time)
                val endTimeString = DateUtils.getDateToStringShiFen(data.end_time)
                val liveTime = "今天 $dateToString-$endTimeString 直播"
                holder.tvTime?.text = liveTime
                // Only the first teacher is used; if that entry is null, none of the teacher views
                // are changed.
                val teachers = data.teachers
                if (!teachers.isNullOrEmpty()) {
                    teachers[0]?.let {
                        // An empty name leaves both name views unchanged.
                        if (!it.name.isNullOrEmpty()) {
                            holder.tvTeacherName?.text = it.name
                            holder.tvLanName?.text = it.name
                        }
                        // With a non-empty photo URI the photo and tvTeacherName are shown;
                        // otherwise the placeholder icon and tvLanName are shown instead.
                        if (null != it.photo && !it.photo!!.mobile_img_uri.isNullOrEmpty()) {
                            holder.ivEmpty?.visibility = View.GONE
                            holder.tvLanName?.visibility = View.GONE
                            holder.tvTeacherName?.visibility = View.VISIBLE
                            holder.ivTeacher?.visibility = View.VISIBLE
                            val path = it.photo!!.mobile_img_uri
                            var imageUrl:String =
                                if (path.startsWith("http")) {
                                    path
                                } else {
                                    StringBuffer()
                                        .append("https://")
                                        .append(path)
                                        .toString()
                                }
                            holder.ivTeacher?.let {
                                Glide.with(context)
                                    .load(imageUrl)
                                    .fitCenter()
                                    .into(it)
                            }
                        } else {
                            holder.ivTeacher?.visibility = View.GONE
                            holder.tvTeacherName?.visibility = View.GONE
                            holder.ivEmpty?.visibility = View.VISIBLE
                            holder.tvLanName?.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // With no teachers the placeholder is shown and its caption is cleared.
                    holder.ivTeacher?.visibility = View.GONE
                    holder.tvTeacherName?.visibility = View.GONE
                    holder.ivEmpty?.visibility = View.VISIBLE
                    holder.tvLanName?.text = ""
                    holder.tvLanName?.visibility = View.VISIBLE
                }







            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Every tap first records the generic live-module click. Status -2 and any value other than
     * -1, 0, 1 and 2 do nothing more.
     */
    private fun clickMethod(data: TodayLiveBean) {
        CourseListSensorUtils.getInstance().handleModuleClick("今日直播", location)
        when (data.live_status) {
            -1 -> {
                CourseListSensorUtils.getInstance().handleModuleClick("暂未开始", location)
                Log.i("问题定位", "data.id = ${data.id} data.is_bind_contact = ${data.is_bind_contact}")
                if (data.`is_bind_contact` == 1) {
                    // A null id becomes an empty string, which getContactInfo then leaves out of
                    // the request; is_apply 1 takes the branch that prefers seller data over the
                    // backup fields.
                    getContactInfo(open_class_id = data.id?.toString() ?: "", is_apply = 1)
                } else {
                    ToastUtils.ToastDialog(context as Activity, R.layout.toast_view, "直播暂未开始哦～")
                }
            }
            //进入课堂
            0, 1 -> {
                val dataBean = data.wechat_channel_params
                // The mini-program opens only when is_wechat_channel is 1 and path, app_id and
                // gh_id are all non-empty; every other case falls back to the in-app live room,
                // which also needs a non-null id.
                if (data.`is_wechat_channel` == 1 && dataBean != null) {

                    val gh_id = dataBean.gh_id
                    val app_id = dataBean.app_id
                    val path = dataBean.path

                    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(app_id) || TextUtils.isEmpty(gh_id)
                    ) {
                        CourseListSensorUtils.getInstance().handleModuleClick("观看直播", location)
                        data.id?.let { CommonUtils.getInstance().jumpCourseLive(context, it) }
                    } else {
                        // This path records no event beyond the generic module click.
                        ArouterTurn.getAppService().openWxMiniByNative(context as Activity, app_id, gh_id, path)
                    }
                } else {
                    CourseListSensorUtils.getInstance().handleModuleClick("观看直播", location)
                    data.id?.let {
                        CommonUtils.getInstance()
                            .jumpCourseLive(context, it)
                    }
                }
            }
            //直播结束
            2 -> {
                // Ended classes mirror not-started ones: contact dialog when is_bind_contact is 1,
                // otherwise a toast.
                CourseListSensorUtils.getInstance().handleModuleClick("直播结束", location)
                if (data.`is_bind_contact` == 1) {
                    getContactInfo(open_class_id = data.id?.toString() ?: "", is_apply = 1)
                } else {
                    ToastUtils.ToastDialog(context as Activity, R.layout.toast_view, "直播已经结束了哦～")
                }
            }
        }
    }


    /**
     * Both ids default to empty and an empty id is not sent, while is_apply is always sent. The
     * only visible result is the dialog; a failed request is only logged and a non-200 status is
     * ignored.
     */
    private fun getContactInfo(
        activity_id: String = "",
        open_class_id: String = "",
        is_apply: Int,
    ) {

        val url = ADConfigs.HTTP_KMF_API + "hd/api/qingzhou/activity/contact"
        var params = RequestParams()
        if (activity_id.isNotEmpty() && activity_id.isNotEmpty()) {
            params.addParam("activity_id", activity_id)
        }
        if (open_class_id.isNotEmpty()) {
            params.addParam("open_class_id", open_class_id)
        }
        params.addParam("is_apply", is_apply)
        KotlinOkHttpUtils.getInstance()
            .getRequestSupport(url, com.daldaza.BaseApplication.getContext(),
                object : HttpResponseCallbackQz<BaseResponseResult<ContactResponse>> {
                    override fun onRequestSuccess(httpResponse: BaseResponseResult<ContactResponse>) {
                        Log.e("问题定位", "httpResponse = ${httpResponse.resultString}")
                        // status is compared as a string; nothing is shown unless it is 200 and
                        // both result.contact and result.crm are non-null.
                        if (httpResponse.status == "200") {
                            var name: String
                            var headUrl: String
                            var qrCodeUrl: String
                            var type: Int
                            var url: String
                            val data = httpResponse.result?.contact
                            if (null != data) {
                                val crm = httpResponse.result?.crm
                                if (null != crm) {
                                    // The link depends on apply_type: 7 takes mini_program_link, 3
                                    // takes mini_program_link_h5, 9 takes wechat_url and any other
                                    // type gets an empty string.
                                    url = when (crm.apply_type) {
                                        7 -> data.mini_program_link
                                        3 -> data.mini_program_link_h5
                                        9 -> data.wechat_url
                                        else -> ""
                                    }
                                    // With is_apply 0 only types 3, 7 and 9 open the dialog, and
                                    // type 3 always uses the backup seller fields. With any other
                                    // is_apply every type opens it. On the seller-preferring paths
                                    // a non-null seller replaces the backup name, avatar and QR
                                    // code with nickname, photograph and corp_qr_code.
                                    if (is_apply == 0) {
                                        if (crm.apply_type == 3) {
                                            name = data.backup_seller_name
                                            headUrl = data.backup_seller_url
                                            qrCodeUrl = data.backup_qr_code
                                            type = crm.apply_type
                                            showWxDialog(name, headUrl, qrCodeUrl, type, url)
                                        } else if (crm.apply_type == 7 || crm.apply_type == 9) {
                                            name = data.backup_seller_name
                                            headUrl = data.backup_seller_url
                                            qrCodeUrl = data.backup_qr_code
                                            type = crm.apply_type
                                            val seller = data.seller
                                            if (null != seller) {
                                                name = seller.nickname
                                                headUrl = seller.photograph
                                                qrCodeUrl = data.corp_qr_code
                                            }
                                            showWxDialog(name, headUrl, qrCodeUrl, type, url)
                                        }
                                    } else {
                                        name = data.backup_seller_name
                                        headUrl = data.backup_seller_url
                                        qrCodeUrl = data.backup_qr_code
                                        type = crm.apply_type
                                        val seller = data.seller
                                        if (null != seller) {
                                            name = seller.nickname
                                            headUrl = seller.photograph
                                            qrCodeUrl = data.corp_qr_code
                                        }
                                        showWxDialog(name, headUrl, qrCodeUrl, type, url)
                                    }
                                }
                            }
                        }
                    }

                    // Connectivity changes reported by the request are ignored.
                    override fun networkConnectedStatus(isConnected: Boolean) {
                    }

                    override fun onRequestFailed(string: String) {
                        Log.e("news", "onRequestFailed = " + string)
                    }
                }, true, null, null, params)
    }


    /**
     * The dialog is cancelable, and both listener callbacks are empty, so this adapter adds no
     * handling for a button tap or dismissal; showing it needs context to be a FragmentActivity.
     */
    fun showWxDialog(name: String, headUrl: String, qrCodeUrl: String, type: Int, url: String) {
        Log.i("问题定位", "dialog1 弹出")
        val dialog = WxConnectDialogFragment.Builder()
            .setUrl(url)
            .setName(name)
            .setHeadUrl(headUrl).setType(type)
            .setCancelDialog(true)
            .setQrCodeUrl(qrCodeUrl).build()
        dialog.setOnDialogClickListener(object : WxConnectDialogFragment.OnDialogClickListener {
            override fun onBtnClick() {

            }

            override fun onDismiss() {

            }

        }).show((context as FragmentActivity).supportFragmentManager, "WxConnectDialogFragment")
    }


}
