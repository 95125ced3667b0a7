/*
 * Dialog that shows a QR code image and lets the user save the visible card to the gallery.
 * setData loads the image with Glide. The save button then snapshots the rlParent layout into a
 * bitmap and inserts it through MediaStore. On success it shows a toast, turns the returned
 * content URI into a file path and asks the media scanner to index that path. Whether or not the
 * save worked, it then calls SGUtils.invokeWeChatLogin and closes. Like the other dialogs, show
 * and dismiss run only while the Activity is alive.
 */
package com.dorlerio.kmf.servicegrouplibrary.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R
import com.dorlerio.kmf.servicegrouplibrary.utils.SGUtils

/**
 * 显示二维码弹窗
 * **/
class ShowQrCodeDialog(myContext: Context) :
    Dialog(myContext) {
    var myContext = myContext

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Tapping outside does not close this dialog; ivBack, the save button or the Back key do.
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_show_qr_code)

        findViewById<TextView>(R.id.tvSaveImage).clickWithTrigger {
            val rlParent = findViewById<RelativeLayout>(R.id.rlParent)
            val bitmap = getViewBitmap(rlParent)
            // insertImage returns the new item's URI as a string, or null when the insert fails;
            // the success toast and the scan depend on that result.
            val insertImage = MediaStore.Images.Media.insertImage(
                myContext.contentResolver,
                bitmap,
                "image_file",
                "file"
            )
            if (insertImage != null) {
                ToastUtil.instance.showTextToast(context, "已保存至相册")
                // Hands the file path behind the URI returned by insertImage to the media scanner as a JPEG.
                val imagePath = getImagePath(insertImage)
                if (imagePath != null) {
                    MediaScannerConnection.scanFile(
                        myContext,
                        arrayOf(imagePath),
                        arrayOf("image/jpeg"),
                        null
                    )
                }
            }

            // This runs even when the save failed, because it sits outside the null check.
            SGUtils.invokeWeChatLogin(context)

            dismiss()
        }

        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            dismiss()
        }



    }

    fun setData(imageUrl: String) {
        // Any value starting with "http", including "https", loads as is. A protocol-relative
        // value starting with "//" gets "https:" in front of it.
        if (imageUrl.startsWith("http")) {
            Glide.with(myContext).load(imageUrl).into(findViewById<ImageView>(R.id.ivQRCode))
        } else {
            Glide.with(myContext).load("https:$imageUrl").into(findViewById<ImageView>(R.id.ivQRCode))
        }
    }

    override fun show() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed) {
            super.show()
        }
    }

    override fun dismiss() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed) {
            super.dismiss()
        }
    }

    /**
     * 将 View 转换为bitmap
     * @param view
     * @return bitmap
     */
    private fun getViewBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        // createBitmap copies the cache. This matters because turning the drawing cache off on the
        // next line destroys the cached bitmap.
        val bitmap: Bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Asks for the DATA column of the URI's row and returns the first row's value. If the query
     * returns no cursor or no rows, it returns null, and use closes the cursor either way.
     */
    private fun getImagePath(uriString: String): String? {
        myContext.contentResolver.query(
            Uri.parse(uriString),
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return cursor.getString(0)
        }
        return null
    }

}
