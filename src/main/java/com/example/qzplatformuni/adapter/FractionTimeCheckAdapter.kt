/*
 * Lists plain strings as tappable rows and passes the tapped row's position to a single registered
 * ClickItemCallback. The callback is optional; taps made before setClickItemCallback is called do
 * nothing.
 */
package com.example.qzplatformuni.adapter

import android.content.Context
import android.view.ViewGroup
import com.dorlerio.kmf.kmfUtils.clickWithTrigger
import com.daldaza.widget.recyclerview.adapter.BaseQuickAdapter
import com.daldaza.widget.recyclerview.adapter.BaseViewHolder
import com.example.qzplatformuni.R
import java.util.ArrayList
import java.util.HashMap

class FractionTimeCheckAdapter(
    private val context: Context,
    mDataList: ArrayList<String>,
    resID: Int
) :
    BaseQuickAdapter<String, BaseViewHolder>(resID, mDataList) {
    override fun convert(helper: BaseViewHolder?, item: String?, position: Int) {

        if (item == null) return
        helper?.setText(R.id.tvPopupValue, item)
        helper!!.getView<ViewGroup>(R.id.itemLayout).clickWithTrigger {

            // position is captured when the row is bound, so the callback gets the index from that
            // bind.
            itemclick?.clickItemCallback(position)
        }



    }

    private var itemclick: ClickItemCallback? = null
    private var mBoolMap: HashMap<Int, Boolean> = HashMap()

    /*
     * 回调接口
     */
    interface ClickItemCallback {
        fun clickItemCallback(position: Int)
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setClickItemCallback(itemclick: ClickItemCallback) {
        this.itemclick = itemclick
    }
}
