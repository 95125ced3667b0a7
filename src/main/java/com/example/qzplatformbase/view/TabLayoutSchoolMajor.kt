/*
 * Gives tabs a custom title view whose text is bold in the selected color when selected and plain
 * in the unselected color otherwise, at 16sp in both states. setTitle inflates the view, sets the
 * title and applies the selected style if the tab is already the selected one. The listener
 * registered in init restyles tabs as selection moves and passes every selection to the Sensors
 * Data auto-track helper.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.example.qzplatformbase.R
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TabLayoutSchoolMajor : TabLayout {

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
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
     * The try guards only the listener registration. The callbacks run later, outside it, so their
     * exceptions propagate.
     */
    private fun init() {
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    // A tab whose custom view was never installed is skipped for styling, yet its
                    // selection is still tracked.
                    if (tab.customView != null) {
                        val customView = tab.customView!!
                        val textView = customView.findViewById<TextView>(R.id.text_title)
                        textView.paint.isFakeBoldText = true
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_cc000000
                            )
                        )
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                    // Runs after the styling and regardless of the custom view. Reselecting a tab
                    // does not reach here.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val customView = tab.customView!!
                        val textView = customView.findViewById<TextView>(R.id.text_title)
                        textView.paint.isFakeBoldText = false
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.color_66000000
                            )
                        )
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    }
                }

                override fun onTabReselected(tab: Tab) {}
            })
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    /**
     * The tab should already be in this layout, since its position is compared with
     * selectedTabPosition. For example, with tab 0 selected, setTitle on tab 0 makes it bold,
     * while on tab 1 it only sets the text.
     */
    fun setTitle(tab: Tab, title: String?) {
        tab.setCustomView(R.layout.platform_view_tablayout_school_major)
        if (tab.customView != null) {
            val customView = tab.customView!!
            val textView = customView.findViewById<TextView>(R.id.text_title)
            textView.text = title
            if (selectedTabPosition == tab.position) {
                textView.paint.isFakeBoldText = true
                textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_cc000000
                    )
                )
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
    }
}
