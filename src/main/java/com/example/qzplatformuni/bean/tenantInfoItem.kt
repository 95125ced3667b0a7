/*
 * Plain holder for one tenant's profile fields, all mutable non-null strings.
 */
package com.example.qzplatformuni.bean

class tenantInfoItem {
    var uuid: String = ""
    var name: String = ""
    var tags: String = ""
    var introduction: String = ""
    var head_image_url: String = ""
    var ip_area: String = ""
    var is_follow: String = ""
}
