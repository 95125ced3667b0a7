/*
 * Builds a dialog that explains why the app needs one permission or a list of them. A secondary
 * constructor stores the request and flags storage or phone permissions. onCreate fills the two
 * titles from that request, and the buttons record the user's answer in choose. For storage and
 * phone requests, a refusal stores a timestamp, and showjurdialog then skips the dialog and shows
 * a toast until SHOW_DIALOG_TIME has passed since that refusal. Callers build the dialog, may call
 * setBackEnable, call showjurdialog, and read choose() after it closes.
 */
package com.dorlerio.kmf.view

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.cyledex.basecommon.R
import com.dorlerio.kmf.assemblylibrary.BaseApplication
import com.dorlerio.kmf.kmfUtils.AndroidUtils
import com.dorlerio.kmf.kmfUtils.SharePreJurisdictionSetUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil

class JurisdictionDialogView(context: Context):Dialog(context),View.OnClickListener{
    /**
     * Holds the single permission from the String constructor; if it is empty and there is no
     * typeList, both titles are empty.
     */
    private var type = ""
    private var title1: String? = null
    private var title2: String? = null
    //是否选中了“允许”
    private var choose = false

    private var boophone = false//是否包含电话权限
    private var boowrite = false//是否包含存储权限
    private var tvTitle1: TextView? = null
    private var tvTitle2: TextView? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null

    //  是否允许返回键
    private var isBackEnable = true

    /**
     * When this list is non-null and non-empty, it takes priority over type in both checkBooState
     * and initView.
     */
    private var typeList : Array<String>? = null

    constructor(context: Context, type: String):this(context){
        this.type = type
        checkBooState()
    }

    constructor(context: Context,typelist:Array<String>):this(context){
        typeList = typelist
        checkBooState()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.assembly_jurisdiction_dialog)
        val dialogWindow = window
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        initView()
    }

    /**
     * Sets boophone and boowrite from the requested permissions so that onClick and showjurdialog
     * know which refusal timestamp to use; any other permission leaves both flags false.
     */
    private fun checkBooState(){
        val typelist:Array<String>? =typeList
        if (typelist==null || typelist.isEmpty()){
              if(type.isNotEmpty()){
                  when(type){
                      Manifest.permission.READ_PHONE_STATE -> boophone = true//电话权限
                      Manifest.permission.WRITE_EXTERNAL_STORAGE->boowrite =true//存储权限
                  }
              }
        }else{
            for (t in typelist){
                when(t){
                    Manifest.permission.READ_PHONE_STATE -> boophone = true//电话权限
                    Manifest.permission.WRITE_EXTERNAL_STORAGE->boowrite =true//存储权限
                }
            }

            title1 = title1?.substringBeforeLast("、")
        }
    }

    /**
     * Runs from onCreate after setContentView, so the TextViews exist only once the dialog has
     * been created; the title text depends on which constructor supplied the permissions.
     */
    private fun initView() {
        var appname = AndroidUtils.getInstance().getAppName(getContext());
        tvTitle1 = findViewById(R.id.dialog_title1)
        tvTitle2 = findViewById(R.id.dialog_title2)
        tvCancel = findViewById(R.id.dialog_cancel)
        tvConfirm = findViewById(R.id.dialog_confirm)

        if (typeList==null || typeList!!.isEmpty()){
            if(type.isNotEmpty()){
                when(type){

                    Manifest.permission.READ_PHONE_STATE -> {//电话权限
                        title1 = appname+"想访问您的电话权限"
                        title2 = "电话权限将用于获取您的设备唯一标识以识别您的身份"
                    }
                    Manifest.permission.WRITE_CALENDAR -> {//日历
                        title1 = appname+"想访问您的日历"
                        title2 = "日历权限将用于对您预约过的课程进行日程提醒"
                    }
                    Manifest.permission.CAMERA -> {//相机
                        title1 = appname+"想访问您的相机"
                        title2 = "相机权限将用于上传头像、上传图片、扫码的功能"
                    }
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {//存储
                        title1 = appname+"想访问您的存储权限"
                        title2 = "存储权限将用于保存图片、上传头像、文档下载和课程视频下载的功能"
                    }
                    Manifest.permission.RECORD_AUDIO -> {//录音
                        title1 = appname+"想访问您的录音权限"
                        title2 = "录音权限将用于口语题目录音、美洽客服语音沟通的功能"
                    }
                }
            }else{  // 无参数
                title1 = ""
                title2 = ""
            }

        }else{
            // Builds one joined sentence and one explanation line per permission; for example,
            // [CAMERA, RECORD_AUDIO] appends "相机、" and then "录音权限、" to the app-name prefix, and
            // the trailing separator is removed below.
            title1 = appname+ "想访问您的"
            title2 = ""

            for (t in typeList!!){
                when(t){
                    Manifest.permission.WRITE_CALENDAR -> {//日历
                       title1+="日历、"
                        title2 += "日历权限将用于对您预约过的课程进行日程提醒\n"
                    }
                    Manifest.permission.CAMERA -> {//相机
                        title1+="相机、"
                        title2 += "相机权限将用于上传头像、上传图片、扫码的功能\n"
                    }
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {//存储
                        title1+="存储权限、"
                        title2 += "存储权限将用于保存图片、上传头像、文档下载和课程视频下载的功能\n"
                    }
                    Manifest.permission.RECORD_AUDIO -> {//录音
                        title1+="录音权限、"
                        title2 += "录音权限将用于口语题目录音、美洽客服语音沟通的功能\n"
                    }
                    Manifest.permission.READ_PHONE_STATE -> {//电话权限
                        title1+="电话权限、"
                        title2 += "电话权限将用于获取您的设备唯一标识以识别您的身份\n"
                    }
                }
            }
            // substringBeforeLast cuts at the last "、", which removes only the trailing one; if no
            // listed permission matched, the text has no separator and stays unchanged.
            title1 = title1?.substringBeforeLast("、")

        }

        tvTitle1!!.text = title1
        tvTitle2!!.text = title2

        // The no-argument case and a list with no matching permission both leave title2 empty, so
        // the explanation line is hidden.
        if(title2 == ""){tvTitle2!!.visibility = View.GONE}

        tvCancel!!.text = "不允许"
        tvConfirm!!.text = "好的"
        tvCancel!!.setOnClickListener(this)
        tvConfirm!!.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.dialog_cancel) {
            choose = false
            // Records when the user refused, for showjurdialog to read later; if both flags are
            // set, only the storage time is stored.
            if (boowrite){
                SharePreJurisdictionSetUtils.putLongValue(SharePreJurisdictionSetUtils.APP_WRITE_EXTERNAL_STORAGE_TIME,System.currentTimeMillis())
            }else if(boophone){
                SharePreJurisdictionSetUtils.putLongValue(SharePreJurisdictionSetUtils.APP_READ_PHONE_STATE_TIME,System.currentTimeMillis())
            }
            cancel()
        } else if (v.id == R.id.dialog_confirm) {
            choose = true
            cancel()
        }

    }


/**
 * Controls whether show is called for storage and phone requests: the dialog appears only once
 * SHOW_DIALOG_TIME milliseconds have passed since the last stored refusal. Otherwise choose stays
 * false and a toast tells the user to enable the permission in settings. Requests for any other
 * permission always show the dialog.
 */
fun showjurdialog(){
    if (boowrite){//判断是否是存储权限
        val nowtime = System.currentTimeMillis()
        val oldtime = SharePreJurisdictionSetUtils.getLongValue(SharePreJurisdictionSetUtils.APP_WRITE_EXTERNAL_STORAGE_TIME)
        val stiemout = SharePreJurisdictionSetUtils.SHOW_DIALOG_TIME
        // For example, a refusal stored at time T keeps the dialog hidden until now minus T
        // reaches SHOW_DIALOG_TIME; the storage branch is checked first when both flags are set.
        if (nowtime-oldtime>=stiemout){
            this.show()
        }else{
            choose  = false
            cancel()
            ToastUtil.getInstance().showLongToast(BaseApplication.getAppContext(),"需要存储权限，请去手机设置中打开权限")
        }
    }else if(boophone){
        val nowtime = System.currentTimeMillis()
        val oldtime = SharePreJurisdictionSetUtils.getLongValue(SharePreJurisdictionSetUtils.APP_READ_PHONE_STATE_TIME)
        val stiemout = SharePreJurisdictionSetUtils.SHOW_DIALOG_TIME
        if (nowtime-oldtime>=stiemout){
            this.show()
        }else{
            choose  = false
            cancel()
            ToastUtil.getInstance().showLongToast(BaseApplication.getAppContext(),"需要电话权限，请去手机设置中打开权限")
        }
    }else{
        this.show()
    }
    }

    /**
     * 设置是否禁止返回键,false表示禁止
     * @param backEnable
     */
     fun setBackEnable(backEnable: Boolean) {
        isBackEnable = backEnable
    }

    /**
     * After setBackEnable(false), the back key is ignored; since onCreate also disables outside
     * touches, only the two buttons can close the dialog.
     */
    override fun onBackPressed() {
        if (isBackEnable) {
            super.onBackPressed()
        }
    }


    /**
     * Read this after the dialog closes: it is true only after the confirm button, and false after
     * the cancel button, a suppressed showjurdialog, or any close before a button was pressed.
     */
    fun choose(): Boolean {
        return choose
    }

    /**
     * tvCancel and tvConfirm exist only after onCreate, so calling this before show throws. The argument is a
     * colour value, not a resource id.
     */
    fun setCancelTextColor(textColorId: Int) {
        tvCancel!!.setTextColor(textColorId)
    }

    fun setConfirmTextColor(textColorId: Int) {
        tvConfirm!!.setTextColor(textColorId)
    }


}
