/*
 * Holds one page of free public course entries, with its page number and a total record count, and
 * is serializable.
 */
package com.garrora.qz.courselistlibrary.bean.course.free

import java.io.Serializable

//公开课分页
class FreeCoursePageBean:Serializable {
    public var page:Int = 0
    public var item:ArrayList<FreePublicCourseBean>? = null
    //总共多少条数据
    public var tatal:Int = 0
}
