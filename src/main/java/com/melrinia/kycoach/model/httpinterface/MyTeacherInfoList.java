/*
 * Paged list of teacher entries held in its list field.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.MyTeacherInfoModel;

import java.util.List;

public class MyTeacherInfoList extends InterfaceResponseListBase {

public List<MyTeacherInfoModel> list;

}
