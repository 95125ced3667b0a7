/*
 * Receives the result of the QR download started by BuilderConnectDialog. On failure it shows a
 * toast; on success it passes the bitmap to the dialog's saveBitmapToGallery. In both cases it
 * clears the dialog's isDownloading, so a new long press can start another download.
 */
package com.garrora.qz.curriculumlibrary.dialogs

import android.graphics.Bitmap
import android.widget.Toast
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melrinia.kywidgetlib.CustomToast

class BuilderConnectImageListener(private val dialog: BuilderConnectDialog) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        CustomToast.makeText("保存失败", Toast.LENGTH_SHORT)
        dialog.isDownloading = false
        // Returning false lets Glide go on to notify the request's target as usual.
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (resource != null) {
            dialog.let { d -> d.saveBitmapToGallery(resource)}
        }
        dialog.isDownloading = false
        return false
    }
}
