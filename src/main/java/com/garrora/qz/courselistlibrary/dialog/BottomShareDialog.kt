/*
 * Bottom-anchored share sheet offering QQ and WeChat. When the chosen app's package is installed,
 * it reports a position code through clickCallback (1 for QQ, 2 for WeChat) and closes. Otherwise
 * it shows a toast and stays open. Every channel tap, installed or not, sends a tracking event
 * with the channel name. The layout is inflated in onCreate, and the bottom full-width placement
 * is reapplied after each call to show.
 */
package com.garrora.qz.courselistlibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorlerio.kmf.assemblylibrary.utils.BaseSensorsUtils
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil
import com.garrora.qz.courselistlibrary.R
import com.garrora.qz.courselistlibrary.interfaces.PositionClickListener
import org.json.JSONObject

/**
 * 分享底部弹窗
 */
class BottomShareDialog(private val context: Activity) : Dialog(context,
    R.style.BottomFullDialogStyle
) {

    /**
     * If no callback is set, tapping an installed channel still dismisses the sheet but reports
     * nothing.
     */
    var clickCallback: PositionClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_share)

        initView()
    }

    private fun initView() {

        //取消
        findViewById<TextView>(R.id.tvCancel).clickWithTrigger {
            this@BottomShareDialog.dismiss()
        }

        //QQ
        findViewById<ImageView>(R.id.ivShareQQ).clickWithTrigger {
            // Checks by package name; the callback receives 1 for this channel.
            if (SGUtils.isInstalled(context, "com.tencent.mobileqq")) {
                clickCallback?.positionClick(1)
                this@BottomShareDialog.dismiss()
            } else {
                ToastUtil.showTextToast(context.applicationContext,"请先安装QQ")
            }

            // Runs after both branches, so a tap is tracked even when QQ is missing.
            sendSensorBuriedPoint("QQ")
        }

        //微信
        findViewById<ImageView>(R.id.ivShareWeChat).clickWithTrigger {
            if (SGUtils.isInstalled(context, "com.tencent.mm")) {
                clickCallback?.positionClick(2)
                this@BottomShareDialog.dismiss()
            } else {
                ToastUtil.showTextToast(context.applicationContext,"请先安装微信")
            }
            // Same as for QQ, the event fires whether or not WeChat is installed.
            sendSensorBuriedPoint("微信")
        }
    }

    private fun sendSensorBuriedPoint(channelName: String) {
        val jsonObject = JSONObject()
        jsonObject.put("share_channel", channelName)
        // The event name is fixed; only the share_channel property tells the two channels apart.
        BaseSensorsUtils.SensorTrackEvent("KYB_ShareTo", jsonObject)
    }


    override fun show() {
        // The base show runs first, and only then are the window attributes changed.
        super.show()
        /** 设置窗口位置于底部 */
        setBottomLocation()
    }

    private fun setBottomLocation() {
        val attr = window?.attributes
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attr?.gravity = Gravity.BOTTOM
        // Clears the decor view's padding so the MATCH_PARENT width can reach the screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        // The edited attributes only take effect once they are assigned back to the window.
        window?.attributes = attr
    }

}
