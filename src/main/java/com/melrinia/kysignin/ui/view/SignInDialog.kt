/*
 * Shows a full-screen sign-in success dialog built from a serialized SignInfoModel passed in its
 * arguments, filling the visible card and a second set of views (ids ending in 1) with streak
 * counts, title, detail and today's date. Each share button first checks that its app is
 * available, then goes through goShare. goShare checks storage write permission: without it, an
 * explanatory JurisdictionDialogView may request it; with it, the parent1 layout is drawn to a
 * bitmap and handed to the share service. Lifecycle overrides forward each event to
 * FragmentTrackHelper for analytics.
 */
package com.melrinia.kysignin.ui.view

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kysignin.R
import com.melrinia.kysignin.model.SignInfoModel
import com.melrinia.kysignin.util.SignInSensorUtils
import com.melrinia.kysignin.util.SigninUtil
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.permission.PermissionHelper
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class SignInDialog : DialogFragment(){

    companion object{
        /**
         * Stores the model under "signInfo", the key initView reads back. A dialog created without
         * this has null arguments, so the cast in initView throws and is caught, leaving every
         * view unfilled.
         */
        fun newInstance(signInfo:SignInfoModel):SignInDialog{
            val bundle = Bundle()
            val signInDialog = SignInDialog()
            bundle.putSerializable("signInfo",signInfo)
            signInDialog.arguments = bundle
            return signInDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.dorlerio.kmf.servicegrouplibrary.R.style.ServiceGroupDialogFullScreen)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The title feature is requested here, before the fragment's view is attached to the
        // dialog, because window features cannot be requested after content is set.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCanceledOnTouchOutside(true)//设置是否能点击外部取消
        val lp = dialog!!.window?.attributes//对Dialog的属性做初始化设置
        lp?.gravity = Gravity.CENTER
        dialog!!.window?.attributes = lp

        // initView and initListener later find this layout's children through requireView(), so
        // they only work once this view exists.
        return inflater.inflate(R.layout.view_signin_success, container, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        // Runs on every view creation, so a recreated dialog reports the exposure again.
        SignInSensorUtils.getInstance().handleSignInExposure("打卡成功弹窗", "打卡页面")
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * @description 初始化view
     */
    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Any exception below, including a missing argument, is printed and stops the rest of the
        // setup, so later views keep their layout defaults and later share buttons get no
        // listener.
        try {
            val item = arguments?.getSerializable("signInfo") as SignInfoModel
            //圆角图
            val options = RequestOptions()
            // Arguments run top-left, top-right, bottom-right, bottom-left, so only the two top
            // corners are rounded by 24 px.
            options.transform(GranularRoundedCorners(24f, 24f, 0f, 0f))

            val square_cover = item.square_cover
            // Skipped when the fragment has no activity, leaving the cover image empty.
            activity?.let {
                Glide.with(it).load(square_cover).apply(options).into(requireView().findViewById(R.id.iv_top_bg))
            }
            //当前连签KY值
            requireView().findViewById<TextView>(R.id.tv_con_count).text = item.sign_days.toString()
            //当前累计KY值
            requireView().findViewById<TextView>(R.id.tv_acc_count).text = item.total_days.toString()
            //标签
            requireView().findViewById<TextView>(R.id.tv_tag).text = item.title
            //详情
            requireView().findViewById<TextView>(R.id.tv_detail).text = item.detail
            //日期
            val millis = System.currentTimeMillis()
            // Month and day come from the device clock at display time, while the weekday text
            // comes from the model.
            val month = TimeUtil.formateMillis(millis, "MM")
            val day = TimeUtil.formateMillis(millis, "dd")

            requireView().findViewById<TextView>(R.id.tv_date_month).text = month.toString()
            requireView().findViewById<TextView>(R.id.tv_date_week).text = "星期" + item.week
            requireView().findViewById<TextView>(R.id.tv_date_day).text = day.toString()
            //微信
            requireView().findViewById<LinearLayout>(R.id.l1_wx).clickWithTrigger {
                // When WeChat is unavailable the tap returns without a tracking event or a share.
                if (!ArouterTurn.getShareService().checkWeiXin()) {
                    return@clickWithTrigger
                } else {
                    SignInSensorUtils.getInstance().handleShareClick("微信分享","打卡成功弹窗")
                    goShare(ShearEnum.SharePlatType.WEICHAT)
                }
            }
            //微信朋友圈
            requireView().findViewById<LinearLayout>(R.id.l1_wxm).clickWithTrigger {
                if (!ArouterTurn.getShareService().checkWeiXin()) {
                    return@clickWithTrigger
                } else {
                    SignInSensorUtils.getInstance().handleShareClick("朋友圈分享","打卡成功弹窗")
                    goShare(ShearEnum.SharePlatType.WEIMENT)
                }

            }
            //qq
            requireView().findViewById<LinearLayout>(R.id.l1_qq).clickWithTrigger {
                // Same gate as the WeChat buttons, using the QQ check instead.
                if (!ArouterTurn.getShareService().checkQQ())return@clickWithTrigger else{
                    SignInSensorUtils.getInstance().handleShareClick("QQ分享","打卡成功弹窗")
                    goShare(ShearEnum.SharePlatType.QQ)
                }

            }
            //qq空间
            requireView().findViewById<LinearLayout>(R.id.l1_qzone).clickWithTrigger {
                if (!ArouterTurn.getShareService().checkQQ()) return@clickWithTrigger else{
                    SignInSensorUtils.getInstance().handleShareClick("QQ空间分享","打卡成功弹窗")
                    goShare(ShearEnum.SharePlatType.QZONE)
                }

            }
            //获取分享背景图
            context?.let {
                // Loads the same cover into the mirrored header, without the rounded-corner
                // transform.
                Glide.with(it).load(square_cover).into(requireView().findViewById(R.id.iv_top_bg1))
            }
            //二维码图片url
            val qr_code = "https://img.example/app/signin/qr.png"
            context?.let {
                Glide.with(it).load(qr_code).into(requireView().findViewById(R.id.iv_qr))
            }
            //当前连签KY值1
            requireView().findViewById<TextView>(R.id.tv_con_count1).text = item.sign_days.toString()
            //当前累计KY值1
            requireView().findViewById<TextView>(R.id.tv_acc_count1).text = item.total_days.toString()
            //标签1
            requireView().findViewById<TextView>(R.id.tv_tag1).text = item.title
            //详情1
            requireView().findViewById<TextView>(R.id.tv_detail1).text = item.detail
            //日期1
            requireView().findViewById<TextView>(R.id.tv_date_month1).text = month.toString()
            requireView().findViewById<TextView>(R.id.tv_date_week1).text = "星期" + item.week
            requireView().findViewById<TextView>(R.id.tv_date_day1).text = day.toString()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun checkPermission(){
        // Null when the fragment has no context, in which case nothing is shown or requested.
        val jurisdictionDialogView = context?.let{it1->
            JurisdictionDialogView(it1,arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        }
        jurisdictionDialogView?.apply {
            setOnCancelListener {dialog->
                if(choose() == true) {
                    this@SignInDialog.activity?.let { ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10) }
                }
            }
        }
        jurisdictionDialogView?.showjurdialog()
    }
    /**
     * @description 初始化listener
     */
    private fun initListener() {
        /**
         * 关闭
         */
        requireView().findViewById<ImageView>(R.id.im_close).clickWithTrigger {
            SignInSensorUtils.getInstance().handleShareClick("关闭","打卡成功弹窗")
            // Guards against dismissing after the fragment has already been removed, for example
            // after a repeated tap.
            if(isAdded){
                dismiss()
            }
        }


    }

    private fun goShare(sharePlatType: ShearEnum.SharePlatType) {
        //查看是否有权限
        val permission = PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!permission) {
            checkPermission()
        } else {
            // The bitmap is drawn from parent1 at tap time, so images still loading through Glide
            // may be missing from it.
            val bitmap = SigninUtil.createPicture(requireView().findViewById<LinearLayout>(R.id.parent1))
            // Title, text and link are empty strings; the picture alone is the shared content,
            // with content type OTHER.
            ArouterTurn.goToShare("", "", "",
                bitmap, ShearEnum.ShareContentTypeEnum.OTHER, sharePlatType)
            // Closes the dialog once the share has been handed off; the same guard as the close
            // button prevents a dismiss after removal.
            if(isAdded){
                dismiss()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each of these overrides calls super first, then reports the same lifecycle event to the
        // analytics helper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
