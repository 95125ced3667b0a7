/*
 * Public course record usable as an item in a multi-type list adapter; its view type is fixed at
 * construction and defaults to the open class type declared in MyOpenClassBean.
 */
package com.melrinia.kylearn.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Pass MyOpenClassBean.IN_COURSE_CONTEN here for the in-course type; as a val parameter it cannot
 * change later.
 */
class PublicCourse(
        override val itemType: Int = MyOpenClassBean.OPEN_CLASS_CONTENT
) : MultiItemEntity {
    val app_url: String = ""
    val classhour: String = ""
    val data_source: String = ""
    val end_time: Int = 0
    val enroll_people: String = ""
    val id: String = ""
    val listpic: String = ""
    val name: String = ""
    val sid: String = ""
    /**
     * Held as a String, unlike end_time, which is an Int.
     */
    val start_strtotime: String = ""
    val start_time: String = ""
    val status: String = ""
    val status_value: Int = 0
    val subject: String = ""

    val course_start_time: String = ""
    val course_end_time: String = ""

    val subtitle1 = ""
    val subtitle2 = ""
    val teacher_name = ""
    val teacher_pic = ""
    val template: String = ""
    val template_cn: String = ""
    val tids: String = ""


    val course_public_id: Int = 0

    /**
     * Prints itemType first, then every declared field in order, with string values quoted.
     */
    override fun toString(): String {
        return "PublicCourse(itemType=$itemType, app_url='$app_url', classhour='$classhour', data_source='$data_source', end_time=$end_time, enroll_people='$enroll_people', id='$id', listpic='$listpic', name='$name', sid='$sid', start_strtotime='$start_strtotime', start_time='$start_time', status='$status', status_value=$status_value, subject='$subject', course_start_time='$course_start_time', course_end_time='$course_end_time', subtitle1='$subtitle1', subtitle2='$subtitle2', teacher_name='$teacher_name', teacher_pic='$teacher_pic', template='$template', template_cn='$template_cn', tids='$tids', course_public_id=$course_public_id)"
    }

}
