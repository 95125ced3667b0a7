/*
 * Mutable holder for a notice's id, url, title, tenant and optional display texts.
 */
package com.dorlerio.kmf.servicegrouplibrary.entity

class UserFollowNoticeEntity {
    var id: Int = 0
    var url: String = ""
    var title: String = ""
    var font: UserFollowNoticeShowEntity? = null
    var tenant: String = ""

}
