/*
 * Holds a total and a comments list. Both have no initializer and start null.
 */
package com.melrinia.kycoach.model;

import java.util.List;

public class TeacherDetailInforatesListModel extends BaseDataProvider {

    public String total;

    public List<TeacherDetailInforatesModel> comments;
}
