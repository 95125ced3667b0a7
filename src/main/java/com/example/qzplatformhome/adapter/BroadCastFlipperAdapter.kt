/*
 * Adapts a list of NewBean items into rows that show a title and a date and open an article detail
 * page when tapped. getView reuses recycled row views by keeping a ViewHolder in each view's tag.
 * Each click reports the home module click through HomeSensorUtils before navigating with the
 * item's uuid. Only the two-argument constructor supplies data; with the no-argument one, data
 * stays null and getCount returns 0.
 */
package com.example.qzplatformhome.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformhome.R
import com.example.qzplatformhome.bean.NewBean
import com.example.qzplatformhome.utils.HomeSensorUtils
import com.melrinia.kybaseapp.ArouterTurn

/**
 * 广播
 */
class BroadCastFlipperAdapter() : BaseAdapter(){

    private var context: Context? = null
    private var data : List<NewBean>? = null

    constructor(context: Context?, data: List<NewBean>):this(){
        this.context = context
        this.data = data
    }


    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return data?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, pConvertView: View?, parent: ViewGroup?): View {

        var nConvertView = pConvertView

        val holder: ViewHolder

        // A new row is inflated and its holder stored in the tag. A recycled row gives back the
        // holder made when it was first inflated, so the findViewById lookups run once per view.
        if (nConvertView == null) {
            nConvertView = LayoutInflater.from(context).inflate(R.layout.item_bc_view, parent, false)
            holder = ViewHolder(nConvertView)
            nConvertView.tag = holder
        } else {
            holder = nConvertView.tag as ViewHolder
        }

        if (data?.size!! > position) {

            val item = data?.get(position)

            if (null != item) {
                holder.tvTitle.text = item.title

                val publishUpdatedAt = item.publish_updated_at

                // Only the part before the first space is shown, so a value "A B" displays "A". An
                // empty value or one without a space is shown as it is.
                if (!TextUtils.isEmpty(publishUpdatedAt) && publishUpdatedAt.contains(" ")) {
                    val strSplit = publishUpdatedAt.split(" ")
                    holder.tvDate.text = strSplit[0]
                } else {
                    holder.tvDate.text = publishUpdatedAt
                }

            }

        }

        holder.clParent.clickWithTrigger {

            HomeSensorUtils.getInstance().handleModuleClick("首页", "院校资讯") // 跳转模块【院校资讯】

            // The listener is bound when the row is built, so the position is checked again
            // against the list size at click time.
            if (null == data || position >= data?.size!!) {
                return@clickWithTrigger
            }
            val item = data?.get(position)
            val today = item?.uuid
            ArouterTurn.goToPlatFormArticleDetailsActivity(today)
        }

        return nConvertView!!
    }

    class ViewHolder(pView: View) {

        var ivLogo: ImageView

        var tvTitle: TextView

        var tvDate: TextView

        var clParent: ConstraintLayout

        init {
            ivLogo = pView.findViewById<View>(R.id.iv_bc_logo) as ImageView
            tvTitle = pView.findViewById<View>(R.id.tv_bc_title) as TextView
            tvDate = pView.findViewById<View>(R.id.tv_bc_date) as TextView
            clParent = pView.findViewById<View>(R.id.cl_bc_parent) as ConstraintLayout
        }

    }

}
