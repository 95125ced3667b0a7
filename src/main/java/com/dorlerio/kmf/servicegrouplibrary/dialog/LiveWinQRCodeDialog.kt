/*
 * Shows a QR code image and title passed in through setData, and offers to save a snapshot of the
 * dialog's content to the device gallery. Saving renders rlParent into a bitmap and inserts it
 * through MediaStore. It then looks up the file path behind the returned uri so a media scan can
 * be requested. A null uri shows a failure toast and keeps the dialog open. setData works only
 * after init, because the views exist once the content view is set.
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
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.ToastUtil
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.R

class LiveWinQRCodeDialog(myContext: Context) : Dialog(myContext) {
    var myContext: Context = myContext

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window!!.setBackgroundDrawableResource(android.R.color.transparent) //修改默认的白色背景
        this.setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_live_win)

        findViewById<ImageView>(R.id.ivBack).clickWithTrigger {
            dismiss()
        }

        // Saves a snapshot of rlParent to the gallery, then scans the file behind the returned uri so the image
        // appears, and closes the dialog.
        findViewById<TextView>(R.id.tvSaveImage).clickWithTrigger {
            val clContent = findViewById<ConstraintLayout>(R.id.rlParent)
            val bitmap = getViewBitmap(clContent)
            // insertImage returns the new entry's uri as a string, or null if the insert fails.
            // The title passed is "image_file" and the description is "file".
            val url = MediaStore.Images.Media.insertImage(
                this@LiveWinQRCodeDialog.myContext.contentResolver, bitmap, "image_file", "file"
            )
            if (url == null) {
                ToastUtil.getInstance().showTextToast(context,"保存失败")
                return@clickWithTrigger
            }
            val imagePath = getImagePath(url)
            // When no path is found, the scan is skipped but success is still reported and the
            // dialog closes.
            if (imagePath != null) {
                MediaScannerConnection.scanFile(this@LiveWinQRCodeDialog.myContext, arrayOf(imagePath), arrayOf("image/jpeg"), null)
            }
            ToastUtil.getInstance().showTextToast(context,"已保存至相册")
            dismiss()
        }
    }

    override fun show() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed){
            super.show()
        }
    }

    override fun dismiss() {
        if (!(myContext as Activity).isFinishing && !(myContext as Activity).isDestroyed){
            super.dismiss()
        }
    }

    fun setData(imageUrl:String,title:String){
        findViewById<TextView>(R.id.tvTitle).setText(title)
        // Any value beginning with "http", including "https", is loaded as given. Anything else is
        // treated as scheme-relative, so a value starting with "//" gets "https:" prepended.
        if (imageUrl.startsWith("http")){
            Glide.with(myContext).load(imageUrl).into(findViewById<ImageView>(R.id.ivQRCode))
        }else {
            Glide.with(myContext).load("https:"+imageUrl).into(findViewById<ImageView>(R.id.ivQRCode))
        }
    }

    private fun getViewBitmap(view: View): Bitmap {
        // The cache is built on demand, and the copy is taken before the cache is disabled again.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        return bitmap
    }

    private fun getImagePath(uriString: String): String? {
        // Reads the DATA column of the first row. The result is null when the query returns no
        // cursor or no rows, and use closes the cursor on every path.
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
