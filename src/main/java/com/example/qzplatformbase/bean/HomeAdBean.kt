/*
 * Holds a home ad record: nullable string fields and an AdContent list.
 */
package com.example.qzplatformbase.bean

import java.util.ArrayList

class HomeAdBean {
    var id: String? = null
        private set
    var data_id: String? = null
        private set
    var linkUrl: String? = null
        private set
    var closable: String? = null
        private set
    var show_type: String? = null
        private set
    /**
     * Only field with a public setter, so outside code can replace the content list.
     */
    var content_arr: ArrayList<AdContent>? = null
    var link_method: String? = null
        private set

    override fun toString(): String {
        return "HomeAdBean(id=$id, data_id=$data_id, linkUrl=$linkUrl, closable=$closable, show_type=$show_type, content_arr=$content_arr, link_method=$link_method)"
    }


}
