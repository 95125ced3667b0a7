/*
 * Holds one activity record whose string fields default to empty text and whose mini_program stays
 * null until set. Its toString prints every field except mini_program.
 */
package com.garrora.qz.curriculumlibrary.bean

class ActivityBean {
    var id: String = ""
    var site: String = ""
    var title: String = ""
    var build_body: String = ""
    var build_mode: String = ""
    var valid_time: String = ""  //有效时间
    var is_community: String = ""  //是否有社群
    var apply_type: String = ""
    var mini_program: MiniProgram? = null
    override fun toString(): String {
        return "ActivityBean(id='$id', site='$site', title='$title', build_body='$build_body', build_mode='$build_mode', valid_time='$valid_time', is_community='$is_community', apply_type='$apply_type')"
    }

}
