/*
 * Holds one organization's profile fields, each with a private setter, so code outside the class
 * can change only is_follow, through set_follow.
 */
package com.example.qzplatformhome.bean

class PlatFormTenantDataBean {
    var uuid: String? =null
        private set

    //机构头像
    var head_image_url: String? = null
        private set

    //是否已关注
    var is_follow = 0
        private set

    //机构名称
    var name: String? = null
        private set

    //顶级机构标记
    var is_official: String? = null
        private set

    //认证信息
    var introduction: String? = null
        private set

    var head_image_url_origin: String? = null
        private set

    var tags: String? = null
        private set

    /**
     * Stores _follow into is_follow unchanged, whatever its value.
     */
    fun set_follow(_follow: Int) {
        is_follow = _follow
    }
}
