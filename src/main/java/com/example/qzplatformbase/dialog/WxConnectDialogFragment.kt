/*
 * Shows a full-screen bottom-sheet dialog with a name, an avatar, a QR code and an optional button
 * that opens either a WeChat mini program or an in-app web page. Callers set it up through
 * Builder, which packs every setting into the fragment's arguments Bundle. onCreateView reads
 * those values back into the private fields and wires up the views. The click listener is not
 * stored in the Bundle; Builder passes it in through setOnDialogClickListener. The close paths
 * report onDismiss to that listener before calling dismissAllowingStateLoss, and the other
 * lifecycle overrides mostly log or forward events to the analytics tracker.
 */
package com.example.qzplatformbase.dialog

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.R
import com.example.qzplatformbase.util.loadImage
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melrinia.kybaseapp.ArouterTurn
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper

class WxConnectDialogFragment : BottomSheetDialogFragment() {

    private var name = ""
    private var headUrl = ""
    private var qrCodeUrl = ""
    /**
     * onCreateView sets this from the arguments: 3 hides the button, while 7 and 9 choose the
     * navigation in the button's click handler; any other value shows the button but navigates
     * nowhere.
     */
    private var type = 3//3无按钮 7小程序 9外部链接
    private var url = ""
    private var isShowing = false


    companion object {
        val TAG = WxConnectDialogFragment::class.java.simpleName
        const val fragmentTag = "common_dialog"
    }

    /**
     * Kept only in this field, set by Builder.newInstance or a direct call, and never written to
     * the arguments Bundle.
     */
    private var mOnDialogClickListener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun onDismiss()

        fun onBtnClick()
    }

    /**
     * Returns this, so the call can be chained right after construction or from the Builder.
     */
    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener?): WxConnectDialogFragment {
        mOnDialogClickListener = onDialogClickListener
        return this
    }

    /**
     * Each setter stores one value and returns this for chaining; build turns the collected values
     * into a new fragment.
     */
    class Builder() {

        private var name = ""
        private var headUrl = ""
        private var qrCodeUrl = ""
        private var type = 3
        private var url = ""
        private var cancelDialog = true
        private var mListener: OnDialogClickListener? = null

        fun setCancelDialog(cancelDialog: Boolean): Builder {
            this.cancelDialog = cancelDialog
            return this
        }

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun setHeadUrl(headUrl: String): Builder {
            this.headUrl = headUrl
            return this
        }

        fun setQrCodeUrl(qrCodeUrl: String): Builder {
            this.qrCodeUrl = qrCodeUrl
            return this
        }

        //3无按钮 7小程序 9外部链接
        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url
            return this
        }

        fun setOnDialogClickListener(listener: OnDialogClickListener): Builder {
            this.mListener = listener
            return this
        }

        fun build(): WxConnectDialogFragment {
            return newInstance(this)
        }

        /**
         * Each setting is written under a string key that onCreateView reads back with the same
         * key, so renaming a key on only one side silently drops that value.
         */
        private fun newInstance(builder: Builder): WxConnectDialogFragment {
            val dialogFragment = WxConnectDialogFragment()
            val args = Bundle()
            args.putBoolean("cancelDialog", builder.cancelDialog)
            args.putString("name", builder.name)
            args.putString("headUrl", builder.headUrl)
            args.putString("qrCodeUrl", builder.qrCodeUrl)
            args.putInt("type", builder.type)
            args.putString("url", builder.url)
            dialogFragment.setOnDialogClickListener(builder.mListener)
            dialogFragment.arguments = args
            return dialogFragment

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle has to run before the dialog is created, so it comes before super.onCreate and
        // the DialogFullScreen theme takes effect.
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
        super.onCreate(savedInstanceState)
        Log.i("WxConnectDialogFragment", "onCreate")
    }

    override fun onResume() {
        super.onResume()
        Log.i("WxConnectDialogFragment", "onResume")
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("WxConnectDialogFragment", "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i("WxConnectDialogFragment", "onDestroyView")
    }

    override fun onStart() {
        super.onStart()
        // This runs after onCreateView, so the transparent background set here replaces the color
        // resource set there, and MATCH_PARENT makes the window fill the screen.
        val d = dialog
        if (d != null) {
            val window = d.window
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_connect_dialog, container, false)
        val llClose = view.findViewById<LinearLayout>(R.id.llClose)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val ivQRCode = view.findViewById<ImageView>(R.id.ivQRCode)
        val tvGoWeChat = view.findViewById<TextView>(R.id.tvGoWeChat)
        // Stays true only when there are no arguments; with arguments it takes the stored flag,
        // which reads as false if the key is missing.
        var canselDialog = true
        val bundle = arguments
        if (bundle != null) {
            canselDialog = bundle.getBoolean("cancelDialog")
            // The default applies only when the key is missing, and a Builder-made fragment always
            // writes it, so an empty name from Builder shows as empty text.
            name = bundle.getString("name", "学习助手")
            headUrl = bundle.getString("headUrl", "")
            qrCodeUrl = bundle.getString("qrCodeUrl", "")
            type = bundle.getInt("type", 3)
            url = bundle.getString("url", "")
            // INVISIBLE hides the button and stops its clicks but keeps its space in the layout.
            if (type == 3) {
                tvGoWeChat.visibility = View.INVISIBLE
            }
        }
        tvName.text = name
        if (!TextUtils.isEmpty(headUrl)) {
            ivAvatar.loadImage(headUrl)
        }
        if (!TextUtils.isEmpty(qrCodeUrl)) {
            ivQRCode.loadImage(qrCodeUrl)
        }
        val d = dialog
        if (d != null) {
            // Both calls follow cancelDialog, so false blocks cancelling by back press and by
            // touching outside.
            d.setCanceledOnTouchOutside(canselDialog)
            d.setCancelable(canselDialog)
            val window = d.window
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.color_212121)
            }
            // Cancelling by back press or outside touch ends up here, which reports onDismiss
            // before the fragment is removed.
            d.setOnDismissListener {
                if (null != mOnDialogClickListener) {
                    mOnDialogClickListener!!.onDismiss()
                }
                dismissAllowingStateLoss()
            }
        }
        llClose.clickWithTrigger {
            if (null != mOnDialogClickListener) {
                mOnDialogClickListener!!.onDismiss()
            }
            // The dismiss listener is cleared first so that the dismiss below does not report
            // onDismiss a second time.
            dialog?.setOnDismissListener(null)
            dismissAllowingStateLoss()
        }
        tvGoWeChat?.clickWithTrigger {
            // For example, type 7 opens the mini program with url, type 9 opens the web view with
            // url, and any other value skips navigation but still runs both callbacks.
            if (type != 3) {
                if (type == 7) {
                    ArouterTurn.getAppService().openWxMiniByUrl(context as Activity?, url)
                } else if (type == 9) {
                    ArouterTurn.gotoQzWebViewActivity(requireActivity(), url)
                }
            }
            // onDismiss is reported before onBtnClick, so the listener sees the close first and
            // then the button press.
            if (null != mOnDialogClickListener) {
                mOnDialogClickListener!!.onDismiss()
            }
            if (null != mOnDialogClickListener) {
                mOnDialogClickListener!!.onBtnClick()
            }
            // As with the close button, clearing the listener stops the dismiss listener from
            // repeating onDismiss.
            dialog?.setOnDismissListener(null)
            dismissAllowingStateLoss()
        }
        return view
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        isShowing = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
