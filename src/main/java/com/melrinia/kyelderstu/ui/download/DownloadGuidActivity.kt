/*
 * Shows a download guide screen: a title bar, a picture scaled to the screen width and a button
 * that opens the URL passed in the intent extra "DOWNLOAD_URL" in a browser. checkIntentParams
 * reads that extra into downloadUrl and reports false, with a toast, when it is missing or empty.
 * onCreate finishes the activity when isInitParamsSuccess is false after super.onCreate. initViews
 * sets up the title bar and sizes the picture, and initListener routes the button's clicks to
 * onClick.
 */
package com.melrinia.kyelderstu.ui.download

import android.os.Bundle
import android.util.TypedValue
import android.view.View

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.Constant
import com.melrinia.kyelderstu.R
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper
import kotlinx.android.synthetic.main.activity_datum_downloadguid.*

//资料下载页
class DownloadGuidActivity:KyBaseActivity(){
    var downloadUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!isInitParamsSuccess){
            finish()
        }
    }

    override fun checkIntentParams(): Boolean {
        // A missing extra becomes an empty string through orEmpty, so null and empty are treated
        // the same.
        downloadUrl = intent.getStringExtra("DOWNLOAD_URL").orEmpty()
        if(downloadUrl.isEmpty()){
            toast("URL数据为空")
            return false
        }
        return true
    }

    override fun onClick(v: View?) {
        // Clicks that come too quickly after the last one are ignored, but the tracking call below
        // still runs for every click.
        if(!TimeUtil.isFastDoubleClick() && v!=null){
            when(v.id){
                R.id.activity_datum_downloadguid_download->{
                    GAHelper.sendEvent(GAHelper.ga_event_category_master,"data_download","")
                    ArouterTurn.getAppService().startBrowser(this,downloadUrl)
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initListener() {
        activity_datum_downloadguid_download.setOnClickListener(this)
    }

    override fun setLayoutId(): Int = R.layout.activity_datum_downloadguid

    override fun initViews() {
        activity_datum_downloadguid_title.initViewsVisible(true,false,true,false,true)
        activity_datum_downloadguid_title.setAppTitle("资料下载")
        activity_datum_downloadguid_title.setOnLeftButtonClickListener(com.melrinia.kywidgetlib.apptitle.MyAppTitle.OnLeftButtonClickListener {
            if(!TimeUtil.isFastDoubleClick())
                onBackPressed()
        })

        activity_datum_downloadguid_title.setRightButtonTitleOrImage(true, Constant.BLANK ,0)

        countImgSize()
    }

    private fun countImgSize(){
        //左右都要留48dp, 图片宽是264,高是464
        var imgWidth = Utility.getSystemDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,96f,resources.displayMetrics).toInt()
        // Keeps the picture's 264:464 aspect ratio using integer math, so the result is truncated.
        // For example, 792 * 464 / 264 = 1392.
        var imgHeight  = imgWidth * 464 / 264

        activity_datum_downloadguid_img.layoutParams.width = imgWidth
        activity_datum_downloadguid_img.layoutParams.height = imgHeight
    }

    override fun initOthers() {

    }

    override fun setUmengAnalyze(): String = ""
}
