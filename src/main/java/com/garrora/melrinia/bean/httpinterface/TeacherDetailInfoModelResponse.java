/*
 * Extends InterfaceResponseBase with a res field holding one TeacherDetailInfoModel.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.TeacherDetailInfoModel;

public class TeacherDetailInfoModelResponse extends InterfaceResponseBase
{
    public TeacherDetailInfoModel res;
}
