/*
 * Shows a list of KingKongPositionBean items as a four-column grid and, when there are more than
 * four, a horizontal strip below it with a custom scroll indicator. Every constructor calls
 * initView, which inflates the layout and sets the layout managers and decorations, so setDataList
 * works any time after construction. setDataList splits the list and gives each part its own
 * adapter, and both adapters share the click listener and category strings. A configuration change
 * rebinds the strip so its cells follow the new screen size.
 */
package com.example.qzplatformhome.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformbase.viewUi.GridSpaceItemDecoration
import com.example.qzplatformhome.R

/**
 * @description 金刚位 首页
 * 第三版金刚位
 */
class HomeKingKongPositionView3 : RelativeLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    lateinit var view: View
    lateinit var nsvBottom: NestedScrollableHost

    lateinit var topView: RecyclerView
    lateinit var bottomView: RecyclerView

    fun initView(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_kingkong_new, this)
        topView = view.findViewById(R.id.rv_top)
        bottomView = view.findViewById(R.id.rv_bottom)
        nsvBottom = view.findViewById(R.id.nsvBottom)
        // Four spans match the four items placed in the top grid, so they fill exactly one row.
        topView.layoutManager = GridLayoutManager(context, 4)
        topView.addItemDecoration(GridSpaceItemDecoration(4, 0, 30))
        bottomView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        bottomView.addItemDecoration(HorizontalScrollBarDecoration())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // KingKongBottomAdapter reads display metrics on every bind, so rebinding resizes the
        // strip cells after rotation. The safe call covers the case where no strip adapter was
        // ever set.
        bottomView.adapter?.notifyDataSetChanged()
    }

    fun setDataList(
        pageCategory: String,
        dataList: ArrayList<KingKongPositionBean>,
        clickListener: NewKingKongPositionClickListener,
        subPageCategory: String = "",
    ) {
        val adapterTop: KingKongTopAdapter
        // With four items or fewer, all of them go to the top grid and the bottom strip is
        // hidden.
        if (dataList.size <= 4) {
            // A strip adapter left over from an earlier call stays attached but hidden.
            nsvBottom.visibility = GONE
            adapterTop = KingKongTopAdapter(
                context,
                dataList,
                R.layout.adapter_home_king_kong_top,
                pageCategory,
                subPageCategory
            )
        } else {
            nsvBottom.visibility = VISIBLE
            // subList returns views backed by dataList, so both adapters see later changes to that
            // list. With seven items, the grid gets indices 0 to 3 and the strip gets 4 to 6.
            val dataListTop = dataList.subList(0, 4)
            adapterTop = KingKongTopAdapter(
                context,
                dataListTop,
                R.layout.adapter_home_king_kong_top,
                pageCategory,
                subPageCategory
            )
            // This list holds the items after the first four.
            val dataListBottom = dataList.subList(4, dataList.size)
            val adapterBottom = KingKongBottomAdapter(
                context,
                dataListBottom,
                R.layout.adapter_home_king_kong_bottom,
                pageCategory,
                subPageCategory,
            )
            adapterBottom.setClickListener(clickListener)
            bottomView.adapter = adapterBottom
        }
        adapterTop.setClickListener(clickListener)
        topView.adapter = adapterTop
    }

}
