/*
 * Splits a list of KingKongPositionBean items into ViewPager pages of four. Each page is a
 * RecyclerView with a four-column grid backed by a KingKongAdapter. Page views are created on
 * demand from a subList of the shared list, returned as their own keys, and removed on destroy.
 * The click listener and the image sizing options are handed to each page adapter.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.example.qzplatformbase.R
import com.example.qzplatformbase.adapter.KingKongAdapter
import com.example.qzplatformbase.bean.KingKongPositionBean

class KingKongPositionPagerAdapter :
    PagerAdapter {
    constructor(context: Context, dataList: ArrayList<KingKongPositionBean>, pageCategory: String = "", subPageCategory: String = "", imageViewSide : Float = 48f, imageViewSideHeight : Float = 0f, imageViewSideWidth : Float = 0f): super(){
        this.context = context
        this.dataList = dataList
        this.pageCategory = pageCategory
        this.subPageCategory = subPageCategory
        this.imageViewSide = imageViewSide
        this.imageViewSideHeight = imageViewSideHeight
        this.imageViewSideWidth = imageViewSideWidth
    }


    private val context: Context
    private val dataList: ArrayList<KingKongPositionBean>
    private val pageCategory : String
    private val subPageCategory : String
    private val imageViewSide : Float
    private val imageViewSideHeight : Float
    private val imageViewSideWidth : Float
    /**
     * Used both as the number of items per page and as the grid's span count, so each page is a
     * single row of up to four items.
     */
    private val pageCount = 4

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the RecyclerView itself as the page key, so a page matches only
        // its own view.
        return view == `object`
    }

    /**
     * Rounds up: 10 items give 10/4 = 2 full pages plus 1 for the remainder of 2, which makes 3
     * pages; an empty list gives 0.
     */
    override fun getCount(): Int {
        var pageSize = dataList.size / pageCount
        var remainder = dataList.size % pageCount
        return pageSize + if (remainder > 0) {
            1
        } else 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recyclerView = RecyclerView(context)
        recyclerView.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(context, pageCount)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        var start = position * pageCount
        // The last page stops at the end of the list; with 10 items, page 2 gets start 8 and end
        // 10, so it holds two items.
        var end = if (start + pageCount < dataList.size) {
            start + pageCount
        } else {
            dataList.size
        }
        // subList returns a view backed by dataList, not a copy.
        var subList: MutableList<KingKongPositionBean> = dataList.subList(start, end)
        val recyclerAdapter = KingKongAdapter(
            context,
            position,
            subList,
            R.layout.adapter_king_kong_position,
            pageCategory,
            subPageCategory,
            imageViewSide,
            imageViewSideHeight,
            imageViewSideWidth
        )
        // The listener passed in is the one set when the page is created, so setClickListener must
        // be called before pages are instantiated for them to receive it.
        recyclerAdapter.setClickListener(clickListener)
        recyclerView.adapter = recyclerAdapter
        container.addView(recyclerView)
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if(`object` is View) {
            container.removeView(`object`)
        }
    }

    private var clickListener: KingKongPositionClickListener? = null
    fun setClickListener(clickListener: KingKongPositionClickListener?){
        this.clickListener  = clickListener
    }
}
