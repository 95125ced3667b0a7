/*
 * Binds GlobalSearchForum search results, showing the author, a relative thread time and the
 * subject and message. The terms in words are styled in the subject and message by
 * GlobalSearchListAdapter.setHotWordShowStyle. It also shows the forum name after a fixed prefix
 * string and loads a circular avatar through Glide. When no user is signed in, a click on the row
 * layout shows the no-login dialog; otherwise it passes the item to itemClickListener. The owner
 * sets words and itemClickListener, and either may stay null.
 */
package com.melrinia.kysearch.ui.search2.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.dorlerio.kmf.kmfUtils.dp2Px
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kysearch.R
import com.melrinia.kysearch.model.GlobalSearchForum
import com.melrinia.kysearch.ui.adapter.GlobalSearchListAdapter
import com.melrinia.kysearch.ui.search2.listener.ForumItemClickListener
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager

import java.util.HashSet

class ForumFlowAdapter(dataList: List<GlobalSearchForum>, val page_category: String, layoutResId: Int) :
    BaseQuickAdapter<GlobalSearchForum, BaseViewHolder>(layoutResId, dataList) {

    var itemClickListener: ForumItemClickListener? = null

    /**
     * Terms passed to setHotWordShowStyle for the title and content views. This may be null.
     */
    var words: HashSet<String>? = null

    private val dp6 = 6f.dp2Px().toInt()

    override fun convert(helper: BaseViewHolder, item: GlobalSearchForum, position: Int) {
        // An exception in any step is printed, and the fields after it keep whatever the recycled
        // row showed before.
        try {
            val view = helper.getView<ImageView>(R.id.globalsearch_item_forum_header)
            helper.setText(R.id.globalsearch_item_forum_uname, item.author)
            helper.setText(
                R.id.globalsearch_item_forum_time,
                TimeUtil.getThreadTimeFormat(item.ctime * 1000, System.currentTimeMillis())
            )
            GlobalSearchListAdapter.setHotWordShowStyle(
                helper.getView<TextView>(R.id.globalsearch_item_forum_title),
                item.subject,
                words
            )
            GlobalSearchListAdapter.setHotWordShowStyle(
                helper.getView<TextView>(R.id.globalsearch_item_forum_content),
                item.message,
                words
            )

            // The forum name is appended straight to the string resource, and the code adds no
            // separator.
            helper.setText(
                R.id.globalsearch_item_forum_from,
                mContext.getString(R.string.global_search_forum_from) + item.fname
            )
            item.icon.let {
                // The let receiver is not used: item.icon is passed again, and the same header
                // drawable is given for both resource arguments.
                ImageManager.loadCircleBitmap(
                    Glide.with(mContext),
                    view,
                    item.icon,
                    R.drawable.melrinia_userinfo_header,
                    R.drawable.melrinia_userinfo_header,
                    false
                )
            }
            helper.getView<LinearLayout>(R.id.llShowParent).clickWithTrigger {
                if (!ArouterTurn.getLoginService().isUserLogin()) {
                    ArouterTurn.getLoginService().showNoLoginDialog(mContext, "登录后继续操作")
                    return@clickWithTrigger
                }
                itemClickListener?.onClick(item)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
