/*
 * Holds a news item's uuid, title, update time and id, all as strings that default to empty.
 */
package com.example.qzplatformhome.bean

class NewBean {
    var uuid = ""
    var title = ""
    var publish_updated_at = ""
    var id = ""
}
