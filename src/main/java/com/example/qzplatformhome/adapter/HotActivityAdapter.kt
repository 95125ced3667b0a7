/*
 * Binds hot-zone cards with a title, subtitle, icons, card color, border and a button whose
 * background image loads asynchronously. Styling comes from the public fields, which callers set
 * before the list binds. The border drawable is created once and cached in background. A click
 * from a logged-out user only shows a login dialog; otherwise the click is tracked and any jump
 * URL is routed.
 */
package com.example.qzplatformhome.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.bean.PlateBean
import com.example.qzplatformbase.util.loadImage
import com.example.qzplatformhome.R
import com.example.qzplatformhome.utils.CommonUtils
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager

/**
 * 考研热点专区 adapter
 */
class HotActivityAdapter(dataList: ArrayList<PlateBean>, layoutId: Int) :
        BaseQuickAdapter<PlateBean, BaseViewHolder>(layoutId, dataList) {

    /**
     * Inside item.apply, these names resolve to the item's own properties first when it has ones
     * with the same name.
     */
    var card_in_line_color: String = ""
    var card_out_line_color: String = ""
    /**
     * Every bind passes this to Color.parseColor, which throws on a string it cannot parse, so it
     * must hold a color like "#RRGGBB" first.
     */
    var card_color: String = ""
    var card_icon: String = ""
    var card_title_icon: String = ""
    var bottom_icon: String = ""
    /**
     * Holds the border drawable after its first creation; set it back to null so the next bind
     * rebuilds it from new colors.
     */
    var background: Drawable? = null

    override fun convert(helper: BaseViewHolder, item: PlateBean, position: Int) {
        item.apply {
            helper.setText(R.id.tvTitle, king_name)
            // 标题icon
            if (!TextUtils.isEmpty(card_title_icon)) {
                helper.getView<ImageView?>(R.id.ivTitleIcon)?.loadImage(card_title_icon)
            }
            helper.setText(R.id.tvSub, sub_title)
            helper.getView<ImageView?>(R.id.ivIcon)?.loadImage(icon_url)
            // 设置卡片颜色
            helper.getView<ImageView?>(R.id.icBg)?.setBackgroundColor(Color.parseColor(card_color))
            if (!TextUtils.isEmpty(card_icon)) {
                helper.getView<ImageView?>(R.id.icCardIcon)?.loadImage(card_icon)
            }
            helper.setText(R.id.tvButton, bottom_content)
            // The border is built and applied only when card_out_line_color is non-empty.
            if (!TextUtils.isEmpty(card_out_line_color) && !TextUtils.isEmpty(card_out_line_color)) {
                val clCard = helper.getView<ConstraintLayout?>(R.id.clCard)
                // Only the first qualifying bind builds the drawable, and later binds reuse that
                // instance even if the colors have changed.
                if (background == null) {
                    // 卡片外边框颜色, 卡片外边框宽，卡片内边框颜色，卡片内边框宽，卡片颜色
                    background = CommonUtils.getInstance().createDoubleStrokeDrawable(card_out_line_color, 9, card_in_line_color, 6, card_color)
                }
                clCard?.background = background
            }
            // 按钮背景图片
            if (!TextUtils.isEmpty(bottom_icon)) {
                // Glide loads the button image as a Bitmap, and the callback sets it on tvButton
                // once the load finishes.
                ImageManager.loadImageBitmap(Glide.with(mContext), object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // A recycled bitmap cannot be drawn, so the button keeps its current
                        // background.
                        if (resource.isRecycled) {
                            return
                        }
                        val drawable = BitmapDrawable(mContext.resources, resource)
                        helper.getView<TextView?>(R.id.tvButton)?.background = drawable
                    }
                }, bottom_icon, null)

            }
            helper.getView<ConstraintLayout>(R.id.clParent).clickWithTrigger {
                // Logged-out users get the no-login dialog, and nothing is tracked or opened.
                if (!ArouterTurn.getLoginService().isUserLogin) {
                    ArouterTurn.getLoginService().showNoLoginDialog(mContext, mContext.getString(com.example.qzplatformbase.R.string.user_center_nologin_string))
                    return@clickWithTrigger
                }
                // The section id is 1-based, so the card at position 0 reports "KY_section_1".
                HomeSensorUtils.getInstance().handleHotPlateClickBuriedPoint("考研热点专区", "KY_section_" + (position + 1))
                // An empty jump_url still records the click but opens nothing.
                if (!TextUtils.isEmpty(jump_url)) {
                    ArouterTurn.getAppService().analysisUrl(mContext, jump_url)
                }

            }
        }
    }
}
