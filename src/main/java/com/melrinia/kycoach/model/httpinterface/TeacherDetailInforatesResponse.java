/*
 * Response wrapper whose res field holds a teacher's rating total and comments.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.TeacherDetailInforatesListModel;

public class TeacherDetailInforatesResponse  extends InterfaceResponseBase{

public TeacherDetailInforatesListModel res;

}
