/*
 * Carries the details of one public class: ids, title, live URL, time values stored as Long, an
 * array of teacher ids and a list of nested FreeCourseTeacherBean records. It is
 * Java-serializable, and any FreeCourseTeacherBean objects in teacher_infos are Serializable too,
 * so the whole object graph can be serialized together.
 */
package com.garrora.qz.courselistlibrary.bean.course.free

import java.io.Serializable
import java.util.Arrays

//--- "course_public": {---"id": "58908", --- "site": "1", --- "title": "公开班 3 讲", --- "class_id": "62625", --- "end_time": "1528559220", --- "live_url", ---  "start_date": "1511683200", ---  "start_time": "1511663580", ---  "teacherIds": [123], ---  "teacher_infos: [{
//        mobile_img_uri:"http://img.alicdn.com/tfs/TB1QLdISXXXXXasXFXXXXXXXXXX-64-64.png"
//        name
//    }]---}
class FreeCoursePublicBean : Serializable {
    /**id*/
    public var id:Int = 0
    /**site*/
    public var site:Int = 0
    /**title*/
    public var title:String = ""
    /**class_id*/
    public var class_id:Int = 0
    /**end_time*/
    public var end_time:Long = 0
    /**live_url*/
    public var live_url:String = ""
    /**start_date*/
    public var start_date:Long = 0
    /**start_time*/
    public var start_time:Long = 0
    /**teacherIds*/
    public var teacherIds:Array<Int>? = null
    /**teacher_infos*/
    public var teacher_infos:ArrayList<FreeCourseTeacherBean>? = null

    /**
     * Uses Arrays.toString for teacherIds because an Array's own toString prints a type and hash
     * rather than its elements, and a null array prints as null; teacher_infos is printed through
     * ArrayList.toString.
     */
    override fun toString(): String {
        return "CoursePublicBeanNew(id=$id, site=$site, title='$title', class_id=$class_id, end_time=$end_time, live_url='$live_url', start_date=$start_date, start_time=$start_time, teacherIds=${Arrays.toString(teacherIds)}, teacher_infos=$teacher_infos)"
    }
}
