/*
 * Shows a full-width, untitled dialog on a transparent window that asks the user to rate the app
 * or send feedback. The constructor sets up the window, wires the three buttons in initView and
 * then stores the endpoint. The buttons read praiseUrl only when tapped, so they always see the
 * stored value. Rating dismisses the dialog, opens the app's store page through getIntent, judge
 * and toMarket, logs a click and posts state "3". Feedback logs a click, dismisses, opens the
 * suggestion screen and posts state "4". Closing only dismisses.
 */
package com.melrinia.kylogin.widget

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylogin.R
import com.melrinia.kylogin.utils.GuideSensorUtils
import com.daldaza.BaseApplication
import com.daldaza.bean.GuidePraiseEntity
import com.garrora.qz.network.interfaces.HttpResponseCallbackQz
import com.garrora.qz.network.params.BaseResponseResult
import com.garrora.qz.network.params.RequestParams
import com.garrora.qz.network.utils.KotlinOkHttpUtils

/**
 * 描述：引导打分弹框
 */
class GuidePraiseDialog :Dialog{

    /**
     * Host activity, passed to toMarket so the store page can be started from it.
     */
    var activity: Activity

    constructor( activity: Activity):super(activity){
        this.activity=  activity
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题
        setContentView(R.layout.dialog_guide_praise_view)

        window?.setBackgroundDrawableResource(android.R.color.transparent) //设置窗口背景
        // The attributes are read, changed and written back; the new width only takes effect once
        // they are assigned to window.attributes again.
        val params = window?.attributes

        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        setCanceledOnTouchOutside(true)

        initView()

        praiseUrl = "https://api.exam-prep.example/api-cpp/user/praise"
    }


    /**
     * 页面初始化
     */
    fun initView() {
        // Logs one impression each time initView runs, which is once per dialog instance since
        // only the constructor calls it.
        GuideSensorUtils.instance
                .handleGuideImps("首页", "好评弹窗")

        findViewById<TextView>(R.id.tv_praise).clickWithTrigger {
            dismiss()
            // activity is declared non-null, so this block always runs.
            this@GuidePraiseDialog.activity?.let {
                toMarket(it)
            }
            GuideSensorUtils.instance
                    .handleGuideClick("首页", "好评")
            // 用户点击好评：state 3
            updateGuidePraise("3")
        }
        findViewById<TextView>(R.id.tv_complaints).clickWithTrigger {
            GuideSensorUtils.instance
                    .handleGuideClick("首页", "吐槽")
            dismiss()
            ArouterTurn.goToSuggestionNewActivity()
            // 用户点击吐槽：state 4
            updateGuidePraise("4")
        }

        findViewById<ImageView>(R.id.iv_close).clickWithTrigger {
            dismiss()
        }
    }

    /**
     * Endpoint used by updateGuidePraise; it is assigned at the end of the constructor, before any
     * click can happen.
     */
    var praiseUrl: String

    /**
     * 请求接口
     * @param state: 用户点击好评：传3；吐槽：传4
     */
    fun updateGuidePraise(state: String) {
        // The request carries a single form parameter, state, which is "3" for rating and "4" for
        // feedback.
        val params = RequestParams()
        params.addParam("state", state)

        // Fire-and-forget: the success and connectivity callbacks are empty and only a failure is
        // logged, so the dialog never depends on the result.
        KotlinOkHttpUtils.getInstance()
                .postRequestSupport(praiseUrl, BaseApplication.getContext(),
                        object: HttpResponseCallbackQz<BaseResponseResult<GuidePraiseEntity>> {

                                    override fun onRequestFailed(string: String) {
                                        Log.e("news", "onRequestFailed = " + string)
                                    }

                                    override fun onRequestSuccess(httpResponse: BaseResponseResult<GuidePraiseEntity>?) {

                                    }

                                    override fun networkConnectedStatus(b: Boolean) {

                                    }
                                }

                        , true, "v1", null, params)
    }

    /**
     * Starts the store page only when judge reports at least one handler; the catch keeps a failed
     * launch from crashing the click handler.
     */
    private fun toMarket(context: Activity) {
        var marketIntent: Intent = getIntent(context)
        if (!judge(context, marketIntent)) {
            try {
                context.startActivity(marketIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e("fang", "ActivityNotFoundException: Constants.ERROR_NO_MARKET")
            }

        } else {
            Log.e("fang", "ActivityNotFoundException: Constants.ERROR_NO_MARKET")
        }
    }

    /**
     * Returns true when no installed activity resolves the intent, so true means no store can open
     * the page.
     */
    fun judge(context: Context, marketIntent: Intent): Boolean {
        val packageManager = context.getPackageManager()
        val list = packageManager.queryIntentActivities(marketIntent, PackageManager.GET_RESOLVED_FILTER)
        return list.isEmpty()
    }

    /**
     * Builds an ACTION_VIEW intent on the market scheme, with the details id set to this app's own
     * package name.
     */
    fun getIntent(context: Context): Intent {
        var intent: Intent? = null

        var uri = Uri.parse("market://details?id=${context.packageName}")
        Log.e("fang", "getIntent: $uri")
        intent = Intent(Intent.ACTION_VIEW, uri)

        return intent!!
    }

}
