/*
 * Live course record that serves as an item in a multi-type list adapter, with read-only fields
 * and three mutable ones: statename, myLiveType and type.
 */
package com.melrinia.kylearn.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class MyLiveCourseBean : MultiItemEntity {
        val id: Int = 0
        val course_id: Int = 0
        val name: String = ""
        val start_strtotime: Int = 0
        val end_strtotime: Int = 0
        val starttime: String = ""
        var statename: String = ""
        val url: String = ""
        val vstate: Int = 0
        val teacher: List<Teacher>? = null
        val subject: List<Subject>? = null
        val live_type: String = ""

    /**
     * Read from myLiveType on every access, so assigning myLiveType changes the view type the
     * adapter sees.
     */
    override val itemType: Int
        get() = myLiveType

    private val is_bind_contact: Int = 0

    /**
     * The private field is readable outside only through this function and has no setter.
     */
    fun is_bind_contact() = is_bind_contact

    override fun toString(): String {
        return "MyLiveCourseBean(id=$id, name='$name', start_strtotime=$start_strtotime, end_strtotime=$end_strtotime, starttime='$starttime', statename='$statename', url='$url', vstate=$vstate, teacher=$teacher, subject=$subject, live_type='$live_type', is_bind_contact=$is_bind_contact, myLiveType=$myLiveType, type=$type, tag='$tag')"
    }


    companion object {
        val COURSE_LIVE_CONTENT = 1
    }

    var myLiveType = COURSE_LIVE_CONTENT
    var type = 1
    var tag: String = ""

}
