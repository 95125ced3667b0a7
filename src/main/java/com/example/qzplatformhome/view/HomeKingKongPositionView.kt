package com.example.qzplatformhome.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.qzplatformbase.bean.KingKongPositionBean
import com.example.qzplatformhome.R

/**
 * The home feed's entry tiles: a four-column grid of icons with names, one tile per entry.
 */
class HomeKingKongPositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val recyclerView = RecyclerView(context)

    init {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.isNestedScrollingEnabled = false
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setDataList(
        pageCategory: String,
        dataList: ArrayList<KingKongPositionBean>,
        clickListener: HomeKingKongPositionClickListener,
        subPageCategory: String = ""
    ) {
        val adapter = HomeKingKongAdapter(
            context,
            dataList,
            R.layout.adapter_home_king_kong,
            pageCategory,
            subPageCategory
        )
        adapter.setClickListener(clickListener)
        recyclerView.adapter = adapter
    }
}
