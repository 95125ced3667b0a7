/*
 * Response wrapper whose res field carries a single course entry.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.CourseTableModel;

public class CourseDetailResponse extends InterfaceResponseBase {


    public CourseTableModel res;

    public CourseDetailResponse() {
    }

}
