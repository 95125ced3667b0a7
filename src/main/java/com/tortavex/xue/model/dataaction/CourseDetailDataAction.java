/*
 * Contract for requesting one course's detail by name, id and market id.
 */
package com.tortavex.xue.model.dataaction;

public interface CourseDetailDataAction extends BaseDataAction{
    void getCourseDetail(String courseName, String courseId, String marketId);
}
