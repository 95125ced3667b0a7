/*
 * Response wrapper whose res field holds one full teacher profile.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.TeacherDetailInfoModel;

public class TeacherDetailInfoModelResponse extends InterfaceResponseBase {

    public TeacherDetailInfoModel res;


}
