/*
 * Extends InterfaceResponseBase with a res field holding one TeacherServicesInfoModel.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.TeacherServicesInfoModel;

public class TeacherServicesInfoResponse extends InterfaceResponseBase{
    public TeacherServicesInfoModel res;
}
