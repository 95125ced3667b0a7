/*
 * Holds one post in mutable fields that default to zero, empty strings or an empty list, so an
 * unset value reads as a default rather than null; SeniorResponseBean carries a page of these
 * posts in its data list.
 */
package com.garrora.melrinia.ui.fragment.senior.bean

/**
 * 帖子实体类
 */

class SeniorPostBean {
    var id: Int = 0
    var uid = 0
    var title = ""
    var content = ""
    var replay_post_tab = 0
    var like_num = 0
    var collect_num = 0
    var view_num = 0
    var comment_num = 0
    var audit_status = 0
    var illegal_reason = ""
    var school_id: Long = 0
    var school_name = ""
    var major_id: Long = 0
    var major_name = ""
    var nickname = ""
    var avatar = ""
    var created_at = ""
    var updated_at = ""
    var deleted_at = ""
    var is_user_like = 0
    /**
     * 是否跟自己有关
     */
    var user_role = 0

    var senior_sex = 0
    var senior_id = 0
    var type = 0
    var is_top = 0
    var is_anon = 0

    /**
     * Starts empty, so callers can iterate it without a null check.
     */
    var img_url_list: ArrayList<String> = ArrayList()
    var topic_name = ""

    /**
     * 是否解答过提问
     */
    var is_user_answer = 0

    /**
     * 是否提问过
     */
    var is_user_ask = 0

    /**
     * 是否解锁联系方式
     */
    var is_user_unlock = 0

    /**
     * Lists only the fields up to is_user_like; user_role and everything declared after it, such
     * as the image list and topic name, are left out.
     */
    override fun toString(): String {
        return "SeniorPostBean(id=$id, uid=$uid, title='$title', content='$content', replay_post_tab=$replay_post_tab, like_num=$like_num, collect_num=$collect_num, view_num=$view_num, comment_num=$comment_num, audit_status=$audit_status, illegal_reason='$illegal_reason', school_id=$school_id, school_name='$school_name', major_id=$major_id, major_name='$major_name', nickname='$nickname', avatar='$avatar', created_at='$created_at', updated_at='$updated_at', deleted_at='$deleted_at', is_user_like=$is_user_like)"
    }


}
