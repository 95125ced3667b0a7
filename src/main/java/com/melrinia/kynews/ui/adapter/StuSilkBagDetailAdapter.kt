/*
 * Binds one study-material entry: title, author, hit count, an optional rounded cover image and
 * one summary counter. For that counter convert asks getMaxNumber for the largest of the collect,
 * like and comment counts. It then shows the first field whose text equals that number, with a
 * matching icon. Tapping the row opens the detail screen for the item's id unless the tap is a
 * fast double click.
 */
package com.melrinia.kynews.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kynews.R
import com.melrinia.kynews.model.StuSilkBagDetailBean
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.daldaza.util.Utility
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class StuSilkBagDetailAdapter(private val context: Context, layoutResId: Int, dataList: MutableList<StuSilkBagDetailBean>) : BaseQuickAdapter<StuSilkBagDetailBean, BaseViewHolder>(layoutResId, dataList) {


    override fun convert(helper: BaseViewHolder?, item: StuSilkBagDetailBean?, position: Int) {
        if (item == null) return

        // Show whichever of collects / persons / comments is largest, with its icon
        val max = getMaxNumber(item.collects, item.persons, item.comments)
        val tvCollectNumber = helper?.getView<TextView>(R.id.tvCollectNumber)


        // Fields are matched as text against max.toString(), checked in the order collects,
        // persons, comments. With collects "5", persons "12" and comments "12", the max is 12 and
        // persons wins, so the like icon is shown.
        if (item.collects == max.toString()) {
            helper?.setText(R.id.tvCollectNumber, item.collects)
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ky_silk_shoucang_hui)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvCollectNumber?.setCompoundDrawables(drawable, null, null, null)

        } else if (item.persons == max.toString()) {
            helper?.setText(R.id.tvCollectNumber, item.persons)
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ky_silk_dianzan_hui)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

            tvCollectNumber?.setCompoundDrawables(drawable, null, null, null)
        } else if (item.comments == max.toString()) {
            helper?.setText(R.id.tvCollectNumber, item.comments)
            val drawable = ContextCompat.getDrawable(context, R.mipmap.ky_news_icon_xiaoxi_hui)
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvCollectNumber?.setCompoundDrawables(drawable, null, null, null)


        }
        helper?.setText(R.id.tvSeeNumber, item.hits)
        helper?.setText(R.id.tvSilkTitle, item.title)

        helper?.setText(R.id.tvTeacherName, item.author)

        // An empty onpic hides the image view entirely rather than showing the failure
        // placeholder.
        if (!TextUtils.isEmpty(item.onpic)) {

            helper?.setVisible(R.id.ivSilkPic, true)
            // Corners are rounded by 8dp converted to pixels, and ky_silk_list_fail serves as both
            // the placeholder and the error image.
            ImageManager.loadRoundImage(Glide.with(mContext), helper?.getView<ImageView>(R.id.ivSilkPic), item.onpic, Utility.dp2px(8f, mContext), R.mipmap.ky_silk_list_fail,
                    R.mipmap.ky_silk_list_fail, false)

        } else {
            helper?.setVisible(R.id.ivSilkPic, false)
        }


        helper?.getView<View>(R.id.rlSilklayout0)?.setOnClickListener {
            if (TimeUtil.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ArouterTurn.goToStuSlikBagDetailActivity(item.id)
        }


    }

    /**
     * Parses the three counts and returns the largest through two nested comparisons. For 3, 7, 5:
     * num1 > num2 is false, then 5 > 7 is false, so 7 is returned. On equal values the else
     * branches still return the largest.
     */
    fun getMaxNumber(x1: String, y1: String, z1: String): Int {
        var num1 = 0
        var num2 = 0
        var num3 = 0
        try {
            num1 = x1.toInt()
            num2 = y1.toInt()
            num3 = z1.toInt()

            if (num1 > num2) {

                if (num3 > num1) {
                    return num3

                } else {
                    return num1

                }

            } else {

                if (num3 > num2) {

                    return num3

                } else {
                    return num2

                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Reached only when parsing throws, and num3 is then 0, because either z1 failed or an
        // earlier failure stopped before num3 was set.
        return num3
    }
}
