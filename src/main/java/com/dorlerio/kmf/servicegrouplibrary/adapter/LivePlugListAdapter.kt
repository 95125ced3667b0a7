/*
 * Binds live-stream plug-in cards in a multi-type list and handles taps on their buttons. Each
 * item's itemType selects a layout registered in init. convert then parses the item's JSON content
 * string to fill that layout's views and attach a click handler. Most taps first report the card
 * kind through statisticalClick, then open a web page, the activity screen, a shared QR-code
 * dialog or a toast. Type 6 cards instead read query values from activity_url and call
 * submitActivity, which posts an application. Based on the reply's apply_type, it opens an in-app
 * web page or an external viewer, or it calls getSmallProjectId to open a mini program.
 */
package com.dorlerio.kmf.servicegrouplibrary.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseMultiItemQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.assemblylibrary.utils.BaseSensorsUtils
import com.dorlerio.kmf.assemblylibrary.utils.JsonUtils
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.kmfUtils.getIntJson
import com.dorlerio.kmf.kmfUtils.getJSONObjectJson
import com.dorlerio.kmf.kmfUtils.getRequest
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.bean.LivePushPlugBean
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSCCourseManager
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.dialog.AddWechatDialog
import com.dorlerio.kmf.servicegrouplibrary.dialog.ShowQrCodeDialog
import com.dorlerio.kmf.servicegrouplibrary.utils.CRequest
import com.melrinia.kybaseapp.ArouterTurn
import com.garrora.qz.network.interfaces.HttpResponseCallback
import com.garrora.qz.network.params.HttpResponse
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.postRequest
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 *
 * 直播插件
 *
 */
class LivePlugListAdapter(private val activity: Activity, private val courseId:String, dataList: ArrayList<LivePushPlugBean>) :
    BaseMultiItemQuickAdapter<LivePushPlugBean, BaseViewHolder>(dataList) {

    /**
     * Registers one layout for each itemType value from 0 to 6. convert has no branch for type 0,
     * so those rows show the error layout with nothing bound to it.
     */
    init {
        addItemType(0, R.layout.adapter_live_plug_error)
        addItemType(1, R.layout.adapter_live_plug_course)
        addItemType(2, R.layout.adapter_live_plug_activity)
        addItemType(3, R.layout.adapter_live_plug_data)
        addItemType(4, R.layout.adapter_live_plug_coupon)
        addItemType(5, R.layout.adapter_live_plug_rater)
        addItemType(6, R.layout.adapter_live_plug_activity_new)
    }

    /**
     * 扫码展示dialog
     */
    private var showQrCodeDialog: ShowQrCodeDialog? = null

    private var addWechatDialog: AddWechatDialog? = null

    // 屏幕宽度
    private val screenWidth: Int = AndroidUtils.getInstance().screenWidth
    private val dp184 = 184f.dp2Px().toInt()
    /**
     * A single formatter is reused for every row, so binding must stay on one thread because
     * SimpleDateFormat is not thread-safe.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    /**
     * Runs on each row bind and looks up views by id, so each branch may only request ids that
     * exist in the layout registered for its type. The surrounding try covers only the binding
     * itself. Exceptions thrown later inside click lambdas run after convert has returned and are
     * not caught here.
     */
    override fun convert(helper: BaseViewHolder, item: LivePushPlugBean, position: Int) {
        try {
            val itemViewType = item.itemType
            when (itemViewType) {
                1 -> {
                    // 套餐
                    val tvPrice = helper.getView<TextView>(R.id.tvPrice)
                    val tvBuy = helper.getView<TextView>(R.id.tvBuy)
                    val tvActivityName = helper.getView<TextView>(R.id.tvActivityName)
                    val tvSubTitle = helper.getView<TextView>(R.id.tvSubTitle)
                    // The card fields arrive as a JSON string in item.content, and every branch
                    // parses it again on each bind.
                    val jsonObject = JsonUtils.createJSONObject(item.content)
                    val price = JsonUtils.getIntJson("price", jsonObject)
                    // The price is shown with a currency prefix, so a price of 199 displays as ¥
                    // 199.
                    tvPrice.text = "¥ $price"

                    // Labels longer than four characters are cut to four and followed by "...", so
                    // a six-character label shows its first four characters and the ellipsis. An
                    // empty label leaves the view's current text, which on a recycled row may
                    // belong to an earlier item. Every other branch repeats this rule for its
                    // button.
                    var buttonName = JsonUtils.getStringJson("button_name", jsonObject)
                    if (!TextUtils.isEmpty(buttonName)) {
                        if (buttonName.length > 4) {
                            buttonName = buttonName.substring(0, 4)
                            tvBuy.text = "$buttonName..."
                        } else {
                            tvBuy.text = buttonName
                        }
                    }
                    var title = JsonUtils.getStringJson("title", jsonObject)
                    tvActivityName.text = title

                    var subTitle = JsonUtils.getStringJson("sub_title", jsonObject)

                    // course_type selects the tracking code sent on tap: 1 reports 6, 2 reports 5,
                    // and any other value reports nothing.
                    var courseType = JsonUtils.getIntJson("course_type", jsonObject)
                    if (subTitle.isNullOrEmpty()){
                        tvSubTitle.text = ""
                    }else{
                        tvSubTitle.text = subTitle
                    }
                    var buyUrl = JsonUtils.getStringJson("buy_url", jsonObject)
                    tvBuy.clickWithTrigger {
                        if (courseType == 1) {
                            statisticalClick(6)
                        }else if (courseType == 2){
                            statisticalClick(5)
                        }
                        // buyUrl is a var captured by the click lambda. A scheme-relative link
                        // such as //host/path gains the https: prefix on the first tap and keeps
                        // it, so later taps already start with http and skip this step.
                        if (!buyUrl.startsWith("http")){
                            buyUrl = "https:$buyUrl"
                        }
                        Log.e("jdoe","url = " + buyUrl)
                        KMFSCCourseManager.gotoWebViewActivity(activity,buyUrl)
                    }
                }
                2 -> {
                    // 活动
                    val tvBuy = helper.getView<TextView>(R.id.tvDetail)
                    val tvActivityName = helper.getView<TextView>(R.id.tvActivityName)
                    val tvActivityTime = helper.getView<TextView>(R.id.tvActivityTime)
                    val jsonObject = JsonUtils.createJSONObject(item.content)
                    var title = JsonUtils.getStringJson("title", jsonObject)
                    tvActivityName.text = title

                    var buttonName = JsonUtils.getStringJson("button_name", jsonObject)
                    if (!TextUtils.isEmpty(buttonName)) {
                        if (buttonName.length > 4) {
                            buttonName = buttonName.substring(0, 4)
                            tvBuy.text = "$buttonName..."
                        } else {
                            tvBuy.text = buttonName
                        }
                    }
                    // Dates come from the separate activityInfo JSON, not from content. stime and
                    // etime are in seconds and are multiplied by 1000 because Date takes
                    // milliseconds, so 60 becomes 60000.
                    val jsonObject1 = JsonUtils.createJSONObject(item.activityInfo)
                    var stime = JsonUtils.getLongJson("stime", jsonObject1)
                    var etime = JsonUtils.getLongJson("etime", jsonObject1)
                    tvActivityTime.text = dateFormat.format(Date(stime * 1000)) + " - " + dateFormat.format(Date(etime * 1000))
                    // The activity id is read once at bind time and passed with an empty third
                    // argument when the button is tapped.
                    var activityId = JsonUtils.getIntJson("activity_id", jsonObject)
                    tvBuy.clickWithTrigger {
                        statisticalClick(1)
                        Log.e("jdoe","activityId = $activityId")
                        KMFSGAdvertisingManager.gotoSGAdvertisingMainActivity(activity,activityId,"")
                    }
                }
                3 -> {
                    // 资料
                    val tvBuy = helper.getView<TextView>(R.id.tvDetail)
                    val tvActivityName = helper.getView<TextView>(R.id.tvActivityName)
                    val tvSubTitle = helper.getView<TextView>(R.id.tvSubTitle)
                    val jsonObject = JsonUtils.createJSONObject(item.content)
                    var buttonName = JsonUtils.getStringJson("button_name", jsonObject)
                    if (!TextUtils.isEmpty(buttonName)) {
                        if (buttonName.length > 4) {
                            buttonName = buttonName.substring(0, 4)
                            tvBuy.text = "$buttonName..."
                        } else {
                            tvBuy.text = buttonName
                        }
                    }
                    var title = JsonUtils.getStringJson("title", jsonObject)
                    tvActivityName.text = title
                    var subTitle = JsonUtils.getStringJson("sub_title", jsonObject)
                    if (subTitle.isNullOrEmpty()){
                        tvSubTitle.text = ""
                    }else{
                        tvSubTitle.text = subTitle
                    }
                    // As with buyUrl, this captured var keeps its https: prefix after the first
                    // tap.
                    var qrCodeUrl = JsonUtils.getStringJson("qr_code", jsonObject)
                    tvBuy.clickWithTrigger {
                        statisticalClick(2)
                        if (!qrCodeUrl.startsWith("http")){
                            qrCodeUrl = "https:$qrCodeUrl"
                        }
                        // The dialog is created on the first tap of either a data card or a coupon
                        // card and is then shared by both, so setData runs before each show to
                        // pass the current card's address.
                        if (showQrCodeDialog == null) {
                            showQrCodeDialog = ShowQrCodeDialog(activity)
                        }
                        Log.e("jdoe","qrCodeUrl = " +qrCodeUrl)
                        showQrCodeDialog?.setData(qrCodeUrl)
                        showQrCodeDialog?.show()
                    }
                }
                4 -> {
                    // 优惠券
                    val tvBuy = helper.getView<TextView>(R.id.tvDetail)
                    val tvActivityName = helper.getView<TextView>(R.id.tvTitle)
                    val tvSubTitle = helper.getView<TextView>(R.id.tvSubtitle)
                    val jsonObject = JsonUtils.createJSONObject(item.content)
                    var buttonName = JsonUtils.getStringJson("button_name", jsonObject)
                    if (!TextUtils.isEmpty(buttonName)) {
                        if (buttonName.length > 4) {
                            buttonName = buttonName.substring(0, 4)
                            tvBuy.text = "$buttonName..."
                        } else {
                            tvBuy.text =  buttonName
                        }
                    }
                    var title = JsonUtils.getStringJson("title", jsonObject)
                    tvActivityName.text = title
                    // Unlike the course and data branches, the subtitle is assigned without an
                    // empty check.
                    tvSubTitle.text = JsonUtils.getStringJson("sub_title", jsonObject)
                    var qrCodeUrl = JsonUtils.getStringJson("qr_code", jsonObject)
                    tvBuy.clickWithTrigger {
                        statisticalClick(3)
                        if (!qrCodeUrl.startsWith("http")){
                            qrCodeUrl = "https:$qrCodeUrl"
                        }
                        if (showQrCodeDialog == null) {
                            showQrCodeDialog = ShowQrCodeDialog(activity)
                        }
                        Log.e("jdoe","qrCodeUrl = " +qrCodeUrl)
                        showQrCodeDialog?.setData(qrCodeUrl)
                        showQrCodeDialog?.show()
                    }
                }
                5 -> {
                    // 评价有礼
                    val tvBuy = helper.getView<TextView>(R.id.tvDetail)
                    val tvActivityName = helper.getView<TextView>(R.id.tvTitle)
                    val jsonObject = JsonUtils.createJSONObject(item.content)
                    var buttonName = JsonUtils.getStringJson("button_name", jsonObject)
                    if (!TextUtils.isEmpty(buttonName)) {
                        if (buttonName.length > 4) {
                            buttonName = buttonName.substring(0, 4)
                            tvBuy.text = "$buttonName..."
                        } else {
                            tvBuy.text = buttonName
                        }
                    }
                    var title = JsonUtils.getStringJson("title", jsonObject)
                    tvActivityName.text = title
                    tvBuy.clickWithTrigger {
                        statisticalClick(4)
                        // A tap only records the click and shows a not-yet-available toast;
                        // nothing opens.
                        ToastUtil.getInstance().showTextToast(BaseApplication.getAppContext(), "功能暂未开放")
                    }
                }
                // This branch makes no statisticalClick call. An empty title leaves tvName's
                // existing text unchanged.
                6 -> {
                    // 活动
                    val jsonObject = JsonUtils.createJSONObject(item.content)
                    var ivIcon = helper.getView<ImageView>(R.id.ivIcon)
                    // 按钮
                    var tvTitle = helper.getView<TextView>(R.id.tvTitle)
                    // 标题
                    var tvName = helper.getView<TextView>(R.id.tvName)
                    var title = JsonUtils.getStringJson("title", jsonObject)
                    if (!title.isNullOrEmpty()) {
                        tvName.text = title
                    }

                    var buttonName = JsonUtils.getStringJson("button_name", jsonObject)
                    if (!TextUtils.isEmpty(buttonName)) {
                        if (buttonName.length > 4) {
                            buttonName = buttonName.substring(0, 4)
                            tvTitle.text = "$buttonName..."
                        } else {
                            tvTitle.text = buttonName
                        }
                    }
                    // 链接
                    var aurl = JsonUtils.getStringJson("activity_url", jsonObject)
                    // Everything is resolved at tap time from activity_url, and an empty link
                    // makes the tap do nothing.
                    tvTitle.clickWithTrigger {
                        if (!TextUtils.isEmpty(aurl)) {
                            var activity_id = ""
                            var id = ""
                            var utm_source = ""
                            var utm_medium = ""
                            var guest_activity_id = ""
                            var channel_type = ""
                            var category = ""

                            // The map from CRequest.URLRequest is scanned by key, and any key not
                            // listed below is ignored.
                            val map: Map<String, String> = CRequest.URLRequest(aurl)
                            for (key in map.keys) {
                                when (key) {
                                    "id" -> {
                                        id = map[key].toString()
                                    }
                                    "activity_id" -> {
                                        activity_id = map[key].toString()
                                    }
                                    "utm_source" -> {
                                        utm_source = map[key].toString()

                                    }
                                    "utm_medium" -> {
                                        utm_medium = map[key].toString()
                                    }
                                    "guest_activity_id" -> {
                                        guest_activity_id = map[key].toString()
                                    }
                                    "category" -> {
                                        category = map[key].toString()

                                    }
                                    "channel_type" -> {
                                        channel_type = map[key].toString()

                                    }
                                }
                            }

                            // activity_id takes precedence and id is the fallback. A link carrying
                            // only id=42 submits 42, while activity_id=7 with id=42 submits 7. If
                            // neither key is present, an empty id is submitted.
                            if (TextUtils.isEmpty(activity_id)) {
                                activity_id = id
                            }

                            // Source "3" is the value this list sends for applications made from a
                            // type 6 card.
                            submitActivity(activity_id,"3")
                        }
                    }
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


    }

    /**
     * Posts the application to the API base plus the apply path, then routes the user according to
     * the reply. The request uses the application context, while every navigation starts from the
     * adapter's activity once the reply arrives.
     */
    fun submitActivity(activity_id: String, source:String) {
        var url = ADConfigs.HTTP_KMF_API + "hd/qingzhou/activity/apply"
        val params = RequestParams()
        params.addParam("activity_id",activity_id) // 活动id
        params.addParam("source",source)
        url.postRequest(BaseApplication.getAppContext(), object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val resultJson = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(resultJson)
                    if (jsonObject != null) {
                        val status = jsonObject.getIntJson("status");
                        // Only status 200 reads the result object. Any other status shows the
                        // reply's message field as a toast.
                        if (status == 200) { //成功
                            val jsonResult = jsonObject.getJSONObjectJson("result");
                            val code_img = JsonUtils.getStringJson("code_img", jsonResult) // 二维码
                            val crm_way_id = JsonUtils.getStringJson("crm_way_id", jsonResult)
                            val apply_type = JsonUtils.getStringJson("apply_type", jsonResult) // 跳转类型
                            val jump_url = JsonUtils.getStringJson("jump_url", jsonResult) // 跳转url
                            // apply_type values "3", "7", "8" and "9" are handled, and any other
                            // value does nothing.
                            if (apply_type != null) {
                                when (apply_type) {
                                    "3" -> { //H5
                                        // Type 3 ignores jump_url and builds a fixed activity page
                                        // from activity_id with the success modal flag set.
                                        var h5 = "https://activity.learning.example/activity/index?id=$activity_id&successModal=true"
                                        ArouterTurn.gotoQzWebViewActivity(activity, h5)
                                    }
                                    "7" -> { // H5小程序
                                        // Type 7 needs a second request for the mini program
                                        // identifiers before anything opens. The activity id is
                                        // not passed along.
                                        getSmallProjectId()
                                    }
                                    "8" -> { //url
                                        // 跳转URL h5页面
                                        if (!TextUtils.isEmpty(jump_url)) {
                                            // Type 8 opens jump_url in the app's own web view,
                                            // while type 9 below hands the link to the system
                                            // instead.
                                            ArouterTurn.gotoQzWebViewActivity(activity, jump_url)
                                        }
                                    }
                                    "9" -> { // wap
                                        if (!TextUtils.isEmpty(jump_url)) {
                                            // ACTION_VIEW lets the system pick a handler for the
                                            // link. If none exists, startActivity throws, and that
                                            // exception is caught and printed below.
                                            val wapUri = Uri.parse("$jump_url")
                                            val intent = Intent(Intent.ACTION_VIEW, wapUri)
                                            activity.startActivity(intent)
                                        }
                                    }
                                }
                            }
                        } else {
                            var message = JsonUtils.getStringJson("message", jsonObject);
                            ToastUtil.getInstance().showTextToast(mContext, message);
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            // Transport failures show the raw error string as a toast.
            override fun onRequestFailed(errorString: String) {
                ToastUtil.getInstance().showTextToast(mContext,errorString)
            }

            override fun networkConnectedStatus(isNetworkConnected: Boolean) {

            }

        }, requestParams = params)
    }


    /**
     * 跳转小程序
     */
    fun getSmallProjectId() {
        // A parameterless GET fetches the identifiers needed to open a mini program. Its status
        // and message handling mirror submitActivity.
        val url = ADConfigs.HTTP_KMF_API + "/api-hd/mini_program/app_id"
        url.getRequest(BaseApplication.getAppContext(), object : HttpResponseCallback {
            override fun onRequestSuccess(httpResponse: HttpResponse) {
                try {
                    val resultJson = httpResponse.result
                    val jsonObject = JsonUtils.createJSONObject(resultJson)
                    if (jsonObject != null) {
                        val status = jsonObject.getIntJson("status");
                        if (status == 200) {
                            // If the result object is null, no mini program opens and no message
                            // is shown.
                            val jsonResult = JsonUtils.getJSONObjectJson("result", jsonObject);
                            // 本地跳转
                            if (jsonResult != null) {
                                val gh_id = JsonUtils.getStringJson("gh_id", jsonResult)
                                val app_id = JsonUtils.getStringJson("app_id", jsonResult)
                                // Opens the fixed result page of the mini program identified by
                                // app_id and gh_id.
                                ArouterTurn.getAppService().openWxMiniByNative(activity, app_id, gh_id, "/pages/qr_result/index")
                            }
                        } else {
                            var message = JsonUtils.getStringJson("message", jsonObject);
                            ToastUtil.getInstance().showTextToast(mContext, message);
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }

            override fun onRequestFailed(errorString: String) {
                ToastUtil.getInstance().showTextToast(mContext,errorString)
            }

            override fun networkConnectedStatus(isNetworkConnected: Boolean) {
            }
        })

    }


    /**
     * 上报橱窗按钮点击，type 为 shopwindow_type
     */
    fun statisticalClick(type:Int){
        // Builds the tracking payload from the course id given to the adapter and the card's code.
        // Activity cards send 1, data cards send 2, coupon cards send 3, rater cards send 4, and
        // course cards send 5 or 6 depending on course_type.
        val jsonObject = JSONObject()
        jsonObject.put("live_id",courseId)
        jsonObject.put("shopwindow_type",type)
        BaseSensorsUtils.SensorTrackEvent("liveShopwindowBtnClickEvent", jsonObject)
    }

}
