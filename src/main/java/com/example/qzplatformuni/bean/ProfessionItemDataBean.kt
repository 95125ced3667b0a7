/*
 * Holds one content item's text fields, an Int info_type, and nullable tags, author and video
 * types from FlowViewItemBean.
 */
package com.example.qzplatformuni.bean

import com.example.qzplatformbase.bean.FlowViewItemBean
import java.util.ArrayList

class ProfessionItemDataBean {
    var abstract = ""
    var uuid = ""
    var title = ""
    var info_type = 0
    var cover = ""
    var detail_url: String = ""
    var tags: ArrayList<FlowViewItemBean.Tag>? = null
    var author: FlowViewItemBean.Author? = null
    var video: FlowViewItemBean.Video? = null
}
