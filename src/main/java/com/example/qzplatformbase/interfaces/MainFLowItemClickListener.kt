/*
 * Flow-list click callbacks for ad, detail, tenant and tag taps, each given the position plus the
 * item or its Tag.
 */
package com.example.qzplatformbase.interfaces

import com.example.qzplatformbase.bean.FlowViewItemBean

interface MainFLowItemClickListener {

    fun adClickListener(position: Int, item: FlowViewItemBean)

    fun detailClickListener(position: Int, item: FlowViewItemBean)

    fun tenantClickListener(position: Int, item: FlowViewItemBean)

    fun tagDetailClickListener(position: Int, tagItem: FlowViewItemBean.Tag)
}
