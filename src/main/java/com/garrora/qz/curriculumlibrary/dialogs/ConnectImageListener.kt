/*
 * Receives the result of the QR download started by ConnectDialog. It shows a toast on failure, or
 * hands the bitmap to saveBitmapToGallery on success. In both cases it clears isDownloading, so
 * the dialog accepts another long press.
 */
package com.garrora.qz.curriculumlibrary.dialogs

import android.graphics.Bitmap
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melrinia.kywidgetlib.CustomToast

class ConnectImageListener(private val dialog: ConnectDialog) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        CustomToast.makeText("保存失败", Toast.LENGTH_SHORT)
        dialog.isDownloading = false
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (resource != null) {
            dialog.let { d -> d.saveBitmapToGallery(resource)}
        }
        dialog.isDownloading = false
        // Returning false leaves Glide to deliver the result to its target as normal.
        return false
    }
}
