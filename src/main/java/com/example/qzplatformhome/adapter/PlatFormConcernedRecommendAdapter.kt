/*
 * Binds each recommended tenant row: an avatar, a name, an optional introduction and expertise
 * tags, and a follow button styled from is_follow. Tapping the row passes the item to
 * itemCallbackListener. Tapping the button toggles the follow state optimistically: it flips the
 * flag and redraws the row before SyncDataHelper posts the change. If the request fails, it flips
 * the flag back and shows the error as a toast. Unfollowing asks for confirmation through
 * CommonDialog first, but following does not.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseQuickAdapter
import com.dorlerio.kmf.assemblylibrary.component.recyclerView.adapter.BaseViewHolder
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformbase.helper.SyncDataHelper
import com.example.qzplatformbase.interfaces.ItemClickCallbackListener
import com.example.qzplatformbase.interfaces.ResponseStatus
import com.example.qzplatformbase.util.loadImageCircle
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.PlatFormTenantDataBean
import com.melrinia.kywidgetlib.CustomToast
import com.daldaza.widget.CommonDialog

class PlatFormConcernedRecommendAdapter(context: Context, dataList: ArrayList<PlatFormTenantDataBean>, layoutId: Int) :
    BaseQuickAdapter<PlatFormTenantDataBean, BaseViewHolder>(layoutId, dataList) {

    //去关注的样式
    val context = context
    /**
     * The button drawable and text colour for the not-yet-followed state are resolved once from
     * the constructor context and shared by every row; greyBg and greyColor are the followed
     * counterpart.
     */
    var preBg = ContextCompat.getDrawable(
        context,
        R.drawable.shape_range_24_ffffffff_stroke_1_ff01a7fd
    )
    var preColor = ContextCompat.getColor(
        context, R.color.color_ff01a7fd
    )

    //已关注的样式
    var greyBg = ContextCompat.getDrawable(
        context,
        R.drawable.shape_rectangle_24_ffcdcdcd
    )

    var greyColor = ContextCompat.getColor(
        context, R.color.color_66000000
    )

    /**
     * The owner sets this to receive whole-row taps, and while it is null, row taps do nothing.
     */
    var itemCallbackListener: ItemClickCallbackListener<PlatFormTenantDataBean>? =
        null

    override fun convert(helper: BaseViewHolder, item: PlatFormTenantDataBean, position: Int) {
        val tvAuthor = helper.getView<TextView>(R.id.tvAuthor)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        val tvConcerned = helper.getView<TextView>(R.id.tvConcerned)
        val clParent = helper.getView<View>(R.id.clParent)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val tvAbstract = helper.getView<TextView>(R.id.tvAbstract)

        // An avatar is loaded only when a URL exists; with a null URL nothing is loaded and the
        // recycled view is left as it was.
        item.head_image_url?.let {
            ivAvatar.loadImageCircle(it)
        }
        tvAuthor.text = item.name
        //简介为空时隐藏
        if (item.introduction.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = item.introduction
        }
        //擅长领域 tags，为空时隐藏，否则展示”擅长领域：“ + tags
        if (item.tags.isNullOrEmpty()) {
            tvAbstract.visibility = View.GONE
        } else {
            tvAbstract.visibility = View.VISIBLE
            tvAbstract.text = "擅长领域：" + item.tags
        }
        // Only 0 counts as not followed, so any other value, such as 1 or 2, shows the greyed 已关注
        // style.
        if (item.is_follow == 0) {
            tvConcerned.text = "关注"
            tvConcerned.setTextColor(preColor)
            tvConcerned.background = (preBg)

        } else {
            tvConcerned.text = "已关注"
            tvConcerned.setTextColor(greyColor)
            tvConcerned.background = (greyBg)
        }

        clParent.clickWithTrigger {
            itemCallbackListener?.itemClickCallback(item)
        }
        tvConcerned.clickWithTrigger {
            // The state is read at tap time from the same item object that is changed below, so a
            // second tap after following takes the unfollow branch.
            if (item.is_follow == 0) {
                // This is the optimistic update: the flag changes and the row redraws before the
                // request, so the button switches at once; if uuid is null, no request is sent and
                // the row stays followed locally.
                item.set_follow(1)
                notifyItemChanged(position)
                item.uuid?.let {
                    SyncDataHelper.instance.postMineConcerned(it, object : ResponseStatus<Any> {
                        override fun onSuccess(result: String, data: Any) {
                        }

                        // On failure the code restores 0, redraws the row and shows the server's
                        // error text.
                        override fun onFailure(errorInfo: String) {
                            item.set_follow(0)
                            notifyItemChanged(position)
                            CustomToast.makeText(errorInfo, Toast.LENGTH_SHORT)

                        }


                    })
                }

            } else {
                // Building and showing the dialog are wrapped so that an exception is only
                // printed, and the follow state stays unchanged because it is changed only in
                // onCommitClick.
                try {
                    val dialog = CommonDialog(context, false, object : CommonDialog.CommonDialogBtnListener {
                        // Confirming mirrors the follow path: it sets 0 and redraws first, posts
                        // the undo, and on failure restores 1 and shows a toast.
                        override fun onCommitClick() {
                            item.set_follow(0)
                            notifyItemChanged(position)
                            item.uuid?.let {
                                SyncDataHelper.instance.postMineConcernedUndo(it, object : ResponseStatus<Any> {
                                    override fun onSuccess(result: String, data: Any) {
                                    }

                                    override fun onFailure(errorInfo: String) {
                                        item.set_follow(1)
                                        notifyItemChanged(position)
                                        CustomToast.makeText(errorInfo, Toast.LENGTH_SHORT)
                                    }


                                })
                            }
                        }

                        // Cancelling leaves the item followed.
                        override fun onCancelClick() {
                        }
                    }, true)
                    dialog.setHideTitleLine()
                    dialog.showMessage("确定不再关注${item.name}吗?")
                    dialog.setButtonTextRes("不再关注", "取消")
                    dialog.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }


        }
    }
}
