/*
 * Holds a news item's ids, title, covers and summary. The name abstract is backquoted because it
 * is a Kotlin keyword.
 */
package com.example.qzplatformhome.bean

class NewsBean {
    var uuid = ""
    var tenant_uuid = ""
    var title = ""
    var cover = ""
    var `abstract` = ""
    var cover_url = ""


}
