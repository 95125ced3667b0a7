/*
 * Extends TabLayout so that tabs given a custom title view by setTitle are restyled when selection
 * changes. The selected title turns bold and blue and shows an indicator image; an unselected one
 * returns to grey, regular weight and no image. Each constructor calls init, which registers one
 * selection listener. setTitle must be called for each tab, because the listener skips tabs
 * without a custom view. setTitle also styles a tab that is already selected, since the listener
 * reacts only to later changes.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.example.qzplatformbase.R
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TabLayoutCustom : TabLayout {

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!,
        attrs
    ) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    /**
     * Any throwable while registering is printed and swallowed, which leaves the tabs without
     * selection styling.
     */
    private fun init() {
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val titleTv = tab.customView!!
                            .findViewById<TextView>(R.id.text_title)
                        titleTv.paint.isFakeBoldText = true
                        titleTv.setTextColor(resources.getColor(R.color.color_ff01a7fd))
                        val imageView = tab.customView!!.findViewById<ImageView>(R.id.view_indicator)
                        imageView.setImageResource(R.mipmap.platform_shape_tab_indicator_time)
                    }
                    // Here this is the anonymous listener, not the TabLayout; tracking runs on
                    // every selection, whether or not the tab has a custom view.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val titleTv = tab.customView!!
                            .findViewById<TextView>(R.id.text_title)
                        titleTv.paint.isFakeBoldText = false
                        titleTv.setTextColor(resources.getColor(R.color.color_66000000))
                        val imageView = tab.customView!!.findViewById<ImageView>(R.id.view_indicator)
                        // Resource id 0 clears the indicator image.
                        imageView.setImageResource(0)
                    }
                }

                override fun onTabReselected(tab: Tab) {
                }
            })
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * 设置标签的自定义标题视图，当前选中的标签加粗并显示指示器
     */
    fun setTitle(
        tab: Tab,
        title: String?
    ) {
        // This replaces the tab's earlier custom view. A tab that is not selected keeps the
        // layout's default look, not the grey style the listener applies.
        tab.setCustomView(R.layout.platform_view_tablayout_custom)
        if (tab.customView != null) {
            val titleTv = tab.customView!!
                .findViewById<TextView>(R.id.text_title)
            titleTv.text = title
            if (selectedTabPosition == tab.position) {
                titleTv.paint.isFakeBoldText = true
                titleTv.setTextColor(resources.getColor(R.color.color_ff01a7fd))
                val imageView = tab.customView!!.findViewById<ImageView>(R.id.view_indicator)
                imageView.setImageResource(R.mipmap.platform_shape_tab_indicator_time)
            }
        }
    }
}
