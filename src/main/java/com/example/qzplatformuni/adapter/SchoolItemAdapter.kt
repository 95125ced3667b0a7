/*
 * Binds one school row per list item. It sets the name and builds a tag line from four flags that
 * count only when equal to 1. It loads a circular badge image and passes row clicks, by position,
 * to the listener registered through setClickItemCallback. If no listener has been set, clicks do
 * nothing.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.MajorSchoolsListDataBean
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 院校简介 其他学校
 */
class SchoolItemAdapter(
    private val context: Context,
    mDataList: ArrayList<MajorSchoolsListDataBean>,
    resID: Int
) :
    BaseQuickAdapter<MajorSchoolsListDataBean, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder?, item: MajorSchoolsListDataBean, position: Int) {


        helper?.setText(R.id.tv_school_name, item.school_name)
        // Each set flag appends its label plus " | ", so is_985=1 and is_211=1 give "985 | 211 |
        // ". The is_score label is added without a trailing separator.
        val sbu = StringBuffer()
        if (item.is_985 == 1) {
            sbu.append("985 | ")
        }
        if (item.is_211 == 1) {
            sbu.append("211 | ")
        }
        if (item.is_first_class == 1) {
            sbu.append("双一流 | ")
        }
        if (item.is_score == 1) {
            sbu.append("自主画线")
        }

        // An empty result falls back to the generic label. Otherwise a trailing " | " (three
        // characters) is cut, so "985 | 211 | " becomes "985 | 211".
        var sbString = sbu.toString()
        if (TextUtils.isEmpty(sbString)) {
            sbString = "普通高校"
        } else if (sbString.endsWith("| ")) {
            sbString = sbString.substring(0, sbString.length - 3)
        }
        helper?.setText(R.id.tv_school_tag, sbString)
        var headPan = item.badge
        if (!headPan.startsWith("https") && !headPan.startsWith("http://")) {
            headPan = "https://$headPan"
        }

        // The same default icon is passed for both of the two drawable arguments.
        ImageManager.loadCircleBitmap(
            Glide.with(mContext),
            helper?.getView<ImageView>(R.id.iv_head),
            headPan,
            R.mipmap.major_school_defult_icon,
            R.mipmap.major_school_defult_icon,
            true
        )

        // The listener receives the position that was passed to convert when this row was bound.
        helper!!.getView<ConstraintLayout>(R.id.item_school).clickWithTrigger {
            itemclick?.clickItemCallback(position)
        }


    }


    /**
     * Optional row-click listener; stays null until setClickItemCallback is called.
     */
    private var itemclick: ClickItemCallback? = null

    public interface ClickItemCallback {
        fun clickItemCallback(position: Int)
    }

    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }
}
