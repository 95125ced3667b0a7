/*
 * Receiver for the course home response and for one course list; the id lets the implementer match
 * the items to the list requested.
 */
package com.tortavex.xue.model.datacallback;

import com.tortavex.xue.model.bean.CourseHomeItem;
import com.tortavex.xue.model.bean.CourseHomeResponseBean;

import java.util.ArrayList;

public interface CourseHomeDataCallBack extends BaseDataCallBack{
    public void setCourseHomeResponse(CourseHomeResponseBean courseHomeResponseBean);

    public void setCourseListResponse(int id, ArrayList<CourseHomeItem> data);
}
