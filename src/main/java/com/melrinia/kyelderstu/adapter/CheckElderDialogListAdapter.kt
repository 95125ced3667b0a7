/*
 * Binds rows of a dialog list of ElderInforDetailDowninfo entries. Each row shows the entry's
 * name, and tapping rlInforLayout opens the download screen through ArouterTurn with the entry's
 * downurl, or shows a short toast when that url is null or empty.
 */
package com.melrinia.kyelderstu.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.Toast

import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.ElderInforDetailDowninfo
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class CheckElderDialogListAdapter(
    private val context: Context,
    layoutResId: Int,
    data: MutableList<ElderInforDetailDowninfo>?
) : BaseQuickAdapter<ElderInforDetailDowninfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ElderInforDetailDowninfo?, position: Int) {
        // A null item binds nothing and leaves the holder as it was.
        if (item == null) {
            return
        }
        helper?.setText(R.id.kyDetailDialogName, item.name)
        helper?.setOnClickListener(R.id.rlInforLayout) {
            // TextUtils.isEmpty is true for both null and empty text. The let still unwraps
            // downurl, because this check does not smart-cast the nullable property.
            if (!TextUtils.isEmpty(item.downurl)) {
                item.downurl?.let { url ->
                    ArouterTurn.gotoElderDownloadActivity(url)
                }
            } else {
                CustomToast.makeText("url为空", Toast.LENGTH_SHORT)
            }
        }
    }
}
