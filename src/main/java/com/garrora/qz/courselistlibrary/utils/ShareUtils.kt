/*
 * Builds share requests for QQ and WeChat through their SDKs and sends them from one shared
 * singleton. The app IDs must be set first: initQqId sets the QQ ID, and WechatUtils.initWechatId
 * sets the WeChat ID. share2QQ fills a Bundle of QQShare keys according to shareType and passes it
 * to a Tencent instance. share2WeChat wraps an image or webpage object in a WXMediaMessage,
 * attaches a square PNG thumbnail and sends a SendMessageToWX.Req to a chat or the timeline.
 * Thumbnails come from a local image file when it decodes, and otherwise from the app icon drawn
 * into a bitmap. goShare does not use either SDK and forwards a URL to a routed share service.
 */
package com.garrora.qz.courselistlibrary.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kybaseapp.model.ShearEnum
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.io.ByteArrayOutputStream

class ShareUtils {

    companion object {


        /**
         * It lives in the companion, so one value serves every instance; share2QQ reads it each
         * time it creates the Tencent instance.
         */
        private var Tencent_APP_ID = ""


        /**
         * Side length in pixels of the square WeChat thumbnail for share types 1 and 2; type 3
         * passes the literal 150 instead.
         */
        private const val THUMB_SIZE = 150

        /**
         * Created eagerly when the companion is first used; getInstance always returns this same
         * object.
         */
        private val instance: ShareUtils = ShareUtils()

        @JvmStatic
        fun getInstance(): ShareUtils {
            return instance
        }

    }

    /**
     * Overwrites the companion field, so the latest call decides the ID used by every later
     * share2QQ.
     */
    fun initQqId(qqId: String) {
        Tencent_APP_ID = qqId

    }


    /**
     * shareType 1 sends only a local image; 2 and 3 both send the default link share with title,
     * summary, target URL and image path. Any other value leaves the Bundle without a type key but
     * still calls shareToQQ. The listener ignores every callback, so the caller learns nothing
     * about success, cancel or error.
     */
    fun share2QQ(
            context: Activity
            , shareType: Int
            , shareUrl: String
            , title: String
            , content: String
            , imagePathUrl: String = ""
    ) {
        val qqshareParams = Bundle()
        when (shareType) {
            1 -> {   //图片
                qqshareParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE)
                qqshareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePathUrl)
            }
            2,
            3 -> {       //网页、小程序
                qqshareParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
                qqshareParams.putString(QQShare.SHARE_TO_QQ_TITLE, title)
                qqshareParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, content)
                qqshareParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl)
                qqshareParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePathUrl)
            }
        }

        Log.i("线上问题", " Tencent_APP_ID " + Tencent_APP_ID)
        // The result is handled as nullable; when it is null, the ?. call below skips the share
        // silently.
        val mTencent = Tencent.createInstance(Tencent_APP_ID, context)
        mTencent?.shareToQQ(
            context,
            qqshareParams,
            object : IUiListener {
                override fun onComplete(p0: Any?) {
                }

                override fun onWarning(p0: Int) {
                }

                override fun onError(p0: UiError?) {
                }

                override fun onCancel() {
                }
            }
        )
    }


    /**
     * @param context
     * @param shareType  分享类型
     * @param shareUrl  分享跳转链接
     * @param title 分享标题
     * @param content 分享内容
     * @param imagePathUrl 分享图片地址
     * @param toWhere  1 为会话，2 为朋友圈
     *
     *  1 为纯图片
     *  2 为网页链接
     *  3 为小程序
     */
    fun share2WeChat(
        context: Context, shareType: Int,
        shareUrl: String, title: String,
        content: String, imagePathUrl: String = "", toWhere: Int = 1) {
        // A fresh IWXAPI is built on every call from WechatUtils.WX_APP_ID, so initWechatId must
        // have run before this.
        val api = WXAPIFactory.createWXAPI(context, WechatUtils.WX_APP_ID)
        when (shareType) {
            1 -> {
                // getImageBitmap returns the app icon instead when the path is empty or the file
                // does not decode.
                val bmp = getImageBitmap(context, imagePathUrl)
                //构造一个Req
                val req = SendMessageToWX.Req()
                if (bmp != null) {
                    //初始化 WXImageObject 和 WXMediaMessage 对象
                    val imgObj = WXImageObject(bmp)
                    val msg = WXMediaMessage()
                    msg.mediaObject = imgObj
                    //设置缩略图
                    val thumbBmp = Bitmap.createScaledBitmap(
                        bmp,
                        THUMB_SIZE,
                        THUMB_SIZE,
                        true
                    )
                    // createScaledBitmap can hand back the source itself when it is already
                    // 150x150; recycling in that case would destroy the bitmap the thumbnail is
                    // about to be compressed from.
                    if (thumbBmp !== bmp) bmp.recycle()
                    // Passing true frees the thumbnail right after it is compressed, because only
                    // the PNG bytes are kept.
                    msg.thumbData = bmpToByteArray(thumbBmp, true)  // 设置缩略图
                    req.message = msg
                }

                req.transaction = buildTransaction("img")
                // toWhere 1 targets a chat and 2 the timeline; any other value leaves scene at the
                // Req default.
                when (toWhere) {
                    1 -> {
                        req.scene = SendMessageToWX.Req.WXSceneSession  //分享位置
                    }
                    2 -> {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline  //分享位置
                    }
                }

                api.sendReq(req)

            }
            2 -> {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = shareUrl
                val msg = WXMediaMessage(webpage)
                msg.title = title
                msg.description = content

                // The webpage share always takes its thumbnail from the app icon; imagePathUrl is
                // not read on this path.
                val bmp = drawableToBitmap(context.getAppIcon())
                if (bmp != null) {
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true)
                    // Only the scaled thumbnail is used after this, so the full icon bitmap is
                    // released, unless scaling handed back the same bitmap.
                    if (thumbBmp !== bmp) bmp.recycle()
                    msg.thumbData = bmpToByteArray(thumbBmp, true)  // 设置缩略图
                }

                val req = SendMessageToWX.Req()
                req.transaction = buildTransaction("webpage")
                req.message = msg
                when (toWhere) {
                    1 -> {
                        req.scene = SendMessageToWX.Req.WXSceneSession  //分享位置
                    }
                    2 -> {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline  //分享位置
                    }
                }

                api.sendReq(req)
            }
            3 -> {
                val miniProgramObj = WXWebpageObject()
                miniProgramObj.webpageUrl = shareUrl

                val msg = WXMediaMessage(miniProgramObj)
                // For the timeline the title also carries the content: title "A" and content "B"
                // give "A：B".
                when (toWhere) {
                    1 -> {
                        msg.title = title
                    }
                    2 -> {
                        msg.title = "${title}：${content}"
                    }
                }
                msg.description = content

                val bmp = getImageBitmap(context, imagePathUrl)
                if (bmp != null) {
                    // The literal 150 matches THUMB_SIZE, so all three share types produce
                    // thumbnails of the same size.
                    val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
                    if (thumbBmp !== bmp) bmp.recycle()
                    msg.thumbData = bmpToByteArray(thumbBmp, true)  // 设置缩略图
                }


                val req = SendMessageToWX.Req()
                req.message = msg
                when (toWhere) {
                    1 -> {
                        req.scene = SendMessageToWX.Req.WXSceneSession  //分享位置
                    }
                    2 -> {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline  //分享位置
                    }
                }

                req.transaction = buildTransaction("webpage")
                api.sendReq(req)
            }
        }

    }



    /**
     * 获取应用程序图标
     */
    private fun Context.getAppIcon(): Drawable? {
        var applicationInfo: ApplicationInfo? = null
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return applicationInfo!!.loadIcon(packageManager)
    }


    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        // ARGB_8888 is chosen when the drawable reports any transparency, and the smaller RGB_565
        // when it is fully opaque. createBitmap rejects a width or height of zero or less, so the
        // drawable needs a positive intrinsic size.
        val bitmap = Bitmap.createBitmap(
            width, height,
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888
            else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(bitmap)
        canvas.drawRect(0f, 0f, 0f, 0f, Paint())
        // Bounds have to be set before draw, because a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 has no effect; the byte size depends only
        // on the pixel content.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun buildTransaction(type: String): String {
        // type is non-null, so the first branch is taken only for "". For example, "webpage" at
        // millisecond 12345 gives "webpage12345".
        return if (type.isNullOrEmpty()) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    private fun getImageBitmap(context: Context, imagePathUrl: String): Bitmap? {
        if (imagePathUrl.isEmpty()) {
            return context.getAppIcon()?.let { drawableToBitmap(it) }
        } else {
            // The first decode is at full size and serves to measure byteCount before deciding
            // whether to downsample.
            var bmp = BitmapFactory.decodeFile(imagePathUrl)
            if (bmp != null) {
                // 图片过大时按比例降采样重新解码
                if (bmp.byteCount > 32000 * 128) {
                    val options = BitmapFactory.Options()
                    options.inSampleSize = bmp.byteCount / (32000 * 128)
                    options.inJustDecodeBounds = false
                    // If this second decode returns null, that null is returned as is, with no
                    // icon fallback.
                    bmp = BitmapFactory.decodeFile(imagePathUrl, options)
                }
            } else {
                return context.getAppIcon()?.let { drawableToBitmap(it) }
            }
            return bmp
        }
    }

    /**
     * Forwards only when both checkWeiXin and checkQQ return true; otherwise nothing happens
     * beyond the log line. The first three goToShare arguments are passed empty, and the content
     * type is OTHER.
     */
    fun goShare(sharePlatType: ShearEnum.SharePlatType, url: String) {
        Log.i("share", " sharePlatType " + sharePlatType.name + " url " + url)
        if (ArouterTurn.getShareService().checkWeiXin() && ArouterTurn.getShareService().checkQQ()) {
            ArouterTurn.goToShare("", "", "", url, ShearEnum.ShareContentTypeEnum.OTHER, sharePlatType)

        }
    }


}
