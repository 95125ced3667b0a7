/*
 * Holds one tenant's profile as mutable strings, all starting empty. is_official is also kept as a
 * String, not a Boolean.
 */
package com.example.qzplatformbase.bean

class Tenant {
    var name: String = ""
    var tags: String = ""
    var uuid: String = ""
    var ip_area: String = ""
    var type_id: String = ""

    /**
     * 是否官方机构
     */
    var is_official: String = ""
    var introduction: String = ""
    var head_image_url: String = ""
    var head_image_url_origin: String = ""
}
