/*
 * Shows a dialog for one ContactCard: its channel label and account value, an optional guidance
 * title and an optional QR image. The constructor styles the window, stores the card and calls
 * initView, which fills the views from the card and then registers the listeners through
 * initListener. Long-pressing the QR image downloads it through Glide and hands the bitmap to
 * saveBitmapToGallery, with isDownloading and isSaveSuccess turning away repeat presses. The jump
 * button copies the shown account value to the clipboard, opens WeChat, QQ or a link depending on
 * the card type, and reports the click to PlatFormSensorUtils.
 */
package com.example.qzplatformbase.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils
import com.dorlerio.kmf.servicegrouplibrary.utils.ToastUtil
import com.example.qzplatformbase.R
import com.example.qzplatformbase.bean.ContactCard
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.image.ImageManager
import com.daldaza.permission.PermissionHelper
import com.daldaza.util.StorageUtils

/**
 * 文章手动跳转的弹框
 */
class PlatFormConnectDialog(context: Context, contactCard: ContactCard) : Dialog(context) {

    /**
     * Assigned in init before initView runs, since initView and every listener read the type,
     * numbers and links from it.
     */
    var contactCard: ContactCard;
    /**
     * True while a QR download is in flight; both Glide callbacks clear it.
     */
    var isDownloading = false
    private var qrCodeUrl: String = ""
    /**
     * Once a save succeeds this stays true for the life of the dialog, so later long-presses never
     * save a second copy.
     */
    private var isSaveSuccess = false

    init {
        //去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_platform_connect)

        // The transparent background lets the layout draw its own shape; only the width of the
        // window attributes is changed, to fill the screen.
        window?.setBackgroundDrawableResource(android.R.color.transparent);
        val window: Window? = getWindow()
        val lp: WindowManager.LayoutParams? = window?.getAttributes()
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT//宽高可设置具体大小
        window?.setAttributes(lp)

        setCanceledOnTouchOutside(true)
        this.contactCard = contactCard
        initView()
        qrCodeUrl = ""
    }

    fun initView() {

        var connectTypeName = ""
        var connectValue = ""
        // Only type picks the label and which number to show: WeChat kinds use wechat_no, QQ kinds
        // use qq_no. miniProgram and any unknown type leave both empty, so the value row is hidden
        // below. Example: type qqGroup with qq_no 123 shows QQ群号： and 123.
        when (contactCard.type) {
            "public" -> {
                connectTypeName = "公众号："
                connectValue= contactCard.wechat_no
            }
            "wechat" -> {
                connectTypeName = "微信号："
                connectValue= contactCard.wechat_no
            }
            "wechatGroup" -> {
                connectTypeName = "微信群号："
                connectValue= contactCard.wechat_no
            }
            "qq" -> {
                connectTypeName = "QQ号："
                connectValue= contactCard.qq_no
            }
            "qqGroup" -> {
                connectTypeName = "QQ群号："
                connectValue= contactCard.qq_no
            }
            "miniProgram" -> {
                connectTypeName = ""
            }
        }
        findViewById<TextView>(R.id.tvConnectTypeName).text = connectTypeName
        if (contactCard.guidance_document.isEmpty()) {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvTitle).text = contactCard.guidance_document
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvConnectContent).text = connectValue
        if (contactCard.qr_code.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.llView1).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvView1).visibility = View.VISIBLE
            qrCodeUrl = contactCard.qr_code
            // A value starting with // is treated as protocol-relative and gets the https: scheme
            // prepended; values already starting with http are kept as they are.
            if (!qrCodeUrl.startsWith("http")) {
                qrCodeUrl = "https:" + contactCard.qr_code
            }
            findViewById<ImageView>(R.id.ivCodeImage).loadImage(
                qrCodeUrl,
                radius = 24
            );
        } else {
            // Without a QR code, the background of layoutConnent is dropped along with the image
            // and its caption.
            findViewById<LinearLayout>(R.id.layoutConnent).background=null
            findViewById<RelativeLayout>(R.id.llView1).visibility = View.GONE
            findViewById<TextView>(R.id.tvView1).visibility = View.GONE
        }
        if (connectValue.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.llView2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llView2).visibility = View.GONE
        }

        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivClose).clickWithTrigger {
            dismiss()
        }
        findViewById<ImageView>(R.id.ivCodeImage).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // The URL is rebuilt from the card on every long-press, so saving does not depend
                // on what qrCodeUrl currently holds.
                qrCodeUrl = contactCard.qr_code
                if (!qrCodeUrl.startsWith("http")) {
                    qrCodeUrl = "https:" + contactCard.qr_code
                }
                if (qrCodeUrl.isEmpty()) {
                    CustomToast.makeText("图片加载失败", Toast.LENGTH_SHORT)
                return true
                }
                // Checks run in order: already saved, then download in progress. Each one shows a
                // toast and consumes the press without starting any work.
                if (isSaveSuccess) {
                    CustomToast.makeText("已经保存成功",Toast.LENGTH_SHORT)
                    return true
                }
                if (isDownloading) {
                    CustomToast.makeText("正在下载", Toast.LENGTH_SHORT)
                    return true
                }
                // Set before the asynchronous request starts, so a second press that comes before
                // either callback is turned away.
                isDownloading = true
                ImageManager.downloadImage(Glide.with(context), qrCodeUrl, 0, 0, object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        CustomToast.makeText("保存失败", Toast.LENGTH_SHORT)
                        isDownloading=false
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        resource?.run {
                            saveBitmapToGallery(this)
                        }

                        isDownloading=false
                        return false
                    }

                })
                // Returning true consumes the long-press, so no click is also delivered to the
                // image.
                return true
            }
        })
        findViewById<ImageView>(R.id.ivCodeImage).clickWithTrigger {

        }



        findViewById<TextView>(R.id.tvJumpTo).clickWithTrigger {
            // The clipboard gets exactly the text shown in tvConnectContent, which initView filled
            // from wechat_no or qq_no.
            var value = findViewById<TextView>(R.id.tvConnectContent).text as String
            SGUtils.putTextIntoClip(context, value)
            when (contactCard.type) {
                "public" -> {
                    SGUtils.invokeWeChatLogin(context)

                }
                "wechat" -> {
                    SGUtils.invokeWeChatLogin(context)
                }
                "wechatGroup" -> {
                    SGUtils.invokeWeChatLogin(context)
                }
                "qq" -> {
                    // A non-empty link takes priority over the QQ number. It is routed through
                    // analysisUrl, the dialog closes, and the early return skips the tracking call
                    // at the end.
                    if (contactCard.link.isNotEmpty()) {
                        ArouterTurn.getAppService().analysisUrl(context, contactCard.link)
                        dismiss()
                        return@clickWithTrigger
                    }
                    // If QQ is not installed, only a toast is shown; the dialog stays open and the
                    // click is still tracked.
                    if (SGUtils.isInstalled(context, "com.tencent.mobileqq"))
                    {
                        joinQQ(value)
                        dismiss()
                    }else{
                        ToastUtil.showTextToast(context.applicationContext, "请先安装QQ")
                    }
                }
                "qqGroup" ->
                {
                    if (contactCard.link.isNotEmpty() ) {
                        // For groups, the link is opened through startBrowser instead of
                        // analysisUrl, and the same early return skips tracking.
                        ArouterTurn.getAppService().startBrowser(context,contactCard.link)
                        dismiss()
                        return@clickWithTrigger
                    }
                    if (SGUtils.isInstalled(context, "com.tencent.mobileqq"))
                    {
                        joinQQGroup(value)
                        dismiss()
                    }else{
                        ToastUtil.showTextToast(context.applicationContext, "请先安装QQ")
                    }
                }
                "miniProgram" -> {
                }
            }
            // Reached for every type except the two link branches, including a miniProgram card,
            // which does nothing else.
            PlatFormSensorUtils.getInstance()
                .handlePlatFormArticleConnectGoToClick(
                    contactCard.type,
                    contactCard.uuid,
                    contactCard.contentTitle,
                    contactCard.contentType
                )
        }
    }

    /**
     * 加群
     * @param key
     */
    private fun joinQQGroup(key: String) {
        val intent = Intent()
        // The group key is appended as the last parameter of an inner address that is already
        // percent-encoded, and it is not encoded here.
        intent.data =
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        // FLAG_ACTIVITY_NEW_TASK lets the start go through even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showTextToast(context, "未安装QQ或安装的版本不支持")
        }
    }

    /** 按QQ号发起聊天
     * @param qqNum
     */
    private fun joinQQ(qqNum: String) {
        try {
            // Unlike joinQQGroup, this uses ACTION_VIEW and adds no NEW_TASK flag.
            val str = "mqqwpa://im/chat?chat_type=wpa&uin=$qqNum"
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(str)))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ToastUtil.showTextToast(context, "未安装QQ或安装的版本不支持")
        }
    }

    internal fun saveBitmapToGallery(bitmapTemp: Bitmap) {
        // Storage permission must already be granted. Nothing is requested here, and a missing one
        // only shows a toast.
        val hasSDCardPermission = PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        if (hasSDCardPermission) {
            // The file name is the current millisecond count plus .jpg, so saves made in different
            // milliseconds get different names.
            val result = StorageUtils.addImageToAlbum(context, bitmapTemp, System.currentTimeMillis().toString() + ".jpg")
            // A null result is the only failure that is checked; any non-null value counts as
            // saved and blocks later saves.
            if (null == result) {
                CustomToast.makeText("保存失败", Toast.LENGTH_SHORT)
            } else {
                CustomToast.makeText("保存成功", Toast.LENGTH_SHORT)
                isSaveSuccess=true
            }
        } else {
            CustomToast.makeText("保存失败，没有权限访问相册", Toast.LENGTH_SHORT)
        }


    }
}
