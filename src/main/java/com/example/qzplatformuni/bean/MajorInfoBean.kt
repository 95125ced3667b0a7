/*
 * Gathers detail, job news, school news, a school list and senior talks for one major. Each part
 * may be null.
 */
package com.example.qzplatformuni.bean

class MajorInfoBean {
    var jobNews: JobNewsBean?=null
    var majorDetail: MajorDetailBean?=null
    var schoolNews: SchoolNewsBean?=null
    var schools: List<SchoolListBean>?=null
    var seniorTalks: SeniorTalksBean?=null
}
