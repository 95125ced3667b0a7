/*
 * Binds a forum block row: a circular icon loaded through Glide with a default image, the name
 * with an optional top badge, today's post count, and the latest post title with a relative time.
 * Taps on the row go to itemClickListener with the bound position, and are ignored while no
 * listener is set. Each branch sets text or visibility explicitly, so a reused row does not keep
 * values from an earlier item.
 */
package com.melrinia.kyforum.ui.adapter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.melrinia.kyforum.R
import com.melrinia.kyforum.model.ForumModel
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager

class HomeCommunityBlokcAdapter(private val context: Activity, layoutId: Int, data: MutableList<out ForumModel>) : BaseQuickAdapter<ForumModel, BaseViewHolder>(layoutId, data) {

    var itemClickListener: ItemClickListener? = null

    override fun convert(helper: BaseViewHolder, forumModelEntity: ForumModel, position: Int) {


        val llParent = helper.getView<LinearLayout>(R.id.llParent)
        val img = helper.getView<ImageView>(R.id.forum_block_view_img)
        val name = helper.getView<TextView>(R.id.forum_block_view_name)
        val todayposts = helper.getView<TextView>(R.id.forum_block_view_todaypostnum)
        val lastPost = helper.getView<TextView>(R.id.forum_block_view_lastpost)
        val time = helper.getView<TextView>(R.id.forum_block_view_time)
        todayposts.paint.setFakeBoldText(true) // 加粗

        ImageManager.loadCircleBitmap(Glide.with(context),
            img, forumModelEntity.icon, R.drawable.melrinia_forum_image_default, R.drawable.melrinia_forum_image_default, false)

        name.text = forumModelEntity.name

        // A count of 0 or below hides the label; for example, a count of 5 fills the
        // myblock_today_post string with "5".
        if (forumModelEntity.todayposts > 0) {
            todayposts.text = mContext.getString(R.string.myblock_today_post, forumModelEntity.todayposts.toString())
            todayposts.visibility = View.VISIBLE
        } else {
            //今日更新为0时不显示
            todayposts.visibility = View.GONE
        }


        // When the title is empty, lastPost is cleared and time is hidden.
        if (!TextUtils.isEmpty(forumModelEntity.lastpost_title)) {
            lastPost.text = forumModelEntity.lastpost_title
            // Time starts hidden and is shown only when lastpost is positive. lastpost is treated
            // as seconds, so 90 becomes 90000 ms before it is formatted against the current clock.
            time.visibility = View.GONE
            if (forumModelEntity.lastpost > 0) {
                time.text = TimeUtil.getThreadTimeFormat(forumModelEntity.lastpost * 1000, System.currentTimeMillis())
                time.visibility = View.VISIBLE
            }
        } else {
            lastPost.text = ""
            time.visibility = View.GONE
        }
        // A rank of 2 or higher puts the top drawable at the end of the name; otherwise 0 clears
        // any badge left from earlier use of the row.
        name.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (forumModelEntity.rank > 1) R.drawable.melrinia_forum_top else 0, 0)

        llParent.clickWithTrigger {
            itemClickListener?.itemClickListener(position)
        }


    }
}
