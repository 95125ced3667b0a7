/*
 * Extends TabLayout for faculty tabs whose custom title turns bold, dark and larger when selected,
 * and goes back to grey at 14sp when not. Each constructor calls init, which registers the
 * selection listener. setTitle installs the custom layout and applies the selected or unselected
 * size at once, because the listener reacts only to later selection changes. The listener leaves
 * tabs without a custom view unstyled but still reports their selection to Sensors tracking.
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

class TabLayoutFaculty : TabLayout {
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
     * Errors while adding the listener are printed and ignored, so the view still builds but
     * without the style switching.
     */
    private fun init() {
        try {
            addOnTabSelectedListener(object : OnTabSelectedListener {
                override fun onTabSelected(tab: Tab) {
                    if (tab.customView != null) {
                        val titleTv = tab.customView!!
                            .findViewById<TextView>(R.id.text_title)
                        titleTv.paint.isFakeBoldText = true
                        titleTv.setTextColor(ContextCompat.getColor(context,R.color.color_cc000000))
                        // Long titles get a smaller selected size: a 20-character title shows at
                        // 16sp and a 10-character one at 18sp. The limit counts characters, not
                        // measured width.
                        if (titleTv.text.length>16) {
                            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                        }else{
                            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
                        }
                    }
                    // Here this is the anonymous listener, not the TabLayout.
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
                }

                override fun onTabUnselected(tab: Tab) {
                    if (tab.customView != null) {
                        val titleTv = tab.customView!!
                            .findViewById<TextView>(R.id.text_title)
                        titleTv.paint.isFakeBoldText = false
                        titleTv.setTextColor(ContextCompat.getColor(context,R.color.color_66000000))
                        // Every unselected tab drops to 14sp, whatever the length of its title.
                        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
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
     * 设置标签的自定义标题视图，当前选中的标签加粗放大
     */
    fun setTitle(
        tab: Tab,
        title: String?
    ) {
        tab.setCustomView(R.layout.platform_view_tablayout_school_faculty)
        if (tab.customView != null) {
            val titleTv = tab.customView!!
                .findViewById<TextView>(R.id.text_title)
            titleTv.text = title
            // Here a selected tab always gets 18sp, whatever its title length; the 16sp rule
            // applies only when the listener handles a later selection.
            if (selectedTabPosition == tab.position) {
                titleTv.paint.isFakeBoldText = true
                titleTv.setTextColor(ContextCompat.getColor(context,R.color.color_cc000000))
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f)
            }else{
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            }
        }
    }
}
