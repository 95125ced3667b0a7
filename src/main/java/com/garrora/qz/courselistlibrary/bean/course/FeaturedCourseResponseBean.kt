/*
 * Top-level course list result bundling categories, featured and free course lists, and a relation
 * block; every part may be null.
 */
package com.garrora.qz.courselistlibrary.bean.course

import java.io.Serializable

/**
 * Describe: 课程列表接口返回Bean，包括：精品课、公开课
 * 课程列表返回实体
 */
class FeaturedCourseResponseBean : Serializable {
    var categories: CategoriesBean? = null
    var featuredCourses: List<FeaturedCourseBean>? = null
    var relation: RelationBean? = null
    var freeCourses: List<FreeCourseBean>? = null
}
