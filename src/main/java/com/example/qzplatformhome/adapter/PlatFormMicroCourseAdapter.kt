/*
 * Binds micro-course news items into rows with a title and a background image, and opens the
 * article when a row is tapped. The tap requires login: logged-out users get a dialog, while
 * logged-in users send a consult click event and then navigate by news_uuid.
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
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn
import com.daldaza.image.ImageManager

/**
 *description：主页-微课资讯
 */
class PlatFormMicroCourseAdapter(dataList: ArrayList<MicroCourseBean>,
        layoutResId: Int) :
        BaseQuickAdapter<MicroCourseBean, BaseViewHolder>(layoutResId, dataList) {

    override fun convert(helper: BaseViewHolder, item: MicroCourseBean, position: Int) {
        item?.let {
            //微课标题
            it.news?.title?.let {
                // An empty title leaves tv_title untouched.
                if (!TextUtils.isEmpty(it) && "" != it) {
                    helper.setText(R.id.tv_title, it)
                }
            }
            val imageView: ImageView = helper.getView(R.id.iv_micro_bg)
            //微课图片路径
            val editHead = it.new_icon_url
            if (!TextUtils.isEmpty(editHead) && "" != editHead) {
                ImageManager.loadImageBitmap(Glide.with(mContext), imageView,
                        "https://$editHead", 0, 0, false)
            }
            //设置微课点击事件
            helper.getView<ConstraintLayout>(R.id.cl_micro_course).clickWithTrigger {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getLoginService()
                            .showNoLoginDialog(mContext, mContext.getString(R.string.user_center_nologin_string))
                } else {
                    // position + 1 makes the reported rank 1-based, so the first row reports "1";
                    // king_name is sent along with it.
                    HomeSensorUtils.getInstance()
                            .handleAllConsultClickBuriedPoint("0", "", "微课", "${position + 1}",
                                    item.king_name)
                    ArouterTurn.goToPlatFormArticleDetailsActivity(item.news_uuid)
                }
            }
        }
    }
}
