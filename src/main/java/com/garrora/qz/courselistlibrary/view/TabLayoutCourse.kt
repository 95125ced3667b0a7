/*
 * Course tab strip whose selected title is 18sp, bold and color_cc000000, while unselected titles
 * become 16sp, regular weight and color_cc666666. init adds one selection listener that restyles
 * the text_title view inside a tab's custom view and sends every selection to SensorsData. A tab
 * gets styled only after setTitle has installed the custom view holding text_title. The listener
 * skips tabs that have no custom view.
 */
package com.garrora.qz.courselistlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.R

class TabLayoutCourse : TabLayout {

    /**
     * A null context throws at the non-null assertion before TabLayout is built.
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
        // Any Throwable thrown while adding the listener is printed and swallowed, and the tabs
        // then get no selection styling.
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        val tp = title.paint
                        // The Kotlin textSize setter calls setTextSize(float), which reads the
                        // value as sp.
                        title.textSize=18f
                        tp.isFakeBoldText=true
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_cc000000))
                    }

                    // Inside the anonymous object, this is the listener, not the TabLayout. The
                    // call runs even for tabs without a custom view.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        val tp = title.paint
                        title.textSize=16f
                        tp.isFakeBoldText=false
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_cc666666))
                    }
                }

                override fun onTabReselected(tab: Tab) {}
            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun setTitle(tab: Tab, title: String?) {
        tab.setCustomView(R.layout.course_view_tablayout_course)
        if (tab.customView != null) {
            val tvTitle: TextView = tab.customView!!.findViewById(R.id.text_title)
            tvTitle.text = title
            // The listener fires only when the selection changes. A tab that is already selected
            // when its custom view is installed gets the selected style here, and the other tabs
            // are not restyled.
            if(selectedTabPosition==tab.position){
                val tp = tvTitle.paint
                tp.isFakeBoldText=true
                tvTitle.textSize=18f
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_cc000000))
            }
        }
    }
}
