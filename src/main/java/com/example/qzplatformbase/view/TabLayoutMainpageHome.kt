/*
 * Offers the same nullable-context constructors as the other tab layouts, but init does nothing,
 * so this behaves as a plain TabLayout with no custom styling or tracking.
 */
package com.example.qzplatformbase.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

class TabLayoutMainpageHome : TabLayout {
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

    }

}
