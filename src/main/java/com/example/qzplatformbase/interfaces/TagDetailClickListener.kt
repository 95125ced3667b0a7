/*
 * Callback for a tapped tag, with its position and Tag bean.
 */
package com.example.qzplatformbase.interfaces

import com.example.qzplatformbase.bean.FlowViewItemBean

interface TagDetailClickListener {
    fun tagDetailClickListener(position: Int, tagItem: FlowViewItemBean.Tag)
}
