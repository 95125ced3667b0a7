/*
 * Holds one school entry of the paged list in MajorSchoolsListBean.data; every field is read-only
 * and must be given when the object is built.
 */
package com.example.qzplatformuni.bean

/**
 * The commented flag fields use Int, with 1 for yes and 0 for no, rather than Boolean.
 */
data class MajorSchoolsListDataBean(
    val badge: String,//标签
    val bbs_id: Int,
    val departments: List<String>,
    val exam_num: Int,//报考人数
    val follow_num: Int,
    val is_211: Int,//是否211（1是，0否）
    val is_985: Int,//是否985（1是，0否）
    val is_center: Int,
    val is_edu: Int,
    val is_first_class: Int,//是否双一流（1是，0否）
    val is_local: Int,//是否本校（1是，0否）
    val is_other: Int,
    val is_score: Int,//是否可查分数（1是，0否）
    val province_id: Int,
    val province_name: String,
    val school_code: Int,
    val school_id: Int,
    val school_name: String,//学校名称
    val school_rank: String,
    val school_type: Int,
    val week_exam_num: Int
)
