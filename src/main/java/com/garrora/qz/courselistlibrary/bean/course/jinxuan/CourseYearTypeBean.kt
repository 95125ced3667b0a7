/*
 * A plain, non-parcelable holder that pairs a list of YearBean entries with a list of
 * CourseCategoryBean entries.
 */
package com.garrora.qz.courselistlibrary.bean.course.jinxuan

class CourseYearTypeBean {
    var year: ArrayList<YearBean>? = null
    var category: ArrayList<CourseCategoryBean>? = null

    override fun toString(): String {
        return "CourseYearTypeBean(year=$year, category=$category)"
    }
}
