/*
 * Binds study-material items into list rows. picid picks the background image and intro colour.
 * Text fields, joined tag labels, up to three personality tags and a score, school and major line
 * all come from seniorinfo, along with a round avatar. A tap is dropped during a fast double
 * click, and a signed-out user is shown the no-login dialog. Otherwise the tap hands item.url to
 * the app service and records a click event with the row position and item id.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.model.MeansOnSaleItem
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class ElderStudentPersonTab2ListAdapter(context: Context, layoutResId: Int, data: List<MeansOnSaleItem>) :
    BaseQuickAdapter<MeansOnSaleItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: MeansOnSaleItem?, position: Int) {
        if (item == null) {
            return
        }
        // Only the last row shows viewBootomLine, and every other row shows viewBootomLine1. With
        // three items, only position 2 gets viewBootomLine.
        if (position == this.getData().size - 1) {
            helper?.setVisible(R.id.viewBootomLine1, false)
            helper?.setVisible(R.id.viewBootomLine, true)
        } else {
            helper?.setVisible(R.id.viewBootomLine1, true)
            helper?.setVisible(R.id.viewBootomLine, false)
        }
        // picid "1", "2" and "3" choose the blue, red and green backgrounds. Any other value falls
        // to the purple background, which reuses the same intro colour as "2".
        when (item.picid) {
            "1" -> {
                //蓝色
                helper!!.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stublue)
                helper?.setTextColor(R.id.kyelder_datum_intro, ContextCompat.getColor(mContext, R.color.color_ffab5100))
            }
            "2" -> {
                //红色
                helper!!.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stured)
                helper?.setTextColor(R.id.kyelder_datum_intro, ContextCompat.getColor(mContext, R.color.color_ffa64d4d))
            }
            "3" -> {
                //绿色
                helper!!.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stugreen)
                helper?.setTextColor(R.id.kyelder_datum_intro, ContextCompat.getColor(mContext, R.color.color_ff3a8e73))
            }
            else -> {
                //紫色
                helper!!.setImageResource(R.id.kyelder_datum_bgimg, R.mipmap.kyelder_datum_stupurple)
                helper?.setTextColor(R.id.kyelder_datum_intro, ContextCompat.getColor(mContext, R.color.color_ffa64d4d))
            }
        }
        helper?.setText(R.id.kyelder_datum_intro, item.subname)
        helper?.setText(R.id.kyelder_datum_title, item.name)
        helper?.setText(R.id.kyelder_datum_flags, item.types)
        helper?.setText(R.id.kyelder_datum_uname, item.uname)
        helper?.setText(R.id.kyelder_datum_price, item.price)
        helper?.setText(R.id.kyelder_datum_number, "已售出" + item.unums + "份")

        // Each tag is prefixed with " | ", and then the first separator is removed. For example,
        // tags A and B build " | A | B", which becomes "A | B".
        if (item.tags.size > 0) {
            val labS = StringBuffer()
            for (time in item.tags) {
                labS.append(" | $time")
            }
            helper?.setVisible(R.id.kyelder_marjor_flags, true)
            helper?.setText(R.id.kyelder_marjor_flags, labS.toString().replaceFirst(" | ", ""))
        } else {
            helper?.setVisible(R.id.kyelder_marjor_flags, false)
        }
        // The first three entries fill flags1 to flags3 in order, and later entries are not shown.
        // A null or empty list hides all three. flags2 and flags3 are hidden before the size
        // checks, so a recycled row does not keep tags from a longer list.
        if (item.seniorinfo?.personalitytags == null || item.seniorinfo?.personalitytags!!.isEmpty()) {
            helper?.setVisible(R.id.kyelder_user_flags1, false)
            helper?.setVisible(R.id.kyelder_user_flags2, false)
            helper?.setVisible(R.id.kyelder_user_flags3, false)
        } else {
            helper?.setVisible(R.id.kyelder_user_flags1, true)
            helper?.setVisible(R.id.kyelder_user_flags2, false)
            helper?.setVisible(R.id.kyelder_user_flags3, false)
            helper?.setText(R.id.kyelder_user_flags1, item.seniorinfo?.personalitytags!![0])
            if (item.seniorinfo?.personalitytags!!.size > 1) {
                helper?.setVisible(R.id.kyelder_user_flags2, true)
                helper?.setText(R.id.kyelder_user_flags2, item.seniorinfo?.personalitytags!![1])
            }
            if (item.seniorinfo?.personalitytags!!.size > 2) {
                helper?.setVisible(R.id.kyelder_user_flags3, true)
                helper?.setText(R.id.kyelder_user_flags3, item.seniorinfo?.personalitytags!![2])
            }
        }
        if (item.seniorinfo != null) {
            val loginS = StringBuffer()
            // Score, school and major are joined with " | ". When the score text is 0, the leading
            // score part is removed. For example, score 0, school X and major Y show "X | Y",
            // while score 350 keeps the full line.
            loginS.append("初试" + item.seniorinfo!!.score + "分" + " | " + item.seniorinfo!!.schname + " | " + item.seniorinfo!!.spename)
            helper?.setVisible(R.id.kyelder_datum_flags, true)
            helper?.setText(R.id.kyelder_datum_flags, loginS.toString().replaceFirst("初试0分 | ", ""))
        } else {
            helper?.setVisible(R.id.kyelder_datum_flags, false)
        }
        // item.uicon is loaded as a circular image, with ic_common_header passed for both fallback
        // resource arguments.
        val localImageView = helper?.getView<ImageView>(R.id.kyelder_datum_uheader) as ImageView
        ImageManager.loadCircleBitmap(
            Glide.with(mContext),
            localImageView,
            item.uicon,
            R.mipmap.ic_common_header,
            R.mipmap.ic_common_header,
            false
        )
        // The listener is set again on every bind, so it always captures the current item and
        // position.
        helper.itemView.setOnClickListener {
            if (TimeUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // A signed-out user only gets the dialog. No navigation happens and no click event is
            // recorded, because the handler returns first.
            if (!ArouterTurn.getLoginService().isUserLogin()) {
                ArouterTurn.getLoginService().showNoLoginDialog(mContext, mContext.getString(R.string.user_center_nologin_string))
                return@setOnClickListener
            }
            ArouterTurn.getAppService().analysisUrl(mContext, item.url)
            //埋点开启*资料真题
            PlatFormSensorUtils.getInstance().handleAllConsultClickBuriedPoint("17", "院校专业", "资料真题", "${position}", "0", "${item.id}", item.name);
        }

    }

}
