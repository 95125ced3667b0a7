/*
 * Shows a dialog docked at the bottom of the screen with a button that opens either a WeChat chat
 * or a WeChat mini program, depending on its arguments. onCreateView inflates the layout, styles
 * the window, reads launchType, mini_program_link and wechat_url from the arguments, and wires up
 * the close and open buttons. The button background comes from colorBg, so setColorBg has to be
 * called before the view is created for it to take effect.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.melrinia.kybaseapp.ArouterTurn

class AddWechatDialog : DialogFragment() {

    private var mView: View? = null
    private var btOpenWechat: Button? = null
    private var ivClose: ImageView? = null
    private var passportId: Int = 0
    private var mini_program_link: String = ""
    private var wechat_url: String = ""
    private var launchType: Int = 0//2：小程序，其他：微信客服
    /**
     * Drawable resource for the open button, applied once in onCreateView.
     */
    private var colorBg: Int = R.drawable.shape_background_ff2bc4cf_26

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_add_wechat_dialog, container, false)
        btOpenWechat = mView?.findViewById(R.id.btOpenWechat)
        ivClose = mView?.findViewById(R.id.ivClose)

        passportId = BaseAppKeyService.getPassPortID()

        // A transparent background with bottom gravity, full width and wrap-content height makes
        // the dialog sit along the bottom edge; attributes is reassigned so the changed params
        // take effect.
        val window = dialog?.window
        val wl = window?.attributes
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        wl?.gravity = Gravity.BOTTOM
        wl?.width = WindowManager.LayoutParams.MATCH_PARENT
        wl?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = wl
        // Arguments must be set before the dialog is shown, or this line throws; a missing
        // launchType key reads as 0 and falls through to the else branch.
        launchType = arguments?.getInt("launchType")!!
        mini_program_link = arguments?.getString("mini_program_link") ?: ""
        wechat_url = arguments?.getString("wechat_url") ?: ""

        //关闭
        ivClose?.setOnClickListener {
            // Dismisses only while the dialog is showing, so a repeated tap does nothing.
            if (null != dialog && dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }

        btOpenWechat?.setBackgroundResource(colorBg)
        btOpenWechat?.setOnClickListener {

            // If checkWxInstalled returns false, nothing else in this listener runs.
            if (SGUtils.checkWxInstalled(activity)) {
                // Only 2 opens the mini program link; 1, 3 and every other value open wechat_url,
                // and an empty target shows a failure toast instead.
                when (launchType) {
                    1, 3 -> {
                        if(!TextUtils.isEmpty(wechat_url)){
                            ArouterTurn.getAppService().openWxChat(requireActivity(), wechat_url)
                        }else{
                            ToastUtil.getInstance().showTextToast(requireActivity(), "跳转微信客服失败，请稍后重试")
                        }
                    }
                    2 -> {
                        if(!TextUtils.isEmpty(mini_program_link)){
                            ArouterTurn.getAppService()
                                .openWxMiniByUrl(requireActivity(),mini_program_link)
                        }else{
                            ToastUtil.getInstance().showTextToast(requireActivity(), "跳转微信小程序失败，请稍后重试")
                        }
                    }
                    else -> {
                        if(!TextUtils.isEmpty(wechat_url)){
                            ArouterTurn.getAppService().openWxChat(requireActivity(), wechat_url)
                        }else{
                            ToastUtil.getInstance().showTextToast(requireActivity(), "跳转微信客服失败，请稍后重试")
                        }
                    }
                }
            }

        }

        return mView
    }

    fun setColorBg(colorBg: Int) {
        this.colorBg = colorBg
    }

}
