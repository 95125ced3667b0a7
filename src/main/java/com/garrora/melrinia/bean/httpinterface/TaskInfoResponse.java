/*
 * Extends InterfaceResponseBase with a res field holding one TaskInfoModel.
 */
package com.garrora.melrinia.bean.httpinterface;

import com.garrora.melrinia.bean.TaskInfoModel;

public class TaskInfoResponse extends InterfaceResponseBase
{
    public TaskInfoModel res;
}
