/*
 * A countdown dialog that counts down from a given number of seconds and lets the user join the
 * draw by tapping the animated view. The label is updated once per second by a Handler message
 * with what = 100. A tap while time remains swaps in the waiting animation and calls
 * requestLiveLotteryData. When the count reaches zero, the ticks stop. If the user has joined,
 * requestLiveLotteryResult is called and its outcome goes to the registered StatusCallback, then
 * the dialog closes. isLottery is shared by the tap handler, the tick and dismiss, and decides
 * both the result request and whether dismiss stops the ticks.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinLiveSyncDataHelper
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.interfaces.StatusCallback
import com.dorlerio.kmf.servicegrouplibrary.view.GifView1
import java.lang.ref.WeakReference

/**
 * type 0 selects the landscape layout and any other value selects the portrait one. count is the
 * number of seconds at the start, 10 by default.
 */
class LiveLotteryDialog(myContext: Context,private var plugId:Int,private var courseId:String,type:Int = 0,private var count:Int = 10) : Dialog(myContext) {

    var myContext: Context = myContext

    private val handler = LivePortraitLotteryDialogHandler(this)

    /**
     * Set on the first tap before the request is sent, and cleared only when that request fails.
     */
    private var isLottery  = false

    /**
     * Stays null until setCallback is called. A result that arrives while it is null is dropped.
     */
    private var callback : StatusCallback?=null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window!!.setBackgroundDrawableResource(android.R.color.transparent) //修改默认的白色背景
        this.setCanceledOnTouchOutside(false)
        if (type == 0) {//横版
            setContentView(R.layout.dialog_live_landscape_lottery)
            val clParent = findViewById<ConstraintLayout>(R.id.clParent)
            val pl = clParent.layoutParams
            // The landscape root is given a fixed width of 400dp, converted to pixels.
            pl.width = 400f.dp2Px().toInt()
            findViewById<ConstraintLayout>(R.id.clParent).layoutParams = pl
        }else{
            setContentView(R.layout.dialog_live_portrait_lottery)
        }

        findViewById<TextView>(R.id.tvTime).setText("距开奖 "+count+" 秒")

        // The first tick is queued here, so the countdown runs from construction, not from show().
        handler.sendEmptyMessageDelayed(100,1000)

        findViewById<GifView1>(R.id.gvContent).clickWithTrigger {
            if (count > 0) {
                // Stops further taps from sending a second request while one is pending or has
                // already succeeded.
                if (!isLottery) {
                    isLottery = true
                    val gl = findViewById<GifView1>(R.id.gvContent).layoutParams
                    gl.width = 204f.dp2Px().toInt()
                    // Height is copied from width, which makes the animation a 204dp square.
                    gl.height = gl.width
                    findViewById<GifView1>(R.id.gvContent).setMovieResource(R.mipmap.gif_live_wait_lottery)
                    findViewById<ImageView>(R.id.ivBackground)
                        .setImageResource(R.mipmap.gif_live_wait_lottery_background)
                    KotlinLiveSyncDataHelper.getInstance()
                        .requestLiveLotteryData(
                            plugId,
                            courseId,
                            object : SyncCouresDataHelper.ResponseStatus<Boolean> {
                                // Success changes nothing, so isLottery stays true and the result
                                // is fetched when the count reaches zero.
                                override fun onSuccess(result: String?, data: Boolean?) {

                                }

                                override fun onFailure(errorInfo: String?) {
                                    // Clearing the flag lets the user tap again while time
                                    // remains.
                                    isLottery = false
                                    errorInfo?.let {
                                        ToastUtil.getInstance().showTextToast(this@LiveLotteryDialog.myContext, it)
                                    }
                                }
                            })
                }
            }else{
                ToastUtil.getInstance().showTextToast(this@LiveLotteryDialog.myContext,"已经开奖")
            }
        }
        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            dismiss()
        }
    }

    override fun show() {
        // myContext must be an Activity for this cast to succeed. The window is shown only while
        // that Activity is neither finishing nor destroyed.
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed){
            super.show()
        }
    }

    override fun dismiss() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed) {
            super.dismiss()
        }
        // After joining, the ticks keep running past dismiss so updateText can still fetch the
        // result. For example, a user who joins with 7 seconds left and closes the dialog still
        // gets the callback about 7 seconds later.
        if (!isLottery){
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun updateText(){
        // The count never goes below zero. Starting from 10, the tenth tick sets it to 0 about ten
        // seconds after construction.
        if (count > 0){
            count --
        }
        findViewById<TextView>(R.id.tvTime).setText("距开奖 "+count+" 秒")
        if (count == 0){
            // Clears any queued tick before the result request and dismiss, so no further update
            // runs.
            handler.removeCallbacksAndMessages(null)
            if (isLottery) {
                KotlinLiveSyncDataHelper.getInstance()
                    .requestLiveLotteryResult(
                        plugId,
                        courseId,
                        object : SyncCouresDataHelper.ResponseStatus<Int> {
                            override fun onSuccess(result: String, data: Int) {
                                callback?.statusCallback(data)
                            }

                            override fun onFailure(errorInfo: String?) {
                                // A failed result request is reported as status 0.
                                callback?.statusCallback(0)
                            }
                        })
            }
            // Runs at zero whether or not the user joined. isLottery still decides nothing more
            // here, because the ticks were already cleared.
            dismiss()
        }else{
            handler.sendEmptyMessageDelayed(100,1000)
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. Holding
     * the dialog weakly means pending delayed messages do not keep it alive, and a message that
     * arrives after it is collected does nothing.
     */
    private class LivePortraitLotteryDialogHandler(dialog:LiveLotteryDialog): Handler() {

        private val weakReference: WeakReference<LiveLotteryDialog> = WeakReference(dialog)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val dialog = weakReference.get()
            when(msg.what) {
                100->{
                    dialog?.updateText()
                }
            }
        }
    }

    /**
     * Must be called before the count reaches zero to receive the result.
     */
    fun setCallback(callback: StatusCallback){
        this.callback = callback
    }
}
