/*
 * Binds majors to rows showing name, a tag line and code, and reports a tapped row's position to
 * the one registered ClickItemCallback, if one is set.
 */
package com.example.qzplatformuni.adapter

import android.text.TextUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.example.qzplatformuni.R
import com.example.qzplatformuni.bean.MajorListBean
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import java.util.ArrayList

class MajorItemAdapter(mDataList: ArrayList<MajorListBean>, resID: Int) :
    BaseQuickAdapter<MajorListBean, BaseViewHolder>(resID, mDataList) {
    override fun convert(helper: BaseViewHolder?, item: MajorListBean, position: Int) {

        helper?.setText(R.id.tv_major_name, item.major_name)
        val buffer = StringBuffer()
        // Example: major_type "X" with grandparent "A" and parent "B" yields "X | 学科门类: A-B"; an
        // empty type drops the "X | " prefix, and a missing parent level is rendered by the string
        // template as null.
        if (!TextUtils.isEmpty(item.major_type)) buffer.append(item.major_type + " | ")
        val textContent =
            buffer.append("学科门类: ${item.parent?.parent?.major_name}-${item.parent?.major_name}")
                .toString()
        helper?.setText(R.id.tv_major_tag, textContent)
        helper?.setText(R.id.tv_major_code, item.major_code)
        helper!!.getView<ConstraintLayout>(R.id.cl_parent).clickWithTrigger {
            itemclick?.clickItemCallback(position)
        }
    }

    private var itemclick: ClickItemCallback? = null

    /*
    * 回调接口
    */
    interface ClickItemCallback {
        fun clickItemCallback(position: Int)
    }

    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }

}
