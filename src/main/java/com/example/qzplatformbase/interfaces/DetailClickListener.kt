/*
 * Callback that hands over the clicked flow item for its detail.
 */
package com.example.qzplatformbase.interfaces

import com.example.qzplatformbase.bean.FlowViewItemBean

interface DetailClickListener {
    fun detailClickListener(item:FlowViewItemBean)
}
