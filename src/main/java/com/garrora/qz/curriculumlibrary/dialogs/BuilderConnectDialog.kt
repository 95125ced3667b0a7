/*
 * Shows a seller's name and QR code in a full-width dialog, and a long press saves that image to
 * the device album. The long press checks the stored link and starts a download with
 * BuilderConnectImageListener as the callback. The listener passes the bitmap back to
 * saveBitmapToGallery and clears isDownloading, a flag the two classes share. Saving needs both
 * storage and camera permission; without them a permission explanation dialog is shown, and the
 * user must long-press again after granting.
 */
package com.garrora.qz.curriculumlibrary.dialogs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.loadImage
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.image.ImageManager
import com.daldaza.permission.PermissionHelper
import com.daldaza.util.StorageUtils
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.SellerBean

class BuilderConnectDialog(private val owner: Context, var seller: SellerBean) : Dialog(owner) {
    /**
     * Set before the download starts and cleared by the listener on success or failure, so
     * overlapping long presses start only one request.
     */
    internal var isDownloading = false
    /**
     * Once true, later long presses only show a toast; nothing resets it for the life of this
     * dialog.
     */
    private var isSaveSuccess = false

    init {
        //  设置标题  取消显示！
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Must come after requestWindowFeature, since Android rejects feature requests once
        // content has been set.
        setContentView(R.layout.dialog_builder_connect)
        //  设置窗口背景透明
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        //  宽高适配
        val attr: WindowManager.LayoutParams? = window?.attributes
        // Only the width is forced to fill the screen; the height stays as the existing layout
        // params give it.
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(attr)
        //  可取消
        setCanceledOnTouchOutside(true)

        // Runs in the constructor, so the views, the name and the QR image load are set up before
        // show is called.
        initView()
    }

    fun initView(){
            // An empty qrcode leaves the image view showing whatever the layout provides.
            if (seller.qrcode.isNotEmpty()) {
                findViewById<ImageView>(R.id.ivCodeImage).run { loadImage(seller.qrcode, radius = 24) }
            }

        findViewById<TextView>(R.id.tv_name).text = seller.name
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivClose).clickWithTrigger { dismiss() }
        findViewById<ImageView>(R.id.ivCodeImage).setOnLongClickListener {

            // A non-empty link that does not start with http gets https: in front, so a value
            // beginning with two slashes becomes a full https URL. The change is written back into
            // seller, so repeat presses do not prefix it twice.
            if (seller.qrcode.isNotEmpty() && !seller.qrcode.startsWith("http")) {
                seller.qrcode = "https:" + seller.qrcode
            }
            if (seller.qrcode.isEmpty()) {
                CustomToast.makeText("图片加载失败", Toast.LENGTH_SHORT)
                return@setOnLongClickListener true
            }
            if (isSaveSuccess) {
                CustomToast.makeText("已经保存成功", Toast.LENGTH_SHORT)
                return@setOnLongClickListener true
            }
            if (isDownloading) {
                CustomToast.makeText("正在下载", Toast.LENGTH_SHORT)
                return@setOnLongClickListener true
            }
            // Set before the request goes out, so a press arriving while it runs hits the check
            // above.
            isDownloading = true
            Glide.with(context).run {
                ImageManager.downloadImage(this, seller.qrcode, 0, 0,
                        BuilderConnectImageListener(this@BuilderConnectDialog))
            }
            return@setOnLongClickListener true
        }
        // A plain tap on the QR image closes the dialog; only a long press saves.
        findViewById<ImageView>(R.id.ivCodeImage).clickWithTrigger { dismiss() }
    }

    private fun checkPermission() {
        // The system permission request is made only if the user chooses it in this dialog. The
        // cast requires the context passed in to be an Activity; the dialog's own context wraps it.
        var jurdialog = JurisdictionDialogView(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
        jurdialog.setOnCancelListener {
            if (jurdialog.choose()) {

                ActivityCompat.requestPermissions(owner as Activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 10)
            }
        }
        jurdialog.showjurdialog()
    }

    internal fun saveBitmapToGallery(bitmapTemp: Bitmap) {
        // Both permissions must be granted. Otherwise the bitmap is not kept and no save is
        // retried after checkPermission.
        val isCamera = PermissionHelper.checkPermission(context, Manifest.permission.CAMERA)
        if (PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && isCamera) {
            // The file name is the current epoch milliseconds plus .jpg. A null result counts as
            // failure and leaves isSaveSuccess false, so the user can try again.
            val resultSaved = StorageUtils.addImageToAlbum(context, bitmapTemp, System.currentTimeMillis().toString() + ".jpg")
            if (resultSaved == null) {
                CustomToast.makeText("保存失败" , Toast.LENGTH_SHORT)
            } else {
                CustomToast.makeText("保存成功" , Toast.LENGTH_SHORT)
                isSaveSuccess = true
            }
        } else {
            checkPermission()
        }
    }

}
