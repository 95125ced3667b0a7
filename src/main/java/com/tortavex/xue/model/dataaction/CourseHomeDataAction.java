/*
 * Contract for loading the course home data and one course list by id.
 */
package com.tortavex.xue.model.dataaction;

public interface CourseHomeDataAction extends BaseDataAction {

    public void getCourseHomeData();

    public void getCourseListInfo(int id);
}
