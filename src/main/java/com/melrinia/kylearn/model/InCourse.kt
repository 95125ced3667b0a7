package com.melrinia.kylearn.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType defaults to 2, this entity's multi-item view type; every field has a default value.
 */
class InCourse(override val itemType: Int = 2) : MultiItemEntity {
    val id: Int = 0//课程id
    val listpic: String = ""//列表图片
    val headerpic: String = ""//头部图片
    val subtitle: String = ""//副标题
    val name: String = ""//课程名
    val class_times: Long = 0//课时数
    val ctime: Int = 0//上架时间
    val tag_name: String = ""//标签名
    val endtime: Long = 0//课程失效时间
    private val is_contact: Int = 0//联系我们是否开启

    /**
     * The backing field is private, so callers read it through this method.
     */
    fun is_contact(): Int {
        return is_contact
    }
    val goods_from: Int = 0//列表接口需要商品字段
    val app_url: String = ""//app跳转地址
    val qz_switch: Int = 0//圈子是否开启
    val qz_course_id: Int = 0//课程所属圈子id
    val template: Int = 0//模板
}
