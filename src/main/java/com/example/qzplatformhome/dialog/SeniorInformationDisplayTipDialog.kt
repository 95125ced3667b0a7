/*
 * Shows a centered dialog that cannot be cancelled, presenting a senior's profile from its
 * arguments and asking the user to agree to or decline its display. getInstance puts the bean in
 * the arguments Bundle. onCreateView sizes the window, then initViewData reads the bean back,
 * fills the profile views and wires the two buttons. Declining opens an edit screen with the bean
 * as JSON; agreeing calls SyncDataHelper and, on success, opens the person page. Both buttons
 * record analytics events and dismiss the dialog, and onKey swallows the back key so only the
 * buttons can close it.
 */
package com.example.qzplatformhome.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormSeniorInformationBean
import com.example.qzplatformhome.helper.SyncDataHelper
import com.google.gson.Gson
import com.melrinia.kybaseapp.ArouterTurn

/**
 *    desc : 学长信息展示提示弹窗
 */
class SeniorInformationDisplayTipDialog : DialogFragment(), DialogInterface.OnKeyListener {

    private var context: Activity? = null

    companion object {
        /**
         * Every getInstance call builds a fresh dialog carrying the given bean.
         */
        @JvmStatic
        fun getInstance(
            informationBean: PlatFormSeniorInformationBean
        ): SeniorInformationDisplayTipDialog {
            return SeniorInformationDisplayTipDialog().apply {
                val bundle = Bundle()
                // The bean travels in arguments so the framework can restore it if the fragment is
                // recreated; this key must match the one read in initViewData.
                bundle.putParcelable("informationBean", informationBean)
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style has to be in place before the dialog is built in onCreateDialog, which runs
        // after onCreate, or the full-screen style would not apply.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.dialog_senior_information_display_tip, container, false)
        //设置背景透明
        val attributes = dialog?.window!!.apply {
            dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.attributes

        // With both flags off, neither the back key nor a tap outside cancels the dialog; onKey
        // also consumes the back key before it reaches the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener(this)
        attributes.gravity = Gravity.CENTER
        // The width is the full screen width minus dp2Px(64f); for example, on a 1080-pixel-wide
        // screen where dp2Px(64f) returns 192, the dialog is 888 pixels wide.
        attributes.width = Resources.getSystem().displayMetrics.widthPixels - dp2Px(64f).toInt()
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The modified attributes are assigned back to the window so the gravity and size changes
        // take effect.
        dialog?.window!!.attributes = attributes
        context = activity
        initViewData(rootView)
        return rootView
    }

    private fun initViewData(rootView: View) {
        // If the bean is missing, only the tip text is set and neither button gets a click
        // handler.
        val informationBean =
            arguments?.getParcelable<PlatFormSeniorInformationBean>("informationBean")
        val tvTipContent = rootView.findViewById<TextView>(R.id.tvTipContent)
//        处理提示内容文案
        handleTipSpannable(tvTipContent)
//        设置学长信息
        if (informationBean != null) {
            val tvAgree = rootView.findViewById<TextView>(R.id.tvAgree)
            val tvNotAgree = rootView.findViewById<TextView>(R.id.tvNotAgree)
            val seniorInformationDataBean = informationBean.data
            // When data is null, the profile views keep their layout defaults, but both buttons
            // are still wired.
            if (seniorInformationDataBean != null) {
                val tvNickname = rootView.findViewById<TextView>(R.id.tvNickname)
                val tvScore = rootView.findViewById<TextView>(R.id.tvScore)
                val tvYear = rootView.findViewById<TextView>(R.id.tvYear)
                val tvSchool = rootView.findViewById<TextView>(R.id.tvSchool)
                val tvSenor = rootView.findViewById<TextView>(R.id.tvSenor)
                val ivHead = rootView.findViewById<ImageView>(R.id.ivHead)
//                绑定学长头像
                ivHead.loadImageCircle(
                    seniorInformationDataBean.uicon,
                    R.mipmap.icon_user_avatar_default_yellow
                )
//                绑定昵称
                tvNickname.text = seniorInformationDataBean.uname
                tvScore.text = seniorInformationDataBean.score.toString()
                tvYear.text = seniorInformationDataBean.year
                tvSchool.text = seniorInformationDataBean.schname
                tvSenor.text = seniorInformationDataBean.spename
            }
//            不同意展示，去编辑
            tvNotAgree.clickWithTrigger {
                // Gson serializes the whole bean, including its data, so the edit screen receives
                // everything the dialog was given.
                ArouterTurn.gotoUpdateSeniorInformationActivity(Gson().toJson(informationBean))
//                不同意展示，去编辑埋点
                PlatFormSensorUtils.getInstance().handleSeniorAgreeStatusBuriedPoint(false)
                PlatFormSensorUtils.getInstance().handleSeniorEditBuriedPoint(true)
                dismiss()
            }
//            同意展示
            tvAgree.clickWithTrigger {
                // dismiss runs only in onSuccess, so the dialog stays open when the update does
                // not succeed.
                SyncDataHelper.getInstance().updateSeniorInformation(object : ResponseStatus<List<String>> {
                    override fun onSuccess(result: String, data: List<String>) {
//                        同意展示，去展示埋点
                        PlatFormSensorUtils.getInstance().handleSeniorAgreeStatusBuriedPoint(true)
                        // When data is null, orEmpty passes an empty string as the id.
                        ArouterTurn.gotoElderStudentNewPersonActivity(
                            seniorInformationDataBean?.id?.toString().orEmpty(), "已同意展示"
                        )
                        dismiss()
                    }

                    override fun onFailure(errorInfo: String) {}
                })
            }
        }
    }

    private fun handleTipSpannable(textView: TextView) {
        val tipContent = getString(R.string.information_display_tip_content)
        if (tipContent.isEmpty()) {
            return
        }
        // The tip resource must contain both phrases, since indexOf returns -1 for a missing
        // phrase and setSpan does not accept a negative start.
        val seniorAreaString = "学长专区"
        val seniorDetailString = "学长详情页"
        val seniorAreaStartIndex = tipContent.indexOf(seniorAreaString)
        val seniorDetailStartIndex = tipContent.indexOf(seniorDetailString)
        val spannableString = SpannableStringBuilder(tipContent)
        val seniorAreaColor = ForegroundColorSpan(Color.parseColor("#CC000000"))
        // Each span is a separate instance because a span object can be attached only once per
        // Spannable; setting it again would move it off the first phrase.
        val seniorDetailColor = ForegroundColorSpan(Color.parseColor("#CC000000"))
        val seniorFaceBoldSpan = StyleSpan(Typeface.BOLD)
        val seniorDetailBoldSpan = StyleSpan(Typeface.BOLD)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a phrase from taking on
        // its color or bold style.
        spannableString.setSpan(
            seniorAreaColor,
            seniorAreaStartIndex,
            seniorAreaStartIndex + seniorAreaString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            seniorDetailColor,
            seniorDetailStartIndex,
            seniorDetailStartIndex + seniorDetailString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            seniorFaceBoldSpan,
            seniorAreaStartIndex,
            seniorAreaStartIndex + seniorAreaString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            seniorDetailBoldSpan,
            seniorDetailStartIndex,
            seniorDetailStartIndex + seniorDetailString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        //拦截返回键，按钮将不能操作
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
