/*
 * Holds one topic record plus a local selected flag that toString leaves out.
 */
package com.melrinia.kyelderstu.bean

class TopicBean {
    var id = 0
    var name = ""
    var status = 0
    var created_at = ""
    /**
     * The only nullable date, printed unquoted by toString.
     */
    var deleted_at: String? = null
    var updated_at = ""
    var selected = false

    override fun toString(): String {
        return "TopicBean(id=$id, name='$name', status=$status, created_at='$created_at', deleted_at=$deleted_at, updated_at='$updated_at')"
    }
}
