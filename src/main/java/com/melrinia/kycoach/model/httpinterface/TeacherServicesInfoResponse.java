/*
 * Response wrapper whose res field holds one teacher service.
 */
package com.melrinia.kycoach.model.httpinterface;

import com.melrinia.kycoach.model.TeacherServicesInfoModel;

public class TeacherServicesInfoResponse extends InterfaceResponseBase {

    public TeacherServicesInfoModel res;
}
