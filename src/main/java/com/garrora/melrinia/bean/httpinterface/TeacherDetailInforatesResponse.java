/*
 * Extends InterfaceResponseBase with a res field holding a TeacherDetailInforatesListModel.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.TeacherDetailInforatesListModel;

public class TeacherDetailInforatesResponse extends InterfaceResponseBase
{
    public TeacherDetailInforatesListModel res;
}
