/*
 * Public-class tab strip whose selected title is 18sp, bold and color_cc000000, while unselected
 * titles shrink to 15sp, regular weight and color_80000000. init adds the one listener that
 * switches these styles on the text_title inside each tab's custom view and reports every
 * selection to SensorsData. setTitle must run first for a tab, because it installs
 * course_view_tablayout_public_class. It also gives the selected style to a tab that is already
 * selected.
 */
package com.garrora.qz.courselistlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.R

class TabLayoutPublicClass : TabLayout {

    /**
     * Throws at the assertion when context is null.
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
        // Any Throwable raised here is printed and swallowed, which leaves the tabs unstyled.
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val title:TextView = tab.customView!!.findViewById(R.id.text_title)
                        val tp = title.paint
                        // The setter reads the value in sp, so selection enlarges the title by 3sp
                        // over the unselected 15.
                        title.textSize=18f
                        tp.isFakeBoldText=true
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_cc000000))
                    }
                    // this is the anonymous listener, not the TabLayout, and the call runs even
                    // for tabs with no custom view.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this,tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        val tp = title.paint
                        title.textSize=15f
                        tp.isFakeBoldText=false
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_80000000))
                    }
                }

                override fun onTabReselected(tab: Tab) {}
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setTitle(tab: Tab, title: String?) {
        tab.setCustomView(R.layout.course_view_tablayout_public_class)
        if (tab.customView != null) {
            val tvTitle: TextView = tab.customView!!.findViewById(R.id.text_title)
            tvTitle.text = title
            // A tab already selected when setTitle runs would otherwise keep the layout's default
            // style, because the listener only fires on later changes.
            if(selectedTabPosition==tab.position){
                val tp = tvTitle.paint
                tp.isFakeBoldText=true
                tvTitle.textSize=18f
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_cc000000))
            }
        }
    }
}
