/*
 * Shows one web page in a WebView-based view, taking the address and UI options from the launching
 * Intent, seeding cookies and the page's localStorage with the login token and user id, and
 * exposing native actions to page scripts under the name "android". onCreate runs initView to wire
 * the title-bar buttons, then initData to load the page and install the file-chooser hook. A
 * page's file-upload request is parked in mFilePathCallback until onActivityResult or
 * onRequestPermissionsResult answers it. Script calls arrive in the nested JavascriptSupport
 * class, which hands UI work back through the WebCallbackListener methods; those switch to the UI
 * thread. finish() clears WebView cookies on every call, and onDestroy detaches and destroys the
 * WebView.
 */
package com.garrora.qz.courselistlibrary

import android.Manifest
import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.cyledex.basecommon.utils.BaseQZSharedPreUtil
import com.dorlerio.kmf.assemblylibrary.base.BaseAppKeyService
import com.dorlerio.kmf.assemblylibrary.utils.AssemblyUtils
import com.dorlerio.kmf.assemblylibrary.utils.CookiesUtil
import com.dorlerio.kmf.assemblylibrary.view.CommentWebViewWithPay
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean
import com.dorlerio.kmf.servicegrouplibrary.http.SyncCouresDataHelper
import com.dorlerio.kmf.servicegrouplibrary.utils.SGBaseAppCompatActivity
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum
import com.melrinia.kybaseapp.model.event.UpdateFollowEvent
import com.daldaza.BaseApplication
import com.daldaza.image.ImageManager
import com.daldaza.permission.PermissionHelper
import com.garrora.qz.courselistlibrary.dialog.BottomShareDialog
import com.garrora.qz.courselistlibrary.interfaces.ConsultApiListener
import com.garrora.qz.courselistlibrary.interfaces.PositionClickListener
import com.garrora.qz.courselistlibrary.interfaces.WebCallbackListener
import com.garrora.qz.courselistlibrary.utils.ApiCallbackUtil
import com.garrora.qz.courselistlibrary.utils.CommonUtils
import com.garrora.qz.courselistlibrary.utils.ShareUtils
import com.garrora.qz.courselistlibrary.utils.WechatUtils
import com.garrora.qz.network.configs.QZHttpConfig

import java.net.URLDecoder
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_web_view.*

import org.greenrobot.eventbus.EventBus

/**
 * Implements WebCallbackListener so that JavascriptSupport, which only holds an Activity and the
 * listener, can reach this activity's views for sharing, going back and toggling the title bar.
 */
class QzWebViewActivity : SGBaseAppCompatActivity(),WebCallbackListener {
    /**
     * Created on the first tap of the share button and reused for later taps, so the click
     * listener is attached only once.
     */
    private var shareDialog: BottomShareDialog? = null

    /**
     * Read in initData; defaults to true when the launching Intent has no "showRefresh" extra.
     */
    private var showRefresh: Boolean = false
    private var showPost:Boolean = false
    private val TAG = "QzWebViewActivity"
    /**
     * Normalised start address; initData assigns it, and the back button, the share branch and the
     * refresh-versus-share choice all compare against it.
     */
    var webViewUrl = ""
    /**
     * Filled by the page-title callback and used as the title for QQ and WeChat shares, so it
     * stays empty until the page reports a title.
     */
    var mTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_web_view)
            // Share ids are set before initView wires the share button, so a share dialog opened
            // later already has them.
            ShareUtils.getInstance().initQqId(BaseAppKeyService.getAppQqId())
            WechatUtils.getInstance().initWechatId(BaseAppKeyService.getAPPWeChatID())
            initView()
            initData()
    }

    /**
     * In landscape the window goes fullscreen and in portrait it is forced out of fullscreen; any
     * other orientation value leaves the flags as they are.
     */
    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)
        when (config.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    /**
     * Stays true unless the address contains one of two host fragments. It only matters when the
     * product line is not "qz-app", where it picks which address receives the cookies.
     */
    private var change = true
    private fun initData() {
        // A missing extra becomes an empty string, which later shows tvErrorTip instead of loading
        // anything.
        webViewUrl = intent.getStringExtra("url") ?: ""
        if(webViewUrl.isNotEmpty() && !webViewUrl.startsWith("http")){
            webViewUrl = "https:$webViewUrl"
        }
        showRefresh = intent.getBooleanExtra("showRefresh", true)

        if (webViewUrl.contains("hd.courses.example")||webViewUrl.contains("activity.courses.example")) {
            change = false
        }
        // Wraps webViewUrl unencoded as the backurl query value. This address is only used as a
        // cookie target below and is never loaded.
        val firstLoadUrl =if(BaseAppKeyService.isTest()) "https://test-passport.edu-group.example?backurl=$webViewUrl"
        else "https://passport.edu-group.example?backurl=$webViewUrl"

        // The same contains("order") test selects the click behaviour in initView, so the icon and
        // the action must stay in step: a refresh icon reloads, and a share icon opens the share
        // dialog.
        if (webViewUrl.contains("order")) {
            ivRefresh.setImageResource(R.mipmap.icon_course_refresh_black)
        } else {
            ivRefresh.setImageResource(R.mipmap.icon_top_share)
        }

        // The button is hidden when the caller passes showRefresh=false or when the address
        // contains "activity/increase", whatever the extra says.
        if(showRefresh && !webViewUrl.contains("activity/increase") ){
            ivRefresh.visibility = View.VISIBLE
        }else {
            ivRefresh.visibility = View.GONE
        }

        // showPost wins over the refresh rule above: the refresh or share button is hidden again
        // and the post button is shown.
        showPost = intent.getBooleanExtra("showPost",false)
        if (showPost){
            ivRefresh.visibility = View.GONE
            tvPost.visibility = View.VISIBLE
        }

        Log.i(TAG, "webViewUrl = $webViewUrl firstLoadUrl = + $firstLoadUrl")
        // With an empty address nothing is loaded, yet the script interface and file-chooser hook
        // below are still installed.
        if (webViewUrl.length == 0) {
            tvErrorTip.visibility = View.VISIBLE
        } else {
            tvErrorTip.visibility = View.GONE
            // For product line "qz-app" cookies always go to webViewUrl. Otherwise they go to the
            // wrapped firstLoadUrl, unless change was cleared for the two excepted hosts.
            if (QZHttpConfig.K_PRODUCT_LINE_VALUE == "qz-app") {
                CookiesUtil.getInstance().setCookies(webViewUrl, null)
            } else {
                if (change) {
                    CookiesUtil.getInstance().setCookies(firstLoadUrl, null)
                } else {
                    CookiesUtil.getInstance().setCookies(webViewUrl, null)
                }
            }
            // onSuccess writes the auth token and uid into the page's localStorage. Both are
            // spliced inside single quotes in the script text.
            cwvContent.setUrl(webViewUrl, object : CommentWebViewWithPay.PayStatus<String>() {
                override fun onSuccess() {
                    val authorization = BaseAppKeyService.getAuthorization()
                    // The uid comes from stored preferences for "qz-app", where a missing value
                    // gives "0", and from the login service for every other product line.
                    var uid: String = if (QZHttpConfig.K_PRODUCT_LINE_VALUE == "qz-app") {
                        BaseQZSharedPreUtil.getInstance(BaseApplication.getContext()).getInt("passport_id", 0).toString()
                    } else {
                        ArouterTurn.getLoginService().getUID()
                    }
                    cwvContent.evaluateJavascript("window.localStorage.setItem('authkey','$authorization');", null)
                    cwvContent.evaluateJavascript("window.localStorage.setItem('uid','$uid');", null)
                }
                override fun onTitle(title: String) {
                    this@QzWebViewActivity.mTitle = title
                    this@QzWebViewActivity.tvTitle.text = this@QzWebViewActivity.mTitle
                    // A page whose title contains this host string is not shown. The view steps
                    // back in history, or the activity closes when there is no history.
                    if (this@QzWebViewActivity.mTitle.contains("work.weixin.qq.com") && cwvContent != null) {
                        if (cwvContent?.canGoBack() == true) {
                            cwvContent?.goBack()
                        } else {
                            finish()
                        }
                    }
                }
            })
        }
        // Registered under the name "android", so page scripts call window.android.<method>. Every
        // @JavascriptInterface method of JavascriptSupport becomes callable.
        cwvContent.addJavascriptInterface(JavascriptSupport(this,this),"android")
        // File-upload hook. The callback is stored first, because every exit path (permission
        // result, chooser result) answers it through mFilePathCallback.
        cwvContent?.setWebViewCallBack { intent, filePathCallback ->
            try {
               mFilePathCallback=filePathCallback
                // Without storage permission a dialog is shown instead of the chooser. If the user
                // chooses to proceed, permission is requested with code 10; otherwise the activity
                // finishes. Code 10 later answers the pending upload with null, so the page has to
                // ask again.
                if (ContextCompat.checkSelfPermission(this@QzWebViewActivity, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    val jurisdictionDialogView = JurisdictionDialogView(this@QzWebViewActivity, permission.WRITE_EXTERNAL_STORAGE)
                    jurisdictionDialogView.setOnCancelListener { if(jurisdictionDialogView.choose()) ActivityCompat.requestPermissions(this@QzWebViewActivity, arrayOf(permission.WRITE_EXTERNAL_STORAGE), 10) else finish() }
                    jurisdictionDialogView.showjurdialog()
                } else {

                    // The chooser offers an image picker, plus the intent supplied by the view as
                    // an extra initial option when it is not null.
                    val takePictureIntent = Intent(Intent.ACTION_PICK, null)
                    takePictureIntent.type = "image/*"

                    var outputArr: Array<out Intent>? =  if (intent != null) arrayOf(intent) else null
                    // The supplied intent's EXTRA_OUTPUT is remembered so that onActivityResult
                    // can return it when a capture comes back with no data.
                    mCameraPhotoPath = intent?.extras?.get(MediaStore.EXTRA_OUTPUT)?.toString()

                    // Create file chooser intent
                    val fileSelectIntent = Intent(Intent.ACTION_CHOOSER).apply {
                        putExtra(Intent.EXTRA_TITLE, "文件选择")
                        putExtra(Intent.EXTRA_INTENT, takePictureIntent)
                        putExtra(Intent.EXTRA_INITIAL_INTENTS, outputArr)
                    }


                    // Request code 1 is the one onActivityResult matches to deliver the chosen
                    // file.
                    startActivityForResult(fileSelectIntent, 1)
                    return@setWebViewCallBack
                }

            }catch (e:Exception){
               e.printStackTrace()
            }
        }


    }
    private var showTitleBar = ""

    private fun initView() {
        // Only the exact value "hide" hides the title bar. A missing extra or any other value
        // keeps it visible.
        showTitleBar = intent.getStringExtra("bar") ?: "show"
        if(showTitleBar=="hide"){
            rlTitle.visibility = View.GONE
        }
        // Back button: when the current history entry's original URL equals the start address, the
        // activity closes even if there is older history. Otherwise the view goes back if it can,
        // and closes if not. Example: start at page A, follow a link to B; one tap returns to A,
        // and a second tap finishes.
        ivBack.setOnClickListener {
            val currentList = cwvContent.copyBackForwardList()
            val currentItem = currentList.currentItem
            val originalUrl = currentItem?.originalUrl
            if(originalUrl!==null){
                if(cwvContent != null && originalUrl == webViewUrl){
                    finish()
                }else if(cwvContent != null && cwvContent?.canGoBack() == true){
                    cwvContent?.goBack()
                }else{
                    finish()
                }
            }else{
                finish()
            }
        }

        ivClose.setOnClickListener {
            finish()
        }
        ivRefresh.setOnClickListener {
            // This must match the icon choice in initData. For "order" addresses the button
            // reloads the view's current URL, and nothing happens when that URL is empty.
            if (webViewUrl.contains("order")) {
                if (cwvContent != null){
                    val url = cwvContent.getUrl()
                    if (!TextUtils.isEmpty(url)){
                        cwvContent.setUrl(url)
                    }
                }
            } else {
                if (shareDialog == null) {
                    shareDialog = BottomShareDialog(this)
                    shareDialog?.clickCallback = (object : PositionClickListener {
                        override fun positionClick(position: Int) {
                            when (position) {
                                1 -> {
                                    // Tracking parameters are added only when the address ends
                                    // with "?". For example "x?" becomes
                                    // "x?&ver=<versionName>&osType=android&c=app_webview_shareqq".
                                    // Any other address is shared as is.
                                    if (webViewUrl.endsWith("?")) {
                                        val shareUrl = "$webViewUrl&ver=${getVersionName()}&osType=android&c=app_webview_shareqq"
                                        // Dialog position 1 shares to QQ and position 2 to WeChat;
                                        // any other position does nothing.
                                        ShareUtils.getInstance().share2QQ(this@QzWebViewActivity, 2, shareUrl, mTitle, "")
                                    } else {
                                        ShareUtils.getInstance().share2QQ(this@QzWebViewActivity, 2, webViewUrl, mTitle, "")
                                    }
                                }
                                2 -> {
                                    if (webViewUrl.endsWith("?")) {
                                        val shareUrl = "$webViewUrl&ver=${getVersionName()}&osType=android&c=app_webview_sharewechat"

                                        ShareUtils.getInstance().share2WeChat(this@QzWebViewActivity, 2, shareUrl, mTitle, "")

                                    } else {
                                        ShareUtils.getInstance().share2WeChat(this@QzWebViewActivity, 2, webViewUrl, mTitle, "")
                                    }
                                }

                            }
                        }
                    })
                }
                shareDialog?.show()

            }
        }

        // Calls the page's postMainPublic function with a fixed argument and only logs what the
        // function returns.
        tvPost.clickWithTrigger {
            cwvContent.evaluateJavascript("javascript:postMainPublic('Hello')"
            ) { p0 -> Log.i(TAG, "postMethod返回值：$p0") }
        }


    }

    /**
     * The view is removed from its parent before it is stopped and destroyed. Its script setting
     * is turned off so no further bridge calls run during teardown.
     */
    override fun onDestroy() {
        if (cwvContent != null) {
            if (cwvContent.parent != null) {
                (cwvContent.parent as ViewGroup).removeView(cwvContent)
            }
            cwvContent.stopLoading()
            cwvContent.settings.javaScriptEnabled = false
            cwvContent.removeAllViews()
            cwvContent.destroy()
        }
        super.onDestroy()
    }

    /**
     * The pending page upload. It is set to null after being answered so the same callback is
     * never invoked twice.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * 声明相机拍照的请求路径
     */
    private var mCameraPhotoPath: String? = null

    /**
     * Code 10 is used by all three permission dialogs. Whatever the grant result, a pending upload
     * is answered with null and dropped.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode==10){
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }

    /**
     * Only code 1, the file chooser, is handled. The pending upload always receives results here,
     * which may be null, and is then cleared.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 ) {
            try {
                var results: Array<Uri>? = null
                // Check that the response is a good one
                when (resultCode) {
                    // OK with no data is treated as a capture, so the remembered EXTRA_OUTPUT path
                    // is returned. Otherwise the returned data URI is used. Either way results
                    // holds at most one entry.
                    Activity.RESULT_OK ->
                        if (data == null) {
                            // If there is not data, then we may have taken a photo
                            mCameraPhotoPath?.let { results = arrayOf(Uri.parse(it)) }
                        } else {
                            data.dataString?.let { results = arrayOf(Uri.parse(it)) }
                        }
                    // A cancel returns null to the page. If camera permission is missing, the
                    // permission dialog is shown as well.
                    Activity.RESULT_CANCELED -> {
                        if(ContextCompat.checkSelfPermission(this@QzWebViewActivity, permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
                            val jurisdictionDialogView = JurisdictionDialogView(this@QzWebViewActivity,permission.CAMERA)
                            jurisdictionDialogView.setOnCancelListener { if(jurisdictionDialogView.choose()) ActivityCompat.requestPermissions(this@QzWebViewActivity, arrayOf(permission.CAMERA), 10) else finish() }
                            jurisdictionDialogView.showjurdialog()
                        }
                    }
                }

                mFilePathCallback?.onReceiveValue(results)
                mFilePathCallback = null
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    /**
     * Cookies are cleared after every finish, whether it comes from the back button, the close
     * button or a script call, so the next page starts without them.
     */
    override fun finish() {
        super.finish()
        CookiesUtil.getInstance().clearWebViewCookie()
    }

    /**
     * Returns "" when the package lookup throws. The value is only put into share URLs.
     */
    fun getVersionName(): String? {
        // 获取packagemanager的实例
        val packageManager: PackageManager = packageManager
        val packInfo: PackageInfo = try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return packInfo.versionName
    }

    /**
     * System back moves through the page history first and closes only when there is no history
     * left. The title-bar back button instead closes as soon as it reaches the start address.
     */
    override fun onBackPressed() {
        if (cwvContent != null && cwvContent.canGoBack()) {
            cwvContent.goBack()
        } else {
            finish()
        }
    }

    /**
     * Methods here are called from page script, which WebView runs off the main thread. UI changes
     * therefore go through callbackListener, whose implementations post to the UI thread.
     */
    class JavascriptSupport(private val context: Activity, var callbackListener: WebCallbackListener) {
        @JavascriptInterface
        fun webShare(data: String) {
            // Expects JSON with "action" and "img". An action other than qq, wx, pyq or qzone is
            // ignored.
            val dataJson = JSONObject.parseObject(data)
            val action = dataJson.getString("action")
            val img = dataJson.getString("img")
            when (action) {
                "qq" -> {
                    ShareUtils.getInstance().goShare(ShearEnum.SharePlatType.QQ, img)
                }
                "wx" -> {
                    ShareUtils.getInstance().goShare(ShearEnum.SharePlatType.WEICHAT, img)
                }
                "pyq" -> {
                    ShareUtils.getInstance().goShare(ShearEnum.SharePlatType.WEIMENT, img)
                }
                "qzone" -> {
                    ShareUtils.getInstance().goShare(ShearEnum.SharePlatType.QZONE, img)
                }
            }
        }

        @JavascriptInterface
        fun playVideo(video_id: String, book_material_id: String, book_id: String) {
            Log.i("playVideo", "video_id = $video_id  book_material_id $book_material_id  book_id  $book_id ")
            com.dorlerio.kmf.assemblylibrary.ArouterTurn.gotoTorlevoVideoActivity(video_id, book_id, book_material_id)


        }

        /**
         * isJump is true when the requested product line is the current one, or when the current
         * line is "course-app" or "qz-app". Example: current "qz-app" asking for "toefl-app"
         * closes this page and sends the course broadcast. Current "ielts-app" asking for
         * "toefl-app" goes to judgeJumpApp.
         */
        @JavascriptInterface
        fun goToApp(productLine: String) {
            Log.i("goToApp", "productLine $productLine")
            val targetPackage: String
            val isJump: Boolean = productLine == QZHttpConfig.K_PRODUCT_LINE_VALUE ||
                    QZHttpConfig.K_PRODUCT_LINE_VALUE == "course-app" ||
                    QZHttpConfig.K_PRODUCT_LINE_VALUE == "qz-app"
            if (isJump) kotlin.run {
                try {
                    if (QZHttpConfig.K_PRODUCT_LINE_VALUE != "course-app" && QZHttpConfig.K_PRODUCT_LINE_VALUE != "qz-app") {
                        // Reached only when the requested line equals the current line, so only
                        // the current line's own entry applies. A line with no entry returns
                        // without doing anything.
                        when (productLine) {
                            "melrinia-app" -> {
                                // 根据包名和类名创建一组件
                                val className = "com.garrora.melrinia" + ".ui.activity.HomeTabActivity"
                                // Opens HomeTabActivity of the named package explicitly, marked
                                // with the same courseListIndex extra that judgeJumpApp sends.
                                val intent = Intent(Intent.ACTION_VIEW)
                                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                                intent.setClassName("com.garrora.melrinia", className)
                                intent.putExtra("courseListIndex", "courseIndex")
                                context.startActivity(intent)
                            }
                            "course-app", "qz-app" -> {
                                context.finish()
                                val intent = Intent()
                                intent.setAction("qz.learn.action.course")
                                context.sendBroadcast(intent)
                            }
                            else -> {
                                return
                            }
                        }
                    } else {
                        // In the "course-app" and "qz-app" builds every request ends here: the
                        // page closes and the "qz.learn.action.course" broadcast is sent for
                        // whatever receiver listens for it.
                        context.finish()
                        val intent = Intent()
                        intent.setAction("qz.learn.action.course")
                        context.sendBroadcast(intent)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }


            } else when (productLine) {
                "course-app", "qz-app" -> {
                    // The package name plus ".courseList.detail" is used as an intent action
                    // string, not as a class name.
                    targetPackage = "com.dorlerio.kmf.courseapplication"
                    judgeJumpApp(targetPackage, targetPackage + ".courseList.detail", "请升级你的轻舟app")
                }
                "melrinia-app" -> {
                    targetPackage = "com.garrora.melrinia"
                    judgeJumpApp(targetPackage, targetPackage + ".courseList.detail", "请升级你的考研帮app")
                }
                "toefl-app" -> {
                    targetPackage = "com.kaoman.kaotuofu"
                    judgeJumpApp(targetPackage, targetPackage + ".courseList.detail", "请升级你的托福考满分app")
                }

                "ielts-app" -> {
                    targetPackage = "com.dorlerio.kaomanfen.yasilisteningapp"
                    judgeJumpApp(targetPackage, targetPackage + ".courseList.detail", "请升级你的雅思考满分app")
                }
                "gre3k" -> {
                    targetPackage = "com.dorlerio.greapp"
                    judgeJumpApp(targetPackage, targetPackage + ".courseList.detail", "请升级你的GRE考满分app")
                }
                else -> {
                    // An unknown product line passes empty strings. judgeJumpApp then checks
                    // install state for an empty package name.
                    judgeJumpApp("", "", "")
                }
            }

        }

        @JavascriptInterface
        fun back() {
            // Goes through the listener so that onBackPressed runs on the UI thread.
            callbackListener?.goBack()
        }

        @JavascriptInterface
        fun openLivev3(clasId: String) {
            // Fetches live-class data for the id. Only the first list entry opens the live class,
            // and an empty or null list shows an error toast.
            SyncCouresDataHelper.getInstance(context).getOpenClassGetaWay(clasId, object : SyncCouresDataHelper.ResponseStatus<ArrayList<Course2publicLiveBean?>?> {
                override fun onSuccess(response: String?, course2publicLiveBean: ArrayList<Course2publicLiveBean?>?) {
                    if (course2publicLiveBean != null && course2publicLiveBean.size > 0) {
                        SGUtils.jumpGLOLiveOpenClassActivity(context, course2publicLiveBean[0]);
                    } else {
                        ToastUtil.getInstance().showTextToast(context, "课程数据异常，请退出重试");
                    }
                }

                override fun onFailure(error: String?) {
                    ToastUtil.getInstance().showTextToast(context, error ?: "数据异常，请退出重试");
                }
            })
        }

        @JavascriptInterface
        fun gotoTaskList(type:Int){
            // Type 1 opens sign-in; every other value opens the task list.
            if(type == 1 ){
                ArouterTurn.goToSignInNewActivity("")
            }else{
                ArouterTurn.gotoTaskListActivity()
            }
        }

        /**
         * When the package is installed, fires an implicit intent whose action is the given
         * string. If no activity handles it, startActivity throws and tips is shown as a long
         * toast. When the package is not installed, it opens the market page for the package in a
         * new task, and a failure there is only logged.
         */
        private fun judgeJumpApp(targetPackage: String, action: String, tips: String) {
            Log.i("gotoCurriculum","judgeJumpApp" + targetPackage)
            val isInstalled = AssemblyUtils.isInstalled(context, targetPackage)
            if (isInstalled) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.action = action
                    intent.putExtra("courseListIndex", "courseIndex")
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, tips, Toast.LENGTH_LONG).show()
                }
            } else {
                try {
                    val uri = Uri.parse("market://details?id=$targetPackage")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context?.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JavascriptInterface
        fun gotoCurriculum(courseId: String) {
           com.dorlerio.kmf.assemblylibrary.ArouterTurn.gotoCurriculum(courseId)
        }
        @JavascriptInterface
        fun updateFollow() {
            // Logged-in users get an UpdateFollowEvent posted on the default EventBus; others are
            // sent to login.
            if (BaseAppKeyService.isLogin()) {
                EventBus.getDefault().post(UpdateFollowEvent())
            } else {
                ArouterTurn.goToLoginWithActivity(false, context)
            }

        }
        @JavascriptInterface
        fun finish(){
            // Closing through script still runs the overridden finish, so cookies are cleared here
            // too.
            context?.finish()
        }
        @JavascriptInterface
        fun showNavBar(visibility:Boolean){
            callbackListener?.showTitleBar(visibility)
        }

        @JavascriptInterface
        fun increaseWebShare(data:String){
            // The share poster is saved as a picture, so storage permission is checked first.
            // Without it the share data is dropped after the permission prompt, and the page must
            // call again.
            val hasPermission = PermissionHelper.checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (!hasPermission){
                checkPermission()
                return
            }
            callbackListener?.callback(data)

        }
       /**
        * Unlike the dialogs in the activity, declining here leaves the page open. Code 10 also
        * answers any pending upload with null.
        */
       private fun checkPermission(){
                val jurisdictionDialogView = JurisdictionDialogView(context,arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                jurisdictionDialogView.setOnCancelListener { if(jurisdictionDialogView.choose()) ActivityCompat.requestPermissions(context, arrayOf(permission.WRITE_EXTERNAL_STORAGE), 10)  }
                jurisdictionDialogView.showjurdialog()
        }
        @JavascriptInterface
        fun goToKYOldOrder() {
            // Navigates by route path through ARouter, with no extras.
            ARouter.getInstance().build("/order/myorderactivity").navigation()
        }
        @JavascriptInterface
        fun wordsold() {
            ArouterTurn.goToEnglishBookListActivity()
            context?.finish()
        }
       @JavascriptInterface
       fun openMini(decodeString: String) {
            // Parses "key=value" pairs joined by "&". Only the first "=" splits a pair, a later
            // duplicate key overwrites an earlier one, and values are URL-decoded only after
            // splitting, so an encoded "&" inside a value survives. Example:
            // "appId=abc&path=pages%2Fhome%3Fx%3D1" gives ids "abc" and path "pages/home?x=1".
            val splits = decodeString.split("&")
            var ids = ""
            var path = ""
            if(splits.isNotEmpty()){
                for(s in splits){
                    val indexOf = s.indexOf("=")
                    // Skip segments that are not key=value pairs
                    if (indexOf < 0) continue
                    val text = s.subSequence(0, indexOf)
                    if(text == "appId"){
                        ids = s.subSequence(indexOf+1, s.length).toString()
                    }else if(text == "path"){
                        path = s.subSequence(indexOf+1, s.length).toString()
                    }
                }
            }
            // Both appId and path must be non-empty, otherwise nothing opens.
            if (!TextUtils.isEmpty(ids)&&!TextUtils.isEmpty(path)){
                WechatUtils.getInstance().openWXSmallProject(context, URLDecoder.decode(ids), URLDecoder.decode(path))
            }
        }

        @JavascriptInterface
        fun consult(urlContent:String){
            // Does nothing when no ConsultApiListener is registered with ApiCallbackUtil.
            val consultApi = ApiCallbackUtil.getInstance().getCallbackApi(ConsultApiListener::class.java)
            consultApi?.consult(urlContent)
        }
    }

    /**
     * Builds a share poster in the hidden layout: avatar, "<phone>  邀你", active time and a QR code
     * of shareUrl. After a short delay it snapshots cl_parent to a file and opens the share
     * screen. A null parse result does nothing, and view work runs on the UI thread because the
     * call comes from script.
     */
    override fun callback(data:String) {
        val json = JSONObject.parseObject(data)
        json?.let {
            val shareUrl = it.getString("shareUrl")
            val activeTime = it.getString("activeTime")
            val phoneNum = it.getString("phoneNum")
            val userImg = it.getString("userImg")
            val action = it.getString("action")
            Log.i("increaseWebShare", "shareUrl = $shareUrl activeTime = $activeTime phoneNum = $phoneNum userImg = $userImg")
            runOnUiThread{
                if (!TextUtils.isEmpty(userImg)) {
                    // A non-empty userImg loads through the header loader, with the header change
                    // time passed for caching. Otherwise the default header drawable is shown.
                    ImageManager.loadHeaderBitmap(
                            Glide.with(this), iv_avatar, userImg, R.drawable.melrinia_userinfo_header, R.drawable.melrinia_userinfo_header,
                            ArouterTurn.getUserInfoService().getHeaderChangeTimeMilis(), true
                    )
                } else {
                    ImageManager.loadCircleBitmap(Glide.with(this), iv_avatar, R.drawable.melrinia_userinfo_header)
                }
                tv_number?.apply {
                    text = "$phoneNum  邀你"
                }
                tv_time?.apply {
                    text = activeTime
                }
                // Square size in pixels for the encoded bitmap. Error correction level H and zero
                // margin are set in the hints below.
                val qrCodeSize = 380

                // 二维码生成
                val hints = HashMap<EncodeHintType, Any?>()
                // 指定字符编码为“utf-8”
                hints[EncodeHintType.CHARACTER_SET] = "utf-8"
                // 指定二维码的纠错等级为高级
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                // 设置图片的边距
                hints[EncodeHintType.MARGIN] = 0
                val barcodeEncoder = BarcodeEncoder()
                val bitmap = barcodeEncoder.encodeBitmap(
                        shareUrl, BarcodeFormat.QR_CODE,
                        qrCodeSize, qrCodeSize, hints
                )
                iv_qrcode?.apply {
                    background = BitmapDrawable(bitmap)
                }
                // The capture is deferred 50 ms rather than taken in the same pass that changed
                // the avatar, text and QR views.
                Handler().postDelayed({
                    if (cl_parent != null) {
                        val filepath = CommonUtils.getInstance().createPicture(cl_parent)
                        // Defaults to WEICHAT, so an unknown action still shares to WeChat. An
                        // empty file path skips sharing entirely.
                        var type: ShearEnum.SharePlatType? = ShearEnum.SharePlatType.WEICHAT
                        if (!TextUtils.isEmpty(filepath)) {
                            when (action) {
                                "qq" -> type = ShearEnum.SharePlatType.QQ

                                "wx" -> type = ShearEnum.SharePlatType.WEICHAT

                                "pyq" -> type = ShearEnum.SharePlatType.WEIMENT

                                "qzone" -> type = ShearEnum.SharePlatType.QZONE
                            }
                            ArouterTurn.goToShare("", "", "", filepath, ShearEnum.ShareContentTypeEnum.OTHER, type)
                        }
                    }
                }, 50)
            }
        }
    }

    /**
     * Posts to the UI thread because script calls this from a background thread. Back then follows
     * onBackPressed's history rule.
     */
    override fun goBack() {
        runOnUiThread{
            onBackPressed()
        }
    }

    /**
     * Looks up rlTitle by id on the UI thread. It overrides the "bar" extra from initView in
     * either direction.
     */
    override fun showTitleBar(visibility: Boolean) {
        runOnUiThread {
            findViewById<RelativeLayout>(R.id.rlTitle)?.apply {
                this.visibility = if (visibility) View.VISIBLE else View.GONE
            }
        }
    }
}
