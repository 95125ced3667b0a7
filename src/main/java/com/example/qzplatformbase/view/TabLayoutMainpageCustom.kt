/*
 * Drives a tab strip whose custom tab views pair a title with an indicator image. setTitle
 * inflates the view and fills it. The listener added in init toggles boldness and the indicator
 * and, except at position 1, sets the color and an 18sp size. Position 1 shows an image instead of
 * its text, so color and size are skipped there. Each selection with a custom view is reported to
 * PlatFormSensorUtils, and every selection is reported to the Sensors Data auto-track helper.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.example.qzplatformbase.R
import com.example.qzplatformbase.util.PlatFormSensorUtils
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TabLayoutMainpageCustom : TabLayout {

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

    private fun init() {
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val customView = tab.customView!!
                        val textView = customView.findViewById<TextView>(R.id.text_title)
                        textView.paint.isFakeBoldText = true
                        // The position is read when the callback runs, so whichever tab currently
                        // sits at index 1 skips the color change, whatever its view holds.
                        if (tab.position != 1) {
                            textView.setTextColor(resources.getColor(R.color.color_cc000000))
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        }
                        val customView1 = tab.customView!!
                        customView1.findViewById<ImageView>(R.id.view_indicator).visibility =
                            VISIBLE

                        // Reports the index and the shown text as strings. For example, a tab at
                        // position 2 titled X gives ("2", "X", "1"). For position 1 the text is
                        // the fixed string that setTitle put there.
                        PlatFormSensorUtils.getInstance().handleTabClickPoint(tab.position.toString(),textView.text.toString(),"1")
                    }

                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val customView = tab.customView!!
                        val textView = customView.findViewById<TextView>(R.id.text_title)
                        textView.paint.isFakeBoldText = false
                        if (tab.position != 1) {
                            textView.setTextColor(resources.getColor(R.color.color_66000000))
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                        }
                        val customView1 = tab.customView!!
                        customView1.findViewById<ImageView>(R.id.view_indicator).visibility = GONE
                    }
                }

                override fun onTabReselected(tab: Tab) {}
            })
        } catch (tr: Throwable) {
            tr.printStackTrace()
        }
    }

    /**
     * Needs the tab to be added already, so that its position is not -1.
     */
    fun setTitle(tab: Tab, title: String?) {
        tab.setCustomView(R.layout.platform_view_tablayout_custom)
        if (tab.customView != null) {
            val customView = tab.customView!!
            val textView = customView.findViewById<TextView>(R.id.text_title)
            val customLineView = tab.customView!!
            val customLine = customLineView.findViewById<ImageView>(R.id.view_indicator)
            val iv_title = tab.customView!!.findViewById<ImageView>(R.id.iv_title)
            // The tab at position 1 shows an image title instead of its text
            if (tab.position == 1) {
                // The text is still set, though hidden, because the selection listener reads it
                // for the tracking report.
                textView.text = "推 荐"
                textView.visibility = INVISIBLE
                iv_title.visibility = VISIBLE
            } else {
                textView.text = title
            }
            // If the tab is added before setTitle, the automatic selection of the first added tab
            // finds no custom view. This branch is then what gives that tab its selected look.
            if (selectedTabPosition == tab.position) {
                textView.paint.isFakeBoldText = true
                textView.setTextColor(resources.getColor(R.color.color_cc000000))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                customLine.visibility = VISIBLE
            }
        }
    }
}
