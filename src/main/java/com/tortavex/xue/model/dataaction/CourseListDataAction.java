/*
 * Contract for fetching the course list of one subject by string id.
 */
package com.tortavex.xue.model.dataaction;

public interface CourseListDataAction extends BaseDataAction{
    void getCourseListInfo(String subjectId);
}
