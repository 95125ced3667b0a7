/*
 * Shows the result of a user's sign-up for an activity. It fetches the sign-up status, picks one
 * of three states, and fills in the matching panels, contact details and help popups. onResume
 * resets an attempt counter and calls initData, whose callback stores the status and calls
 * handleSignUpStatus; the success state makes a second request through getWeXinQunCode.
 * handleSignUpStatus and its click handlers share the stored status object, so it must be set
 * before handleSignUpStatus runs. Copying a contact ID and opening the chat app saves a contact
 * time locally, and the next status decision reads that time.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.kmfUtils.click
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.SCActivitySignUpStatusInfo
import com.dorlerio.kmf.servicegrouplibrary.entity.SCActivityUserCCInfo
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinDGSyncDataHelper
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil
import com.dorlerio.kmf.servicegrouplibrary.window.CustomBottomCornerPopupWindow

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SGAdverSignUpSuccessActivity : SGBaseAppCompatActivity() {
    /**
     * Activity whose sign-up status is requested, read from the launching intent; 0 when the extra
     * is absent.
     */
    private var activityId: Int = 0
    /**
     * Passed on, together with activityId, to the screen for editing the chat ID; 0 when absent.
     */
    private var ideaId: Int = 0
    private var signUpStatusInfo: SCActivitySignUpStatusInfo? = null
    /**
     * Suffix of the shared-preference key that holds the last contact time, so each passport keeps
     * its own time on this device.
     */
    internal var passportId: Int = 0
    /**
     * Number of status requests in the current round; reset in onResume and raised at the start of
     * each initData.
     */
    private var syncCount: Int = 0
    /**
     * The three values handleSignUpStatus accepts; any other value only hides all panels before
     * the shared part runs.
     */
    private val SIGN_UP_CONTACTING = 1 // 报名状态：专属顾问火速赶来中
    private val SIGN_UP_FAIL = 2 // 报名状态：报名失败
    private val SIGN_UP_SUCCESS = 3 // 报名状态：报名成功


    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sgadver_sign_up_success)

        this.activityId = intent.getIntExtra("activityId", 0)
        this.ideaId = intent.getIntExtra("ideaId", 0)
        this.passportId = BaseAppKeyService.getPassPortID()
    }


    /**
     * 初始化数据
     */
    override fun onResume() {
        super.onResume()
        // Resetting here means every return to the screen re-fetches the status with a fresh retry
        // budget.
        this.syncCount = 0
        this.initData()
    }


    /**
     * 初始化数据
     */
    private fun initData() {
        this.syncCount++
        // 如果加载数据的次数超过3次，就结束当前界面
        if (this.syncCount > 3) {
            ToastUtil.showTextToast(this@SGAdverSignUpSuccessActivity, "加载失败")
            this.finish()
            return
        }

        // 获取用户和课程的关系
        KotlinDGSyncDataHelper.getInstance().getSCActivitySignUpStatusInfo(this@SGAdverSignUpSuccessActivity, this.activityId, object : SyncCouresDataHelper.ResponseStatus<SCActivitySignUpStatusInfo> {
            // Stored before branching because handleSignUpStatus and its click handlers read this
            // field with !!.
            override fun onSuccess(result: String?, data: SCActivitySignUpStatusInfo) {
                this@SGAdverSignUpSuccessActivity.signUpStatusInfo = data

                when {
                    // Null CRM info means no adviser has been assigned yet, so the contacting
                    // state shows; CRM info with isHasContact true means contact happened, so the
                    // success state fetches the group code.
                    data.userCrmInfo==null-> {
                        // 状态：专属顾问火速赶来中
                        this@SGAdverSignUpSuccessActivity.handleSignUpStatus(this@SGAdverSignUpSuccessActivity.SIGN_UP_CONTACTING)
                    }
                    (data.userCrmInfo?.isHasContact ?: false) -> {
                        // 显示加群二维码
                        this@SGAdverSignUpSuccessActivity.handleSignUpStatus(this@SGAdverSignUpSuccessActivity.SIGN_UP_SUCCESS)
                    }
                    else -> {
                        // 最后一次加微信时间
                        var lastAddWeXinTime = SGSharedPreferenceUtil.getInstance(this@SGAdverSignUpSuccessActivity).getLong("user_sign_up_contacting_time" + this@SGAdverSignUpSuccessActivity.passportId, 0)
                        // 0 is the preference default, meaning no contact time was saved here. The
                        // record's update_time is then taken as seconds and scaled to
                        // milliseconds, e.g. 1,000 becomes 1,000,000.
                        if (lastAddWeXinTime == 0L) {
                            lastAddWeXinTime = (data.bbsCourseUserInfo?.update_time?.toLong() ?: 0.toLong()) * 1000
                        }
                        // 最后一次加微信时间超过一天了，就显示报名失败的页面
                        if ((System.currentTimeMillis() - lastAddWeXinTime) > 24 * 60 * 60 * 1000) {
                            this@SGAdverSignUpSuccessActivity.handleSignUpStatus(this@SGAdverSignUpSuccessActivity.SIGN_UP_FAIL)
                        } else {
                            this@SGAdverSignUpSuccessActivity.handleSignUpStatus(this@SGAdverSignUpSuccessActivity.SIGN_UP_CONTACTING)
                        }
                    }
                }
            }

            override fun onFailure(errorInfo: String?) {
                // syncCount is 1 on the first failure, so one retry runs after 1000 ms and raises
                // it to 2. A failure at 2 shows the error text and closes the screen. The retry is
                // posted on the back-arrow view, so it runs on that view's thread.
                if (this@SGAdverSignUpSuccessActivity.syncCount < 2) {
                    findViewById<ImageView>(R.id.ivLeft).postDelayed({
                        this@SGAdverSignUpSuccessActivity.initData()
                    }, 1000)
                } else {// 请求报错2次，就关闭界面
                    ToastUtil.showTextToast(this@SGAdverSignUpSuccessActivity, errorInfo)
                    this@SGAdverSignUpSuccessActivity.finish()
                }
            }
        })
    }

    /**
     * 根据报名状态处理界面
     * @param type
     */
    fun handleSignUpStatus(type: Int) {
        // Hides every state panel and result text first, so only the one chosen below is visible,
        // whatever an earlier call left showing.
        findViewById<LinearLayout>(R.id.llSignUpFail).visibility = View.GONE
        findViewById<CardView>(R.id.cvSignUpContacting).visibility = View.GONE
        findViewById<CardView>(R.id.cvSignUpSuccess1).visibility = View.GONE
        findViewById<CardView>(R.id.cvSignUpSuccess2).visibility = View.GONE
        findViewById<TextView>(R.id.tvContactResult1).visibility = View.GONE
        findViewById<TextView>(R.id.tvContactResult2).visibility = View.GONE
        findViewById<TextView>(R.id.tvContactResult3).visibility = View.GONE
        when (type) {
            SIGN_UP_CONTACTING -> {
                // 报名联系中
                findViewById<CardView>(R.id.cvSignUpContacting).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llTop).setBackgroundResource(R.mipmap.bg_sign_up_contact)
                findViewById<ImageView>(R.id.imgSignUpStatus).setImageResource(R.mipmap.icon_sign_up_contact)
                findViewById<TextView>(R.id.tvSignUpStatus).text = "专属顾问火速赶来中"
                findViewById<TextView>(R.id.tvSignUpDescribe).text = "请保持微信的畅通"
                findViewById<TextView>(R.id.tvContacting).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvContactResult1).visibility = View.VISIBLE

                // 联系问题二维码帮助
                findViewById<TextView>(R.id.tvProblem1).click {
                    CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_add_problem)
                }
            }
            SIGN_UP_FAIL -> {
                // 报名失败
                findViewById<LinearLayout>(R.id.llSignUpFail).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llTop).setBackgroundResource(R.mipmap.bg_sign_up_fail)
                findViewById<ImageView>(R.id.imgSignUpStatus).setImageResource(R.mipmap.icon_sign_up_fail)
                findViewById<TextView>(R.id.tvSignUpStatus).text = "活动报名失败"
                findViewById<TextView>(R.id.tvSignUpDescribe).text = "专属顾问无法联系"
                findViewById<TextView>(R.id.tvContacting).visibility = View.GONE
                findViewById<TextView>(R.id.tvContactResult2).visibility = View.VISIBLE
                // Shows the user's own recorded chat ID, which tvEditWeXin below lets them change.
                findViewById<TextView>(R.id.tvWeXinContent).text = this@SGAdverSignUpSuccessActivity.signUpStatusInfo!!.userCrmInfo?.weChat.toString()
                findViewById<TextView>(R.id.tvEditWeXin).click {
                    // 编辑修改微信
                    KMFSGAdvertisingManager.gotoSGAdvertAlterWeChatActivity(this, this.activityId, this.ideaId)
                }
                findViewById<TextView>(R.id.tvAddType).click {
                    // 展示微信二维码截图的帮助弹窗
                    CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_we_xin_screen_shot)
                }

                // 联系问题二维码帮助
                findViewById<TextView>(R.id.tvProblem3).click {
                    CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_add_problem)
                }
            }
            SIGN_UP_SUCCESS -> {
                // 报名成功
                this.getWeXinQunCode()
            }
        }

        // 左上角点击退出当前界面
        findViewById<ImageView>(R.id.ivLeft).click {
            this@SGAdverSignUpSuccessActivity.finish()
        }
        // Shared by all states. signUpStatusInfo must already be set, which initData's success
        // callback does before calling here.
        findViewById<TextView>(R.id.tvTitle).text = this.signUpStatusInfo!!.bbsCourseInfo.title
        // The contact ID falls back from seller to preSeller, then to the placeholder text meaning
        // "assigning", so the label is never blank.
        var contactWeXin: String? = this.signUpStatusInfo!!.userCrmInfo?.seller?.wechat
        var quickMark: String? = this.signUpStatusInfo!!.userCrmInfo?.seller?.quickmark
        if (contactWeXin.isNullOrEmpty()) {
            contactWeXin = this.signUpStatusInfo!!.userCrmInfo?.preSeller?.wechat
                    ?: ""
        }
        if (contactWeXin.isNullOrEmpty()) {
            contactWeXin = "分配中"
        }
        if (quickMark.isNullOrEmpty()) {
            quickMark = this.signUpStatusInfo!!.userCrmInfo?.preSeller?.quickmark
        }
        findViewById<TextView>(R.id.tvContactWeXin).text = "微信号：" + contactWeXin
        findViewById<TextView>(R.id.tvContactWeXin2).text = "微信号：" + contactWeXin
        // Copies the contact ID, then opens the chat app. The time is saved only when the launch
        // returns true, and initData measures its one-day limit from that time.
        findViewById<TextView>(R.id.tvCopyOpenWeXin).click {
            SGUtils.putTextIntoClip(this, contactWeXin)
            if (SGUtils.invokeWeChatLogin(this)) {
                // 本地保存一个加微信的时间
                SGSharedPreferenceUtil.getInstance(this@SGAdverSignUpSuccessActivity).putLongValue("user_sign_up_contacting_time" + this@SGAdverSignUpSuccessActivity.passportId, System.currentTimeMillis())
            }
        }
        // Same behaviour as the first copy button, for the second contact card.
        findViewById<TextView>(R.id.tvCopyOpenWeXin2).click {
            SGUtils.putTextIntoClip(this, contactWeXin)
            if (SGUtils.invokeWeChatLogin(this)) {
                // 本地保存一个加微信的时间
                SGSharedPreferenceUtil.getInstance(this@SGAdverSignUpSuccessActivity).putLongValue("user_sign_up_contacting_time" + this@SGAdverSignUpSuccessActivity.passportId, System.currentTimeMillis())
            }
        }
    }

    /**
     * 获取微信群二维码
     */
    private fun getWeXinQunCode() {
        // 获取活动的微信群和老师信息
        KotlinDGSyncDataHelper.getInstance().getSCActivityUserCC(this@SGAdverSignUpSuccessActivity, this.activityId, object : SyncCouresDataHelper.ResponseStatus<SCActivityUserCCInfo> {
            override fun onSuccess(result: String?, data: SCActivityUserCCInfo) {
                // A non-empty qun_code chooses the card with the group QR code; otherwise the card
                // with the CC's chat ID shows.
                if (!data.qun_code.isNullOrEmpty()) {
                    // 状态：报名成功（有微信群）
                    findViewById<CardView>(R.id.cvSignUpSuccess1).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cvSignUpSuccess2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTop).setBackgroundResource(R.mipmap.bg_sign_up_success)
                    findViewById<ImageView>(R.id.imgSignUpStatus).setImageResource(R.mipmap.icon_sign_up_success)
                    findViewById<TextView>(R.id.tvSignUpStatus).text = "恭喜，活动报名成功"
                    findViewById<TextView>(R.id.tvSignUpDescribe).text = "开始你的学习吧"
                    findViewById<TextView>(R.id.tvContacting).visibility = View.GONE
                    findViewById<TextView>(R.id.tvContactResult3).visibility = View.VISIBLE
                    // 联系问题二维码帮助
                    findViewById<TextView>(R.id.tvProblem2).click {
                        CustomBottomCornerPopupWindow(this@SGAdverSignUpSuccessActivity).showPopupWindow(R.layout.popup_window_add_problem)
                    }
                    // Glide loads qun_code into imgQRCode2 and shows the adviser placeholder until
                    // the image arrives.
                    Glide.with(this@SGAdverSignUpSuccessActivity)
                            .load(data.qun_code)
                            .placeholder(R.mipmap.icon_adviser_photo)
                            .into(findViewById<ImageView>(R.id.imgQRCode2))
                    findViewById<TextView>(R.id.tvSaveImageOpenWeXin).click {
                        // Saves whatever the ImageView currently draws, so a tap before loading
                        // finishes saves the placeholder.
                        val imgQRCode = findViewById<ImageView>(R.id.imgQRCode2)
                        this@SGAdverSignUpSuccessActivity.saveMyBitmap(imgQRCode)
                        SGUtils.invokeWeChatLogin(this@SGAdverSignUpSuccessActivity)
                    }
                } else {
                    // 状态：报名成功（无微信群）
                    findViewById<CardView>(R.id.cvSignUpSuccess2).visibility = View.VISIBLE
                    findViewById<CardView>(R.id.cvSignUpSuccess1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llTop).setBackgroundResource(R.mipmap.bg_sign_up_success)
                    findViewById<ImageView>(R.id.imgSignUpStatus).setImageResource(R.mipmap.icon_sign_up_success)
                    findViewById<TextView>(R.id.tvSignUpStatus).text = "恭喜，活动报名成功"
                    findViewById<TextView>(R.id.tvSignUpDescribe).text = "开始你的学习吧"
                    findViewById<TextView>(R.id.tvContacting).visibility = View.GONE
                    findViewById<TextView>(R.id.tvContactResult3).visibility = View.VISIBLE
                    // A missing ccinfo or chat ID gives an empty string. That string is still
                    // copied, and the contact time is still recorded.
                    val ccWeXin = data.ccinfo?.wechat ?: ""
                    findViewById<TextView>(R.id.tvContactWeXin4).text = ccWeXin
                    findViewById<TextView>(R.id.tvCopyOpenWeXin4).click {
                        SGUtils.putTextIntoClip(this@SGAdverSignUpSuccessActivity, ccWeXin)
                        if (SGUtils.invokeWeChatLogin(this@SGAdverSignUpSuccessActivity)) {
                            // 本地保存一个加微信的时间
                            SGSharedPreferenceUtil.getInstance(this@SGAdverSignUpSuccessActivity).putLongValue("user_sign_up_contacting_time" + this@SGAdverSignUpSuccessActivity.passportId, System.currentTimeMillis())
                        }
                    }

                    // 联系问题二维码帮助
                    findViewById<TextView>(R.id.tvProblem4).click {
                        CustomBottomCornerPopupWindow(this@SGAdverSignUpSuccessActivity).showPopupWindow(R.layout.popup_window_add_problem)
                    }
                }

            }

            // Shows only a toast. handleSignUpStatus has already hidden both success cards, so
            // neither is shown.
            override fun onFailure(errorInfo: String?) {
                // 没有获取到有效的老师
                ToastUtil.showTextToast(this@SGAdverSignUpSuccessActivity, "没有获取到有效的老师")
            }
        })
    }

    /**
     * 保存View成图片
     * @param view 需要截图的布局
     */
    internal fun saveMyBitmap(view: View) {
        // A view that has not been laid out has zero size, and Bitmap.createBitmap throws on a
        // zero dimension, so this check returns early.
        if (view.height == 0 || view.width == 0) {
            Toast.makeText(this, "分享图片产生失败", Toast.LENGTH_SHORT).show()
            return
        }
        // Bitmap sized to the view. RGB_565 keeps no alpha channel and uses two bytes per pixel.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        val c = Canvas(bitmap)
        view.draw(c)
        saveImageToGallery(this, bitmap)
    }

    /**
     * 保存图片至本地并刷新相册
     * @param context
     * @param bmp
     */
    private fun saveImageToGallery(context: Context, bmp: Bitmap) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile, System.currentTimeMillis().toString() + ".jpg")

        // The file is named by the current time in milliseconds, e.g. 1234.jpg, under the public
        // Pictures directory. The stream is declared outside try so finally can close it.
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(appDir)
            // Quality 100 is the highest JPEG setting; the output is JPEG whatever the bitmap
            // config is.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.showTextToast(this, "二维码保存失败")
            // Returning from catch still runs finally, so the stream is closed and neither the
            // scan nor the success toast follows.
            return
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.showTextToast(this, "二维码保存失败")
            return
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        // Asks the media scanner to index the new file so the gallery lists it; this is reached
        // only after a write without exceptions.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(appDir.path))))
        ToastUtil.showTextToast(this, "二维码保存成功")
    }

}
