/*
 * Tab strip whose selected title becomes bold in colorPrimary and shows
 * course_shape_tab_indicator_time in its view_indicator image. Unselected titles lose bold, turn
 * color_66000000 and have the indicator image cleared. Text size stays the same in both states.
 * init adds the selection listener, which also sends each selection to SensorsData. setTitle
 * installs course_view_tablayout_custom, which must hold both text_title and view_indicator, and
 * styles the tab if it is already selected.
 */
package com.garrora.qz.courselistlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.R

class TabLayoutCustom : TabLayout {

    /**
     * The non-null assertion throws when context is null.
     */
    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Throwables raised while adding the listener are printed and ignored.
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        title.paint.isFakeBoldText=true
                        title.setTextColor(this@TabLayoutCustom.resources.getColor(R.color.colorPrimary))
                        // With only one tab selected at a time, only that tab shows the indicator
                        // image.
                        tab.customView!!.findViewById<ImageView>(R.id.view_indicator).setImageResource(R.mipmap.course_shape_tab_indicator_time)
                    }

                    // this refers to the anonymous listener here, not the TabLayout.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        title.paint.isFakeBoldText=false
                        title.setTextColor(this@TabLayoutCustom.resources.getColor(R.color.color_66000000))
                        // Resource id 0 clears the image instead of loading a resource.
                        tab.customView!!.findViewById<ImageView>(R.id.view_indicator).setImageResource(0)
                    }
                }

                override fun onTabReselected(tab: Tab) {}
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setTitle(tab: Tab, title: String?) {
        tab.setCustomView(R.layout.course_view_tablayout_custom)
        if (tab.customView != null) {
            val tvTitle: TextView = tab.customView!!.findViewById(R.id.text_title)
            tvTitle.text = title
            // Installing a custom view does not trigger onTabSelected. So the current tab copies
            // the selected styling here, indicator included.
            if(selectedTabPosition==tab.position){
                tvTitle.paint.isFakeBoldText=true
                tvTitle.setTextColor(resources.getColor(R.color.colorPrimary))
                tab.customView!!.findViewById<ImageView>(R.id.view_indicator).setImageResource(R.mipmap.course_shape_tab_indicator_time)
            }
        }
    }
}
