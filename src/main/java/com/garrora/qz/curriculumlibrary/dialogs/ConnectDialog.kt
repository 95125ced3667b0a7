/*
 * Shows a contract's QR code and the seller's nickname in a full-width dialog that cannot be
 * closed by touching outside it. A long press saves the QR image, and a button opens the
 * contract's mini program link. Saving works as in the seller dialog: a long press starts a
 * download with ConnectImageListener, which calls saveBitmapToGallery and clears the shared
 * isDownloading. Everything depends on seller.contract; when it is null, the image, name, save and
 * jump actions all do nothing.
 */
package com.garrora.qz.curriculumlibrary.dialogs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.servicegrouplibrary.utils.loadImage
import com.dorlerio.kmf.view.JurisdictionDialogView
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.image.ImageManager
import com.daldaza.permission.PermissionHelper
import com.daldaza.util.StorageUtils
import com.garrora.qz.curriculumlibrary.R
import com.garrora.qz.curriculumlibrary.bean.GoodsContractResponse

class ConnectDialog(private val mContext: Context, var seller: GoodsContractResponse): Dialog(mContext){
    /**
     * Shared with ConnectImageListener, which resets it when the download ends either way.
     */
    internal var isDownloading = false
    /**
     * Stays true after one successful save, blocking further saves from this dialog.
     */
    private var isSaveSuccess = false

    init {
        //  设置标题  取消显示！
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_connect_dialog)
        //  设置窗口背景透明
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        //  宽高适配
        val attr: WindowManager.LayoutParams? = window?.attributes
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.setAttributes(attr)
        //  点击外部不可取消
        setCanceledOnTouchOutside(false)

        // Called in the constructor after setContentView, so findViewById can reach the layout's
        // views.
        initView()
    }

    fun initView(){
        if ( seller.contract  != null) {
            // Both the contract and a non-empty corp_qr_code are needed for the image to load.
            if (seller.contract!!.corp_qr_code.isNotEmpty()) {
                findViewById<ImageView>(R.id.ivCodeImage).run { loadImage(seller.contract!!.corp_qr_code, radius = 24) }
            }
        }

        if (seller.contract  != null) {
            if (seller.contract!!.seller  != null) {
                // With no contract or no seller, the layout's own name text remains.
                findViewById<TextView>(R.id.tv_name).text = seller.contract!!.seller!!.nickname
            }
        }
        initListener()
    }

    private fun initListener() {
        // Here the close target is a LinearLayout; the QR image itself has no tap-to-close.
        findViewById<LinearLayout>(R.id.ivClose).clickWithTrigger { dismiss() }
        findViewById<ImageView>(R.id.ivCodeImage).setOnLongClickListener {

            // A null contract consumes the long press without any toast.
            val contract = seller.contract ?: return@setOnLongClickListener true
            val qrcode = contract.corp_qr_code

            // The test uses the local copy, but the prefix is written back into the contract. The
            // check below and later presses therefore see the https: form.
            if (qrcode.isNotEmpty() && !qrcode.startsWith("http")) {
                seller.contract!!.corp_qr_code = "https:" + seller.contract!!.corp_qr_code
            }
            // Rereads the field after any prefix was added, so only a truly empty code is
            // rejected.
            if (seller.contract!!.corp_qr_code.isEmpty()) {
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
            // Set before the request goes out, so presses during the download are turned away
            // above.
            isDownloading = true
            Glide.with(context).run {
                ImageManager.downloadImage(this, seller.contract!!.corp_qr_code, 0, 0,
                        ConnectImageListener(this@ConnectDialog))
            }
            return@setOnLongClickListener true
        }



        // The jump runs only when mini_program_link is non-empty. It passes the link and the
        // dialog's original context to the app service's analysisUrl, then dismisses.
        findViewById<TextView>(R.id.tvJump).clickWithTrigger {
            if ( seller.contract  != null) {
                if (!TextUtils.isEmpty(seller.contract!!.mini_program_link)) {
                    ArouterTurn.getAppService().analysisUrl(mContext,seller.contract!!.mini_program_link)
                    dismiss()
                }
            }
        }


    }

    private fun checkPermission() {
        // Uses mContext, which the Activity cast below needs in order to request permissions.
        var jurdialog = JurisdictionDialogView(mContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
        jurdialog.setOnCancelListener {
            if (jurdialog.choose()) {

                ActivityCompat.requestPermissions(mContext as Activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 10)
            }
        }
        jurdialog.showjurdialog()
    }

    internal fun saveBitmapToGallery(bitmapTemp: Bitmap) {
        val isCamera = PermissionHelper.checkPermission(context, Manifest.permission.CAMERA)
        // Storage and camera permission are both required. Otherwise the bitmap is dropped and the
        // permission dialog shown, so the user must long-press again after granting.
        if (PermissionHelper.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && isCamera) {
            // The file is named by epoch milliseconds plus .jpg. A null result means the album
            // insert failed, and saving stays possible.
            val resultSaved = StorageUtils.addImageToAlbum(context, bitmapTemp, System.currentTimeMillis().toString() + ".jpg")
            if (resultSaved == null) {
                CustomToast.makeText("未保存成功，请重新保存", Toast.LENGTH_SHORT)
            } else {
                CustomToast.makeText("已保存", Toast.LENGTH_SHORT)
                isSaveSuccess = true
            }
        } else {
            checkPermission()
        }
    }

}
