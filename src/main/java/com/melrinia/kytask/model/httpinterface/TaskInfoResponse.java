/*
 * Response whose res holds one task detail beside the shared status fields.
 */
package com.melrinia.kytask.model.httpinterface;

import com.melrinia.kytask.model.TaskInfoModel;

public class TaskInfoResponse extends InterfaceResponseBase {
    public TaskInfoModel res;
}
