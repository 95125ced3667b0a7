/*
 * Callback through which a listener receives a live course's detail bean and the id of a clicked
 * course.
 */
package com.dorlerio.kmf.servicegrouplibrary.interfaces

import com.dorlerio.kmf.servicegrouplibrary.bean.Course2publicLiveBean

interface LiveClassInformationCallback {
    /**
     *  返回课程的详细信息
     */
    fun setLiveClassData(data: Course2publicLiveBean)

    /**
     *  返回点击的课程id
     */
    fun setClickClassId(classId: String)
}
