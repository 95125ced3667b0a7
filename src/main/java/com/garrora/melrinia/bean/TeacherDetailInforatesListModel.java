/*
 * Rating summary: a total string and a list of comments.
 */
package com.garrora.melrinia.bean;

import java.util.List;

public class TeacherDetailInforatesListModel extends BaseDataProvider {//total":"0","comments":[]

    public String total;
    public List<TeacherDetailInforatesModel> comments;
}
