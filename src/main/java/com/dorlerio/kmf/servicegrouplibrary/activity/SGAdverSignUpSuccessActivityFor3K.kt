/*
 * Shows the outcome of a user's sign-up for one activity. On each resume it loads the activity and
 * the user's entry from the server, then loads the user's CRM record and picks one of three
 * states. The state is success when the record has a contact. Otherwise it is contacting while
 * under 24 hours have passed since the entry's update time (or a start time saved in preferences),
 * and fail after that. handleSignUpStatus hides every panel, shows the chosen one and wires its
 * buttons. Preference keys end in passportId, so each account keeps its own values.
 */
package com.dorlerio.kmf.servicegrouplibrary.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View

import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.BaseSensorsUtils
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.click
import com.dorlerio.kmf.servicegrouplibrary.Configs.ADConfigs
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.control.KMFSGAdvertisingManager
import com.dorlerio.kmf.servicegrouplibrary.entity.HdUserCrmInfo
import com.dorlerio.kmf.servicegrouplibrary.entity.SCActivitySignUpStatusInfoFor3K
import com.dorlerio.kmf.servicegrouplibrary.http.KotlinDGSyncDataHelper
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity
import com.dorlerio.kmf.servicegrouplibrary.utils.SGSharedPreferenceUtil
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.window.CustomBottomCornerPopupWindow
import kotlinx.android.synthetic.main.activity_sgadver_sign_up_success.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class SGAdverSignUpSuccessActivityFor3K : SGBaseAppCompatActivity() {
    /**
     * Read from the launching intent's extras, defaulting to 0. With ideaId it gates the event in
     * planPlusSensorTrackEvent and is passed on when editing the chat id.
     */
    private var activityId = 0
    private var ideaId = 0
    /**
     * First element of the CRM list, or null until one loads. A later empty or null list keeps the
     * previous value.
     */
    private var signUpStatusInfo: HdUserCrmInfo? = null
    /**
     * Entry update time in milliseconds. 0 means the server gave none, which makes getUserCrmInfo
     * fall back to the saved start time.
     */
    private var updateTime: Long = 0
    private var userWeChat: String? = ""
    private var passportId = 0
    /**
     * Attempt counter for the current resume, reset in onResume and raised by each initData call.
     */
    private var syncCount = 0
    /**
     * Codes for handleSignUpStatus. Any other value leaves every status panel hidden.
     */
    private val SIGN_UP_CONTACTING = 1
    private val SIGN_UP_FAIL = 2
    private val SIGN_UP_SUCCESS = 3


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sgadver_sign_up_success)
        intent.run {
            activityId = getIntExtra("activityId", 0)
            ideaId = getIntExtra("ideaId", 0)
        }
        // Read once per creation and used as the suffix of every preference key this screen
        // touches.
        passportId = BaseAppKeyService.getPassPortID()
        // Runs once per creation, not on each resume.
        reportPushApply()
    }

    override fun onResume() {
        super.onResume()
        // Reset so each return to the screen gets a fresh round of attempts.
        syncCount = 0
        initData()
    }

    private fun initData() {
        syncCount++

        if (syncCount > 3) {
            ToastUtil.getInstance().showTextToast(this, "加载失败")
            finish()
            return
        }

        KotlinDGSyncDataHelper.getInstance().getGre30001v1Activity(this, object : SyncCouresDataHelper.ResponseStatus<SCActivitySignUpStatusInfoFor3K> {
            override fun onSuccess(result: String?, data: SCActivitySignUpStatusInfoFor3K) {

                tvTitle.text = data.hdActivityInfo?.title
                userWeChat = data.hdActivityUserInfo?.weixin
                // The server time is in seconds, so it is scaled to milliseconds: 1,000 becomes
                // 1,000,000. Missing user info or time gives 0.
                updateTime = (data.hdActivityUserInfo?.update_time ?: 0L) * 1000

                // The CRM request starts only after this succeeds, so the status choice sees this
                // load's title, userWeChat and updateTime.
                getUserCrmInfo()
            }

            override fun onFailure(errorInfo: String?) {
                ToastUtil.getInstance().showTextToast(this@SGAdverSignUpSuccessActivityFor3K, "请求失败")
                finish()
            }

        })
    }


    private fun getUserCrmInfo() {
        KotlinDGSyncDataHelper.getInstance().getUserCrmInfo(this, object : SyncCouresDataHelper.ResponseStatus<List<HdUserCrmInfo>> {
            override fun onSuccess(result: String, data: List<HdUserCrmInfo>?) {
                if (!data.isNullOrEmpty())
                    signUpStatusInfo = data[0]

                // Fires on every successful load before the state is chosen. onFailure fires it
                // too, so one resume can report more than once.
                planPlusSensorTrackEvent()
                if (signUpStatusInfo?.isHasContact == true) {
                    handleSignUpStatus(SIGN_UP_SUCCESS)
                } else {
                    // With no server time, the 24-hour window starts at the start saved under a key
                    // scoped to passportId, or now if none is saved yet, and that start is saved.
                    if (updateTime == 0L) {
                        updateTime = SGSharedPreferenceUtil.getInstance(this@SGAdverSignUpSuccessActivityFor3K).getLong("user_sign_up_contacting_time$passportId", System.currentTimeMillis())
                        SGSharedPreferenceUtil.getInstance(this@SGAdverSignUpSuccessActivityFor3K).putLongValue("user_sign_up_contacting_time$passportId", updateTime)

                    }
                    // The limit is 86,400,000 ms. A start 25 hours ago gives 90,000,000 ms and the
                    // fail state; a start 23 hours ago stays contacting.
                    if (System.currentTimeMillis() - updateTime > 24 * 60 * 60 * 1000) {
                        handleSignUpStatus(SIGN_UP_FAIL)

                    } else
                        handleSignUpStatus(SIGN_UP_CONTACTING)
                }
            }

            override fun onFailure(errorInfo: String) {
                // The first attempt runs with syncCount 1, so one retry is posted on ivLeft to run
                // after a second. On that retry syncCount is 2, so a second failure shows the
                // error and closes the screen.
                if (syncCount < 2) {
                    ivLeft.postDelayed({
                        initData()
                    }, 1000)
                } else {
                    ToastUtil.getInstance().showTextToast(this@SGAdverSignUpSuccessActivityFor3K, errorInfo)
                    finish()
                }
                // Still runs after finish(), since finish does not end this method.
                planPlusSensorTrackEvent()
            }

        })
    }


    /**
     * Clears every status panel first, so after repeated calls from each resume only the chosen
     * state's views are visible. The button handlers are wired again on each call.
     */
    fun handleSignUpStatus(type: Int) {
        llSignUpFail.visibility = View.GONE
        cvSignUpContacting.visibility = View.GONE
        cvSignUpSuccess1.visibility = View.GONE
        cvSignUpSuccess2.visibility = View.GONE
        tvContactResult1.visibility = View.GONE
        tvContactResult2.visibility = View.GONE
        tvContactResult3.visibility = View.GONE
        if (type == SIGN_UP_CONTACTING) {
            cvSignUpContacting.visibility = View.VISIBLE
            llTop.setBackgroundResource(R.mipmap.bg_sign_up_contact)
            imgSignUpStatus.setImageResource(R.mipmap.icon_sign_up_contact)
            tvSignUpStatus.text = "专属顾问火速赶来中"
            tvSignUpDescribe.text = "请保持微信的畅通"
            tvContacting.visibility = View.VISIBLE
            tvContactResult1.visibility = View.VISIBLE
            tvProblem1.click {
                CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_add_problem)
            }
        } else if (type == SIGN_UP_FAIL) {
            llSignUpFail.visibility = View.VISIBLE
            llTop.setBackgroundResource(R.mipmap.bg_sign_up_fail)
            imgSignUpStatus.setImageResource(R.mipmap.icon_sign_up_fail)
            tvSignUpStatus.text = "活动报名失败"
            tvSignUpDescribe.text = "专属顾问无法联系"
            tvContacting.visibility = View.GONE
            tvContactResult2.visibility = View.VISIBLE
            // The fail state shows the chat id from the entry, falling back to the CRM record's
            // weChat when that is empty.
            if (TextUtils.isEmpty(userWeChat))
                userWeChat = signUpStatusInfo?.weChat


            tvWeXinContent.text = userWeChat ?: ""
            tvEditWeXin.click {
                KMFSGAdvertisingManager.gotoSGAdvertAlterWeChatActivity(this, activityId, ideaId)
            }

            tvAddType.click {
                CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_we_xin_screen_shot)
            }

            tvProblem3.click {
                CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_add_problem)
            }
        } else if (type == SIGN_UP_SUCCESS) {
            // getWeXinQunCode fills the success panel. The contact lines below are still set for
            // every state.
            getWeXinQunCode()
        }

        ivLeft.click {
            finish()
        }


        // The contact falls back from the seller to preSeller, then to a placeholder label when
        // both are empty.
        var weXinContact = signUpStatusInfo?.seller?.wechat
        var weXinQunCode = signUpStatusInfo?.seller?.quickmark


        if (weXinContact.isNullOrEmpty())
            weXinContact = signUpStatusInfo?.preSeller?.wechat ?: ""


        if (weXinContact.isNullOrEmpty())
            weXinContact = "分配中"


        if (weXinQunCode.isNullOrEmpty())
            weXinQunCode = signUpStatusInfo?.preSeller?.quickmark

        tvContactWeXin.text = "微信号：$weXinContact"
        tvContactWeXin2.text = "微信号：$weXinContact"
        // Both copy buttons put the contact on the clipboard. When invokeWeChatLogin returns true,
        // they reset the saved contacting start to now. A later load without a server time then
        // measures its 24-hour window from this tap.
        tvCopyOpenWeXin.click {
            SGUtils.putTextIntoClip(this, weXinContact)
            if (SGUtils.invokeWeChatLogin(this))
                SGSharedPreferenceUtil.getInstance(this).putLongValue("user_sign_up_contacting_time$passportId", System.currentTimeMillis())
        }
        tvCopyOpenWeXin2.click {
            SGUtils.putTextIntoClip(this, weXinContact)
            if (SGUtils.invokeWeChatLogin(this))
                SGSharedPreferenceUtil.getInstance(this).putLongValue("user_sign_up_contacting_time$passportId", System.currentTimeMillis())
        }
    }

    /**
     * Shows the success panel with the seller's chat id and wires its copy and help buttons.
     */
    private fun getWeXinQunCode() {
        cvSignUpSuccess2.visibility = View.VISIBLE
        cvSignUpSuccess1.visibility = View.GONE
        llTop.setBackgroundResource(R.mipmap.bg_sign_up_success)
        imgSignUpStatus.setImageResource(R.mipmap.icon_sign_up_success)
        tvSignUpStatus.text = "恭喜，活动报名成功"
        tvSignUpDescribe.text = "开始你的学习吧"
        tvContacting.visibility = View.GONE
        tvContactResult3.visibility = View.VISIBLE
        // Unlike handleSignUpStatus, this uses only the seller and shows an empty string when
        // there is none, with no preSeller fallback.
        val weXinContact = signUpStatusInfo?.seller?.wechat ?: ""
        tvContactWeXin4.text = weXinContact

        tvCopyOpenWeXin4.click {
            SGUtils.putTextIntoClip(this, weXinContact)
            if (SGUtils.invokeWeChatLogin(this))
                SGSharedPreferenceUtil.getInstance(this).putLongValue("user_sign_up_contacting_time$passportId", System.currentTimeMillis())
        }

        tvProblem4.click {
            CustomBottomCornerPopupWindow(this).showPopupWindow(R.layout.popup_window_add_problem)
        }


    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into the public pictures directory. The file is
     * named by the current millisecond time, so a time of 1234 gives 1234.jpg.
     */
    private fun saveImageToGallery(context: Context, bmp: Bitmap) {
        // 首先保存图片
        val appDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath)
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        var fos: FileOutputStream? = null
        // If opening or writing fails, a failure toast is shown and the method returns before the
        // scan broadcast. The finally block still closes the stream when it was opened.
        try {
            fos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            ToastUtil.getInstance().showTextToast(this, "二维码保存失败")
            return
        } catch (e: IOException) {
            e.printStackTrace()
            ToastUtil.getInstance().showTextToast(this, "二维码保存失败")
            return
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }


        // Asks the media scanner to index the new file so other apps can list it.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
        ToastUtil.getInstance().showTextToast(this, "二维码保存成功")
    }


    private fun planPlusSensorTrackEvent() {
        // Only the "gre" subject line with activityId 1 and ideaId 0 sends this event.
        if (ADConfigs.subject_line == "gre" && activityId == 1 && (ideaId == 0)) {
            val map = HashMap<String, Any>()
            // True when no CRM record has been loaded, including after failed requests.
            map["unique_resource"] = signUpStatusInfo == null
            BaseSensorsUtils.SensorTrackEvent("testingSigndoneEvent", map)
            // Records, under a key for this passportId, that the event was sent.
            SGSharedPreferenceUtil.getInstance(this).putBooleanValue("testingSigndoneEvent$passportId", true)
        }
    }

    private fun reportPushApply() {
        // This local activityId shadows the field. It holds a push id saved for this passportId,
        // and 0 or less means there is nothing to report.
        val activityId = SGSharedPreferenceUtil.getInstance(this).getIntValue("advert_push_id$passportId")
        if (activityId > 0) {
            // Sends the fixed value 2 with a null callback, so the outcome is not checked before
            // the id is cleared.
            KotlinDGSyncDataHelper.getInstance().reportPushApply(this, activityId, 2, null)
            KMFSGAdvertisingManager.clearAdvertPushId(this)
        }
    }
}
