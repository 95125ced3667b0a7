/*
 * Presents a full-screen consent dialog in which login acts only once the agreement checkbox is
 * ticked. getInstance packs a url into the fragment arguments. onCreateView makes the window
 * transparent and non-cancelable, keeps the host activity, and wires every control. The caller
 * sets listener to hear whether login or cancel was chosen; both paths then dismiss.
 * showTreatyText builds the agreement line with two tappable links that open external pages.
 */
package com.garrora.melrinia.ui.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.util.TimeUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.melrinia.R

class HuayanLoginDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun getInstance(url: String): HuayanLoginDialog = HuayanLoginDialog().apply {
                arguments = Bundle().apply {
                        putString("url", url)
                    }
            }
    }

    private var hostActivity: Activity? = null
    /**
     * Assigned by the caller, not stored in arguments. A fragment recreated by the system starts
     * with it null, and the buttons then only dismiss.
     */
    var listener: onClickListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set here, before the dialog is created, so the full-screen theme applies to
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_huayan_login, container, false)
        val window = dialog?.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // MATCH_PARENT in both directions plus the transparent background lets the layout draw the
        // whole screen. The attributes are assigned back to the window so the change takes effect.
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = params
        // Taken once the fragment is attached; the toast and the link text both need it.
        hostActivity = activity
        initViewData(rootView)
        return rootView
    }




    private fun initViewData(rootView: View) {
        val checkbox = rootView.findViewById<CheckBox>(R.id.checkbox)
        val tvLogin = rootView.findViewById<TextView>(R.id.tv_login)
        tvLogin.clickWithTrigger(){
            // Without a ticked box, login shows a toast asking the user to accept the terms and
            // leaves the dialog open.
            if (checkbox.isChecked) {
                listener?.onLoginClick()
                dismiss()
            }else{
                hostActivity?.let {
                    ToastUtil.getInstance().showTextToast(it,"请先勾选同意上方协议")
                }
            }
        }
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.clickWithTrigger(){
            listener?.onCancelClick()
            dismiss()
        }
        val tvTreaty = rootView.findViewById<TextView>(R.id.tv_treaty)
        // With no activity the text becomes null, so the view shows nothing.
        tvTreaty.text = hostActivity?.let { showTreatyText(it) }
        // This movement method routes taps to the ClickableSpans; without it the links would not
        // react.
        tvTreaty.movementMethod = LinkMovementMethod.getInstance()

        // Keeps the login button enabled only while the box is ticked.
        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked)tvLogin.isEnabled=true
            else tvLogin.isEnabled=false
        }
        rootView.findViewById<ImageView>(R.id.iv_close).clickWithTrigger{
            dismiss()
        }
    }

    /**
     * Appends the lead phrase, then each link, taking the length before and after each append as
     * its span bounds. The lead phrase is 7 characters and the agreement link 6, so the first span
     * covers 7 to 13. The privacy span starts at 13 and ends wherever the string resource does.
     */
    fun showTreatyText(activity: Activity): CharSequence {
        val clickableSpannable = SpannableStringBuilder()
        clickableSpannable.append("我已阅读并同意")
        //用户协议
        var start = clickableSpannable.length
        clickableSpannable.append("《用户协议》")
        var end = clickableSpannable.length
        // INCLUSIVE_EXCLUSIVE would also cover text inserted at the span start, but the builder is
        // only appended to afterwards.
        clickableSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // A fast repeat tap is still reported to the tracking helper but opens no page.
                if (TimeUtil.isFastDoubleClick()) { // 防止快速点击
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                ArouterTurn.gotoExternal(activity, "https://www.app.example/web/#/userAgreement")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false //去下划线
                // Both links share this blue; updateDrawState overrides the TextView's own link
                // styling.
                ds.color = Color.parseColor("#2D94FF")
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        //隐私政策
        start = clickableSpannable.length
        clickableSpannable.append(activity.getString(R.string.melrinia_treaty_tip_secrettreaty))
        end = clickableSpannable.length
        clickableSpannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (TimeUtil.isFastDoubleClick()) { // 防止快速点击
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                    return
                }
                ArouterTurn.gotoExternal(activity, "https://www.app.example/web/#/privacyPolicy")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false //去下划线
                ds.color = Color.parseColor("#2D94FF")
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return clickableSpannable
    }


    /**
     * Callbacks for the two choices, each invoked just before the dialog dismisses itself.
     */
    interface onClickListener{
        fun onLoginClick()
        fun onCancelClick()
    }
}
