/*
 * Renders sale-item cards in a quick-adapter list. For each non-null item, convert picks a
 * background image and an intro text colour from picid, then fills the text fields. It joins the
 * tags into one bottom label, shows or hides the tips banner, loads a round avatar and routes taps
 * to the item's url through the app service. Both visibility branches are set explicitly because
 * rows are recycled: a label left visible from an earlier item would otherwise remain.
 */
package com.melrinia.kyelderstu.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.melrinia.kybaseapp.ArouterTurn
import com.melrinia.kyelderstu.R
import com.melrinia.kyelderstu.model.MeansOnSaleItem
import com.melrinia.kywidgetlib.util.TimeUtil
import com.daldaza.image.ImageManager
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder

class ElderStudentPersonNewListAdapter(
    context: Context,
    layoutResId: Int,
    data: List<MeansOnSaleItem?>?
) : BaseQuickAdapter<MeansOnSaleItem?, BaseViewHolder?>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: MeansOnSaleItem?, position: Int) {
        if (item != null) {
            // picid is matched as a string. "1", "2" and "3" each get their own background, and
            // any other value, null included, gets the purple one. "2" and the fallback share the
            // same intro colour.
            when(item.picid){
                "1"->{
                    // helper is asserted non-null in every branch, so after the when it is
                    // smart-cast and the later calls need no !!.
                    helper!!.setImageResource(R.id.kyelder_datum_bgimg,R.mipmap.kyelder_datum_stublue)
                    helper.setTextColor(R.id.kyelder_datum_intro,ContextCompat.getColor(mContext, R.color.color_ffab5100))
                }
                "2"->{
                    helper!!.setImageResource(R.id.kyelder_datum_bgimg,R.mipmap.kyelder_datum_stured)
                    helper.setTextColor(R.id.kyelder_datum_intro,ContextCompat.getColor(mContext, R.color.color_ffa64d4d))
                }
                "3"->{
                    helper!!.setImageResource(R.id.kyelder_datum_bgimg,R.mipmap.kyelder_datum_stugreen)
                    helper.setTextColor(R.id.kyelder_datum_intro,ContextCompat.getColor(mContext, R.color.color_ff3a8e73))
                }
                else->{
                    helper!!.setImageResource(R.id.kyelder_datum_bgimg,R.mipmap.kyelder_datum_stupurple)
                    helper.setTextColor(R.id.kyelder_datum_intro,ContextCompat.getColor(mContext, R.color.color_ffa64d4d))
                }
            }

            helper.setText(R.id.kyelder_datum_intro,item.subname)
            helper.setText(R.id.kyelder_datum_title,item.name)
            helper.setText(R.id.kyelder_datum_flags,item.types)
            helper.setText(R.id.kyelder_datum_uname,item.uname)
            helper.setText(R.id.kyelder_datum_price,item.price)
            // unums is inserted by plain string concatenation between two fixed texts.
            helper.setText(R.id.kyelder_datum_number,"售出"+item?.unums+"份")

            if (item?.tags!!.isNotEmpty()){
                // Each tag gets a " | " prefix, then the first prefix is removed: ["a","b"] builds
                // " | a | b" and shows "a | b".
                val stringBuffer = StringBuffer()
                for (string in item.tags) {
                    stringBuffer.append(" | $string")

                }
                helper.setVisible(R.id.kyelder_datum_bottom_tag, true)
                helper.setText(R.id.kyelder_datum_bottom_tag,stringBuffer.toString().replaceFirst(" | ",""))
            }else{
                helper.setVisible(R.id.kyelder_datum_bottom_tag, false)
            }

            // TextUtils.isEmpty treats both null and "" as empty, and either one hides the banner.
            if (!TextUtils.isEmpty(item.tips)) {
                helper.setVisible(R.id.kyelder_top_tv, true)
                helper.setText(R.id.kyelder_top_tv,"- "+item.tips+" -")
            } else {
                helper.setVisible(R.id.kyelder_top_tv, false)
            }
            // The same common header image is used for both fallback image arguments.
            ImageManager.loadCircleBitmap(
                Glide.with(mContext), helper.getView<View>(R.id.kyelder_datum_uheader) as ImageView,
                item.uicon, R.mipmap.ic_common_header, R.mipmap.ic_common_header,
                false
            )
            // This replaces any listener from the row's earlier binding, so a tap opens the url of
            // the item bound last; taps that arrive too quickly are dropped by isFastDoubleClick.
            helper.itemView.setOnClickListener(View.OnClickListener {
                if (TimeUtil.isFastDoubleClick()) {
                    return@OnClickListener
                }
                ArouterTurn.getAppService().analysisUrl(mContext, item.url)
            })
        }
    }


}
