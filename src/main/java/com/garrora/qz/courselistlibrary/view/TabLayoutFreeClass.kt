/*
 * Free-class tab strip that shows the selected tab's title bold in color_cc000000, with
 * shape_public_class in its view_indicator. Unselected tabs turn regular weight and
 * color_66000000, and their indicator is cleared. Text size is never touched. The listener added
 * in init does the switching and reports each selection to SensorsData. setTitle installs
 * course_view_tablayout_free_class and applies the selected look to a tab that is already current,
 * since that change fires no listener.
 */
package com.garrora.qz.courselistlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.garrora.qz.courselistlibrary.R

class TabLayoutFreeClass : TabLayout {

    /**
     * context!! throws when a null context is passed.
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
        // A failure while adding the listener is only printed, and tabs then keep their unstyled
        // look.
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        title.paint.isFakeBoldText=true
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_cc000000))
                        // The drawable is shown only by the selected tab. onTabUnselected resets
                        // the previous tab to image 0.
                        tab.customView!!.findViewById<ImageView>(R.id.view_indicator).setImageResource(R.drawable.shape_public_class)
                    }
                    // Inside the object expression, this is the OnTabSelectedListener, not the
                    // layout.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val title: TextView = tab.customView!!.findViewById(R.id.text_title)
                        title.paint.isFakeBoldText=false
                        title.setTextColor(ContextCompat.getColor(context, R.color.color_66000000))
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
        tab.setCustomView(R.layout.course_view_tablayout_free_class)
        if (tab.customView != null) {
            val tvTitle: TextView = tab.customView!!.findViewById(R.id.text_title)
            tvTitle.text = title
            // Compares the current selection with this tab's index. Only a match gets bold text,
            // dark color and the indicator.
            if(selectedTabPosition==tab.position){
                tvTitle.paint.isFakeBoldText=true
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.color_cc000000))
                tab.customView!!.findViewById<ImageView>(R.id.view_indicator).setImageResource(R.drawable.shape_public_class)
            }
        }
    }
}
