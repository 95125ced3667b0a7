/*
 * Groups the nested parts of a school-major response; each property is nullable and starts null.
 */
package com.example.qzplatformuni.bean

class SchoolMajorBean {
    var info: KingInfo? = null//信息1
    var major: MajorParent? = null//信息2
    var school: SchoolParent? = null//信息3
    var faculties: ArrayList<FacultyBean>? = null//院校导师
    var research_direction: ArrayList<DirectionBean>? = null//研究方向
}
