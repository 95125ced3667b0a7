/*
 * Holds a senior profile with its text fields plus school and major lists.
 */
package com.example.qzplatformhome.bean

class SeniorBean {
    var uuid:String=""
    var name:String=""
    var tenant_name:String=""
    var logo_url:String=""
    var introduction:String=""
    var is_official:String=""
    var type_id:String=""
    var passport_id:String=""
    /**
     * Both lists start empty and are typed non-null.
     */
    var schools=ArrayList<SchoolBean>()
    var majors=ArrayList<MajorBean>()
}
