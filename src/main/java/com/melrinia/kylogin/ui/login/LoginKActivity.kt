/*
 * Hosts the login screen: a looping background video, a close button, and a fragment slot that
 * switches between SMS-code login (tab 0) and password login (tab 1). The chosen tab is saved
 * across recreation, and a fragment is only created when none was restored. The close button and a
 * finishing perfect-exit event go through doLoginFinishTurn, while the close-view event finishes
 * directly; finish() then releases the ViewModel.
 */
package com.melrinia.kylogin.ui.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dorlerio.kmf.assemblylibrary.utils.StatusBarUtil
import com.dorlerio.kmf.kmfUtils.click
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kylogin.R
import com.melrinia.kylogin.event.LoginRegistCloseViewEvent
import com.melrinia.kylogin.model.LoginPerfectExitEvent
import com.melrinia.kylogin.ui.fragment.LoginCodeFragment
import com.melrinia.kylogin.ui.fragment.LoginPwdFragment
import com.melrinia.kylogin.ui.view.CenterCropVideoView
import com.daldaza.base.KyBaseActivity
import com.daldaza.util.Utility
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.statistics.GAHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginKActivity : KyBaseActivity() {

    private var mLoginViewModel: LoginViewModel? = null // ViewModel 引用
    private var currentTab = 0 // 0: 短信验证码登录, 1: 密码登录
    private var isFromStartLogin = false // 标记是否从启动登录进入

    override fun onClick(v: View?) = SensorsDataAutoTrackHelper.trackViewOnClick(v)

    companion object {
        const val KEY_CURRENT_TAB = "KEY_CURRENT_TAB"
        val IS_FROM_START_LOGIN = "IS_FROM_START_LOGIN"
    }

    override fun setUmengAnalyze(): String = getString(R.string.login_title_string)

    override fun setLayoutId(): Int = R.layout.activity_login_kactivity

    override fun initViews() {
        StatusBarUtil.transparencyBar(this, true)
        Utility.setLightStatusBar(this, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Read before super.onCreate; a missing key falls back to tab 0.
            currentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, 0)
        }
        super.onCreate(savedInstanceState)
        // Returning here leaves mLoginViewModel null, which finish() checks for.
        if (!getIsInitParamsSuccess()) return
        GAHelper.sendView(GAHelper.ga_view_usercenter + GAHelper.ga_screen_separator + "登录")
        mLoginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_TAB, currentTab)
    }

    override fun initListener() {
        // 关闭按钮
        findViewById<ImageButton>(R.id.loginGoOut).click {
            doLoginFinishTurn()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCloseEvent(event: LoginRegistCloseViewEvent?) {
        event?.let {
            doFinish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivePerfectExitEvent(event: LoginPerfectExitEvent?) {
        event?.let {
            onLoginPerfectExit(it)
        }
    }

    private fun onLoginPerfectExit(exitEvent: LoginPerfectExitEvent?) {
        // An event whose mIsPerfectFinish is false leaves the screen open.
        if (exitEvent != null && exitEvent.mIsPerfectFinish) { doLoginFinishTurn() }
    }

    /**
     * From the start flow, the user is sent to the home tab; otherwise the caller gets RESULT_OK.
     * Both paths then finish.
     */
    private fun doLoginFinishTurn() {
        if (isFromStartLogin) {
            ArouterTurn.goToHomeTabActivity()
            doFinish()
        } else {
            setResult(Activity.RESULT_OK)
            doFinish()
        }
    }

    fun doFinish() { finish() }

    override fun finish() {
        // Cleanup sits in finish() so it runs on every finish call, not only on destroy.
        if (mLoginViewModel != null) { mLoginViewModel!!.onViewDestroy() }
        super.finish()
    }

    override fun onPause() {
        super.onPause()
        // Video playback follows the lifecycle: paused here, resumed in onResume, stopped in
        // onDestroy.
        findViewById<CenterCropVideoView>(R.id.loginVideoView)?.pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<CenterCropVideoView>(R.id.loginVideoView)?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<CenterCropVideoView>(R.id.loginVideoView)?.stopPlayback()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the third-party login view, which may be absent from the
        // layout.
        findViewById<LoginThridPartView>(R.id.loginThirdpartLayout)?.onActivityResult_2(requestCode, resultCode, data)
    }

    override fun initOthers() {
        // This flag is also passed to both fragments as the "isFromStartLogin" argument.
        isFromStartLogin = intent.getBooleanExtra(IS_FROM_START_LOGIN, false)
        // After recreation the FragmentManager has already restored the fragment, so only the
        // toggle label is set to name the other tab.
        if (supportFragmentManager.findFragmentById(R.id.loginFragment) == null) {
            updateTabUI(false)
        } else {
            findViewById<TextView>(R.id.loginRegistorcodeAndPassword).text = if (currentTab == 0) "密码登录" else "短信验证码登录"
        }
        findViewById<TextView>(R.id.loginRegistorcodeAndPassword).clickWithTrigger {
            // This flips 0 and 1. For example, tab 0 becomes 1, the password fragment replaces the
            // code fragment, and the label then offers SMS-code login.
            currentTab = if (currentTab == 0) 1 else 0
            updateTabUI(true)
        }
        setupVideo()
    }

    private fun setupVideo() {
        // Builds an android.resource URI that points at the raw video by its resource id.
        val uri = Uri.parse("android.resource://${packageName}/${R.raw.login_animation}")
        val videoView = findViewById<CenterCropVideoView>(R.id.loginVideoView)
        videoView?.let {
            try {
                it.setVideoURI(uri)
                // Once the video is prepared, it loops forever and its native width and height are
                // handed to the view before playback starts.
                it.setOnPreparedListener { mp ->
                    mp.isLooping = true
                    it.setVideoSize(mp.videoWidth, mp.videoHeight)
                    mp.start()
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    private fun updateTabUI(forceReplace: Boolean) {
        // With forceReplace false, this is the first-launch path and does nothing when a fragment
        // exists; the toggle passes true to always swap.
        if (!forceReplace && supportFragmentManager.findFragmentById(R.id.loginFragment) != null) return
        val transaction = supportFragmentManager.beginTransaction()
        val args = Bundle().apply { putBoolean("isFromStartLogin", isFromStartLogin) }
        if (currentTab == 0) {
            findViewById<TextView>(R.id.loginRegistorcodeAndPassword).text = "密码登录"
            // The label always names the tab not currently shown.
            transaction.replace(R.id.loginFragment, LoginCodeFragment().apply { arguments = args })
        } else {
            findViewById<TextView>(R.id.loginRegistorcodeAndPassword).text = "短信验证码登录"
            transaction.replace(R.id.loginFragment, LoginPwdFragment().apply { arguments = args })
        }
        transaction.commit()
    }


}
