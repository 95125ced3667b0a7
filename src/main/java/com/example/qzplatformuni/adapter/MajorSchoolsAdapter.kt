/*
 * Binds one school card in a major's list of schools. It shows the name and badge, and colours the
 * card by row position. A tap opens a detail web page for that school and this adapter's major.
 * The background and the circle drawable come from the same remainder p, so their colours always
 * match.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.MajorSchoolsListDataBean
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * major_id is fixed for the whole adapter and goes into every card's click URL beside the item's
 * own school_id.
 */
class MajorSchoolsAdapter(
    private val context: Context,
    mDataList: ArrayList<MajorSchoolsListDataBean>,
    private val major_id: String,
    resID: Int
) :
    BaseQuickAdapter<MajorSchoolsListDataBean, BaseViewHolder>(resID, mDataList) {
    override fun convert(helper: BaseViewHolder, item: MajorSchoolsListDataBean, position: Int) {
        helper.setText(R.id.tvSchoolName, item.school_name)
        // Colours repeat every four rows: position 5 gives 1 (green), and position 8 gives 0
        // (yellow).
        val p = position % 4
        val resId: Int = when (p) {
            0 -> {
                //黄
                R.drawable.major_school_bg_yellow
            }
            1 -> {
                //绿
                R.drawable.major_school_bg_green
            }
            2 -> {
                //红
                R.drawable.major_school_bg_red
            }
            3 -> {
                //蓝
                R.drawable.major_school_bg_blue
            }
            else -> {
                // This arm is reached only for a negative position, since Kotlin's remainder keeps
                // the sign of the dividend.
                R.drawable.major_school_bg_yellow
            }
        }

        val cicleImg: Int = when (p) {
            0 -> {
                //黄
                R.drawable.major_school_bg_yellow_cicle
            }
            1 -> {
                //绿
                R.drawable.major_school_bg_green_cicle
            }
            2 -> {
                //红
                R.drawable.major_school_bg_red_cicle
            }
            3 -> {
                //蓝
                R.drawable.major_school_bg_blue_cicle
            }
            else -> {
                R.drawable.major_school_bg_yellow_cicle
            }
        }
        helper.setBackgroundRes(R.id.rlSchoolImg, resId)
        var img: String = item.badge
        if (!img.startsWith("http")) img = "https:$img"
        ImageManager.loadRoundBitmap(
            Glide.with(context),
            helper.getView<ImageView>(R.id.ivSchoolImg2), img, 100,
            R.mipmap.major_school_defult_icon, R.mipmap.major_school_defult_icon, false, null, null
        )

        val llSchool =  helper.getView<LinearLayout>(R.id.llSchool)
        // The listener is replaced on every bind, so a recycled card always opens the school of
        // its current item.
        llSchool.setOnClickListener {
            // For school 12 and major 34, the query ends school_id=12&major_id=34.
            val payUrl = "https://m.gradportal.example/seniorh5/majors/detail?type=major&tab=ComMajor&index=0&school_id=" + item.school_id + "&major_id=" + major_id

            SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", "开设院校");
            ArouterTurn.gotoQzWebViewActivity(context,payUrl);
        }

        // CircleCrop cuts the colour drawable chosen above into a circle before Glide sets it on
        // ivSchoolImg.
        Glide.with(context)
            .load(cicleImg)
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(helper.getView<ImageView>(R.id.ivSchoolImg))
    }

}
