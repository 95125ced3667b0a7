/*
 * Binds micro-course cards, with the nested news item supplying the title and cover image. A click
 * sends a tracking event with the 1-based card position and opens the article by news_uuid. When
 * news is null, the title and image stay as they were and only the click handler is set.
 */
package com.example.qzplatformhome.adapter

import android.text.TextUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.MicroCourseBean
import com.example.qzplatformhome.bean.NewsBean
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager

/**
 * 微课展示 adapter
 */
class MicroCourseAdapter(dataList: ArrayList<MicroCourseBean>, layoutId: Int)
    : BaseQuickAdapter<MicroCourseBean,BaseViewHolder>(layoutId, dataList) {

     override fun convert(helper: BaseViewHolder, item: MicroCourseBean, position: Int) {
        val viewById: ImageView = helper.getView(R.id.iv_micro_bg)
        val news: NewsBean? = item.news
        news?.let {
            val title = it.title
            // An empty title leaves tv_title unchanged instead of clearing it.
            if (!TextUtils.isEmpty(title)
                    && "" != title) {
                helper.setText(R.id.tv_title, title)
            }
            ImageManager.loadImageBitmap(Glide.with(mContext), viewById, it.cover_url, 0, 0, false)
        }

         helper.getView<ConstraintLayout>(R.id.cl_micro_course).clickWithTrigger {
             // 点击埋点后进入文章详情，卡片位置从1开始
             HomeSensorUtils.getInstance().handleAllConsultClickBuriedPoint("0", "",
                     "微课页", (position + 1).toString() , item.king_name)
             // Navigation uses item.news_uuid rather than the nested news, so it runs even when
             // news is null.
             ArouterTurn.goToPlatFormArticleDetailsActivity(item.news_uuid)
         }
    }
}
