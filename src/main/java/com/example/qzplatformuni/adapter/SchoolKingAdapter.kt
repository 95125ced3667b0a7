/*
 * Renders a name and icon for each KingBean row. Tapping a row first reports a click event with a
 * fixed page label and the item name. It then opens item.url in the web view activity, using the
 * context given to the constructor.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.KingBean
import com.example.qzplatformuni.util.SchoolMajorSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

/**
 * 高校王 主页面
 */
class SchoolKingAdapter(
    private val context: Context,
    mDataList: ArrayList<KingBean>,
    resID: Int
) : BaseQuickAdapter<KingBean, BaseViewHolder>(resID, mDataList) {

    override fun convert(helper: BaseViewHolder, item: KingBean, position: Int) {
        helper.setText(R.id.tv_king_name, item.name)

        val headView = helper.getView<ImageView>(R.id.tv_king_head)
        // Zeros are passed for both drawable resource arguments, so no fallback icon is supplied.
        ImageManager.loadImageBitmap(
            Glide.with(mContext),
            headView,
            item.icon,
            0, 0, true
        )

        helper.getView<ConstraintLayout>(R.id.cl_parent).setOnClickListener {
            // The tracking call runs before navigation, so the event is sent even if the page
            // fails to open.
            SchoolMajorSensorUtils.getInstance().handleClick("院校tab页", item.name)
            ArouterTurn.gotoQzWebViewActivity(context, item.url)
        }
    }

}
