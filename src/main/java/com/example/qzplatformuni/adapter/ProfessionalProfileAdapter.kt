/*
 * Binds profile category tiles. For four known names, each row's trimmed name picks an icon and a
 * background; any other name gets the same look as 资料真题. Each row shows the name and "number
 * unit". A tap opens the item's jump_url extended with its category and the adapter's second-major
 * id and name, then reports a click event, but only for the four known names.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.ProfessionalProfileBean
import com.melrinia.kybaseapp.ArouterTurn

/**
 *description:专业资料
 */
class ProfessionalProfileAdapter(

        private val context: Context,
        dataList: List<ProfessionalProfileBean>,
        layoutResId: Int

) : BaseQuickAdapter<ProfessionalProfileBean, BaseViewHolder>(layoutResId, dataList) {

    /**
     * Set by the caller. Both values are read when a tile is tapped, so changing them affects
     * later taps without rebinding any rows.
     */
    var secondMajorId: String = ""
    var secondMajorName: String = ""

    override fun convert(holder: BaseViewHolder, data: ProfessionalProfileBean, position: Int) {
        val clParent = holder.getView<ConstraintLayout>(R.id.clParent)
        val ivPicture = holder.getView<ImageView>(R.id.ivPicture)
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvDescribe = holder.getView<TextView>(R.id.tvDescribe)
        //获取图标
        when (data.name.trim()) {
            //学长学姐
            "学长学姐" -> {
                ivPicture.setImageResource(R.mipmap.icon_platform_senior)
                clParent.setBackgroundResource(R.drawable.shape_range_6_fffbf7f4)
            }
            //学长经验
            "学长经验" -> {
                ivPicture.setImageResource(R.mipmap.icon_platform_experience)
                clParent.setBackgroundResource(R.drawable.shape_range_6_fff5fbfd)
            }
            //资料真题
            "资料真题" -> {
                ivPicture.setImageResource(R.mipmap.icon_platform_data)
                clParent.setBackgroundResource(R.drawable.shape_range_6_fff3f6fc)
            }
            //专业课备考
            "专业课备考" -> {
                ivPicture.setImageResource(R.mipmap.icon_platform_professional_articles)
                clParent.setBackgroundResource(R.drawable.shape_range_6_fffaf4f5)
            }

            else -> {
                ivPicture.setImageResource(R.mipmap.icon_platform_data)
                clParent.setBackgroundResource(R.drawable.shape_range_6_fff3f6fc)
            }
        }
        tvTitle.text = data.name
        // For example, number 12 and unit "u" display as "12 u".
        tvDescribe.text = data.number.toString() + " " + data.unit
        clParent.setOnClickListener {
            var newUrl = data.jump_url
            // Parameters are joined with '&', so jump_url is expected to already hold a query
            // part.
            newUrl += "&category_id=" + data.category_id + "&second_major_id=" + secondMajorId + "&second_major_name=" + secondMajorName
            ArouterTurn.getAppService().analysisUrl(context, newUrl)
            //特应神策上报
            when (data.name.trim()) {
                //学长学姐
                "学长学姐" -> {
                    handleClickBuriedPoint("学长学姐")
                }
                //学长经验
                "学长经验" -> {
                    handleClickBuriedPoint("学长经验")
                }
                //资料真题
                "资料真题" -> {
                    handleClickBuriedPoint("资料真题")
                }
                //专业课备考
                "专业课备考" -> {
                    handleClickBuriedPoint("专业课备考")
                }
            }
        }
    }

    /**
     * A null name is sent as an empty string.
     */
    private fun handleClickBuriedPoint(clickName: String?) {
        PlatFormSensorUtils.getInstance()
            .handleCollegeClickBuriedPoint("6", "专业资料", clickName.orEmpty())
    }

}
