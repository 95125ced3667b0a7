/*
 * Shows an institution's introduction from data passed in the intent. checkIntentParams copies
 * four string extras into fields. initViews then loads the image URL into a rounded-corner image
 * and sets three text views from the other fields. The only listener, on the back button, closes
 * the screen unless clicks come too fast.
 */
package com.example.qzplatformhome.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.example.qzplatformbase.util.loadGranularRoundedCornersImage
import com.example.qzplatformhome.R
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 *describe： 机构介绍
 */
class PlatFormTenantDesActivity : KyBaseActivity(), View.OnClickListener {
    private var tenantUrl = ""
    private var tenantName = ""
    private var tenanDesContent = ""
    private var tenantags = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun checkIntentParams(): Boolean {
        var intent: Intent? = null
        // The also block assigns the intent to the local while testing it for null; with no intent
        // the screen shows a toast, finishes, and returns false.
        if (getIntent()?.also { intent = it } == null) {
            toast("初始化数据错误")
            finish()
            return false
        } else {
            // Each missing extra becomes an empty string, so its view is left blank.
            this.tenantUrl = intent?.getStringExtra("tenantUrl") ?: ""
            this.tenantName = intent?.getStringExtra("tenantName") ?: ""
            this.tenanDesContent = intent?.getStringExtra("tenanDesContent") ?: ""
            this.tenantags = intent?.getStringExtra("tenantags") ?: ""
        }
        return true
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_plat_form_tenant_des
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.ivTenanAtutor).loadGranularRoundedCornersImage(
            this.tenantUrl,
            30f,
            30f,
            60f,
            30f
        )
        findViewById<TextView>(R.id.tvTenanName).text = this.tenantName
        findViewById<TextView>(R.id.tvTenanDesContent).text = this.tenanDesContent
        findViewById<TextView>(R.id.tvTenantagsContent).text = this.tenantags
    }

    override fun onClick(v: View?) {
        // 防止快速点击
        if (TimeUtil.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        if (v!!.id == R.id.ivBack) finish()

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

    }

    override fun initOthers() {
    }

    override fun setUmengAnalyze(): String {
        return "机构介绍页"
    }
}
